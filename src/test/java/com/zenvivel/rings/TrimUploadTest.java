package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvivel.rings.util.MD5;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TrimUploadTest {
    /** Job 3: the editor cuts a real mp4 to the clip between its handles, and the clip goes up. */
    @Test
    public void editorTrimsTheMovieAndTheClipIsUploaded() throws Exception {
        Application app = ScreenDevice.device(true);
        File movie = ScreenDevice.video(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/walk.mp4"), 20);
        ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");

        AppMoviePreview preview = ScreenDevice.open(AppMoviePreview.class,
                new Intent(app, AppMoviePreview.class).putExtra("movie_path", movie.getPath()));
        Screens.click(preview, R.id.edit);
        AppVideoEditor editor = Screens.opened(preview, AppVideoEditor.class);

        // the clip is the whole movie; moving the right handle in by 2/3 leaves under 10 s
        drag(editor.rightPoint, -editor.trackWidth * 2 / 3);
        Screens.click(editor, R.id.save);
        assertEquals(app.getString(R.string.cut_time_error), ShadowToast.getTextOfLatestToast());
        drag(editor.rightPoint, editor.trackWidth);
        // the left handle a quarter in: 5 s to 20 s
        drag(editor.leftPoint, editor.trackWidth / 4);
        assertEquals("15" + app.getString(R.string.second), ((TextView) editor.findViewById(R.id.editor_time)).getText());
        Screens.click(editor, R.id.save);

        AppMoviePreview clipPreview = Screens.opened(editor, AppMoviePreview.class);
        File clip = new File(movie.getParent(), "Edit_walk.mp4");
        assertEquals(clip.getPath(), clipPreview.getIntent().getStringExtra("movie_path"));
        double seconds = duration(clip);
        assertTrue("clip of " + seconds + " s", seconds > 14 && seconds < 17);

        Screens.click(clipPreview, R.id.upload);
        AppUploadFromLocal upload = Screens.opened(clipPreview, AppUploadFromLocal.class);
        Screens.await(() -> upload.getCheckPosition() >= 0);
        ((EditText) upload.findViewById(R.id.form_title)).setText("散步");
        ((EditText) upload.findViewById(R.id.form_author)).setText("小王");
        File stored = new File(StubServer.STORE, "core/uploads/" + MD5.md5("860000000000003" + clip.getName()) + ".mp4");
        stored.delete(); // from an earlier run
        Screens.click(upload, R.id.form_upload);
        Screens.await(() -> stored.length() == clip.length());
    }

    /** A drag of a handle by dx pixels, as the finger moves it. */
    private static void drag(View handle, float dx) {
        long now = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, dx, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dx, 10, 0));
    }

    private static double duration(File video) throws Exception {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
                "default=nw=1:nk=1", video.getPath()).start();
        String line = new BufferedReader(new InputStreamReader(probe.getInputStream())).readLine();
        probe.waitFor();
        return Double.parseDouble(line);
    }
}
