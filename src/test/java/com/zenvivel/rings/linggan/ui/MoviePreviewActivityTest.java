package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenvivel.rings.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 5: a finished movie goes from its preview to the upload form, and the upload reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class MoviePreviewActivityTest {

    @Test
    public void previewedMovieIsUploaded() throws Exception {
        Context app = Feed.device("LG_00000090");
        File movie = new File(app.getFilesDir(), "LG_movie.mp4");
        Files.copy(new File(StubServer.DATA, "core/media/clip1.mp4").toPath(), movie.toPath());
        Intent intent = new Intent(app, MoviePreviewActivity.class).putExtra("movie_path", movie.getPath());
        MoviePreviewActivity preview = Robolectric.buildActivity(MoviePreviewActivity.class, intent).setup().get();
        preview.findViewById(R.id.upload).performClick();
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(movie.getPath(), next.getStringExtra("check_upload_name"));

        final UploadFromLocalActivity upload = Robolectric.buildActivity(UploadFromLocalActivity.class, next).setup().get();
        Feed.await(() -> upload.findViewById(R.id.form).getVisibility() == View.VISIBLE);
        ((EditText) upload.findViewById(R.id.form_title)).setText("我的短片");
        upload.findViewById(R.id.form_upload).performClick();
        final File stored = new File(StubServer.STORE, "core/uploads");
        Feed.await(() -> stored.isDirectory() && stored.list().length > 0);
    }
}
