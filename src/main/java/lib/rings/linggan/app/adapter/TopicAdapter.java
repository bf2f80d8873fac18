package lib.rings.linggan.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.special_index.Data;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.linggan.ui.PreviewLoadCallback;

import java.util.ArrayList;
import java.util.List;

/** The videos of a topic (picture and title); a tap opens the preview on the topic's videos at that one. */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.Row> {
    private Context context;
    private final List<VideoInfos> videos = new ArrayList<VideoInfos>();

    public void setData(Context context, Data topic) {
        this.context = context;
        videos.clear();
        if (topic.getSingData() != null) {
            for (SingData sing : topic.getSingData()) {
                videos.add(sing.toVideoInfos());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.v4_topic_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, final int position) {
        VideoInfos video = videos.get(position);
        ImageLoader.getInstance().displayImage(video.getPicurl(), (ImageView) row.itemView.findViewById(R.id.img),
                UILApplication.options);
        ((TextView) row.itemView.findViewById(R.id.video_name)).setText(video.getVideoName());
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewLoadCallback.open(context, new ArrayList<VideoInfos>(videos), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class Row extends RecyclerView.ViewHolder {
        Row(View view) {
            super(view);
        }
    }
}
