package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.faceunity.fulivedemo.FUDualInputToTextureExampleActivity2;
import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;

import java.util.ArrayList;
import java.util.List;

import lib.common.core.model.music.MusicInfo;

/**
 * The music screen's messages: 0 shows the offered music, 1 the search results, 2 hands the chosen
 * music on (to the editor that asked, or to the recorder), 5 plays the downloaded music.
 */
class MusicSelectHandlerCallback implements Handler.Callback {
    private final MusicSelectActivity activity;

    MusicSelectHandlerCallback(MusicSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.listView.setAdapter(new MusicAdapter(new ArrayList<MusicInfo>(activity.musicList)));
                break;
            case 1:
                activity.listView.setAdapter(new MusicAdapter(new ArrayList<MusicInfo>(activity.results)));
                break;
            case 2:
                if (activity.localPath == null) {
                    break;
                }
                if (LingGanData.musicSelectFrom == 1) {
                    for (LingGanData.MusicSelectListener listener : new ArrayList<LingGanData.MusicSelectListener>(
                            LingGanData.musicSelectListeners)) {
                        listener.onMusicSelected(activity.localPath);
                    }
                } else {
                    Intent intent = new Intent(activity, FUDualInputToTextureExampleActivity2.class);
                    intent.putExtra("BGM", activity.localPath);
                    activity.startActivity(intent);
                }
                activity.finish();
                break;
            case 5:
                activity.sound();
                break;
            default:
                break;
        }
        return true;
    }

    /** Music rows; a tap downloads the music (if needed) and plays it. */
    private class MusicAdapter extends BaseAdapter {
        private final List<MusicInfo> music;

        MusicAdapter(List<MusicInfo> music) {
            this.music = music;
        }

        @Override
        public int getCount() {
            return music.size();
        }

        @Override
        public Object getItem(int position) {
            return music.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.music_row, parent, false);
            }
            final MusicInfo info = music.get(position);
            ((TextView) view.findViewById(R.id.music_name)).setText(info.getName() + " - " + info.getSinger());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.downloadMusic(LingGanData.downloadFolder + "music/" + info.getId() + ".mp3", info, position);
                }
            });
            return view;
        }
    }
}
