package app.linggan.core.ui.model;

import com.zenvivel.rings.entity.VideoInfos;

/** A ring the home screen is asked to preview, with where its video lies. */
public class RingMessage {
    private String path;
    private VideoInfos video;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public VideoInfos getVideo() {
        return video;
    }

    public void setVideo(VideoInfos video) {
        this.video = video;
    }
}
