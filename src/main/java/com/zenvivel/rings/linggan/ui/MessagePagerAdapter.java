package com.zenvivel.rings.linggan.ui;

import android.app.Activity;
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
 * The three message pages (likes, comments, system) of a message screen: MessageTwoActivity's, for the
 * linggan user, and AppMessageTwo's (MessageTabAdapter), for the user of the ringtone server. Each reads
 * its user's messages from the server (the first one also the unread counts); a tap hands the message's
 * video to the screen's postMessage (a comment message with its comments open).
 */
public class MessagePagerAdapter extends FragmentStatePagerAdapter {
    private final String user;

    MessagePagerAdapter(MessageTwoActivity activity, FragmentManager fm) {
        this(fm, LingGanData.userId);
    }

    /** The pages of the messages sent to user. */
    protected MessagePagerAdapter(FragmentManager fm, String user) {
        super(fm);
        this.user = user;
    }

    /** The screen the pages stand on: it opens a tapped message's video and shows its badges again. */
    public interface Screen {
        void postMessage(Message msg);

        void setStatusBarMode();
    }

    @Override
    public Fragment getItem(int position) {
        Page page = new Page();
        Bundle args = new Bundle();
        args.putInt("type", position + 1);
        args.putString("user", user);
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
            final Activity activity = getActivity();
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
                        ((Screen) activity).postMessage(msg);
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

        private void load(Activity activity, int type) {
            final Screen screen = (Screen) activity;
            JSONUtil body = new JSONUtil();
            body.putString("a", getArguments().getString("user"));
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
                        screen.setStatusBarMode();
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
                    screen.setStatusBarMode();
                }
            });
        }
    }
}
