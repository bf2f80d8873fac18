package rings.shared.app.base.callmode;

import android.app.Activity;
import android.view.View;

import com.zenvivel.rings.R;

/** Call mode 6: the call window of ringing style 6. */
public class CallModeView6 extends CallModeView {

    @Override
    public View createView(Activity activity) {
        return inflate(activity, R.layout.view_ringing_type6);
    }
}
