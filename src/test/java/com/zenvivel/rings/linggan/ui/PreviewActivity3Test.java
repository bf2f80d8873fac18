package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.rings.AppPayActivity;
import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.linggan.util.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import rings.shared.app.base.entity.CommentEntry;
import stubserver.StubServer;

/** Job 1: the feed preview: comments, likes, follows, and the video set as a ring (gold checked). */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivity3Test {
    private ActivityController<PreviewActivity3> controller;

    /** The user holds gold: the billing stand-in answers paid, in these tests alone. */
    @Implements(AppUtils.class)
    public static class Gold {
        @Implementation
        public static boolean hasGold() {
            return true;
        }
    }

    /** The preview as the home screen opens it on these videos, with its first page playing. */
    private PreviewActivity3 open(String... ids) throws Exception {
        List<VideoInfos> videos = new LinkedList<VideoInfos>();
        for (String id : ids) {
            videos.add(HttpReceiver.getInstance().getVideoInfo(id));
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewLoadCallback.open(home, videos, 0);
        controller = Robolectric.buildActivity(PreviewActivity3.class, shadowOf(home).getNextStartedActivity()).setup();
        PreviewActivity3 preview = controller.get();
        Screens.await(() -> preview.likeCountText != null);
        return preview;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsOpenFromAMessageThenANewCommentIsSentAndListedFirst() throws Exception {
        Feed.device("LG_00000090");
        List<VideoInfos> videos = new LinkedList<VideoInfos>();
        videos.add(HttpReceiver.getInstance().getVideoInfo("1001"));
        videos.add(HttpReceiver.getInstance().getVideoInfo("1002"));
        LingGanData.playVideoList = videos;
        LingGanData.playVideoPos = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity3.class).putExtra("message", 1);
        final PreviewActivity3 preview = Robolectric.buildActivity(PreviewActivity3.class, intent).setup().get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.comment_view).getVisibility());
        // two comments of video 1001, the first with its reply row
        Screens.await(() -> preview.commentList.size() == 3);

        preview.commentEditText.setText("好听");
        preview.findViewById(R.id.send_comment).performClick();
        Screens.await(() -> preview.commentList.size() == 4);
        CommentEntry first = (CommentEntry) preview.commentList.get(0);
        assertEquals("好听", first.getContent());
        assertEquals("LG_00000090", first.getUserId());
        assertTrue(preview.commentAdapter.getCount() == 4);
    }

    @Test
    public void aLikeAFollowAndAReplyReachTheServerAndShow() throws Exception {
        Feed.device("LG_00000082");
        PreviewActivity3 preview = open("1002");
        View page = preview.recyclerView.getChildAt(0);
        View follow = page.findViewById(R.id.follow);
        // the page's info (likes, author) has come: it is handed to the screen right after the author is set
        Screens.await(() -> preview.currentVideo.getAuthorId() != null);
        Thread.sleep(100);
        Screens.await(() -> follow.getVisibility() == View.VISIBLE);
        page.findViewById(R.id.comment_videogood).performClick();
        Screens.await(() -> "1".equals(text(page, R.id.zan_tv)));
        assertTrue(page.findViewById(R.id.comment_videogood).isSelected());
        follow.performClick();
        Screens.await(() -> follow.getVisibility() == View.INVISIBLE);
        assertTrue(LingGanData.isFollowed("LG_00000090")); // the author the catalogue names

        page.findViewById(R.id.preview_comment).performClick();
        Screens.await(() -> preview.commentList.size() == 1);
        preview.commentAdapter.getView(0, null, preview.commentListView).performClick();
        assertEquals("回复 小明", preview.commentEditText.getHint().toString());
        preview.commentEditText.setText("谢谢");
        preview.commentEditText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screens.await(() -> preview.commentList.size() == 2);
        View reply = preview.commentAdapter.getView(1, null, preview.commentListView);
        assertEquals("铃感官方 回复 小明", text(reply, R.id.comment_nick));
        assertEquals("谢谢", text(reply, R.id.comment_content));
    }

    @Test
    public void withoutGoldTheFriendsPickedGetNoRingAndThePayPageOpens() throws Exception {
        Context app = Feed.device("LG_00000090");
        Feed.contacts("张三");
        PreviewActivity3 preview = open("1003");
        // the video is on the phone already: a ring given to friends would be set at once
        File local = new File(LingGanData.videoSavePath + preview.currentVideo.getFilename());
        local.getParentFile().mkdirs();
        Files.copy(new File(StubServer.DATA, "core/media/clip3.mp4").toPath(), local.toPath(), REPLACE_EXISTING);
        preview.currentVideo.setLocalUrl(local.getPath());
        preview.recyclerView.getChildAt(0).findViewById(R.id.preview_set_buttom).performClick();
        preview.findViewById(R.id.select_friend_view).performClick();
        Feed.pickFriends(preview, "张三");
        controller.pause().resume();
        preview.findViewById(R.id.select_set).performClick();
        Screens.await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent pay = shadowOf(preview).getNextStartedActivity();
        assertEquals(AppPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(LingGanData.payPosition, pay.getIntExtra("pos", -1));

        controller.pause().resume(); // back from the pay page, unpaid
        assertTrue(LingGanData.getSetVideo("张三") == null || LingGanData.getSetVideo("张三").isEmpty());
        assertEquals("", app.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS).getString("videoName", ""));
        assertFalse(preview.isRingSet);
    }

    @Test
    @Config(shadows = Gold.class)
    public void withGoldTheVideoIsDownloadedThenSetForAFriendThenForEveryCall() throws Exception {
        Context app = Feed.device("LG_00000090");
        Feed.contacts("张三", "李四");
        PreviewActivity3 preview = open("1003");
        String name = preview.currentVideo.getVideoName();
        View setButton = preview.recyclerView.getChildAt(0).findViewById(R.id.preview_set_buttom);
        setButton.performClick();
        preview.findViewById(R.id.select_friend_view).performClick();
        Feed.pickFriends(preview, "张三");
        controller.pause().resume();
        preview.findViewById(R.id.select_set).performClick();
        Screens.await(() -> preview.isRingSet);
        assertEquals(name, LingGanData.getSetVideo("张三"));
        assertTrue(LingGanData.getSetVideo("李四") == null || LingGanData.getSetVideo("李四").isEmpty());
        File served = new File(StubServer.DATA, "core/media/clip3.mp4");
        assertEquals(served.length(), new File(preview.currentVideo.getLocalUrl()).length());
        // how the next call will look: the call window of the default call mode
        assertNotNull(preview.findViewById(R.id.answer));
        assertEquals(app.getString(R.string.call_mode_caller), text(preview.getWindow().getDecorView(), R.id.tv_phonecontact));

        preview.isRingSet = false;
        setButton.performClick();
        preview.findViewById(R.id.select_set).performClick();
        Screens.await(() -> preview.isRingSet);
        assertEquals(name, app.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS).getString("videoName", ""));
    }
}
