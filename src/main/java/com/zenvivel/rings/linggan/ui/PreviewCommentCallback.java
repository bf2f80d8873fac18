package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONObject;

import rings.shared.app.base.entity.CommentEntry;
import rings.shared.app.base.entity.CommentReply;

/** The comment panel's messages: page loads and the results of send, reply, delete and praise. */
class PreviewCommentCallback implements Handler.Callback {
    private final PreviewActivity3 activity;

    PreviewCommentCallback(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        final PreviewActivity3 a = activity;
        switch (msg.what) {
            case PreviewActivity3.MSG_LOAD_MORE:
                if (a.currentVideo == null) {
                    break;
                }
                final int videoId = a.currentVideo.getId();
                final int page = a.commentPage;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONUtil body = new JSONUtil();
                        body.putInt("a", videoId);
                        body.putInt("b", page);
                        final JSONObject reply = ServerCalls.post("comment/list", body);
                        if (reply != null) {
                            a.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    a.parseComments(reply);
                                }
                            });
                        }
                    }
                }).start();
                break;
            case 620:
                a.commentAdapter.notifyDataSetChanged();
                a.addAdViews();
                break;
            case 1007:
                a.showCommentOpen();
                break;
            case 1006:
                a.showCommentClosed();
                break;
            case 1000:
            case 1001:
                // Sent or replied: the list is read again from its first page.
                a.isSending = false;
                a.commentEditText.setText("");
                a.resetComments();
                a.commentHandler.sendEmptyMessage(PreviewActivity3.MSG_LOAD_MORE);
                break;
            case 1002:
                a.commentList.remove(msg.arg1);
                if (msg.arg1 < a.commentList.size() && a.commentList.get(msg.arg1) instanceof CommentReply) {
                    a.commentList.remove(msg.arg1);
                }
                a.commentAdapter.notifyDataSetChanged();
                break;
            case 1003:
                CommentEntry entry = (CommentEntry) a.commentList.get(msg.arg1);
                entry.setPraiseCount(msg.arg2);
                entry.setPraised(1);
                a.commentAdapter.notifyDataSetChanged();
                break;
            case 1004:
                a.isSending = false;
                a.showServerError(null);
                break;
            default:
                break;
        }
        return true;
    }
}
