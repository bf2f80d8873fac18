package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.MessageCounter;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The three message pages (likes, comments, system). Each reads its messages from the server
 * (the first one also the unread counts); a tap opens the message's video (a comment message with its comments open).
 */
class MessagePagerAdapter extends FragmentStatePagerAdapter {
    private final MessageTwoActivity activity;

    MessagePagerAdapter(MessageTwoActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Page page = new Page();
        Bundle args = new Bundle();
        args.putInt("type", position + 1);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /** One message list; type 1 likes, 2 comments, 3 system. */
    public static class Page extends Fragment {
        private final List<String> texts = new ArrayList<String>();
        private final List<VideoInfos> videos = new ArrayList<VideoInfos>();
        private ArrayAdapter<String> adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            final MessageTwoActivity activity = (MessageTwoActivity) getActivity();
            final int type = getArguments().getInt("type");
            ListView list = (ListView) inflater.inflate(R.layout.ring_list, container, false);
            adapter = new ArrayAdapter<String>(activity, R.layout.message_row, R.id.message_text, texts);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (videos.get(position) != null) {
                        Message msg = Message.obtain();
                        msg.obj = videos.get(position);
                        msg.arg1 = type == 2 ? 1 : 0;
                        activity.postMessage(msg);
                    }
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    load(activity, type);
                }
            }).start();
            return list;
        }

        private void load(final MessageTwoActivity activity, int type) {
            JSONUtil body = new JSONUtil();
            body.putString("a", LingGanData.userId);
            body.putInt("b", type);
            JSONObject reply = ServerCalls.post("msg/list", body);
            if (!ServerCalls.ok(reply)) {
                return;
            }
            JSONObject d = reply.optJSONObject("d");
            final List<String> newTexts = new ArrayList<String>();
            final List<VideoInfos> newVideos = new ArrayList<VideoInfos>();
            JSONArray items = d.optJSONArray("b");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                newTexts.add(item.optString("a"));
                int videoId = item.optInt("c");
                newVideos.add(videoId == 0 ? null : HttpReceiver.getInstance().getVideoInfo(String.valueOf(videoId)));
            }
            if (type == 1) {
                // The unread counts of the three tabs come with the first page; the badges follow.
                MessageCounter.getInstance().refresh(new Runnable() {
                    @Override
                    public void run() {
                        activity.setStatusBarMode();
                    }
                });
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    texts.clear();
                    texts.addAll(newTexts);
                    videos.clear();
                    videos.addAll(newVideos);
                    adapter.notifyDataSetChanged();
                    activity.setStatusBarMode();
                }
            });
        }
    }
}
