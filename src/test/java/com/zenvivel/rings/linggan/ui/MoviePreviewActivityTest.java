package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.faceunity.fulivedemo.FUDualInputToTextureExampleActivity2;
import com.zenvivel.rings.R;
import com.zenvivel.rings.ScreenDevice;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.MD5;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Job 5: music is chosen, the recorder records to it, the movie is previewed and its upload reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class MoviePreviewActivityTest {

    /** The screen the activity started, built from the intent it started it with. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Screens.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Searches the music screen for the keyword, fetches and hears the one find, and uses it; its file. */
    static String useMusic(MusicSelectActivity music, String keyword) throws Exception {
        String path = LingGanData.downloadFolder + "music/rain.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ListView list = (ListView) music.findViewById(R.id.listview);
        Screens.await(() -> list.getAdapter() != null); // the music on the phone is listed first
        ((EditText) music.findViewById(R.id.search_keywords)).setText(keyword);
        music.findViewById(R.id.search_area).performClick();
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        Screens.await(() -> music.findViewById(R.id.sound_close).getVisibility() == View.VISIBLE);
        assertEquals("雨声", ((TextView) music.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(8044, new File(path).length());
        music.findViewById(R.id.use).performClick();
        Screens.await(music::isFinishing);
        return path;
    }

    /** Fills the upload form of the screen with the title and sends; the file the server stored. */
    static File upload(UploadFromLocalActivity upload, String title) throws Exception {
        Screens.await(() -> upload.findViewById(R.id.form).getVisibility() == View.VISIBLE);
        File movie = new File(LingGanData.localVideoPath);
        ((EditText) upload.findViewById(R.id.form_title)).setText(title);
        upload.findViewById(R.id.form_upload).performClick();
        File stored = new File(StubServer.STORE, "core/uploads/" + MD5.md5("860000000000090" + movie.getName()) + ".mp4");
        Screens.await(() -> stored.length() == movie.length());
        assertArrayEquals(Files.readAllBytes(movie.toPath()), Files.readAllBytes(stored.toPath()));
        assertTrue(new String(Files.readAllBytes(new File(stored + ".json").toPath()), "UTF-8").contains(title));
        return stored;
    }

    @Test
    public void aMovieRecordedToChosenMusicIsPreviewedThenUploaded() throws Exception {
        Feed.device("LG_00000090");
        LingGanData.musicSelectFrom = 0;
        MusicSelectActivity music = Robolectric.buildActivity(MusicSelectActivity.class).setup().get();
        String bgm = useMusic(music, "雨");
        FUDualInputToTextureExampleActivity2 recorder = next(music, FUDualInputToTextureExampleActivity2.class);
        assertEquals(bgm, recorder.getIntent().getStringExtra("BGM"));

        View record = recorder.findViewById(R.id.btn_recording);
        record.performClick();
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals("暂停", ((TextView) recorder.findViewById(R.id.tv_recording)).getText().toString());
        record.performClick();
        Screens.await(() -> shadowOf(recorder).peekNextStartedActivity() != null);
        Intent previewIntent = shadowOf(recorder).peekNextStartedActivity();
        assertTrue(recorder.isFinishing());
        // what the camera recorded (the device here writes no file)
        File movie = new File(previewIntent.getStringExtra("movie_path"));
        Files.copy(new File(StubServer.DATA, "core/media/clip1.mp4").toPath(), movie.toPath());

        MoviePreviewActivity preview = next(recorder, MoviePreviewActivity.class);
        assertEquals(View.GONE, preview.findViewById(R.id.edit).getVisibility());
        preview.findViewById(R.id.upload).performClick();
        upload(next(preview, UploadFromLocalActivity.class), "我的短片");
    }

    @Test
    public void aListedMovieIsTrimmedAndGivenMusicByFfmpegThenUploaded() throws Exception {
        Feed.device("LG_00000090");
        File movie = ScreenDevice.video(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/walk.mp4"), 20);
        ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(movie.getPath()), new ShadowMediaPlayer.MediaInfo(20000, 0));
        UploadFromLocalActivity list = Robolectric.buildActivity(UploadFromLocalActivity.class).setup().get();
        ListView files = (ListView) list.findViewById(R.id.list_view);
        Screens.await(() -> files.getAdapter() != null && files.getAdapter().getCount() > 1);
        int row = 1;
        while (!movie.equals(files.getAdapter().getItem(row))) {
            row++;
        }
        files.getAdapter().getView(row, null, files).findViewById(R.id.local_upload_preview).performClick();
        MoviePreviewActivity preview = next(list, MoviePreviewActivity.class);
        preview.findViewById(R.id.edit).performClick();
        VideoEditorActivity2 editor = next(preview, VideoEditorActivity2.class);

        // trimmed: the left handle a quarter in, from 5 s; the untouched right handle keeps the clip to its end
        editor.findViewById(R.id.editor).performClick();
        Screens.await(() -> editor.rightPoint.getX() > 0);
        long now = SystemClock.uptimeMillis();
        float dx = editor.trackWidth / 4f;
        editor.leftPoint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        editor.leftPoint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, dx, 10, 0));
        editor.leftPoint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dx, 10, 0));
        assertEquals("15秒", ((TextView) editor.findViewById(R.id.editor_time)).getText().toString());
        editor.findViewById(R.id.save).performClick();
        assertEquals(5, editor.selectedRange[0], 0.1);
        assertEquals(20, editor.selectedRange[1], 0.1);
        // music chosen on the music screen
        editor.findViewById(R.id.speed).performClick();
        String music = useMusic(next(editor, MusicSelectActivity.class), "雨");
        Screens.await(() -> music.equals(editor.musicPath));

        editor.findViewById(R.id.upload).performClick();
        UploadFromLocalActivity upload = next(editor, UploadFromLocalActivity.class);
        File made = new File(LingGanData.localVideoPath);
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                "-of", "csv=p=0", made.getPath()).start();
        String[] found = new String(probe.getInputStream().readAllBytes(), "UTF-8").trim().split("\\s+");
        probe.waitFor();
        assertEquals("[video, audio]", java.util.Arrays.asList(found).subList(0, 2).toString());
        assertEquals(15, Double.parseDouble(found[2]), 0.5);
        upload(upload, "散步");
    }
}
