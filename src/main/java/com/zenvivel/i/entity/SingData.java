package com.zenvivel.i.entity;

import com.zenvivel.rings.entity.VideoInfos;

import java.io.Serializable;
import java.util.List;

/**
 * One ringtone video of the server's catalog (keys "a" to "t" of a reply).
 */
public class SingData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String singer;
	private String content;
	private String picUrl;
	private int cpid;
	private List<Type> type;
	private List<Like> like;
	private int sex;
	private int year;
	private String key;
	private String size;
	private String singTime;
	private String downloadUrl;
	private String previewUrl;
	private int praiseNum;
	private long fileSize;
	private int previewNum;
	private int downloadNum;
	private int shareNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setCpid(int cpid) {
		this.cpid = cpid;
	}

	public List<Type> getType() {
		return type;
	}

	public void setType(List<Type> type) {
		this.type = type;
	}

	public void setLike(List<Like> like) {
		this.like = like;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSingTime() {
		return singTime;
	}

	public void setSingTime(String singTime) {
		this.singTime = singTime;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setPreviewNum(int previewNum) {
		this.previewNum = previewNum;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public VideoInfos toVideoInfos() {
		VideoInfos v = new VideoInfos();
		v.InitDate(this);
		return v;
	}
}
