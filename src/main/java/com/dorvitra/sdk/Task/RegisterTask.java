/*
 * Sends a registration GET to the server with device and app details plus the push user and
 * channel ids held in YBOXConstants. When the response reports result 0 it logs a success message.
 * Nothing is passed back to the caller, and onPostExecute is not overridden.
 */
package com.dorvitra.sdk.Task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melneza.toolbox.Utils.DeviceUtil;
import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.LogHelper;
import com.cytatro.toolbox.bean.RegistVO;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

/**
 * 提交用户活跃信息
 *
 */

public class RegisterTask extends AsyncTask<Void, Void, Void> {

    public Context mContext;
    public String appCode;

    private Gson mGson;

    public RegisterTask(Context context,String appCode) {
        this.mContext = context;
        this.appCode = appCode;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Both push identifiers must be non-empty. Otherwise no request is made and the task just
        // returns null.
        if(YBOXConstants.baidupushChannelId != null && !TextUtils.isEmpty(YBOXConstants.baidupushChannelId)
                && YBOXConstants.baidupushUserId != null && !TextUtils.isEmpty(YBOXConstants.baidupushUserId)){
            try{
                mGson = new Gson();

                // The query carries the manufacturer, SDK version name, this package's
                // versionName, language, both push ids, MAC address and the given appCode, with
                // platformVersion fixed at 38.
                String userActiveStr = HttpUtils.commonGet(mContext, YBOXConstants.TOOLBOX_SERVER+
                        "service/register.do?deviceType=android_"+Build.MANUFACTURER+
                        "&osVersion="+ DeviceUtil.getSDKVserionName()+
                        "&appVersion="+DeviceUtil.getLocalVersion(mContext.getPackageName(),mContext).versionName +
                        "&language="+ DeviceUtil.getLocalLanguage()+
                        "&userId="+YBOXConstants.baidupushUserId+
                        "&channelId="+YBOXConstants.baidupushChannelId+
                        "&platformVersion=38"+
                        "&mac="+ DeviceUtil.getLocalMacAddress(mContext) +
                        "&appCode=" + appCode);

                if(!TextUtils.isEmpty(userActiveStr)){
                    RegistVO registvo = mGson.fromJson(userActiveStr, RegistVO.class);
                    // Only result 0 is treated as success. Other codes, empty responses and parse
                    // errors leave no log beyond a printed stack trace.
                    if(registvo != null && registvo.result == 0){
                        LogHelper.d(mContext.getPackageName(), "登录成功!");
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

}
