package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.i.entity.special_index.Data;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;

/** The search page's topic banners; a tap opens the topic's list. */
class TopicPagerAdapter extends FragmentStatePagerAdapter {
    private final SearchActivity activity;

    TopicPagerAdapter(SearchActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Page page = new Page();
        Bundle args = new Bundle();
        args.putInt("topic", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return activity.topicCount;
    }

    /** One topic banner. */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            final Data topic = LingGanData.bannerResult.getData().get(getArguments().getInt("topic"));
            ImageView image = (ImageView) inflater.inflate(R.layout.topic_banner, container, false);
            ImageLoader.getInstance().displayImage(topic.getPicUrl(), image, UILApplication.options);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), V4TopicListActivity.class);
                    intent.putExtra("topic_data", topic);
                    startActivity(intent);
                }
            });
            return image;
        }
    }
}
