package app.linggan.core.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.ui.MainActivity1;

/**
 * An action page over the home screen: the web page an "action" link names. The page may ask for
 * the pay screen (lg_action.pay(mode)) or close itself (lg_action.close()).
 */
public class ActionFragment extends Fragment implements View.OnClickListener {
    private WebView web;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_action, container, false);
        web = (WebView) view.findViewById(R.id.lg_action_web);
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(this, "lg_action");
        web.loadUrl(getArguments().getString("action"));
        view.findViewById(R.id.lg_action_close).setOnClickListener(this);
        return view;
    }

    @JavascriptInterface
    public void pay(final String mode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity1 main = (MainActivity1) getActivity();
                main.payMode = mode;
                main.openPayPage();
            }
        });
    }

    @JavascriptInterface
    public void close() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closePage();
            }
        });
    }

    @Override
    public void onClick(View v) {
        closePage();
    }

    /** The user went on to pay: the action page has done its part. */
    public void onPayOpened() {
        closePage();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (web != null) {
            web.onResume();
        }
    }

    public void onPagePaused() {
        if (web != null) {
            web.onPause();
        }
    }

    private void closePage() {
        MainActivity1 main = (MainActivity1) getActivity();
        main.findViewById(R.id.action_view).setVisibility(View.GONE);
        main.removeActionFragment();
        main.actionFragment = null;
    }
}
