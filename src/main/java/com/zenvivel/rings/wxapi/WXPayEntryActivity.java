/*
 * Receives WeChat SDK callback intents and turns the payment result into the wxPaySuccess and paid
 * flags in MusicData, then closes itself. Both onCreate and onNewIntent pass the intent to the
 * shared UILApplication.wxApi, and handleIntent then calls back into onReq or onResp on this
 * activity.
 */
package com.zenvivel.rings.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.data.MusicData;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "bobowa";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
		setContentView(R.layout.pay_result);
    	
    	UILApplication.wxApi.handleIntent(getIntent(), this);
	}

	@Override 
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() returning the newest callback rather than
		// the one that first created the activity.
		setIntent(intent);
		UILApplication.wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	/**
     * 微信支付响应回调
     */
	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // 5: WeChat pay response type
        if (resp.getType() == 5) {
            // Only errCode 0 sets both flags true. -1 also shows a toast, and any other code just
            // clears both flags.
            switch(resp.errCode){
            case 0:
            	MusicData.setWxPaySuccess(true);
            	MusicData.setPaidFlag(true);
            	break;
            case -1:
            	Toast.makeText(this, getResources().getString(R.string.no_load_wx_pay), Toast.LENGTH_LONG).show();
            	MusicData.setWxPaySuccess(false);	
            	MusicData.setPaidFlag(false);
            	break;
            default: 
            	MusicData.setWxPaySuccess(false);
            	MusicData.setPaidFlag(false);
            }
        }else{
        	// Responses of any other type also clear both flags, so an earlier paid state is
        	// reset.
        	MusicData.setWxPaySuccess(false);
        	MusicData.setPaidFlag(false);
        }
		// The activity always closes here, whatever the outcome.
		this.finish();
	}

}
