package rings.shared.app.base.data;

import android.app.Activity;

import com.umeng.socialize.ShareAction;

/** Builds the share panel of a ring screen (Umeng's ShareAction). */
public class ShareFactory {

    public ShareAction createShareAction(Activity activity) {
        return new ShareAction(activity);
    }
}
