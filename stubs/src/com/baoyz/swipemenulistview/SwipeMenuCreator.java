package com.baoyz.swipemenulistview;

/** Stand-in for the SwipeMenuListView library's menu builder, called each time a row's menu opens. */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
