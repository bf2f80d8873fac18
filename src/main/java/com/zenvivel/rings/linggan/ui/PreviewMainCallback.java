package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;

/** The preview's main messages: playback, ring set, likes and follows, no gold, tips. */
class PreviewMainCallback implements Handler.Callback {
    private final PreviewActivity3 activity;

    PreviewMainCallback(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        PreviewActivity3 a = activity;
        switch (msg.what) {
            case 0:
                a.commentView.setVisibility(View.GONE);
                break;
            case PreviewActivity3.MSG_START:
                if (a.videoView != null) {
                    a.videoView.start();
                }
                break;
            case PreviewActivity3.MSG_PLAY_READY:
                // The ring is set: the set layer goes and the call window of the chosen call mode
                // shows how the next call will look.
                a.isRingSet = true;
                a.hideSetView();
                a.onSetFinish();
                a.addCallModeView();
                break;
            case PreviewActivity3.MSG_STOP:
                if (a.videoView != null) {
                    a.videoView.pause();
                }
                break;
            case 133:
            case 152:
                // No gold for setting this ring: the pay page opens on the gold tab, and the friends
                // picked are not given the ring when the preview comes back (onResume).
                a.selectDefault();
                Toast.makeText(a, a.getString(R.string.no_gold_tips), Toast.LENGTH_SHORT).show();
                a.startActivity(new Intent().setClassName(a, "com.zenvivel.rings.AppPayActivity")
                        .putExtra("pos", LingGanData.payPosition));
                break;
            case 611:
            case 670:
                a.likeCountText.setText(String.valueOf(msg.arg1));
                a.videoGoodImage.setSelected(msg.arg2 == 1);
                break;
            case 640:
                a.followView.setVisibility(View.INVISIBLE);
                break;
            case 650:
                a.followView.setVisibility(View.VISIBLE);
                break;
            case PreviewActivity3.MSG_AUTO_NEXT:
                if (a.playIndex + 1 < a.videoList.size()) {
                    a.recyclerView.smoothScrollToPosition(a.playIndex + 1);
                }
                break;
            case PreviewActivity3.MSG_RETRY:
                a.playVideo(0);
                break;
            case PreviewActivity3.MSG_SHOW_TIP:
                Toast.makeText(a, a.tipText, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return true;
    }
}
