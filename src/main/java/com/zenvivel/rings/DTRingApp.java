package com.zenvivel.rings;

import com.zenvivel.rings.config.ScreenConfig;
import com.zenvivel.rings.work.StartupTasks;
import com.cydavio.tibxnrdg.MarketControl;

/**
 * Startup center
 */
public class DTRingApp extends UILApplication {
	@Override
	public void onCreate() {
		super.onCreate();

		// The screen size is stored before the startup tasks run. WelcomeActivity sizes its dialog
		// from screenWidth.
		ScreenConfig.screenHeight = getResources().getDisplayMetrics().heightPixels;
		ScreenConfig.screenWidth = getResources().getDisplayMetrics().widthPixels;

		StartupTasks.prepareStorage(this);
		MarketControl.checkMarketDelay(this);
	}
}
