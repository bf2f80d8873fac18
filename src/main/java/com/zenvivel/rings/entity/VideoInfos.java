/*
 * Describes one video, either from the server (filled from SingData by InitDate) or from a local
 * file. It also drives that video's download and thumbnail. Share, download and praise counters
 * never drop below values cached in VideoServerNums under this id. Downloads run through
 * DownloadFile on a background thread, with progress held in state. Thumbnails are stored as PNGs
 * under LingGanData.saveFolder. Two instances are equal when their ids match, and they sort by the
 * local file's modification time, newest first.
 */
package com.zenvivel.rings.entity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.zenvivel.i.entity.SingData;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.constant.VideoServerNums;
import com.zenvivel.rings.util.Tool;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

/**
 * 视频的相关属性，包括 视频id 路径，大小，时长，作者等
 */
public class VideoInfos implements Serializable, Comparable<VideoInfos> {

	private static final long serialVersionUID = -3155669725236331270L;

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_DIY = 1;

	private int id;
	private String videoName;// 视频名称
	private String videoTime;// 视频时间
	private String videoSize;// 视频大小
	private String videoAuthor;// 作者信息
	private String localUrl;// 本地视频路径
	private String content;// 视频内容简介
	private String picurl = ""; // 小图片路径
	private String picurlbig = ""; // 大图片路径
	private String localBitPath = ""; // 本地图片路径

	private String netUrl = "";// 网络下载视频路径
	private String filename = "";// 网络下载视频名称

	private long filesize;
	private int shareNum;
	private int loadNum;
	private int praiseNum;
	private boolean isnet;
	/**
	 * Set to 1 when a download thread starts, 2 by stopVideo, and 3 when DownloadFile reports the
	 * file complete.
	 */
	private int state;
	private DownloadFile downloads;

	private Bitmap bitbigmap;
	private int type;

	/**
	 * Target size in pixels of generated local thumbnails.
	 */
	private final int IconH = 235;
	private final int IconW = 235;

	/** The uploader's user id (linggan screens). */
	private String authorId;

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public DownloadFile getDownloads() {
		return downloads;
	}

	public void setDownloads(DownloadFile downloads) {
		this.downloads = downloads;
	}

	public String getPicurlbig() {
		return picurlbig;
	}

