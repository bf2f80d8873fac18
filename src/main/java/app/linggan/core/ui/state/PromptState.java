package app.linggan.core.ui.state;

/** Whether the permission guide was shown in this run of the app. */
public class PromptState {
    private static boolean prompted;

    public static void setPrompted(boolean shown) {
        prompted = shown;
    }
}
