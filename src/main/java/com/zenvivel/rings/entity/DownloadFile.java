/*
 * Downloads one remote file over HTTP into a ".download" temp file beside the target path,
 * resuming where an earlier temp file stopped and renaming it to the target once its length
 * reaches the remote size. A constructor fixes the paths, creates the parent folder, takes the
 * remote size from a Content-Length probe or from the caller, and checks the files on disk to set
 * the complete flag and resume offset. download then streams the rest with a Range request,
 * reporting progress to an optional listener, while pause, called from another thread, stops the
 * loop. Finishing renames the file, fires onFinish and records non-zip downloads through
 * VideoDownsNums.
 */
package com.zenvivel.rings.entity;

import android.util.Log;

import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.util.Tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFile implements Serializable {
    
    private static final long serialVersionUID = 9130852105541217182L;

    /**
     * Callbacks run on whichever thread calls download or pause, since they are invoked directly
     * inside those methods.
     */
    public interface OnDownloadListener  {
        
        void onStart();
        
        void onDownload(long currentTempFileSize);
        
        void onPause();
        
        void onFinish();
    }
    
    private OnDownloadListener OnDownloadListener;
    
    public void setListener(OnDownloadListener onDownloadListening) {
        this.OnDownloadListener = onDownloadListening;
    }
    
    /**
     * Suffix appended to localFile to name the partial file; for example "a/b.mp4" is written as
     * "a/b.mp4.download" until it is complete.
     */
    private String tempFileTail = ".download";

    private String localFile;//目标文件完整路径
    private String targetNetFileUrl = null;//目标文件网络路径
    private long netFileSize = 0L;//网络文件大小 , 单位 Byte
    private long localTempFileSize = 0L;// 当前下载文件大小
    
    /**
     * Volatile so that a pause() call from one thread is seen by the read loop running download()
     * on another.
     */
    private volatile boolean pause = false;//是否停止下载
    private boolean complete = false;
    
    private DownloadFile() {
        
    }
    
    /**
     * 
     * @param localFile 目标文件完整路径
     * @param targetNetFileUrl 下载目标文件网络地址
     */
    public DownloadFile(String localFile, String targetNetFileUrl) {
        this.localFile = localFile;
        
        // 创建文件夹
        File dir = new File(this.localFile).getParentFile();
        if(!dir.exists()) {
            dir.mkdirs();
        }
        
        this.targetNetFileUrl = targetNetFileUrl;
        
        try {
            // The size stays 0 when the probe fails; download later replaces netFileSize from its
            // own response headers.
            this.netFileSize = touchNetFile();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        
        this.complete = completeFile();
        this.localTempFileSize = currentTempFileSize();
    }
    
    /**
     * 
     * @param localFile 目标文件完整路径
     * @param targetNetFileUrl 目标文件网络路径
     * @param netFileSize 目标文件网络大小
     */
    public DownloadFile(String localFile, String targetNetFileUrl, long netFileSize) {
        this.localFile = localFile;
        
        // 创建文件夹
        File dir = new File(this.localFile).getParentFile();
        if(!dir.exists()) {
            dir.mkdirs();
        }
        
        this.targetNetFileUrl = targetNetFileUrl;
        
        try {
            // A non-positive size is only reported as a printed stack trace; netFileSize then
            // stays 0 and construction continues.
            if(netFileSize <= 0) {
                throw new Exception("net file size must be > 0 !");
            }
            else {
                this.netFileSize = netFileSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        this.complete = completeFile();
        this.localTempFileSize = currentTempFileSize();
    }
    
    /**
     * Returns one less than the temp file's length, so the resume offset points at the last stored
     * byte, which is then requested and written again. For example, a 1000-byte temp file gives
     * 999 and a Range of "bytes=999-". With no temp file the result is 0, and an empty temp file
     * gives -1, which the seek in download clamps to 0.
     */
    private long currentTempFileSize() {
        File failFile_ = new File(localFile + tempFileTail);
        if(failFile_.exists() && failFile_.isFile()) {
            return failFile_.length()-1;
        }
        return 0L;
    }
    
    /**
     * Decides completion from the two files on disk. No temp file but an existing target means the
     * download is finished. Otherwise it is unfinished, and when both files exist the target is
     * deleted so the later rename of the temp file can take its place.
     */
    private boolean completeFile() {
        File failFile_ = new File(localFile + tempFileTail);
        File saveFile_ = new File(localFile);
        
        if(!failFile_.exists() || !failFile_.isFile()) {
            if(!saveFile_.exists() || !saveFile_.isFile()) {
                return false;
            }
            else {
                if(null != OnDownloadListener) {
                    OnDownloadListener.onFinish();
                }
                return true;
            }
        }
        else {
            if(saveFile_.exists() && saveFile_.isFile()) {// 如有文件重名
                saveFile_.delete();
            }
            return false;
        }
    }
    
    public boolean hasComplete() {
        return this.complete;
    }
    
    // 获取远程文件大小
    private long touchNetFile() throws MalformedURLException {
        URL url = new URL(targetNetFileUrl);
        long reqSize = 0;
        HttpURLConnection httpConnection = null;
        try {
            httpConnection = (HttpURLConnection) url.openConnection();
            String sHeader = httpConnection.getHeaderField("Content-Length");
            reqSize = Long.parseLong(sHeader);
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        finally {
            httpConnection.disconnect();
        }
        return reqSize;
        
    }
    
    /**
     * Reports the target's length only after completion and only if the file is still there;
     * otherwise returns 0.
     */
    public long localFileSize() {
        if(this.complete) {
            File saveFile_ = new File(localFile);
            if(saveFile_.exists() && saveFile_.isFile()) {
                return saveFile_.length();
            }
        }
        
        return 0L;
    }
    
    public long localTempFileSize() {
        return localTempFileSize;
    }
    
    /**
     * 开启下载
     * @throws MalformedURLException
     */
    public void download() throws MalformedURLException { 
        if(this.hasComplete()) {
            return;
        } 
        
        // 归位
        this.pause = false; 
        boolean thisDownloadHasComplete = false;
        
        if(null != this.OnDownloadListener) {
            this.OnDownloadListener.onStart();
        }
        
        Log.d("addLoadVideo", "targetNetFileUrl:" + targetNetFileUrl);
        URL url = new URL(targetNetFileUrl);
        // Resume offset from earlier runs. A server that answers with anything but 206 Partial
        // Content sends the whole body, so the offset and the progress counter are reset to 0 and
        // the file is rewritten from the start.
        long startPos = localTempFileSize;
        InputStream inStream = null;
        RandomAccessFile savedFile = null;
        HttpURLConnection httpConnection = null;
        try{
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("RANGE", "bytes=" + startPos + "-"); // 设置获取实体数据的范围
            String sHeader = httpConnection.getHeaderField("Content-Length");
            
            long reqSize = Long.parseLong(sHeader);
            if(httpConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                startPos = 0L;
                localTempFileSize = 0L;
            }
            // The total size is the offset plus the bytes this response carries; for example, an
            // offset of 999 with a Content-Length of 1001 gives 2000.
            this.netFileSize = startPos + reqSize;
            
            inStream = httpConnection.getInputStream();
            savedFile = new RandomAccessFile(this.localFile + this.tempFileTail, "rw");// 本地保存文件
            
            savedFile.seek(startPos < 0 ? 0L : startPos);
            byte[] buffer = new byte[1024];
            int byteread = 0;
            // The read happens before pause is tested, so the chunk read at the moment of pausing
            // is dropped rather than written. A later download call on this object resumes at
            // localTempFileSize, which never counted that chunk.
            while ((byteread = inStream.read(buffer)) != -1 && !pause) {//这个是关键，当pause为true，防止文件误写入 
                savedFile.write(buffer, 0, byteread); 
                
                localTempFileSize += byteread;// 设定已下载进度
                
                if(null != OnDownloadListener) {
                    OnDownloadListener.onDownload(localTempFileSize);
                }
            }
            
            long sfl = savedFile.length();
            // Completion is judged from the temp file's length on disk, compared against the total
            // size computed above.
            if(sfl >= this.netFileSize) {
                thisDownloadHasComplete = true;
            }
            
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } catch(NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if(savedFile != null) {
                try {
                    savedFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            httpConnection.disconnect();
        }
        
        if(thisDownloadHasComplete) {
            this.complete();
        }
    }
    
    /**
     * Renames the temp file onto the target, marks the object complete and notifies the listener.
     * For paths not ending in "zip", it also records the file name through
     * VideoDownsNums.saveLoadVideo with the value 3.
     */
    private void complete() {
        File failFile_ = new File(localFile + tempFileTail);
        File saveFile_ = new File(localFile);
        failFile_.renameTo(saveFile_);
        
        this.complete = true;
        
        if(null != OnDownloadListener) {
            OnDownloadListener.onFinish();
        }
        
        if (!localFile.endsWith("zip")) {
        	VideoDownsNums.saveLoadVideo(Tool.pathGetName(localFile), 3);
        }
    }
    
    /**
     * Only raises the flag and fires onPause; the running download loop sees the flag after its
     * current read and returns.
     */
    public void pause() {
        this.pause = true;
        if(null != OnDownloadListener) {
            OnDownloadListener.onPause();
        }
    }

    /**
     * Holds either the constructor's value or, once download has received a response, the offset
     * plus Content-Length.
     */
    public long getNetFileSize() {
        return netFileSize;
    }
    

}
