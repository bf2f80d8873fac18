/*
 * Completes a banner or glitter install once the target row is on screen. It polls every 500 ms,
 * selecting the row again, until the row falls inside the visible range, then sets the
 * click-source flag and clicks the matching cell. ToolBoxActivity.onBannerClickDownload posts the
 * first instance after clearing isBannerClickHandled; this class sets it back after the click.
 */
package com.cydavio.tibxnrdg.xto;

import android.os.Handler;
import android.view.View;

class DownloadWhenAlreadyPositioned implements Runnable {
	final ToolBoxActivity activity;
		 private Position mPosition;
		 private int clickType;
    /**
	 * 构造器
	 * @param toolboxactivity
	 * @param position2
	 * @param clickType
	 */
		public DownloadWhenAlreadyPositioned(ToolBoxActivity toolboxactivity,Position position2, int clickType) {
			super();
			activity = toolboxactivity;
			 mPosition = position2;
			 this.clickType = clickType;
		}
		public void run() {
			try {
				// position is the data row index from getPositionByPackageName; each retry posts a
				// fresh instance carrying the same row, cell and click type.
				if (activity.mToolListView.getFirstVisiblePosition() > mPosition.position || mPosition.position > activity.mToolListView.getLastVisiblePosition()) {
					/**
					 * 若还未定位到相应的位置，则再次发送runnable 延时500ms
					 */
					activity.mToolListView.setSelection(mPosition.position);
					Handler handler = new Handler();
					handler.postDelayed(new DownloadWhenAlreadyPositioned(activity,mPosition,clickType), 500);
				} else {
					/**
					 *定位到了相应的位置，模拟在列表中点中了相应的item
					 */
					View view = activity.mToolListView.getChildAt(mPosition.position - activity.mToolListView.getFirstVisiblePosition() + 1);
					ToolsAdapter.Holder holder = (com.cydavio.tibxnrdg.xto.ToolsAdapter.Holder) view.getTag();
					switch (clickType) {
					case 0:
						/**
						 * 标记banner安装
						 */
						ToolsAdapter.sIsFromBannerClick = true;
						break;
					case 1:
						/**
						 * 标记splash安装
						 */
						ToolBoxActivity.sIsFromSplashClick = true;
						break;
					}

					// innderPosition picks a cell in the row of three built by resetList; any
					// other value clicks nothing but still reopens isBannerClickHandled.
					switch (mPosition.innderPosition) {
					case 0:
						holder.layout_1.performClick();
						break;
					case 1:
						holder.layout_2.performClick();
						break;
					case 2:
						holder.layout_3.performClick();
						break;
					}
					activity.isBannerClickHandled = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
