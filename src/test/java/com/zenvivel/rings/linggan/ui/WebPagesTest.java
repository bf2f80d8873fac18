package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Job 4: the carrier page and the red-packet page load, and what their bridges report is never paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPagesTest.PostingWebView.class)
public class WebPagesTest {

    /** Keeps what a web view is asked to post (Robolectric's own web view drops it). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String url;
        byte[] body;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            this.url = url;
            this.body = body;
        }
    }

    @Before
    public void setUp() throws Exception {
        Accounts.device();
    }

    @Test
    public void carrierOrderIsNotConfirmedAndAFailedPageCloses() throws Exception {
        LoginWebActivity page = Accounts.open(LoginWebActivity.class);
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://h5.service.example/index.html", shadow.getLastLoadedUrl());
        LoginWebActivity.WebJsInterface bridge = (LoginWebActivity.WebJsInterface) shadow.getJavascriptInterface("cldj_app");

        shadow.getWebViewClient().onPageFinished(web, "https://h5.service.example/index.html");
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:LG.queryMonthRingYN("));
        bridge.onQueryMonthRingYN(0, "");
        Screens.await(() -> shadow.getLastLoadedUrl().startsWith("javascript:LG.queryOpenRingYN("));
        bridge.onQueryOpenRingYN(0, "");
        Screens.await(() -> page.selectView.getVisibility() == View.VISIBLE);

        Screens.click(page, R.id.success);
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:LG.executeOrder("));
        bridge.onPayFinish(1, "", "开通彩铃成功", "");
        Screens.await(() -> "未订购成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());

        bridge.onPayFinish(2, "", "", "");
        Screens.await(page::isFinishing);
        assertEquals("订购页面无法加载，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redPacketPageIsPostedAndItsBridgeSharesAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RpWebActivity.class)
                .putExtra("link", UserServer.BASE + "redpacket.html").putExtra("json", "{\"a\":\"LG_00000090\"}");
        RpWebActivity page = Robolectric.buildActivity(RpWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        PostingWebView posted = Shadow.extract(web);
        assertEquals(UserServer.BASE + "redpacket.html", posted.url);
        String body = new String(posted.body, StandardCharsets.UTF_8);
        assertTrue(body, body.matches("\\{\"v\":\"[^\"]*\",\"t\":\"[0-9]+\",\"c\":\"[0-9A-Fa-f]+\"\\}"));
        HttpURLConnection conn = (HttpURLConnection) new URL(posted.url).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(posted.body);
        String html = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("<b id=\"balance\">0.00</b>") && html.contains("hb_app.take("));

        Object bridge = shadow.getJavascriptInterface("hb_app");
        Method take = bridge.getClass().getMethod("take", String.class, String.class, String.class, String.class);
        take.setAccessible(true);
        take.invoke(bridge, "来电红包", "接电话领红包", "", "http://vic.i.ringtones.example/linggan/redpacket.html");
        Screens.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("接电话领红包 http://vic.i.ringtones.example/linggan/redpacket.html",
                share.getStringExtra(Intent.EXTRA_TEXT));

        Method close = bridge.getClass().getMethod("close");
        close.setAccessible(true);
        close.invoke(bridge);
        Screens.await(page::isFinishing);
    }
}
