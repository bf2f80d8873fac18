/*
 * Shows one page of a four-page guide inside an AppGuide host. The page index travels in the
 * arguments bundle and is read back in onCreate. It picks the layout that onCreateView inflates,
 * and Universal Image Loader then fills that page's ImageViews from drawable URIs. Each inflated
 * page is cached in a field and the instance is retained, so later onCreateView calls return the
 * same view. The last page's start button posts message 1 to the host's action handler. Because
 * onAttach casts the context to AppGuide, the hosting activity must be an AppGuide.
 */
package com.velrario.app.linggan.bodys;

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

public class GuideFragment extends Fragment {

    /**
     * Each pageN holds the view inflated for position N-1. Only the field that matches position is
     * ever filled, and it is reused rather than inflated again.
     */
    private View page1;
    private View page2;
    private View page3;
    private View page4;
    private AppGuide appGuideTest;
    /**
     * Page index from 0 to 3. Any other value makes onCreateView return null, so no view is shown.
     */
    private int position;

    /**
     * Public no-argument constructor for when the framework re-creates the fragment. Position then
     * comes from the arguments in onCreate, and the host comes from onAttach.
     */
    public GuideFragment() {
    }

    /**
     * Stores position in the arguments as well as in the field, because onCreate overwrites the
     * field from the arguments.
     */
    public GuideFragment(AppGuide appGuideTest, int position) {
        this.position = position;
        this.appGuideTest = appGuideTest;
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    public static GuideFragment newInstance(AppGuide appGuide, int position) {
        return new GuideFragment(appGuide, position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A restored or retained fragment reports to the guide it is now attached to.
        appGuideTest = (AppGuide) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to have been set, as the two-argument constructor does. If the
        // "position" key were absent it would read as 0, the first page.
        position = getArguments().getInt("position");
        // Keeps this object, and with it the cached page views, across configuration changes.
        setRetainInstance(true);
    }

    @SuppressLint("InflateParams") @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        switch (position) {
            case 0:
                // The layout is inflated and the image requested only on the first call for this
                // instance. Repeat calls return the cached view.
                if (page1 == null) {
                    page1 = inflater.inflate(R.layout.guide_1, container, false);
                    ImageView pic01 = (ImageView)page1.findViewById(R.id.pic01);

                    ImageLoader.getInstance().displayImage("drawable://2130837685", pic01,
                            UILApplication.options);
                }
                return page1;
            case 1:
                if (page2 == null) {
                    page2 = inflater.inflate(R.layout.guide_2, container, false);
                    ImageView pic07 = (ImageView)page2.findViewById(R.id.pic07);

                    ImageLoader.getInstance().displayImage("drawable://2130837691", pic07,
                            UILApplication.options);

                }
                return page2;
            case 2:
                if (page3 == null) {
                    page3 = inflater.inflate(R.layout.guide_3, container, false);
                    ImageView pic06 = (ImageView)page3.findViewById(R.id.pic06);
                    ImageLoader.getInstance().displayImage("drawable://2130837690", pic06,
                            UILApplication.options);

                }
                return page3;
            case 3:
                if (page4 == null) {
                    page4 = inflater.inflate(R.layout.guide_4, container, false);

                    ImageView pic02 = (ImageView)page4.findViewById(R.id.pic02);
                    ImageView pic03 = (ImageView)page4.findViewById(R.id.pic03);
                    ImageView pic04 = (ImageView)page4.findViewById(R.id.pic04);
                    ImageView pic05 = (ImageView)page4.findViewById(R.id.pic05);

                    ImageLoader.getInstance().displayImage("drawable://2130837686", pic02,
                            UILApplication.options);

                    ImageLoader.getInstance().displayImage("drawable://2130837687", pic03,
                            UILApplication.options);

                    ImageLoader.getInstance().displayImage("drawable://2130837688", pic04,
                            UILApplication.options);

                    ImageLoader.getInstance().displayImage("drawable://2130837689", pic05,
                            UILApplication.options);

                }

                // The listener is attached on every call, outside the cache check, so a cached
                // page4 always gets a listener bound to the current appGuideTest.
                View start = page4.findViewById(R.id.start);

                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Posts empty message 1 to the host's handler. How that message is handled
                        // is decided by AppGuide.
                        appGuideTest.getActionHandler().sendEmptyMessage(1);
                    }
                });

                return page4;
            default:
                break;
        }
        return null;
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

}
