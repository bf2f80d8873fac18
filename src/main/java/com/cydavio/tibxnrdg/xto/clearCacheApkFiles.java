/*
 * Thread that runs ToolBoxUtils.clearCacheDownloadAPK off the UI thread; onDestroy starts one
 * after unregistering the download receivers.
 */
package com.cydavio.tibxnrdg.xto;

import com.melneza.toolbox.Utils.ToolBoxUtils;

/**
 * 清除apk缓存文件
 */
class clearCacheApkFiles extends Thread {
    final ToolBoxActivity activity;
    clearCacheApkFiles(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }
    
	 public void run() {
		 ToolBoxUtils.clearCacheDownloadAPK();
     }
	}
