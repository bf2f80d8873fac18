package lib.common.core.logic.data;

import com.zenvivel.rings.linggan.ui.ServerCalls;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lib.common.core.model.music.MusicInfo;

/** The background music the server offers: its list, and a search by name or singer. */
public class MusicRepository {

    public List<MusicInfo> getList() {
        return read(ServerCalls.post("music/list", new JSONUtil()));
    }

    public List<MusicInfo> search(String keyword) {
        JSONUtil body = new JSONUtil();
        body.putString("a", keyword);
        return read(ServerCalls.post("music/search", body));
    }

    private static List<MusicInfo> read(JSONObject reply) {
        List<MusicInfo> list = new ArrayList<MusicInfo>();
        JSONArray items = ServerCalls.ok(reply) ? reply.optJSONArray("d") : null;
        for (int i = 0; items != null && i < items.length(); i++) {
            list.add(new MusicInfo(items.optJSONObject(i)));
        }
        return list;
    }
}
