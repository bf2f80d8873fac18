package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.linggan.LingganDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The DIY menu's upload of a local video: the video is picked and uploaded, with the licence accepted only. */
@RunWith(RobolectricTestRunner.class)
public class CreateFlowTest {

    @Test
    public void aPickedLocalVideoIsUploadedOnlyWithTheLicenceAccepted() throws Exception {
        LingganDevice.start(true, true);
        LingganDevice.signIn("u7", "阿铃");
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4");
        video.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[4096]);
        out.close();
        // a picture beside it is no video and is left out of the list
        out = new FileOutputStream(new File(video.getParentFile(), "note.jpg"));
        out.write(new byte[16]);
        out.close();
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(125000, 0));

        UploadFromLocalActivity upload = Robolectric.buildActivity(UploadFromLocalActivity.class).setup().get();
        ListView list = (ListView) upload.findViewById(R.id.list_view);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        Screens.await(() -> "clip.mp4  02:05".equals(
                ((TextView) row.findViewById(R.id.local_upload_name)).getText().toString()));
        row.performClick();
        Screens.await(() -> upload.findViewById(R.id.form).getVisibility() == View.VISIBLE);
        ((EditText) upload.findViewById(R.id.form_title)).setText("我的铃声");

        upload.findViewById(R.id.license_check).performClick();
        upload.findViewById(R.id.form_upload).performClick();
        assertEquals(upload.getString(R.string.no_check_license), ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.license_check).performClick();
        upload.findViewById(R.id.form_upload).performClick();
        assertTrue(upload.isFinishing());
        List<String> names = new ArrayList<String>();
        for (VideoInfos diy : LingGanData.loadDiyData()) {
            names.add(diy.getVideoName() + "/" + diy.getVideoAuthor());
        }
        assertTrue(names.contains("我的铃声/阿铃"));
    }
}
