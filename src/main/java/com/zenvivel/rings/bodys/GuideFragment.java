/*
 * Builds the three pages of the app guide: each position inflates its layout once, caches it in a
 * field and loads its picture through the shared image loader with the application's options. The
 * third page's start button sends message 1 to the guide's action handler. Position travels in the
 * arguments bundle, so a fragment rebuilt through the no-argument constructor still knows its
 * page.
 */
package com.zenvivel.rings.bodys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvivel.rings.AppGuide;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuideFragment extends Fragment{
	private int position;
	/**
	 * Cached page views; with the instance retained they outlive recreation of the view.
	 */
	private View page1, page2, page3;
	private AppGuide appGuide;

	public GuideFragment(){
	}

	/**
	 * Position also goes into the arguments because only they are restored when the system
	 * rebuilds the fragment; onCreate reads it back from there.
	 */
	public GuideFragment(AppGuide appGuide,int position){
		this.position = position;
		this.appGuide = appGuide;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}
	public static GuideFragment newInstance(AppGuide appGuide,int position){
		return new GuideFragment(appGuide,position);
	}

	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A restored or retained fragment reports to the guide it is now attached to.
		appGuide = (AppGuide) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overrides the field with the argument value, so this also holds for the no-argument
		// constructor.
		position = getArguments().getInt("position");
		// The instance is retained so the cached page views survive configuration changes.
		this.setRetainInstance(true);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		View view = null;
		// Positions outside 0 to 2 return a null view.
		switch (position) {
		case 0:
			if (page1==null) {
				page1 = inflater.inflate(R.layout.guide_1, container, false);
				ImageView pic01 = (ImageView)page1.findViewById(R.id.guide_1);
				ImageLoader.getInstance().displayImage("drawable://2130837781", pic01, UILApplication.instance.options);
			}
			view = page1;
			break;
		case 1:
			if(page2 == null){
				page2 = inflater.inflate(R.layout.guide_2, container, false);
				ImageView pic02 = (ImageView)page2.findViewById(R.id.guide_2);
				ImageLoader.getInstance().displayImage("drawable://2130837782", pic02, UILApplication.instance.options);
			}
			view = page2;
			break;
		case 2:
			if(page3 == null){
				page3 = inflater.inflate(R.layout.guide_3, container, false);
				ImageView pic03 = (ImageView)page3.findViewById(R.id.guide_3);
				ImageLoader.getInstance().displayImage("drawable://2130837783", pic03, UILApplication.instance.options);
				page3.findViewById(R.id.start).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// appGuide is read at click time, so the guide set most recently in
						// onAttach gets the message.
						appGuide.getActionHandler().sendEmptyMessage(1);
					}
					
				});
			}
			view = page3;
			break;
		}
		return view;
	}
	
	@Override
	public void onPause() {
		 super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
