package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rings.shared.app.base.entity.CommentEntry;

/** Job 1: the feed preview's comments, read from and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivity3Test {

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
        Feed.await(() -> preview.commentList.size() == 3);

        preview.commentEditText.setText("好听");
        preview.findViewById(R.id.send_comment).performClick();
        Feed.await(() -> preview.commentList.size() == 4);
        CommentEntry first = (CommentEntry) preview.commentList.get(0);
        assertEquals("好听", first.getContent());
        assertEquals("LG_00000090", first.getUserId());
        assertTrue(preview.commentAdapter.getCount() == 4);
    }
}
