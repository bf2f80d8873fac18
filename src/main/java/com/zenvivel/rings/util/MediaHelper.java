package com.zenvivel.rings.util;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class MediaHelper {

    private static MediaHelper mediaHelper = null;

    public static MediaHelper getInstance() {
        if (mediaHelper == null) {
            mediaHelper = new MediaHelper();
            mediaHelper.mmr = new MediaMetadataRetriever();
        }
        return mediaHelper;
    }

    private MediaMetadataRetriever mmr = null;

    /**
     * Stream duration 9
     * 
     * @param file
     * @return
     */
    public String getDuration(File file) {
        mmr.setDataSource(file.getAbsolutePath());
        return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /**
     * Video width
     * @param file
     * @return
     */
    @SuppressLint("InlinedApi")
    public String getWidth(File file) {
        mmr.setDataSource(file.getAbsolutePath());
        return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    /**
     * Video height
     * @param file
     * @return
     */
    @SuppressLint("InlinedApi")
    public String getHeight(File file) {
        mmr.setDataSource(file.getAbsolutePath());
        return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    /**
     * Author
     * @param file
     * @return
     */
    public String getAuthor(File file) {
        mmr.setDataSource(file.getAbsolutePath());
        return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR);
    }

    /**
     * Title
     * @param file
     * @return
     */
    public String getTitle(File file) {
        mmr.setDataSource(file.getAbsolutePath());
        return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
    }

    /**
     * Mime type
     * @param file
     * @return
     */
    public String getMimeType(File file) {
        String value = "";
        try {
            mmr.setDataSource(file.getAbsolutePath());
            value = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Video rotation
     * @param file
     * @return
     */
    @SuppressLint("InlinedApi")
    public String getRotation(File file) {
        mmr.setDataSource(file.getAbsolutePath());
        return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    }

    /**
     * Mp4 Video
     * @param file
     * @return
     */
    public boolean isMp4(File file) {
        return file.getAbsolutePath().endsWith("mp4");
    }

    /**
     * Valid Video
     * @param file
     * @return
     */
    public boolean isVideo(File file) {
        String mimeType = getMimeType(file);
        return mimeType != null && mimeType.startsWith("video");
    }

}
