package com.cydavio.tibxnrdg;

import android.content.Context;
import android.os.AsyncTask;

import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;
import com.cydavio.tibxnrdg.xto.YBOXConstants;
import com.cytatro.toolbox.bean.MarketDelayVO;
import com.google.gson.Gson;
import com.melneza.toolbox.Utils.ExecutorUtil;
import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;

/**
 * 市场延迟控制: the host's start of the SDK. A market (channel) on the server's delay list keeps
 * the toolbox closed for delayTime hours after the app was installed; after that, or on any other
 * channel, the SDK starts (ZenviVelBox.initBOX).
 */
public class MarketControl {
	private static final long HOUR = 60 * 60 * 1000L;

	/** Called by the Application's onCreate, on the main thread. */
	public static void checkMarketDelay(Context context) {
		final Context appContext = context.getApplicationContext();
		ToolBoxUtils.initToolBoxServerUrlVersion();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					String result = HttpUtils.commonGet(appContext,
							YBOXConstants.TOOLBOX_SERVER
									+ "service/customGridSql.do?code=market_delay&pkg="
									+ appContext.getPackageName());
					MarketDelayVO vo = new Gson().fromJson(result, MarketDelayVO.class);
					String channel = ToolBoxUtils.getUMENG_CHANNEL(appContext);
					long deadline = 0;
					if (vo != null && vo.data != null) {
						for (MarketDelayVO.MarketVO market : vo.data) {
							if (market.name != null && market.name.equals(channel)) {
								deadline = appContext.getPackageManager().getPackageInfo(
										appContext.getPackageName(), 0).firstInstallTime
										+ market.delayTime * HOUR;
							}
						}
					}
					GlobalConfigMgr.setMarketDelayToolbox(appContext, deadline);
					GlobalConfigMgr.setSDKCloseByMarket(appContext,
							System.currentTimeMillis() < deadline);
				} catch (Exception e) {
					// no answer: the last stored one stands
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (!isSDKCloseByMarket(appContext)) {
					new ZenviVelBox(appContext).initBOX();
				}
			}
		}.executeOnExecutor(ExecutorUtil.THREAD_POOL_EXECUTOR);
	}

	/** True while the market's delay holds: then the toolbox shows only its about page and no notification. */
	public static boolean isSDKCloseByMarket(Context context) {
		return GlobalConfigMgr.getSDKCloseByMarket(context)
				&& System.currentTimeMillis() < GlobalConfigMgr.getMarketDelayToolbox(context);
	}
}
