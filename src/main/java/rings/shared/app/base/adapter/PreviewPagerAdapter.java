package rings.shared.app.base.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;

import java.io.File;

/**
 * One full-screen page per video of the preview's list: the video (its file once downloaded, else
 * its stream) over its picture, the like count, and the buttons to like, follow, comment, set and
 * close.
 */
public class PreviewPagerAdapter extends RecyclerView.Adapter<PreviewPagerAdapter.Holder> {
    private final PreviewActivity3 activity;

    public PreviewPagerAdapter(PreviewActivity3 activity) {
        this.activity = activity;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final VideoInfos video = activity.videoList.get(position);
        View view = holder.itemView;
        String local = video.getLocalUrl();
        ((VideoView) view.findViewById(R.id.preview_video)).setVideoURI(LingGanData.isDownloaded(video)
                ? Uri.fromFile(new File(local)) : Uri.parse(video.getNetUrl()));
        ImageView thumb = (ImageView) view.findViewById(R.id.img_thumb);
        thumb.setAlpha(1.0F);
        ImageLoader.getInstance().displayImage(video.getPicurlbig(), thumb, UILApplication.options);
        ((TextView) view.findViewById(R.id.zan_tv)).setText(String.valueOf(video.getPraiseNum()));
        ((TextView) view.findViewById(R.id.preview_title)).setText(video.getVideoName());
        view.findViewById(R.id.comment_videogood).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.praiseVideo();
            }
        });
        view.findViewById(R.id.follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startSyncTask();
            }
        });
        view.findViewById(R.id.preview_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showCommentView();
                if (activity.commentList.isEmpty()) {
                    activity.commentHandler.sendEmptyMessage(PreviewActivity3.MSG_LOAD_MORE);
                }
            }
        });
        view.findViewById(R.id.preview_set_buttom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showSettingWindow();
            }
        });
        view.findViewById(R.id.preview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.exitPreview();
            }
        });
    }

    @Override
    public int getItemCount() {
        return activity.videoList.size();
    }
}
