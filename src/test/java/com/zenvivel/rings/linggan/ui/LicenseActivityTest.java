package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zenvivel.rings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the licence screen shows the upload licence asset; closing it ends the screen. */
@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {
    @Test
    public void showsTheLicenceAssetAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class)
                .putExtra("license_path", "file:///android_asset/upload.htm");
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.license_web);
        assertEquals("file:///android_asset/upload.htm", shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.getAssets().open("upload.htm").available() > 0);

        activity.findViewById(R.id.license_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
