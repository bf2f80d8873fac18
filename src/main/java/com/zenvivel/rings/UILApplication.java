package com.zenvivel.rings;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.UploadFile;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.service.DaemonService;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.DaemonThread;
import com.zenvivel.rings.util.MD5;
import com.zenvivel.rings.util.NetConnectUtil;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UILApplication extends Application {
	public static UILApplication instance = null;
	public static DisplayImageOptions options;
	public int widthPixels;
	public int heightPixels;
	public static float density = 2f;
	/** Whether a network is connected, kept up to date from the connectivity broadcasts. */
	public static boolean httpstate = true;
	public static Context context;
	public static IWXAPI wxApi;
	public static int currentCategory;
	public static String cacheKey = "";

	public static UILApplication getInstance() {
		return instance;
	}

	private OnUploadSucceedListener onUploadSucceedListener = null;
	private int from = 2;
	public void setOnUploadSucceedListener(OnUploadSucceedListener listener) {
		onUploadSucceedListener = listener;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public int getFrom() {
		return from;
	}

	/** Told on the main thread when an upload starts and when it has finished. */
	public interface UploadListener {
		void onUploadStart();

		void onUploadFinished();
	}

	private UploadListener uploadListener;

	public void setUploadListener(UploadListener listener) {
		uploadListener = listener;
	}

	public interface OnUploadSucceedListener{
		public void onSucceed();
		public void onDiyChange();
	}

	public DaemonThread daemonthread;
	public final String APP_ID = "YOUR_MIPUSH_APP_ID";
	public final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
	public final String TAG = "com.zenvivel.rings";
	public final String WX_APP_ID = "YOUR_WX_APP_ID";
    @Override
    public void onTerminate() {
    	System.out.println("UIL termniate");
    	handler.removeCallbacksAndMessages(null);
    	super.onTerminate();
    }
	/**
	 * Application.onCreate runs once in every process of the app. This returns true only when the
	 * running process's name equals the package name, which is the main process.
	 */
	private boolean shouldInit() {
	    ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
	    List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
	    String mainProcessName = getPackageName();
	    int myPid = android.os.Process.myPid();
	    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
	        if (info.pid == myPid && mainProcessName.equals(info.processName)) {
	            return true;
	        }
	    }
	    return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Push registration happens only in the main process, so other processes of the app do not
		// register again.
		if (shouldInit()) {
		    MiPushClient.registerPush(this, APP_ID, APP_KEY);
		    System.out.println("pushlog:regid=" + MiPushClient.getRegId(this));
		    System.out.println("pushlog:uid=" + getApplicationInfo().uid);
		}
		LoggerInterface newLogger = new LoggerInterface() {
		    @Override
		    public void setTag(String tag) {
		        // ignore
		    }
		    @Override
		    public void log(String content, Throwable t) {
		        Log.d(TAG, content, t);
		    }
		    @Override
		    public void log(String content) {
		        Log.d(TAG, content);
		    }
		};    
		Logger.setLogger(this, newLogger);
		// This must be set before the service is started below, because that code reaches the
		// context through the static instance.
		instance = this;
		context = getApplicationContext();
		httpstate = new NetConnectUtil().isMobileConnected(this);
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				httpstate = new NetConnectUtil().isMobileConnected(c);
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		wxApi.registerApp(WX_APP_ID);
		// This must be built before initImageLoader runs, because it becomes the loader's default
		// display options.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.jk507)
				.showImageForEmptyUri(R.drawable.jk507)
				.showImageOnFail(R.drawable.jk507).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true)
				.build();
		initImageLoader(getApplicationContext());
		Intent it = new Intent(Intent.ACTION_RUN);
		it.setClass(UILApplication.instance, DaemonService.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UILApplication.instance
				.startService(it);
		if (daemonthread == null){
			daemonthread = new DaemonThread(UILApplication.this
					.getApplicationContext());
			// As a daemon thread, it does not keep the VM alive by itself.
			daemonthread.setDaemon(true);
			daemonthread.start();
		}

	}

	public void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.denyCacheImageMultipleSizesInMemory();
		// The builder keeps only the last generator given, so the hash-code generator below is the
		// one that names disk cache files.
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
		config.threadPoolSize(3);
		// This is 10 MB, given in bytes.
		config.memoryCacheSize(10 * 1024 * 1024);
		config.diskCacheFileCount(10000);
		config.defaultDisplayImageOptions(options);
		ImageLoader.getInstance().init(config.build());
	}

	public class Config {
		public final boolean DEVELOPER_MODE = false;
	}

	/**
	 * getmem_TOLAL returns KB, so the limit is 1024 * 1024 KB, which is 1 GB of total memory.
	 */
	public boolean lessMemory() {
		return getmem_TOLAL() < 1024 * 1024;
	}

	/**
	 * 获取当前可用内存，返回数据以字节为单位。
	 * 
	 * @return 当前可用内存。
	 */
	public long getmem_UNUSED() {
		ActivityManager activityManager = (ActivityManager) instance
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(outInfo);
		long MEM_UNUSED = outInfo.availMem;
		return MEM_UNUSED;
	}

	/**
	 * 获取系统总内存,返回数据以KB为单位。
	 * 
	 * @return 系统总内存。
	 */
	public long getmem_TOLAL() {	
		String path = "/proc/meminfo";
		String firstLine = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path), 8);
			firstLine = br.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The first line of /proc/meminfo reads like "MemTotal:  3852652 kB". The text between ':'
		// and the 'k' of "kB", once trimmed, gives 3852652.
		int begin = firstLine.indexOf(':');
		int end = firstLine.indexOf('k');
		long mTotal = Integer
				.parseInt(firstLine.substring(begin + 1, end).trim());
		return mTotal;
	}
    
    /**
    * 
    * @param id
    * 事件ID
    */
   public static void onEvent(String id) {
   	MobclickAgent.onEvent(instance.getApplicationContext(), id);
   }

   /**
    * 
    * @param id
    * 事件ID
    * @param map
    * 添加额外记录
    */
   public static void onEvent(String id, Map<String, String> map) {
   	MobclickAgent.onEvent(instance.getApplicationContext(), id, map);
   }
   
   public static void onEventVideo(String videoname) {	   
	   HashMap<String, String> map = new HashMap<String, String>();
       map.put("视频名称",videoname);
       MobclickAgent.onEvent(instance.getApplicationContext(), "1014", map);
   }
   
    private NotificationManager nm;
    private Notification notification;
	private int proId=9999000;
	private int statusId=9999001;
    public UploadFile uploadFile;
    public boolean hasFileUpload=false;
    private long currentUploadFileSize,currentUploadFileMaxSize;
    protected MyHandler handler = new MyHandler(this);
    private final static int uploadStart=0;
    private final static int uploadFinish=1;
    /**
     * This runs on the handler's thread and re-posts itself every second while an upload is active
     * and not yet complete. In every other case it removes the progress notification.
     */
    private Runnable uploadRunner=new Runnable() {
        public void run() {
        	if (uploadFile!=null) {
            if (!uploadFile.isPause()) {
    			notification.contentView.setProgressBar(R.id.pb, (int) currentUploadFileMaxSize, (int) currentUploadFileSize, false);
            	showNotification();
                if (hasFileUpload) {
					if (currentUploadFileMaxSize > currentUploadFileSize) {
	                	handler.postDelayed(uploadRunner,1000);
					}else {
						nm.cancel(proId);
					}
				}else {
					nm.cancel(proId);
				}
            }else {
				nm.cancel(proId);
			}
        	}
        }
    };
    
	public void upload(File file,final String title,final String author){
		VideoInfos videoInfos = new VideoInfos();
		videoInfos.setLocalUrl(file.getAbsolutePath());
		videoInfos.setVideoAuthor(author);
		videoInfos.setVideoName(title);
		videoInfos.setFilesize(file.length());
		LingGanData.addDiy(videoInfos);
	    nm =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	     notification = new NotificationCompat.Builder(this)
	        .setSmallIcon(R.drawable.ic_launcher)
	        .setContentTitle(getResources().getText(R.string.start_upload))
	        .build();
	     notification.contentView = new RemoteViews(getPackageName(),R.layout.notification);
	     notification.contentView.setTextViewText(R.id.pp, "0%");
	     notification.contentView.setTextViewText(R.id.upload_info, title);
	     Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
	     PendingIntent contentIntent = PendingIntent.getActivity(this,
	     0, notificationIntent,
	     PendingIntent.FLAG_CANCEL_CURRENT);
	    notification.contentIntent = contentIntent;
	    TelephonyManager mTelephonyMgr = (TelephonyManager) instance
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);
    	final String imsi = mTelephonyMgr.getSubscriberId();
    	final String imei= mTelephonyMgr.getDeviceId();
	    // The name is derived from the device ID and the file name. It is the key for the stored
	    // resume point, so the same file on the same device resumes where it stopped.
	    final String fileName = MD5.md5(imei + file.getName()) + ".mp4";
				currentUploadFileSize = CommonFunctions.readUploadPoint(instance, fileName);
			    currentUploadFileMaxSize= file.length();
			    notification.contentView.setProgressBar(R.id.pb, (int) currentUploadFileMaxSize, (int) currentUploadFileSize,false);
			    // For example, 2,500,000 of 10,000,000 bytes gives 25%. For an empty file, 0/0 in
			    // float is NaN, which casts to 0 without throwing.
			    int pp = (int) (((float) currentUploadFileSize / (float) currentUploadFileMaxSize) * 100);
			    notification.contentView.setTextViewText(R.id.pp, pp
							+ "%");
		// If the stored point already equals the file length, the file counts as uploaded and
		// nothing is sent.
		if (file.length()==currentUploadFileSize) {
			showfinish();
		} else {
			uploadFile = new UploadFile("http://upload.example:8080/FileUpload", file, fileName);
			uploadFile.setUploadSize(currentUploadFileSize);
			uploadFile.setOnUploadListener(new UploadFile.OnUploadListener() {
				
				@Override
				public void onUpload(long size) {
					hasFileUpload = true;
			    	// The point is saved after every reported chunk so that a later upload call
			    	// resumes from here.
			    	CommonFunctions.writeUploadPoint(instance, fileName, size);
					currentUploadFileSize = size;
			    	int pp = (int) (((float) currentUploadFileSize / (float) currentUploadFileMaxSize) * 100);
				    notification.contentView.setTextViewText(R.id.pp, pp+"%");
				    // When only Wi-Fi is allowed, a switch to mobile data pauses the upload
				    // partway through.
				    if (isOnlyWifi) {
				    	if (new NetConnectUtil().isMoblie(instance)) {
							uploadFile.pause(getResources().getText(R.string.upload_error_on_nowifi).toString());
						}
					}
				}
				
				@Override
				public void onStart() {
					hasFileUpload = true;
					// The notification and the progress loop start through the handler, not on the
					// upload thread.
					handler.sendEmptyMessage(uploadStart);
				}
				
				@Override
				public void onPause(String reason) {
					showPauseNotify(reason);
					hasFileUpload = false;
				}
				
				@Override
				public void onFinish() {
					hasFileUpload = false;
			    	// Saving the full length makes a repeat upload of the same file go straight to
			    	// showfinish.
			    	CommonFunctions.writeUploadPoint(instance, fileName, file.length());
					handler.sendEmptyMessage(uploadFinish);
				}

				@Override
				public void onError() {
					// A network error is reported to the user as a pause with its own reason.
					onPause(getResources().getText(R.string.upload_pause_on_net_error).toString());
				}
				
			});
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Both calls do network work, so they run on a background thread. The upload
					// is registered with userUpload before the transfer starts.
					HttpReceiver.getInstance().userUpload(imei, imsi, title, author, fileName);
					uploadFile.start();
				}
			}).start();
		}
	}
	public boolean isOnlyWifi=true;
	public void showNotification() {
    	nm.notify(proId, notification);
    }
	/**
	 * The handler is static and holds the application only weakly, so queued messages do not keep
	 * it strongly referenced.
	 */
	static class MyHandler extends Handler {
	    WeakReference<UILApplication> weakReference=null;
	    public MyHandler(UILApplication application) {
	    	weakReference=new WeakReference<UILApplication>(application);
		}
	    public void handleMessage(Message msg) {
	    	UILApplication uilApplication = weakReference.get();
	    	if (uilApplication != null) {
				switch (msg.what) {
				case uploadStart:
					// One notify happens right away, then uploadRunner takes over the per-second
					// updates.
					uilApplication.showNotification();uilApplication.handler.post(uilApplication.uploadRunner);
					if (uilApplication.uploadListener != null) {
						uilApplication.uploadListener.onUploadStart();
					}
					break;
				case uploadFinish:
					// The progress notification is removed before the finish notice appears.
					uilApplication.nm.cancel(uilApplication.proId);
					uilApplication.showfinish();
					uilApplication.getSharedPreferences("linggan", MODE_MULTI_PROCESS).edit()
							.putBoolean("upload_passed", true).commit();
					if (uilApplication.uploadListener != null) {
						uilApplication.uploadListener.onUploadFinished();
					}
					break;
				}
			}
	    };
	};
	protected void showfinish() {
		if (onUploadSucceedListener!=null) {
			onUploadSucceedListener.onSucceed();
		}
		Toast.makeText( instance,
				getResources().getText(R.string.upload_finish),
				Toast.LENGTH_SHORT).show();
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this)
		        .setSmallIcon(R.drawable.ic_launcher)
		        .setContentTitle(getResources().getText(R.string.upload_finish));
		Intent resultIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		PendingIntent resultPendingIntent =
		    PendingIntent.getActivity(
		        this,
		        0,
		        resultIntent,
		        PendingIntent.FLAG_UPDATE_CURRENT
		    );
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setAutoCancel(true);
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		NotificationManager mNotificationManager =
		    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Finish and pause notices share statusId, so each one replaces the other. The progress
		// notification uses proId and is separate.
		mNotificationManager.notify(statusId, mBuilder.build());
	}
	protected void showPauseNotify(String reason) {
		nm.cancel(proId);
	    NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this)
		        .setSmallIcon(R.drawable.ic_launcher)
		        .setContentTitle(getResources().getText(R.string.upload_pause))
		        .setContentText(reason);
		    Intent resultIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		    PendingIntent resultPendingIntent =
		        PendingIntent.getActivity(
		    this,
		            0,
		        resultIntent,
		            PendingIntent.FLAG_UPDATE_CURRENT
		        );
		    mBuilder.setContentIntent(resultPendingIntent);
		    mBuilder.setAutoCancel(true);
			NotificationManager mNotificationManager =
				        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		    mNotificationManager.notify(statusId, mBuilder.build());
	}
}
