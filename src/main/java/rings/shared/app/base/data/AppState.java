package rings.shared.app.base.data;

import java.util.LinkedList;
import java.util.List;

/** State the linggan screens hand to each other. */
public class AppState {
    /** The contacts picked in FriendRingForSetActivity, to be given the ring being set. */
    public static final List<String> selectedNumbers = new LinkedList<String>();
    /** The last search's results (a SearchDownLoadResult). */
    public static Object results;
}
