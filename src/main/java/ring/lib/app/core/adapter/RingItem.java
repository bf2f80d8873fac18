package ring.lib.app.core.adapter;

import com.zenvivel.rings.entity.VideoInfos;

/** A ring row of the DIY pages: the ring and its place in the list. */
public class RingItem {
    public final VideoInfos ring;
    public final int position;

    public RingItem(VideoInfos ring, int position) {
        this.ring = ring;
        this.position = position;
    }
}
