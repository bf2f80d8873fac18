package com.baoyz.swipemenulistview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Stand-in for the SwipeMenuListView library (a list whose rows slide open a row of buttons):
 * here a long press on a row opens the row's menu, built by the menu creator, as a list dialog of
 * the buttons' titles, and the chosen one reaches the menu item listener as the library's tap.
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				openMenu(position);
				return true;
			}
		});
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.swipeListener = listener;
	}

	private void openMenu(final int position) {
		if (menuCreator == null) {
			return;
		}
		final SwipeMenu menu = new SwipeMenu();
		menuCreator.create(menu);
		CharSequence[] titles = new CharSequence[menu.items.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = menu.items.get(i).title;
		}
		if (swipeListener != null) {
			swipeListener.onSwipeStart(position);
		}
		new AlertDialog.Builder(getContext()).setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (menuItemClickListener != null) {
					menuItemClickListener.onMenuItemClick(position, menu, which);
				}
			}
		}).setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (swipeListener != null) {
					swipeListener.onSwipeEnd(position);
				}
			}
		}).show();
	}
}
