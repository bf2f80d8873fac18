package com.zenvivel.rings.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.hot_search.Data;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.entity.VideoInfos;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerLayerTest {
    private final HttpReceiver server = HttpReceiver.getInstance();

    private static List<Integer> ids(List<SingData> songs) {
        List<Integer> ids = new ArrayList<>();
        for (SingData song : songs) {
            ids.add(song.getId());
        }
        return ids;
    }

    /** Job 2: the calls the screens use come back parsed into their result classes. */
    @Test
    public void callsReturnTheServersDataParsed() throws Exception {
        CoreTestSupport.device(true);
        assertEquals(4, server.getTypeInit().getData().size());
        assertEquals("[1007, 1008]", ids(server.getCategoryAll(2).getData()).toString());
        assertEquals("[1004, 1005]", ids(server.getCategoryInfo(3, 1, 6).getData()).toString());
        List<SingData> top = server.getTopSing().getData();
        assertEquals(8, top.size());
        for (int i = 1; i < top.size(); i++) {
            assertTrue(top.get(i - 1).getDownloadNum() >= top.get(i).getDownloadNum());
        }
        assertEquals("[1002, 1008]", ids(server.getSearchDownload(1, 12, 2, 2, 0, 0).getData()).toString());
        assertEquals("[1006, 1007]", ids(server.getSearchDownloadByKey("秀", 0).getData()).toString());
        List<String> hot = new ArrayList<>();
        for (Data word : server.getHotSearch().getData()) {
            hot.add(word.getTitle());
        }
        assertTrue(hot.containsAll(Arrays.asList("秀", "早安", "来电")));
        assertEquals(2, server.getSpecialTopic().getData().get(0).getSingData().size());
        assertEquals("动漫", server.getInitList().getData().getType().get(2).getTitle());
        assertTrue(server.anonyLogin("860000000000001", "", "ch_main", "1.0").getData().getUserId() > 10000);

        int praised = server.getVideoInfo("1005").getPraiseNum();
        assertEquals(1, server.countPraise(1005, 1, 0, "ch_main", "1.0").getResult());
        VideoInfos video = server.getVideoInfo("1005");
        assertEquals("猫咪接电话", video.getVideoName());
        assertEquals(praised + 1, video.getPraiseNum());
        assertTrue(video.getNetUrl().endsWith("/ring/video/clip2-1005.mp4"));
    }

    /** Offline, a cached call answers its last reply, an uncached one fails without throwing. */
    @Test
    public void offlineCallsFallBackToTheCachedReply() throws Exception {
        CoreTestSupport.device(true);
        assertEquals(4, server.getTypeInit().getData().size());
        server.getVideoInfo("1003");
        ProxySelector online = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                throw new IllegalStateException("no network");
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            assertEquals(4, server.getTypeInit().getData().size());
            assertEquals("星光大道", server.getVideoInfo("1003").getVideoName());
            assertEquals(0, server.getSearchDownloadByKey("秀", 0).getResult());
            assertTrue(server.getSpecialIndex().getData().isEmpty());
            assertNull(server.getVideoInfo("1004"));
        } finally {
            ProxySelector.setDefault(online);
        }
    }
}
