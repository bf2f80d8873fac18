package ring.lib.app.core.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The contacts of one friend page and the ones the user has ticked. */
public class FriendList {
    public final List<String> names = new ArrayList<String>();
    public final Set<String> selected = new LinkedHashSet<String>();

    public void toggle(String name) {
        if (!selected.remove(name)) {
            selected.add(name);
        }
    }
}
