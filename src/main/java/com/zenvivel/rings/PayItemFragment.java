package com.zenvivel.rings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvivel.rings.model.PayItem;

import java.util.List;

/**
 * One tab of the pay screen: the items of one type (AppPayActivity.TYPE_*); choosing one opens the
 * pay choice for it.
 */
public class PayItemFragment extends Fragment {
	private ArrayAdapter<PayItem> adapter;

	static PayItemFragment newInstance(int type) {
		PayItemFragment page = new PayItemFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		page.setArguments(args);
		return page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final AppPayActivity activity = (AppPayActivity) getActivity();
		final int type = getArguments().getInt("type");
		ListView list = new ListView(activity);
		adapter = new ArrayAdapter<PayItem>(activity, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				activity.selectedId = adapter.getItem(position).getId();
				activity.selectedType = type;
				activity.showPayChoose();
			}
		});
		refresh();
		return list;
	}

	/** Shows the activity's current items of this type. */
	void refresh() {
		AppPayActivity activity = (AppPayActivity) getActivity();
		if (adapter == null || activity == null) {
			return;
		}
		int type = getArguments().getInt("type");
		List<PayItem> items = type == activity.TYPE_TIME ? activity.getTimeItems()
				: type == activity.TYPE_GOLD ? activity.getGoldItems() : activity.getOtherItems();
		adapter.clear();
		adapter.addAll(items);
	}
}
