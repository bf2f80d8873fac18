package rings.shared.app.base.callmode;

import android.app.Activity;
import android.view.View;

import com.zenvivel.rings.R;

/** Call mode 1: the call window of ringing style 1. */
public class CallModeView1 extends CallModeView {

    @Override
    public View createView(Activity activity) {
        return inflate(activity, R.layout.view_ringing_type1);
    }
}
