package com.zenvivel.rings.linggan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.zenvivel.rings.R;

/** Shows a licence page (a URL such as file:///android_asset/upload.htm); closing it ends the activity. */
public class LicenseDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final Activity activity;

    public LicenseDialog(Activity activity, String url) {
        super(activity, android.R.style.Theme_Light_NoTitleBar);
        this.activity = activity;
        setContentView(R.layout.license_dialog);
        ((WebView) findViewById(R.id.webview)).loadUrl(url);
        findViewById(R.id.close).setOnClickListener(this);
        setOnDismissListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
