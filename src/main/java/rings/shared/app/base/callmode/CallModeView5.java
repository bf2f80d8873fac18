package rings.shared.app.base.callmode;

import android.app.Activity;
import android.view.View;

import com.zenvivel.rings.R;

/** Call mode 5: the call window of ringing style 5. */
public class CallModeView5 extends CallModeView {

    @Override
    public View createView(Activity activity) {
        return inflate(activity, R.layout.view_ringing_type5);
    }
}
