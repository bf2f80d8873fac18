/*
 * Shows a launch screen for a few seconds and then opens ToolBoxActivity, optionally replacing the
 * stock layout with a promotional "glitter" image stored on disk. onCreate reads the stored custom
 * record, falling back to the default one. It decodes that record's picture from the icon
 * directory and lets the record set the dwell time and the image's click action. Meanwhile a
 * background thread fetches the current glitter list from the server and saves records and
 * pictures, which a later onCreate reads. A delayed main-thread task then leaves for
 * ToolBoxActivity, unless isGlitterPause was already set by the close button or a click action.
 */
package com.cydavio.tibxnrdg.xto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melneza.toolbox.Utils.FileHelper;
import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.melneza.toolbox.Utils.TimeUtil;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.GlitterVO;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	/**
	 * Values of a record's buttonType as mapped in setGlitterBtn: 1 and 2 open a web page, and 3
	 * passes a package name to ToolBoxActivity.
	 */
	public static final int ACTION_NORMAL_URL = 1;
	public static final int ACTION_GAMEINFO_URL = 2;
	public static final int ACTION_DOWNLOAD_URL = 3;
    /**
     * Seconds before the automatic jump. initGlitterImg overwrites it with the shown record's
     * dwellTime, so the default 3 applies only when no stored picture decodes.
     */
    private int delayTime = 3;
    private RelativeLayout mGlitterLayout;
    private RelativeLayout mDefaultLayout;
    private ImageView mClose;
    
    private GlitterVO mDefaultGlitter = new GlitterVO();
    private GlitterVO mCustomGlitter = new GlitterVO();
    private ImageView mWelcomeImg;
    /**
     * Set true by the close button and by both click actions, so the delayed task in jumpMainDelay
     * does not start ToolBoxActivity a second time.
     */
    boolean isGlitterPause = false;
    /**
     * Copied from the launching intent's jumpType extra (0 when absent) and forwarded unchanged to
     * ToolBoxActivity by getJumpIntent.
     */
    private int jumpType = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutResIDUtils.getLayoutResIDByName(this, "yp_splash_activity"));

        mWelcomeImg = (ImageView) findViewById(LayoutResIDUtils.getIdResIDByName(this, "welcome"));
        mGlitterLayout =   (RelativeLayout)findViewById(LayoutResIDUtils.getIdResIDByName(this, "glitter_layout"));
        mDefaultLayout =   (RelativeLayout)findViewById(LayoutResIDUtils.getIdResIDByName(this, "default_layout"));
        mClose = (ImageView) findViewById(LayoutResIDUtils.getIdResIDByName(this, "close"));
        // Leaves at once instead of waiting; setting the pause flag first keeps the pending timer
        // from opening a second ToolBoxActivity.
        mClose.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                isGlitterPause = true; 
     
                startActivity(getJumpIntent());
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                finish();
            }
        });
        isGlitterPause = false; 
        
        ToolBoxUtils.initScreenSize(this);
        ToolBoxUtils.initToolBoxServerUrlVersion();
        
        if(getIntent()!=null) {
        	jumpType=getIntent().getIntExtra("jumpType", 0);
        }
        
        // Order matters here. initGlitterImg must run before jumpMainDelay because it may change
        // delayTime. It can only show what earlier launches stored, since requestGlitter's results
        // arrive asynchronously.
        initGlitterImg();
        requestGlitter();

        jumpMainDelay();
    }
    
    /**
     * Callers may add further extras to this intent, as ActionDownLoadUrl does with
     * glitter_downpkg.
     */
    public Intent getJumpIntent() {
        Intent it = new Intent(this, ToolBoxActivity.class);
        
        it.putExtra("jumpType", jumpType);
        
        return it;
    }
    
    public void jumpAction() {

    }
    
    /**
     * Installs the click action on the glitter layout for a button state, with url and context
     * captured by the listener; a state other than 1 to 3 installs nothing.
     */
    public void BtnAction(int state ,String url,Context context) {
    	try {
			switch (state) {
			case ACTION_NORMAL_URL:
			case ACTION_GAMEINFO_URL:
				mGlitterLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActionNormalAndGameInfo(url);
					}

				});
				break;
			case ACTION_DOWNLOAD_URL:
				mGlitterLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActionDownLoadUrl(url,context);
					}

				});
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Opens ToolBoxActivity and then the web page above it, and finishes the splash, so closing
     * WebViewActivity returns to the tool box. isFromInSplash makes WebViewActivity skip its
     * statistics tasks.
     */
    public void ActionNormalAndGameInfo(String url) {
        isGlitterPause = true; 
	   
        startActivity(getJumpIntent());
	    
	    Intent it = new Intent(this, WebViewActivity.class);
	    it.putExtra("url", url);
	    it.putExtra("isFromInSplash", true);
	    
	    startActivity(it);
	    finish();
    }
    
    public void ActionDownLoadUrl(String url,Context context) {
        if (url.indexOf("download://") == 0) {
    	    LogHelper.d("Statistics", "glitter_apps_download");
    	    MobclickAgent.onEvent(context, "glitter_apps_download");
    	    
    	    isGlitterPause = true;
    	    
		    Intent it = getJumpIntent();
			it.putExtra("glitter_downpkg", url.replaceAll("download://", ""));
    		
    		startActivity(it);
    		finish();
        }
    }
    
    /**
     * Runs the request off the main thread, so parseGlitter saves records and starts downloads
     * from this worker; an empty or failed response leaves stored records untouched.
     */
    private void requestGlitter() {
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                  
                    // TOOLBOX_SERVER needs its trailing slash because the path is appended
                    // directly.
                    String retstr = HttpUtils.commonGet(SplashActivity.this, YBOXConstants.TOOLBOX_SERVER + "service/game/glitter.do");
                    if (!TextUtils.isEmpty(retstr)) {

                        parseGlitter(retstr.toString());
                        
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    /**
     * onCreate creates this Handler, so it is bound to the main thread and run executes there
     * alongside the click listeners. A dwellTime of 5 fires after 5000 ms, and 0 fires almost
     * immediately.
     */
    private void jumpMainDelay() {
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                if ( !isGlitterPause) {

                    startActivity(getJumpIntent());
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    finish();
                }
            }
        }, delayTime * 1000);
    }
    
    /**
     * bm stays null when a record is missing, when the custom one fails checkCustomGlitter, when
     * its picture file is absent, or when decoding fails. A null bm means the next record is
     * tried, and after both the stock layout is shown instead.
     */
    private void initGlitterImg() {
        Bitmap bm = null;

        // The key cutomglitter must match the one customGlitter writes.
        mCustomGlitter = (GlitterVO) SerializableUtils.readSerializableFile(ToolBoxUtils.IBOXDIR, "cutomglitter", GlitterVO.class);
        
        if (mCustomGlitter != null && checkCustomGlitter(mCustomGlitter.startTime, mCustomGlitter.endTime, mCustomGlitter.glitterType)) {
        	String fileName = getFileNameByUrl( mCustomGlitter.highPic);
        	
        	String localPath = ToolBoxUtils.ICONDIR + fileName;
        	File file = new File(localPath);
        	
        	if ( file.exists() ) {
    		    bm = BitmapFactory.decodeFile(localPath);
                mWelcomeImg.setImageBitmap(bm);
    		    // Dwell time and click action come only from a record whose picture decoded;
    		    // otherwise delayTime stays at 3 and the default record is tried.
    		    if (bm != null) {
                    delayTime = mCustomGlitter.dwellTime;
                    
                    setGlitterBtn(mCustomGlitter.buttonType, mCustomGlitter.buttonUrl,mCustomGlitter.buttonName);
                }
        	} 
        }
        
        if (bm == null ) {
        	mDefaultGlitter = (GlitterVO) SerializableUtils.readSerializableFile(ToolBoxUtils.IBOXDIR, "defaultglitter", GlitterVO.class);
            if (mDefaultGlitter != null) {
            	String fileName = getFileNameByUrl(mDefaultGlitter.highPic);
            	
            	String localPath = ToolBoxUtils.ICONDIR + fileName;
            	File file = new File(localPath);
            	if ( file.exists() ) {
        		    bm = BitmapFactory.decodeFile(localPath);
        		    mWelcomeImg.setImageBitmap(bm);
        		    if (bm != null) {
                        delayTime = mDefaultGlitter.dwellTime;
                        
                        setGlitterBtn(mDefaultGlitter.buttonType, mDefaultGlitter.buttonUrl,mDefaultGlitter.buttonName);
                    }
            	} 
            }
        }
        
        if (bm == null) {
        	mDefaultLayout.setVisibility(View.VISIBLE);
    	    mGlitterLayout.setVisibility(View.GONE);
        } else {
        	mDefaultLayout.setVisibility(View.GONE);
    	    mGlitterLayout.setVisibility(View.VISIBLE);
        }
        
    }
    
    /**
     * Any other buttonType, including 0 from a missing JSON field, leaves the image without a
     * click action.
     */
    private void setGlitterBtn(int buttonType,String buttonUrl,String buttonName) {
		switch (buttonType) {
		case 1:
			BtnAction(ACTION_NORMAL_URL, buttonUrl,this);
			break;
		case 2:
			BtnAction(ACTION_GAMEINFO_URL, buttonUrl,this);
			break;
		case 3:
			BtnAction(ACTION_DOWNLOAD_URL, buttonUrl,this);
			break;
		default:
			break;
		}

	}
    
    /**
     * Returns the text after the last slash. a/b/pic.png gives pic.png, a string with no slash
     * comes back whole because lastIndexOf gives -1, and null or empty gives "". The save methods
     * cut names the same way, so downloaded pictures are found under this name.
     */
    public String getFileNameByUrl(String url ) {
    	if(TextUtils.isEmpty(url)) {
    		return "";
    	} else {
    		int start = url.lastIndexOf("/");
    		String fileName = url.substring(start + 1, url.length());
    		return fileName;
    	}
    }
    
    // times are in seconds; the glitter stays valid through the day of etime
    private boolean checkCustomGlitter(long stime , long etime , int type) {
    	
    	// Example: stime 1000, current 1500 and getNextDate(etime) 2000 give true. A current of
    	// 2000, or type 0, gives false, so a default record never passes.
    	long current = System.currentTimeMillis() / 1000;
    	if( type == 0 || current< stime || current >= TimeUtil.getNextDate(etime) ) {
    		return false;
    	} else {
    		return true;
    	}
    	
    }
    
    /**
     * Saves vo as the default record and downloads its highPic into the icon directory, named
     * after the url's last path segment, which is the file initGlitterImg looks for.
     */
    private void defaultGlitter( final GlitterVO  vo) {
    	if (vo == null) {
    		return;
    	}
    	
        try {
        	SerializableUtils.inputSerializableFile(ToolBoxUtils.IBOXDIR, vo, "defaultglitter");
        	if (!TextUtils.isEmpty(vo.highPic)) {
	    		int start = vo.highPic.lastIndexOf("/");
	    		final String fileName = vo.highPic.substring(start + 1, vo.highPic.length());
	    		final String highPic=vo.highPic;
	    		
                FileHelper.downFile(highPic, ToolBoxUtils.ICONDIR, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
     
    }
    
    /**
     * Same as defaultGlitter, but under the cutomglitter key that initGlitterImg reads.
     */
    private void customGlitter( final GlitterVO  vo) {
    	if (vo == null) {
    		return;
    	}
    	
        try {
        	SerializableUtils.inputSerializableFile(ToolBoxUtils.IBOXDIR, vo, "cutomglitter");
        	if (!TextUtils.isEmpty(vo.highPic)) {
                int start = vo.highPic.lastIndexOf("/");
                
                final String fileName = vo.highPic.substring(start + 1, vo.highPic.length());
                final String highPic=vo.highPic;
                FileHelper.downFile(highPic, ToolBoxUtils.ICONDIR, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
     
    }
    
    /**
     * org.json's opt getters give "" or 0 for absent keys, so an entry without glitterType counts
     * as a default.
     */
    private GlitterVO parseJSONOBJ2Glitter(JSONObject obj) {
        
        if (obj == null) {
            return null;
        }
        GlitterVO g = new GlitterVO();
      
        g.buttonName = obj.optString("buttonName");
        g.buttonType = obj.optInt("buttonType");
        g.buttonUrl = obj.optString("buttonUrl");
        g.createDate = obj.optLong("createDate");
        g.dwellTime = obj.optInt("dwellTime");
        g.endTime = obj.optLong("endTime");
        g.glitterType = obj.optInt("glitterType");
        g.highPic = obj.optString("highPic");
        g.id = obj.optInt("id");
        g.startTime= obj.optLong("startTime");
        g.useType= obj.optInt("useType");
        g.widthPic= obj.optString("widthPic");
        
        return g;
    }
    
    /**
     * Expects data.glitter to be an array; any exception is caught and stops the loop, keeping
     * what was already saved. Type-0 entries are saved as default, and other entries whose time
     * window includes now are saved as custom. Both tests never pass for the same entry.
     */
    final void parseGlitter(String retstr) {
        JSONObject c = null;

        try {
            GlitterVO g = null;
            int count = 0;
            
            c = new JSONObject(retstr);
 
            JSONObject data = c.optJSONObject("data");
            JSONArray glitters = data.optJSONArray("glitter");
            for (int i=0; i< glitters.length(); i++) {
                
                g = parseJSONOBJ2Glitter(glitters.optJSONObject(i));
                
                if (g.glitterType == 0) {
                    defaultGlitter(g);
                    count++;
                }
                
               if (checkCustomGlitter(g.startTime, g.endTime, g.glitterType)) {
                   customGlitter(g);
                   
               }
            }
            // With no type-0 entry in the response, the stored default is deleted so
            // initGlitterImg stops showing it; a stored custom record is left as is.
            if(count==0) {//没有默认闪屏
            	SerializableUtils.delSerializableFile(ToolBoxUtils.IBOXDIR, "defaultglitter");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    /**
     * Hands url to whatever app handles ACTION_VIEW; a failure to start, such as no matching app,
     * is only printed.
     */
    public void openSystemBrowserByUrl(Context context , String url) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
   
        
    /**
     * Back is consumed, so only the timer, the close button or an image click leave this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
}
