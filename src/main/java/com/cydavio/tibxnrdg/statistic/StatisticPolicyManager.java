/*
 * Uploads the serialized statistics file. On a new thread, under a shared lock, it reads the file,
 * turns it into JSON, gzips it, encrypts it and posts it to the server. The file is deleted only
 * after a non-empty response. The interval setter updates the static value and persists it through
 * GlobalConfigMgr.
 */
package com.cydavio.tibxnrdg.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melneza.toolbox.Utils.CipherUtility;
import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.cytatro.toolbox.bean.StatisticsVO;
import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

/**
 * 统计策略管理类
 *
 */
public class StatisticPolicyManager {
	static Gson mGson = new Gson();

	static String cipherKey = "YOUR_CIPHER_KEY";

	/**
	 * 统计间隔时间
	 */
	public static long STATISTIC_INTERVAL_TIME = 90 * 60 * 1000;//90分钟

	/**
	 * 修改统计间隔时间
	 *
	 * @param mstatisticIntervalTime
	 *            新的统计间隔时间
	 */
	public void setStatisticIntervalTime(long mstatisticIntervalTime,
										 Context mContext) {
		StatisticPolicyManager.STATISTIC_INTERVAL_TIME = mstatisticIntervalTime;
		GlobalConfigMgr.setStatisticIntervalTime(mContext,
				mstatisticIntervalTime);
	}

	static Object obj = new Object();

	public static void pushStatisticAll(final Context mContext) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Uploads started close together run one at a time, so one thread cannot read the
				// file while another deletes it.
				synchronized (obj) {
					StatisticsVO mStatisticsVO = (StatisticsVO) SerializableUtils
							.readSerializableFile(
									YBOXConstants.Serializable_BMC, mContext);
					if (mStatisticsVO != null) {
						String json = mGson.toJson(mStatisticsVO);
						LogHelper.d("statistics", "上传统计数据中..." + json);
						try {
							// The payload is compressed first and then encrypted, so the receiver
							// must decrypt before it can gunzip.
							byte[] bf = HttpUtils.gzip(json.toString()
									.getBytes("UTF-8"));

							byte[] encodeByte = CipherUtility.encrypt(cipherKey,
									bf);

							LogHelper.d("statistics", "上报统计数据字节数 byte[]:"+ encodeByte.length);
							String response = HttpUtils.commonGzipPost(mContext,
									YBOXConstants.TOOLBOX_SERVER+"bkwg",encodeByte, "utf-8");

							// An empty response or an exception keeps the file, so its data goes
							// out with a later call.
							if (!TextUtils.isEmpty(response)) {
								LogHelper.d("statistics",
										"upload statistics success----"
												+ response);
								SerializableUtils.delSerializableFile(
										YBOXConstants.Serializable_BMC,
										mContext);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						LogHelper.d("statistics", "no upload statistics file");
					}
				}
			}
		}).start();
	}

}
