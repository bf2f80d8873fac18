package lib.common.core.model.music;

/** A piece of music for a recorded video: on this device (url is its file) or on the music server. */
public class MusicInfo {
    private final String id;
    private final String name;
    private final String singer;
    private final int duration;
    private final String coverUrl;
    private final String size;
    private final String url;

    public MusicInfo(String id, String name, String singer, int duration, String coverUrl, String size, String url) {
        this.id = id;
        this.name = name;
        this.singer = singer;
        this.duration = duration;
        this.coverUrl = coverUrl;
        this.size = size;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /** The file's length in bytes. */
    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    /** Whether the music is a file on this device. */
    public boolean isLocal() {
        return url.startsWith("/");
    }
}
