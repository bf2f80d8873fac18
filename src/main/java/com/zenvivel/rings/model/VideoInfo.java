package com.zenvivel.rings.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvivel.rings.VideoUrl;

/**
 * A video of the music screens' catalogue. Parcelable only, so that it travels in Bundles as the
 * screens put it ("VideoInfo" extras, the "videoList" array); two infos are the same video when
 * their videoId is.
 */
public class VideoInfo implements Parcelable {
	public String videoId;
	public String videoName;
	/** The cover picture's address. */
	public String imageId;
	/** The video file's address. */
	public String videoUrl;
	public int catrgoryId;
	public String categoryName;
	/** The cover kept on this device, once fetched. */
	public VideoUrl mg;

	public VideoInfo() {
	}

	public void setCatrgoryId(int catrgoryId) {
		this.catrgoryId = catrgoryId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VideoInfo && videoId != null && videoId.equals(((VideoInfo) o).videoId);
	}

	@Override
	public int hashCode() {
		return videoId == null ? 0 : videoId.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(videoId);
		out.writeString(videoName);
		out.writeString(imageId);
		out.writeString(videoUrl);
		out.writeInt(catrgoryId);
		out.writeString(categoryName);
		out.writeString(mg == null ? null : mg.path);
	}

	public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
		@Override
		public VideoInfo createFromParcel(Parcel in) {
			VideoInfo info = new VideoInfo();
			info.videoId = in.readString();
			info.videoName = in.readString();
			info.imageId = in.readString();
			info.videoUrl = in.readString();
			info.catrgoryId = in.readInt();
			info.categoryName = in.readString();
			String cover = in.readString();
			info.mg = cover == null ? null : new VideoUrl(cover);
			return info;
		}

		@Override
		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};
}
