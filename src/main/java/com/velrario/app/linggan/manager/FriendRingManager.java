package com.velrario.app.linggan.manager;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

/**
 * Tells the friend-ring screen when a friend is given a ring: it listens to LingGanData's
 * friend-list changes and hands them on.
 */
public class FriendRingManager {

    public interface FriendListener {
        void onRingFriendChange(String number, VideoInfos info);

        void onFriendRingDeleted(VideoInfos info);
    }

    public static void register(final FriendListener listener) {
        LingGanData.setLingGanDataListener(new LingGanData.OnLingGanDataListener() {
            public void onFriendListAdd(String user, VideoInfos info) {
                listener.onRingFriendChange(user, info);
            }

            public void onFriendListDelete() {
                listener.onFriendRingDeleted(null);
            }

            public void onCollectionAdd(VideoInfos info) {
            }

            public void onCollectionListDelete() {
            }

            public void onDefaultRingChange(VideoInfos info) {
            }

            public void onDiyChange() {
            }

            public void onGoDiy() {
            }
        });
    }
}
