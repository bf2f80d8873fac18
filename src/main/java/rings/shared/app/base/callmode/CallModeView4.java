package rings.shared.app.base.callmode;

import android.app.Activity;
import android.view.View;

import com.zenvivel.rings.R;

/** Call mode 4: the call window of ringing style 4. */
public class CallModeView4 extends CallModeView {

    @Override
    public View createView(Activity activity) {
        return inflate(activity, R.layout.view_ringing_type4);
    }
}
