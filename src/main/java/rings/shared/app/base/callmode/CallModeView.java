package rings.shared.app.base.callmode;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.rings.R;

/**
 * How an incoming call will look in the chosen call mode, shown over the preview: the call
 * window of that style with a sample caller.
 */
public abstract class CallModeView {

    public abstract View createView(Activity activity);

    /** The call window of the given ringing layout, its caller line filled in. */
    View inflate(Activity activity, int layout) {
        View view = LayoutInflater.from(activity).inflate(layout, null);
        TextView name = (TextView) view.findViewById(R.id.tv_phonecontact);
        if (name != null) {
            name.setText(activity.getString(R.string.call_mode_caller));
        }
        return view;
    }
}
