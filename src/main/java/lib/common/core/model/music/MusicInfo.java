package lib.common.core.model.music;

import org.json.JSONObject;

/** A piece of background music the server offers. */
public class MusicInfo {
    private final int id;
    private final String name;
    private final String singer;
    private final int duration;
    private final String coverUrl;
    private final String size;
    private final String url;

    /** From the server's {a: id, b: name, c: singer, d: seconds, e: cover, f: bytes, g: file url}. */
    public MusicInfo(JSONObject json) {
        id = json.optInt("a");
        name = json.optString("b");
        singer = json.optString("c");
        duration = json.optInt("d");
        coverUrl = json.optString("e");
        size = json.optString("f");
        url = json.optString("g");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public int getDuration() {
        return duration;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
