package com.zenvivel.rings.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.TableGroup;
import com.zenvivel.rings.service.DaemonService;
import com.zenvivel.rings.util.MobileInfoService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Job 1: the Application comes up, then the start-up of AppLogo fills the data store from the server. */
    @Test
    public void startFillsTheDataFromTheServer() throws Exception {
        Application app = CoreTestSupport.device(true);
        assertNotNull(MiPushClient.getRegId(app));
        assertTrue(ImageLoader.getInstance().isInited());
        Intent daemon = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), daemon.getComponent().getClassName());
        assertEquals(Intent.ACTION_RUN, daemon.getAction());
        assertTrue(UILApplication.instance.daemonthread.isAlive());

        // a fresh install, whatever earlier tests left in the data store
        LingGanData.first = true;
        LingGanData.playerId = 0;
        LingGanData.curVideos = null;
        File calls = new File(StubServer.STORE, "core/calls");
        long installs = new File(calls, "Install.log").length();
        long scans = new File(calls, "count_CountScanSelf.log").length();

        // AppLogo's start-up on its worker thread
        LingGanData.version();
        LingGanData.load();
        LingGanData.install(LingGanData.first);
        LingGanData.loadSeverBit();
        LingGanData.CountServer();

        assertEquals("2.0", LingGanData.softVersionResult.getData().getVersion());
        assertTrue(LingGanData.haveNewVersion());
        assertEquals(2, LingGanData.bannerResult.getData().size());
        assertTrue(LingGanData.isDateOk());
        List<String> tabs = new ArrayList<>();
        for (TableGroup group : LingGanData.indexTableGroupList) {
            tabs.add(group.getName() + ":" + group.getSubjectsBodyCon().size());
        }
        assertEquals("[精选:6, 排行榜:8, 搞笑:3, 明星:4, 动漫:2]", tabs.toString());
        assertEquals(2, LingGanData.getShowList().getSubjectsBodyCon().size());
        assertEquals("早安闹铃", LingGanData.indexTableGroupList.get(0).getName(0));
        assertEquals(3, LingGanData.NewVideoId.size());
        assertEquals("[全部, 男歌手, 女歌手, 组合]", Arrays.toString(LingGanData.SelectMenu[1].menu));

        Screens.await(() -> LingGanData.playerId > 0 && LingGanData.curVideos != null
                && new File(calls, "count_CountScanSelf.log").length() > scans
                && new File(calls, "Install.log").length() > installs);
        assertTrue(new File(calls, "count_CountEnter.log").isFile());
        assertFalse(LingGanData.curVideos.isIsnet());
        Screens.await(() -> new File(LingGanData.videoSavePath + "defaultring.mp4").length() > 0
                && new File(LingGanData.dataPath + "phone_head.txt").isFile());
        assertEquals("广东 深圳 移动", MobileInfoService.getPhoneInfo("+86 139 0755 1234"));
    }
}
