/*
 * Lists the collected videos in LingGanData.collectionList and applies a tapped one for the
 * current mode. Mode 0 sets the phone default video; other modes save the video for the contact
 * list named by Mode.ContactListName. setting uses a copy that VideoDownsNums already has, if any,
 * and otherwise queues a download and stores the video's id in onLoadSetId. A Timer calls
 * startLoad every 200 ms on a background thread and waits for the VideoDownsNums flags to show
 * that the pending selection has finished; it then applies the video and returns. Work that
 * touches the UI is passed back to the main thread through handlers. uIHandler chooses the screen
 * to return to from the mode.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvivel.rings.adapter.CollectionVideoListApapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class AppCollectionVideo extends Activity {
    /**
     * The last tapped item. It is shared by setting, by startLoad on the timer thread, and by
     * mHandler.
     */
    public VideoInfos info;
    protected static final int GO_CONTACT_LIST = 3;
    /**
     * uIHandler ignores msg.what, so sending CLOSE_SETTING navigates back exactly as 0 does.
     */
    protected static final int CLOSE_SETTING = 2;
    protected static final int SHOW_SETTING = 300;
    protected static final int CANCLE_SETTING = 200;
    
    private CollectionVideoListApapter apapter;
    private ListView collectionList;
    private View noContentTips;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView; here this happens even before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.app_collection_view_video);
        
        // Any exception during setup is printed and not rethrown, so the activity stays open with
        // whatever was set up before it.
        try {
            collectionList = (ListView)findViewById(R.id.collection_list);
            
            collectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The click position indexes the same list the adapter shows, so the two must
                    // stay the same object and the same order.
                    info = LingGanData.collectionList.get(arg2);
                    setting(info);
                }
            });
            
            apapter = new CollectionVideoListApapter(this, LingGanData.collectionList);
            
            noContentTips = findViewById(R.id.collection_no_content_tips);
            // The empty-list tip is chosen once, from the list's contents when the screen is
            // created.
            if(LingGanData.collectionList.isEmpty()) {
                noContentTips.setVisibility(View.VISIBLE);
            } else {
                noContentTips.setVisibility(View.GONE);
            }
            
            RelativeLayout back = (RelativeLayout) findViewById(R.id.collection_returnbg);
            
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uIHandler.sendEmptyMessage(0);
                }
            });
            
            collectionList.setAdapter(apapter);
            // Runs startLoad after 200 ms and then every 200 ms on the Timer's own thread until
            // onDestroy cancels it.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startLoad();
                }
            }, 200, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the return screen from the mode: 12 goes to AppContactList, 11 to AppFriendList, and
     * anything else to AppCollectionMenu. This activity then finishes, so it leaves the back
     * stack.
     */
    protected Handler uIHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            Intent intent = new Intent();
            if (Mode.LastEnterCollectionMenu == 12) {
                intent.setClass(AppCollectionVideo.this,
                        AppContactList.class);
            } else if (Mode.LastEnterCollectionMenu == 11) {
                intent.setClass(AppCollectionVideo.this,
                        AppFriendList.class);
            } else {
                intent.setClass(AppCollectionVideo.this,
                        AppCollectionMenu.class);
            }
            startActivity(intent);
            // 实现左右切换的动画
            AppCollectionVideo.this.overridePendingTransition(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            AppCollectionVideo.this.finish();
        };
    };

    /**
     * -10000 means no selection is waiting; a value of zero or more is the id of the video waiting
     * for download. Being static, it is shared by every instance of this activity.
     */
    public static int onLoadSetId = -10000;
    
    public Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            Intent intent = new Intent();
            intent.setClass(AppCollectionVideo.this,
                    AppCheckVideo.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("VideoInfo", info);
            intent.putExtras(bundle);
            startActivity(intent);
            AppCollectionVideo.this.overridePendingTransition(
                    R.anim.in_from_right, R.anim.out_to_left);
        };
    };
    
    @SuppressLint("HandlerLeak")
    public Handler handlers = new Handler() {
        public void handleMessage(android.os.Message msg) {
            apapter.notifyDataSetChanged();
        };
    };

    /**
     * Does nothing unless a selection is waiting. Completion is taken to mean that the mode's
     * start flag is true and its last-set name is non-null and has zero length. When that holds,
     * the stored local paths are copied, the wait is cleared, the screen navigates back and the
     * video is applied.
     */
    public void startLoad() {
        if (onLoadSetId >= 0 && info != null) {
            if(Mode.LastEnterCollectionMenu == 0) {
                    if (VideoDownsNums.startSetDefaultVideo
                            && VideoDownsNums.lastSetDefaultVideo != null
                            && VideoDownsNums.lastSetDefaultVideo.length() == 0) {
                        // Prefers the downloaded copy's local video and bitmap paths; if no copy
                        // is found, info keeps its own paths.
                        VideoInfos vi = VideoDownsNums.haveVideo(info);
                        if (vi != null) {
                            info.setLocalUrl(vi.getLocalUrl());
                            info.setLocalBitPath(vi.getLocalBitPath());
                        }
                        // Resetting both the id and the flag stops later ticks from applying the
                        // same selection again.
                        onLoadSetId = -10000;
                        VideoDownsNums.startSetDefaultVideo = false;
                        uIHandler.sendEmptyMessage(CLOSE_SETTING);
                        LingGanData.setPhoneVideo(info);
                    }
                }else{
                    if (VideoDownsNums.startSetFriendVideo
                            && VideoDownsNums.lastSetFriendVideo != null
                            && VideoDownsNums.lastSetFriendVideo.length() == 0) {
                        VideoInfos vi = VideoDownsNums.haveVideo(info);
                        if (vi != null) {
                            info.setLocalUrl(vi.getLocalUrl());
                            info.setLocalBitPath(vi.getLocalBitPath());
                        }
                        onLoadSetId = -10000;
                        VideoDownsNums.startSetFriendVideo = false;
                        uIHandler.sendEmptyMessage(CLOSE_SETTING);
                        LingGanData.savePhoneList(Mode.ContactListName, info);
                    }
            }
            // Runs on every tick while a selection is waiting, including the tick that completes
            // it, so the adapter is redrawn about five times a second.
            handlers.sendEmptyMessage(0);
        }
    }

    /**
     * Works on the info field, which the item click listener set to the same item just before
     * calling this.
     */
    protected void setting(VideoInfos item) {
        if(Mode.LastEnterCollectionMenu == 0){
            // If a matching download already exists, the video is applied at once and the screen
            // navigates back.
            if (VideoDownsNums.haveSameVideo(info.getVideoName(), info.getId())) {
                VideoInfos vi = VideoDownsNums.haveVideo(info);
                if (vi != null) {
                    info.setLocalUrl(vi.getLocalUrl());
                    info.setLocalBitPath(vi.getLocalBitPath());
                }
                LingGanData.setPhoneVideo(info);
                uIHandler.sendEmptyMessage(0);
            } else {
                // Records the target name first, then queues the download. The same check is then
                // repeated in case addLoadVideo already made a matching entry available.
                VideoDownsNums.setLastSetdefaultVideo(info.getVideoName());
                VideoDownsNums.addLoadVideo(info);
                if (VideoDownsNums.haveSameVideo(info.getVideoName(), info.getId())) {
                    VideoInfos vi = VideoDownsNums.haveVideo(info);
                    if (vi != null) {
                        info.setLocalUrl(vi.getLocalUrl());
                        info.setLocalBitPath(vi.getLocalBitPath());
                    }
                    // Unlike the contact-list branch, this path applies the video without posting
                    // to uIHandler, so the screen stays open.
                    LingGanData.setPhoneVideo(info);
                } else {
                    // Stores the id so that startLoad begins polling. For example, an id of 42
                    // stores 42, and the next tick, 200 ms later, checks the default-video flags.
                    onLoadSetId = info.getId();
                }
            }
        }else{
            if (VideoDownsNums.haveSameVideo(info.getVideoName(), info.getId())) {
                VideoInfos vi = VideoDownsNums.haveVideo(info);
                if (vi != null) {
                    info.setLocalUrl(vi.getLocalUrl());
                    info.setLocalBitPath(vi.getLocalBitPath());
                }
                LingGanData.savePhoneList(Mode.ContactListName, info);
                uIHandler.sendEmptyMessage(0);
            } else {
                // In contact modes the pending target is recorded together with the contact list
                // name.
                VideoDownsNums.setLastSetFriendVideo(info.getVideoName(),
                        Mode.ContactListName);
                VideoDownsNums.addLoadVideo(info);
                if (VideoDownsNums.haveSameVideo(info.getVideoName(), info.getId())) {
                    VideoInfos vi = VideoDownsNums.haveVideo(info);
                    if (vi != null) {
                        info.setLocalUrl(vi.getLocalUrl());
                        info.setLocalBitPath(vi.getLocalBitPath());
                    }
                    LingGanData.savePhoneList(Mode.ContactListName, info);
                    uIHandler.sendEmptyMessage(0);
                } else {
                    onLoadSetId = info.getId();
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removes the entry at deleteIndex and then redraws the list; deleteIndex must be set
            // before this handler is posted to.
            LingGanData.deleteCollectionList(deleteIndex);
            apapter.notifyDataSetChanged();
        }
    };

    public Timer timer;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // Stops pending image loads while the screen is not in front.
        ImageLoader.getInstance().stop();
        System.gc();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        System.gc();
        // Cancelling the Timer stops its thread, so startLoad no longer runs after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    public int number = 0;
    /**
     * The collection index that mUIHandler deletes.
     */
    public int deleteIndex;
    public String delectName = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns through uIHandler to the screen that fits the current mode.
            uIHandler.sendEmptyMessage(0);
            return true;
        }
        // Back is consumed and returns through uIHandler; other keys get default handling.
        return super.onKeyDown(keyCode, event);
    }
}
