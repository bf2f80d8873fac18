package lib.common.core.logic.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvivel.rings.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import lib.common.core.model.music.MusicInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/** The music for recorded videos: the device's own songs, and the music server's search. */
public class MusicRepository {
    private static final String SEARCH = "http://vic.i.ringtones.example/linggan/MusicSearch?k=";

    /** The songs on this device (the media store's music). */
    public List<MusicInfo> getLocalMusic(Context context) {
        List<MusicInfo> music = new ArrayList<MusicInfo>();
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + "!=0", null, null);
        while (c != null && c.moveToNext()) {
            music.add(new MusicInfo(c.getString(0), c.getString(1), c.getString(2), c.getInt(3) / 1000, "",
                    c.getString(4), c.getString(5)));
        }
        if (c != null) {
            c.close();
        }
        return music;
    }

    /** The server's music whose name or singer holds the keyword; none on any error. */
    public List<MusicInfo> search(String keyword) {
        List<MusicInfo> music = new ArrayList<MusicInfo>();
        try {
            JSONArray items = new JSONObject(HttpHelper.getData(SEARCH + Uri.encode(keyword))).getJSONArray("d");
            for (int i = 0; i < items.length(); i++) {
                JSONObject m = items.getJSONObject(i);
                music.add(new MusicInfo(m.getString("a"), m.getString("b"), m.getString("c"), m.getInt("d"),
                        m.getString("e"), m.getString("f"), m.getString("g")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return music;
    }
}
