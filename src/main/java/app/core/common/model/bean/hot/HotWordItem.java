package app.core.common.model.bean.hot;

/** A word people search for. */
public class HotWordItem {
    private final String keyword;

    public HotWordItem(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
