package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zenvivel.rings.constant.LingGanData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.common.core.model.music.MusicInfo;

/**
 * The music screen's messages: 0 lists the device's songs, 1 the search results (a tap fetches and
 * plays one), 5 plays the fetched one, 2 ("use") hands the chosen music on: to the video editor
 * that asked for it, else to the recorder as its background music.
 */
class MusicSelectHandlerCallback implements Handler.Callback {
    /** The camera recorder of the create flow (linggan part 3). */
    static final String RECORDER = "com.faceunity.fulivedemo.FUDualInputToTextureExampleActivity2";
    private final MusicSelectActivity activity;

    MusicSelectHandlerCallback(MusicSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                show(activity.musicList);
                return true;
            case 1:
                show(activity.results);
                return true;
            case 2:
                deliver();
                return true;
            case 5:
                activity.sound();
                return true;
            default:
                return false;
        }
    }

    private void show(final List<MusicInfo> music) {
        final List<MusicInfo> shown = new ArrayList<MusicInfo>(music);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        for (MusicInfo m : shown) {
            adapter.add(m.getName() + " - " + m.getSinger());
        }
        activity.listView.setAdapter(adapter);
        activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MusicInfo m = shown.get(position);
                String path = m.isLocal() ? m.getUrl() : LingGanData.downloadFolder + "music/" + new File(m.getUrl()).getName();
                activity.downloadMusic(path, m, position);
            }
        });
    }

    private void deliver() {
        if (activity.localPath == null) {
            return;
        }
        if (LingGanData.musicSelectFrom == 1) {
            for (LingGanData.MusicSelectListener l : new ArrayList<LingGanData.MusicSelectListener>(
                    LingGanData.musicSelectListeners)) {
                l.onMusicSelected(activity.localPath);
            }
        } else {
            activity.startActivity(new Intent().setClassName(activity, RECORDER).putExtra("BGM", activity.localPath));
        }
        activity.finish();
    }
}
