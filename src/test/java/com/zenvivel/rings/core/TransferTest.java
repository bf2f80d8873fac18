package com.zenvivel.rings.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.MD5;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    /** Job 3: a local video goes up in 512 KB blocks, pauses on mobile data and resumes on Wi-Fi. */
    @Test
    public void uploadGoesInBlocksAndResumesAfterAPause() throws Exception {
        Application app = CoreTestSupport.device(false);
        byte[] video = new byte[1200000];
        new Random(7).nextBytes(video);
        File file = new File(app.getFilesDir(), "my_clip.mp4");
        Files.write(file.toPath(), video);
        String name = MD5.md5("860000000000001my_clip.mp4") + ".mp4";
        File uploaded = new File(StubServer.STORE, "core/uploads/" + name);
        uploaded.delete();
        AtomicBoolean succeeded = new AtomicBoolean();
        UILApplication.instance.setOnUploadSucceedListener(new UILApplication.OnUploadSucceedListener() {
            @Override
            public void onSucceed() {
                succeeded.set(true);
            }

            @Override
            public void onDiyChange() {
            }
        });

        UILApplication.instance.upload(file, "我的视频", "我");
        Screens.await(() -> CommonFunctions.readUploadPoint(app, name) == 524288
                && UILApplication.instance.uploadFile.isPause() && !UILApplication.instance.hasFileUpload);
        assertEquals(524288, uploaded.length());
        assertFalse(succeeded.get());

        Screens.network(true);
        UILApplication.instance.upload(file, "我的视频", "我");
        Screens.await(succeeded::get);
        assertArrayEquals(video, Files.readAllBytes(uploaded.toPath()));
        assertTrue(new String(Files.readAllBytes(new File(uploaded.getPath() + ".json").toPath()), "UTF-8")
                .contains("我的视频"));
        assertEquals(2, LingGanData.loadDiyData().size());
    }

    /** Job 4: a download resumes a partial file with Range and tells the listener when it is done. */
    @Test
    public void downloadResumesWithRangeAndReportsTheFinish() throws Exception {
        CoreTestSupport.device(true);
        VideoInfos video = HttpReceiver.getInstance().getVideoInfo("1003");
        byte[] served = Files.readAllBytes(new File(StubServer.DATA, "core/media/clip3.mp4").toPath());
        File local = new File(LingGanData.videoSavePath + "clip3-1003.mp4");
        local.getParentFile().mkdirs();
        // a partial download whose bytes differ from the server's: a resumed download keeps them
        Files.write(new File(local.getPath() + ".download").toPath(), new byte[1000]);
        AtomicBoolean finished = new AtomicBoolean();
        VideoDownsNums.setOnDownloadChangeListener(() -> finished.set(true));

        VideoDownsNums.addLoadVideo(video);
        Screens.await(finished::get);
        byte[] expected = served.clone();
        Arrays.fill(expected, 0, 999, (byte) 0);
        assertArrayEquals(expected, Files.readAllBytes(local.toPath()));
        assertFalse(new File(local.getPath() + ".download").exists());
        assertEquals(3, VideoDownsNums.getDownloadVideo(video).getState());
        assertTrue(VideoDownsNums.haveSameVideo("星光大道", 1003));
    }
}
