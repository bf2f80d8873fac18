/*
 * Shows the shared friend list from LingGanData in a swipe-menu list, where each row offers a
 * settings button and a delete button. Navigation goes through mHandler by message code: 0 closes
 * the screen, 12 opens AppContactList, and 21 opens AppCollectionMenu after the chosen friend's
 * name is stored in Mode. Deleting takes two steps: the swipe records the row in delectIndex and
 * animates in a confirm overlay, and only the confirm button posts to mUIHandler, which removes
 * that row, refreshes the adapter and toggles the empty-list tip. The overlay's dismiss and
 * confirm listeners are attached in onResume, after onCreate has found its views.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zenvivel.rings.adapter.FriendListApapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.entity.FriendBean;
import com.zenvivel.rings.util.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class AppFriendList extends Activity {

	
	private SwipeMenuListView friendList;
	
	private FriendListApapter apapter;
	private Animation aniShow;
	private Animation disappear;

	private View dialog;
	private View dialogBg;
	private View dialogCancel;
	private View dialogConfirm;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView below, because the window features are fixed once content
		// is set and asking later throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_list_view);
		activity = this;
		// A failure anywhere in the list setup is only printed, and the overlay views after the
		// try are still looked up, so onResume can still attach its listeners.
		try {
			friendList = (SwipeMenuListView) findViewById(R.id.friend_list);
			
			// The adapter is given the shared list, and the click handler below indexes that same
			// list by row position.
			apapter = new FriendListApapter(AppFriendList.this, LingGanData.friendBeanList);
			
			SwipeMenuCreator creator = new SwipeMenuCreator() {

	            // Runs for each row's menu and adds the buttons in order, so settings gets index 0
	            // and delete gets index 1, matching the switch in onMenuItemClick.
	            @Override
	            public void create(SwipeMenu menu) {
	                // create "setting" item
	                SwipeMenuItem setting = new SwipeMenuItem(
	                        getApplicationContext());
	                // set item background
	                setting.setBackground(new ColorDrawable(Color.rgb(0x9a, 0xd7,
	                        0x23)));
	                // set item width
	                setting.setWidth(Tool.dip2px(getApplicationContext(), 90));
	                // set item title
	                setting.setTitle("设置");
	                // set item title fontsize
	                setting.setTitleSize(18);
	                // set item title font color
	                setting.setTitleColor(Color.WHITE);
	                // add to menu
	                menu.addMenuItem(setting);

	                // create "delete" item
	                SwipeMenuItem deleteItem = new SwipeMenuItem(
	                        getApplicationContext());
	                // set item background
	                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xdd, 0x49,
	                        0x49)));
	                // set item width
	                deleteItem.setWidth(Tool.dip2px(getApplicationContext(), 90));
	                // set item title
	                deleteItem.setTitle("删除");
	                deleteItem.setTitleSize(18);
	                deleteItem.setTitleColor(Color.WHITE);
	                // add to menu
	                menu.addMenuItem(deleteItem);
	            }
	        };
	        // set creator
	        friendList.setMenuCreator(creator);
	        
	        // listen for menu item clicks
	        friendList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
	             // The row position is used directly as an index into the shared list, so the rows
	             // must keep the list's order.
	             FriendBean item = LingGanData.friendBeanList.get(position);
	                switch (index) {
	                case 0:
	                	setting(item);
	                    break;
	                case 1:
	                	// Stored before the overlay opens, because the confirm handler receives no
	                	// item and reads this field instead.
	                	delectIndex = position;
	                	delete(item);
	                    break;
	                }
	                // false : close the menu; true : not close the menu
	                return true;
	            }
	        });

	        // set SwipeListener
	        friendList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

	            @Override
	            public void onSwipeStart(int position) {
	            }

	            @Override
	            public void onSwipeEnd(int position) {
	            }
	        });
	        
	        noContentTips = findViewById(R.id.friend_list_no_content_tips);
	        // Set from the list's state at creation, and updated again after each delete.
	        if(LingGanData.friendBeanList.isEmpty())
	        {
	        	noContentTips.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	        	noContentTips.setVisibility(View.GONE);
	        }
	        
	        RelativeLayout back = (RelativeLayout) findViewById(R.id.friend_list_returnbg);
			// Sends code 0, the same code the back key sends, so both ways of leaving use the same
			// slide.
			back.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mHandler.sendEmptyMessage(0);
				}

			});
			ImageView contack=(ImageView) findViewById(R.id.friend_list_contact);
			contack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Code 12 opens the contact list and closes this screen.
					mHandler.sendEmptyMessage(12);
					
				}
			});
			
			friendList.setAdapter(apapter);
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both animations are loaded once and reused for every open and close of the confirm
		// overlay, and their listeners are replaced on each use.
		aniShow = AnimationUtils.loadAnimation(this, R.anim.window_open);
		aniShow.setRepeatCount(0);
		disappear = AnimationUtils.loadAnimation(this, R.anim.window_close);
		disappear.setRepeatCount(0);
		dialogBg = this.findViewById(R.id.friend_list_tips_bg);
		dialog = this.findViewById(R.id.friend_list_tips);
		dialogCancel = this.findViewById(R.id.friend_list_tips_cancel);
		dialogConfirm = this.findViewById(R.id.friend_list_tips_confirm);

	}

	protected void delete(FriendBean item)
	{
		// The background also serves as an open flag: while it is visible, another delete swipe
		// does not restart the show animation.
		if (dialogBg.getVisibility() != View.VISIBLE)
		{
			dialogBg.setVisibility(View.VISIBLE);
			aniShow.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationStart(Animation arg0)
				{
					// The dialog becomes visible only when the show animation starts, so it is not
					// drawn at full size before animating.
					dialog.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation arg0)
				{

				}

				@Override
				public void onAnimationEnd(Animation arg0)
				{
					// Clearing leaves getAnimation() null, which the confirm button's guard treats
					// as the open state.
					dialog.clearAnimation();
				}
			});
			dialog.startAnimation(aniShow);
		}
	}

	/**
	 * The friend's name reaches the next screen only through the static Mode field, not through
	 * the Intent.
	 */
	protected void setting(FriendBean item) 
	{
		Mode.ContactListName=item.getName();
		mHandler.sendEmptyMessage(21);
	}

	public String delectName = "";
	private View noContentTips;
	public AppFriendList activity;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause for Umeng session tracking.
		MobclickAgent.onResume(this);
		// Tapping the dim background acts like cancel: it plays the hide animation and then hides
		// both views without deleting anything.
		dialogBg.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				dialog.clearAnimation();
				dialog.startAnimation(disappear);
				// The listener is set after startAnimation, but the animation only begins on the
				// next drawn frame, so its end callback still arrives here.
				disappear.setAnimationListener(new Animation.AnimationListener()
				{

					@Override
					public void onAnimationStart(Animation arg0)
					{

					}

					@Override
					public void onAnimationRepeat(Animation arg0)
					{

					}

					@Override
					public void onAnimationEnd(Animation arg0)
					{
						dialog.clearAnimation();
						System.out.println("tracer:dialogCancel");
						dialog.setVisibility(View.INVISIBLE);
						dialogBg.setVisibility(View.INVISIBLE);
					}
				});
			}
		});
		// Cancel dismisses the overlay the same way a background tap does, and delectIndex is
		// overwritten on the next delete swipe.
		dialogCancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				dialog.clearAnimation();
				dialog.startAnimation(disappear);
				disappear.setAnimationListener(new Animation.AnimationListener()
				{

					@Override
					public void onAnimationStart(Animation arg0)
					{

					}

					@Override
					public void onAnimationRepeat(Animation arg0)
					{

					}

					@Override
					public void onAnimationEnd(Animation arg0)
					{
						dialog.clearAnimation();
						System.out.println("tracer:dialogCancel");
						dialog.setVisibility(View.INVISIBLE);
						dialogBg.setVisibility(View.INVISIBLE);
					}
				});
			}
		});

		dialogConfirm.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// While the hide animation runs, getAnimation() still returns it, so repeated
				// taps, or a tap after cancel has started closing, do not delete a second row.
				if (dialog.getAnimation() == disappear)
				{
					return;
				}
				System.out.println("tracer:dialogConfirm");
				// The delete is posted before the close animation starts, so the list updates
				// while the overlay slides out.
				mUIHandler.sendEmptyMessage(0);
				dialog.clearAnimation();
				dialog.startAnimation(disappear);
				disappear.setAnimationListener(new Animation.AnimationListener()
				{

					@Override
					public void onAnimationStart(Animation arg0)
					{

					}

					@Override
					public void onAnimationRepeat(Animation arg0)
					{

					}

					@Override
					public void onAnimationEnd(Animation arg0)
					{
						dialog.clearAnimation();
						dialog.setVisibility(View.INVISIBLE);
						dialogBg.setVisibility(View.INVISIBLE);
					}
				});
			}
		});
	}
	
	
	/**
	 * Ignores the message contents and takes the row from delectIndex. For example, confirming
	 * after swiping delete on row 2 passes index 2 to LingGanData.deleteFriendList, and if the
	 * list is then empty the tip appears.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mUIHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			
			LingGanData.deleteFriendList(delectIndex);
			apapter.notifyDataSetChanged();
			// The same empty check as in onCreate, repeated after the removal.
			noContentTips.setVisibility(LingGanData.friendBeanList.isEmpty() ? View.VISIBLE : View.GONE);
		}

	};
	/**
	 * Written by the delete swipe and read only when confirm is handled.
	 */
	public int delectIndex;
	@Override
	public void onPause() 
	{
		// Stops ImageLoader's pending loads while this screen is not in front.
		ImageLoader.getInstance().stop();
		System.gc();
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Routes by msg.what, and any code other than 0, 12 or 21 is ignored. The default constructor
	 * binds it to the thread that creates the activity.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				// Calling overridePendingTransition right after finish sets the exit slide for
				// this close.
				finish();
				overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
			}
			else if(msg.what == 12) 
			{
				Intent intent = new Intent();
				intent.setClass(AppFriendList.this, AppContactList.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				// The next screen is started first and then this one is finished, so this list is
				// not left behind it in the back stack.
				finish();
				
			}
			else if (msg.what == 21)
			{
				Intent intent = new Intent();
				// A static value stored before AppCollectionMenu starts, alongside the name that
				// setting() placed in Mode.
				Mode.LastEnterCollectionMenu = 11;
				intent.setClass(AppFriendList.this, AppCollectionMenu.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				finish();
			}
		}

	};
	
	/**
	 * Back is consumed and goes through mHandler so leaving uses the same slide transition as the
	 * return button; other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			mHandler.sendEmptyMessage(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
