package com.zenvivel.rings.bodys;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.zenvivel.rings.R;

/**
 * Shows a licence page (a file or web address) in the activity, with a close button that finishes
 * it.
 */
public class LicenseViewer {
	public LicenseViewer(final Activity activity, String path) {
		activity.setContentView(R.layout.license_viewer);
		((WebView) activity.findViewById(R.id.license_web)).loadUrl(path);
		activity.findViewById(R.id.license_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
}
