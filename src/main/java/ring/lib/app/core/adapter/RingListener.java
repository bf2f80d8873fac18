package ring.lib.app.core.adapter;

import com.zenvivel.rings.entity.VideoInfos;

/** What a ring list row asks its screen to do. */
public interface RingListener {
    void onSetRing(VideoInfos ring);

    void onDeleteRing(VideoInfos ring);
}
