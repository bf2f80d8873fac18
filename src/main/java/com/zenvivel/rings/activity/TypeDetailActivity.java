package com.zenvivel.rings.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.adapter.RingDetailAdapter;
import com.zenvivel.rings.config.AppConfig;
import com.zenvivel.rings.bean.CategoryListBean;
import com.zenvivel.rings.bean.CategorySerializableBean;
import com.zenvivel.rings.util.RingHttpLoader;
import com.zenvivel.rings.views.LoadListener;
import com.zenvivel.rings.views.XListView;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;

/**
 * Shows the ringtones of one category
 */
public class TypeDetailActivity extends Activity implements LoadListener{
	Context context;

	SwipeRefreshLayout refreshLayout;
	
	// The most recent loading time
	private long lastTime = 0;
	private int typeId;
	private String typeName;

	// Category data being shown
	CategoryListBean categoryList;
	// Cached categories
	private CategorySerializableBean cachedBean;
	// Id of the last loaded item
	int lastId;

	private ImageView refreshImage;
	private Animation rotateAnimation;
	private LinearLayout loadingLayout;
	private LinearLayout noNetLayout;
	private LinearLayout backLayout;
	private TextView titleText;

	private TextView noNetText;

	private RelativeLayout noNetContainer;
	XListView listView;
	RingDetailAdapter adapter;
	private TypeReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		context = this;

		// Without the extra, typeId is -1 and the request goes to categoryUrl + "-1".
		typeId = getIntent().getIntExtra("type_id", -1);
		typeName = getIntent().getStringExtra("type_name");

		cachedBean = new CategorySerializableBean();
		cachedBean.list = new ArrayList<CategoryListBean>();

		categoryList = new CategoryListBean();
		// Used for loading storage
		categoryList.data = new ArrayList<>();
		// Cached category data
		CategorySerializableBean bean;
		// Scans all cached categories. A later entry with the same typeId replaces an earlier one.
		// A matching entry must hold at least one item, because lastId is read from its last
		// element.
		bean = (CategorySerializableBean) SerializableUtils.readSerializableFile(context.getFilesDir().toString(), "serialize_category");
		if (bean != null && bean.list.size() > 0) {
			for (int i = 0; i < bean.list.size(); i++) {
				if (bean.list.get(i).typeId == typeId) {
					categoryList = bean.list.get(i);
					lastTime = categoryList.lastTime;
					lastId = categoryList.data.get(categoryList.data.size() - 1).id;
				}
			}
		}
		// The network is hit when the cache is expired or holds no items for this type.
		boolean b = RingHttpLoader.isExpired(lastTime);

		TypeFirstPageCallback callback = new TypeFirstPageCallback(this);
		String url = AppConfig.categoryUrl + typeId;

		b |= categoryList.data.size() <= 0;

		if (b) {
			FinalHttp finalHttp = new FinalHttp();
			// Times out after 5000 ms with one retry.
			finalHttp.configTimeout(5000);
			finalHttp.configRequestExecutionRetryCount(1);
			finalHttp.get(url, callback);
		}

		// ListView Load
		listView = (XListView) findViewById(R.id.activity_category_list);
		listView.setup();
		listView.setLoadMoreEnabled(true);
		listView.setLoadListener(this);


		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_category_swiper);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));

		refreshLayout.setColorScheme(R.color.ring_progress_first, R.color.ring_progress_second,
				R.color.ring_progress_first, R.color.ring_progress_second);
		backLayout = (LinearLayout) findViewById(R.id.category_activity_back_ly);
		titleText = (TextView) findViewById(R.id.category_activity_back_text);
		// Used as the fallback title when no type name is passed.
		titleText.setText((typeName == null ? "铃声" : typeName));

		// No-network and loading views
		noNetContainer = (RelativeLayout) findViewById(R.id.activity_category_no_net_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.frash_layout);
		refreshImage = (ImageView) findViewById(R.id.frash_img);
		noNetLayout = (LinearLayout) findViewById(R.id.no_net_layout);
		noNetText = (TextView) findViewById(R.id.no_net_fu_text);
		noNetText.setOnClickListener(new NoNetClickListener(this));


		adapter = new RingDetailAdapter(context, categoryList, listView);
		listView.setAdapter(adapter);

		// Cached items are shown at once. Otherwise the loading view appears, unless the
		// no-network view is already visible.
		if (categoryList.data.size() > 0) {
			showState(1003);
		} else if (noNetLayout.getVisibility() != View.VISIBLE) {
			showState(1002);
		}

		backLayout.setOnClickListener(new TypeBackClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);

		receiver = new TypeReceiver(this);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
		}
		// After the activity unregisters and finishes, back still goes on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	final void exitActivity() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		finish();
		this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	/**
	 * 1001: no network, 1002: loading, 1003: list shown
	 */
	final void showState(int state) {
		switch (state) {
		// No network
		case 1001:
			refreshImage.clearAnimation();
			noNetContainer.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		case 1002:
			noNetContainer.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			// Loading
			refreshImage.setAnimation(getRotateAnimation());
			refreshImage.startAnimation(getRotateAnimation());
			break;
		case 1003:
			refreshImage.clearAnimation();
			noNetContainer.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (adapter == null) {
			return;
		}
		// Drops the view marked as playing, since playback was stopped in onPause.
		adapter.setPlayingView(null);
		int playState = adapter.playState;
	}

	private Animation getRotateAnimation() {
		if (rotateAnimation == null) {
			rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
			LinearInterpolator lir = new LinearInterpolator();
			rotateAnimation.setInterpolator(lir);
		}
		return rotateAnimation;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (adapter != null) {
		    adapter.stopPlay();
		}
	}

	/**
	 * Requests the first page with no page key, and also serves pull-to-refresh.
	 */
	final void loadFirstPage() {
		String url = AppConfig.categoryUrl + typeId;
		RingHttpLoader.load(0, new TypeFirstPageCallback(this), url, true);
	}

	@Override
	public final void onRefresh () {
		loadFirstPage();
	}

	/**
	 * lastId is the cursor and 20 is the page size. For example, typeId 5 and lastId 120 give
	 * categoryUrl + "5" + pageUrlKey + "120" + pageSizeKey + "20".
	 */
	@Override
	public final void onLoadMore() {
		String url = AppConfig.categoryUrl + typeId + AppConfig.pageUrlKey + lastId
				+ AppConfig.pageSizeKey + 20;
		RingHttpLoader.load(0, new TypeNextPageCallback(this), url, true);
	}

	// Ends the refresh and load-more indicators
	static void finishLoading(TypeDetailActivity activity, int count) {
		activity.listView.stopRefresh();
		activity.listView.updateFooter(count);
		activity.listView.setRefreshTime("刚刚");
		activity.refreshLayout.setRefreshing(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter == null) {
			return;
		}
		// The adapter's player is released only here.
		MediaPlayer player = adapter.getPlayer();
		if (player != null) {
			player.release();
		}
	}
}
