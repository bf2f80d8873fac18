package lib.shared.core.module.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Rows of red-packet records {a amount in cents, b time, c note}: "0.35元 note" over the time. */
public class RecordAdapter extends BaseAdapter {
    private List<JSONObject> records = new ArrayList<JSONObject>();

    public void setData(List records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        JSONObject record = records.get(position);
        ((TextView) row.findViewById(android.R.id.text1))
                .setText(String.format("%.2f元 %s", record.optInt("a") / 100f, record.optString("c")));
        ((TextView) row.findViewById(android.R.id.text2)).setText(record.optString("b"));
        return row;
    }
}
