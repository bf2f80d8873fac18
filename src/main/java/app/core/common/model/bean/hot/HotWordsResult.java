package app.core.common.model.bean.hot;

import java.util.ArrayList;
import java.util.List;

/** The server's hot words: status 1 when it answered. */
public class HotWordsResult {
    private int status;
    private final List<HotWordItem> items = new ArrayList<HotWordItem>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<HotWordItem> getItems() {
        return items;
    }
}
