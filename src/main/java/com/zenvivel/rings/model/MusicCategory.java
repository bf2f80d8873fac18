package com.zenvivel.rings.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the music screens: its videos shown so far, and the page the server sent last.
 */
public class MusicCategory {
	private final int id;
	private final String title;
	private final ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
	private List<VideoInfo> movieList = new ArrayList<VideoInfo>();

	public MusicCategory(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<VideoInfo> getVideoList() {
		return videoList;
	}

	/** The page the server sent last. */
	public void setMovieList(List<VideoInfo> movieList) {
		this.movieList = movieList;
	}

	/** Appends videos to the ones shown. */
	public void addMovieInfo(List<VideoInfo> videos) {
		videoList.addAll(videos);
	}
}
