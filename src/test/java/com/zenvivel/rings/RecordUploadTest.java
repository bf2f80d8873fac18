package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.zenvivel.rings.util.MD5;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecordUploadTest {
    /** Job 2: a take recorded on AppCamera is preselected on AppUploadFromLocal and reaches the server. */
    @Test
    public void recordedTakeIsUploadedWithTitleAndAuthor() throws Exception {
        Application app = ScreenDevice.device(true);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
        }
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(10, 2, 2, 3, 2000000, 30, 640, 480, 3, 96000, 44100, 1));

        AppCamera camera = ScreenDevice.open(AppCamera.class, new Intent(app, AppCamera.class));
        SurfaceView preview = (SurfaceView) camera.findViewById(R.id.camera_preview);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 640, 480);
        }
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        Screens.click(camera, R.id.record_shutter);
        MediaRecorder recorder = ReflectionHelpers.getField(camera, "mediaRecorder");
        // the device's camera writes the take
        File take = ScreenDevice.video(new File(shadowOf(recorder).getOutputPath()), 2);
        Screens.click(camera, R.id.record_shutter);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.save_upload_tips).getVisibility());
        Screens.click(camera, R.id.confirm);

        AppUploadFromLocal upload = Screens.opened(camera, AppUploadFromLocal.class);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), take.getParentFile());
        Screens.await(() -> upload.getCheckPosition() == 0);
        View form = upload.findViewById(R.id.form);
        assertEquals(View.VISIBLE, form.getVisibility());
        ((EditText) upload.findViewById(R.id.form_title)).setText("自拍来电");
        ((EditText) upload.findViewById(R.id.form_author)).setText("小李");

        // the agreement is ticked by default; without it nothing goes up
        Screens.click(upload, R.id.license_check);
        Screens.click(upload, R.id.form_upload);
        assertEquals(app.getString(R.string.no_check_license), ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertFalse(UILApplication.instance.hasFileUpload);

        Screens.click(upload, R.id.license_check);
        Screens.click(upload, R.id.form_upload);
        assertTrue(upload.isFinishing());
        File stored = new File(StubServer.STORE, "core/uploads/" + MD5.md5("860000000000003" + take.getName()) + ".mp4");
        Screens.await(() -> stored.length() == take.length());
        assertTrue(new String(Files.readAllBytes(new File(stored.getPath() + ".json").toPath()), "UTF-8")
                .contains("自拍来电"));
    }

    /** The licence link opens the upload agreement in AppLicense, whose close button leaves it. */
    @Test
    public void licenceLinkShowsTheAgreement() throws Exception {
        Application app = ScreenDevice.device(true);
        AppUploadFromLocal upload = ScreenDevice.open(AppUploadFromLocal.class, new Intent(app, AppUploadFromLocal.class));
        Screens.click(upload, R.id.upload_license);
        AppLicense license = Screens.opened(upload, AppLicense.class);
        assertEquals("file:///android_asset/upload.htm",
                shadowOf((android.webkit.WebView) license.findViewById(R.id.license_web)).getLastLoadedUrl());
        Screens.click(license, R.id.license_close);
        assertTrue(license.isFinishing());
    }
}
