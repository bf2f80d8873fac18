package ring.lib.app.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;

import ring.lib.app.core.model.FriendList;

/** Contact rows: the name, the ring the contact has (if any), and a tick when selected. */
public class FriendAdapter extends BaseAdapter {
    private final FriendList friends;

    public FriendAdapter(FriendList friends) {
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends.names.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_row, parent, false);
        }
        String name = friends.names.get(position);
        String ring = LingGanData.getSetVideo(name);
        ((TextView) view.findViewById(R.id.friend_name)).setText(name);
        ((TextView) view.findViewById(R.id.friend_ring)).setText(ring == null ? "" : ring);
        view.findViewById(R.id.friend_check).setVisibility(friends.selected.contains(name) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