	public void setPicurlbig(String picurlbig) {
		this.picurlbig = picurlbig;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public Bitmap getBitbigmap() {
		return bitbigmap;
	}

	public void setBitbigmap(Bitmap bitbigmap) {
		this.bitbigmap = bitbigmap;
	}

	public String getLocalBitPath() {
		return localBitPath;
	}

	public void setLocalBitPath(String localBitPath) {
		this.localBitPath = localBitPath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public boolean isIsnet() {
		return isnet;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public String getVideoSize() {
		return videoSize;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoAuthor() {
		return videoAuthor;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Counter kind 2 in VideoServerNums. If the cache holds 10, an incoming 7 stays 10, while an
	 * incoming 12 is kept and written back to the cache.
	 */
	public void setShareNum(int shareNum) {
		int nums = VideoServerNums.getVideoNums(id, 2);

		if (shareNum < nums) {
			shareNum = nums;
		} else {
			VideoServerNums.reSetVideoNums(id, shareNum, 2);
		}

		this.shareNum = shareNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public int getLoadNum() {
		return loadNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public long getFilesize() {
		return filesize;
	}

	/**
	 * setId must run before the three counter setters, because they look up and store cached
	 * values under the current id. setNetUrl also derives filename.
	 */
	public void InitDate(SingData datas) {
		setIsnet(true);
		setId(datas.getId());
		setVideoTime(datas.getSingTime());
		setVideoSize(datas.getSize());
		setVideoName(datas.getTitle());
		setVideoAuthor(datas.getSinger());
		setLocalUrl("");
		setPicurl(datas.getPicUrl());
		setContent(datas.getContent());
		setShareNum(datas.getShareNum());
		setLoadNum(datas.getDownloadNum());
		setPraiseNum(datas.getPraiseNum());
		setNetUrl(datas.getDownloadUrl());
		setFilesize(datas.getFileSize());
	}

	public void setIsnet(boolean isnet) {
		this.isnet = isnet;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	/**
	 * Normalises the size to carry a megabyte unit: "3.5" becomes "3.5MB" and ".8" becomes
	 * "0.8MB", while "12mb" is unchanged. A null argument throws NullPointerException.
	 */
	public void setVideoSize(String videoSize) {
		this.videoSize = videoSize;

		if (this.videoSize.indexOf("m") < 0 && this.videoSize.indexOf("M") < 0) {
			this.videoSize = this.videoSize + "M";
		}
		if (this.videoSize.indexOf("b") < 0 && this.videoSize.indexOf("B") < 0) {
			this.videoSize = this.videoSize + "B";
		}
		if (this.videoSize.indexOf(".") == 0) {
			this.videoSize = "0" + this.videoSize;
		}

	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
		if (this.videoName.equals("defaultring.mp4")) {
			this.videoName = "铃感来电默认视频";
		}
		if (this.videoName.equals("无")) {
			this.videoName = "佚名";
		}
	}

	/**
	 * Values starting with "<", empty values, null and "无" all become the placeholder 佚名.
	 */
	public void setVideoAuthor(String videoAuthor) {
		this.videoAuthor = videoAuthor;
		if (this.videoAuthor != null && this.videoAuthor.startsWith("<")) {
			this.videoAuthor = "";
		}
		if (this.videoAuthor == null || this.videoAuthor.length() == 0) {
			this.videoAuthor = "佚名";
		} else if (this.videoAuthor.equals("无")) {
			this.videoAuthor = "佚名";
		}
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public void setPicurl(String picurl) {
		try {
			picurlbig = picurl;
			if (picurl.length() > 0) {
				if (picurl.indexOf("low") == -1) {
					String urlpres = picurl.substring(0,
							picurl.lastIndexOf("/") + 1);
					String urlaffs = picurl
							.substring(picurl.lastIndexOf("/"));
					this.picurl = urlpres + "low" + urlaffs;
				} else {
					this.picurl = picurl;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counter kind 0, with the same keep-the-larger rule as setShareNum.
	 */
	public void setLoadNum(int loadNum) {
		int nums = VideoServerNums.getVideoNums(id, 0);

		if (loadNum < nums) {
			loadNum = nums;
		} else {
			VideoServerNums.reSetVideoNums(id, loadNum, 0);
		}
		this.loadNum = loadNum;
	}

	/**
	 * Counter kind 1, with the same keep-the-larger rule as setShareNum.
	 */
	public void setPraiseNum(int praiseNum) {
		int nums = VideoServerNums.getVideoNums(id, 1);

		if (praiseNum < nums) {
			praiseNum = nums;
		} else {
			VideoServerNums.reSetVideoNums(id, praiseNum, 1);
		}
		this.praiseNum = praiseNum;
	}

	public void setNetUrl(String netUrl) {
		// filename is taken from the URL through Tool.pathGetName and used as the key in
		// VideoDownsNums.
		this.netUrl = netUrl;
		this.filename = Tool.pathGetName(netUrl);
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return this.state;
	}

	/**
	 * Needs localUrl, netUrl and filesize set first. A finished file is marked 3 and recorded at
	 * once; otherwise the download runs on a new thread.
	 */
	public void downVideo() {
		// 开始下载未完成的视频
		downloads = new DownloadFile(localUrl, netUrl, filesize);
		if (downloads.hasComplete()) {
			// 如果该视频已经下载成功
			setState(3);
			downIcon();

			VideoDownsNums.saveLoadVideo(filename, state);
			return;
		}

		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					setState(1);
					downIcon();

					downloads.download();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		th.start();

	}

	/**
	 * Acts only while a download exists and is neither paused (2) nor complete (3), so repeated
	 * calls do not pause twice.
	 */
	public void stopVideo() {
		if (downloads != null) {
			if (getState() != 2
					&& getState() != 3) {

				setState(2);
				downloads.pause();
			}
		}
	}

	/**
	 * The local path is recorded before the fetch starts, so it can name a file that does not
	 * exist yet.
	 */
	public void downIcon() {
		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String iconPath = LingGanData.saveFolder
							+ Tool.pathGetName(getPicurlbig());
					setLocalBitPath(iconPath);
					Tool.loadImageFromUrl(getPicurlbig());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		th.start();
	}

	/**
	 * Returns null if loading throws.
	 */
	public Bitmap getIcon() {
		Bitmap bitmap = null;
		try {
			bitmap = Tool.getBitMap(getLocalBitPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Network videos always give false. For a local "/x/clip.mp4" it checks "clip.png" and, if
	 * found, sets the local path to saveFolder plus "clip.png". A name without a dot throws inside
	 * and gives false.
	 */
	public boolean haveIcon() {
		boolean have = false;
		try {
			if (!isIsnet()) {// 本地视频
				if (localUrl != null && localUrl.length() > 0) {
					String names = Tool.pathGetName(localUrl);
					names = names.substring(0, names.lastIndexOf("."));
					names = names + ".png";

					if (Tool.haveBitMap(names)) {
						names = LingGanData.saveFolder + names;
						setLocalBitPath(names);
						have = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return have;
	}

	/**
	 * Uses the same naming as haveIcon, but sets the path whether or not the PNG exists. It
	 * creates a micro thumbnail only when missing, saves it, then recycles it, so nothing is
	 * returned.
	 */
	public void loadIcon() {
		try {
			if (!isIsnet()) {// 本地视频
				if (localUrl != null && localUrl.length() > 0) {
					String names = Tool.pathGetName(localUrl);
					names = names.substring(0, names.lastIndexOf("."));
					String nas = names + ".png";
					names = LingGanData.saveFolder + names + ".png";
					System.out.println("names===" + names);

					setLocalBitPath(names);

					if (!Tool.haveBitMap(nas)) {
						Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
								localUrl, MediaStore.Video.Thumbnails.MICRO_KIND);
						// 3：放大并回收输入图
						Bitmap bit = ThumbnailUtils.extractThumbnail(bitmap,
								IconW, IconH, 3);
						Tool.saveLocalIconFile(bit, names, 0);
						if (bit != null) {
							bit.recycle();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike loadIcon, it skips paths ending in "mov" and returns the new bitmap without recycling
	 * it. It returns null when the PNG already exists, when no thumbnail is created, or on any
	 * exception.
	 */
	public Bitmap loadIcons() {
		Bitmap bit = null;
		try {
			if (!isIsnet()) {// 本地视频
				if (localUrl != null && localUrl.length() > 0) {
					String names = Tool.pathGetName(localUrl);
					names = names.substring(0, names.lastIndexOf("."));
					String mnames = names + ".png";
					names = LingGanData.saveFolder + names + ".png";

					setLocalBitPath(names);

					if (!Tool.haveBitMap(mnames) &&
					!localUrl.toLowerCase(Locale.getDefault()).endsWith("mov")) {
						Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
								localUrl, MediaStore.Video.Thumbnails.MICRO_KIND);
						
						bit = ThumbnailUtils.extractThumbnail(bitmap, IconW, IconH,
								3);
						Tool.saveLocalIconFile(bit, names, 0);
						return bit;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		// Compares ids only; the argument is cast directly to VideoInfos.
		VideoInfos v = (VideoInfos) o;

		return this.id == v.getId();
	}

	@Override
	public int compareTo(VideoInfos cv) {
		int tm = 0;

		File ofi = new File(getLocalUrl());
		File nfi = new File(cv.getLocalUrl());

		// ot belongs to the other item and nt to this one, so a newer local file sorts first; a
		// missing file counts as time 0 and sorts last.
		long ot = nfi.exists() ? nfi.lastModified() : 0L;
		long nt = ofi.exists() ? ofi.lastModified() : 0L;

		tm = nt > ot ? -1 : (nt < ot ? 1 : 0);
		return tm;
	}

}
