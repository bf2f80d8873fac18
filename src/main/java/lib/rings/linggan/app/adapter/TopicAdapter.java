package lib.rings.linggan.app.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;

import java.util.LinkedList;
import java.util.List;

/** The videos of a topic; a tap opens the preview over the topic's videos at that one. */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.Holder> {
    private Context context;
    private Data topic;

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    public void setData(Context context, Data topic) {
        this.context = context;
        this.topic = topic;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.v4_topic_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        SingData sing = topic.getSingData().get(position);
        ImageLoader.getInstance().displayImage(sing.getPicUrl(), (ImageView) holder.itemView.findViewById(R.id.img),
                UILApplication.options);
        ((TextView) holder.itemView.findViewById(R.id.video_name)).setText(sing.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<VideoInfos> videos = new LinkedList<VideoInfos>();
                for (SingData s : topic.getSingData()) {
                    videos.add(s.toVideoInfos());
                }
                LingGanData.playVideoList = videos;
                LingGanData.playVideoPos = position;
                context.startActivity(new Intent(context, PreviewActivity3.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return topic == null ? 0 : topic.getSingData().size();
    }
}
