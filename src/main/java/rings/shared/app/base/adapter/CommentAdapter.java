package rings.shared.app.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;

import java.util.List;

import rings.shared.app.base.entity.AdEntry;
import rings.shared.app.base.entity.CommentEntry;
import rings.shared.app.base.entity.CommentReply;

/**
 * The preview's comment list: comments, the first reply under each, and ad rows. Tapping a comment
 * starts a reply to it, its count praises it, a long press offers copy (and delete for one's own).
 */
public class CommentAdapter extends BaseAdapter {
    private PreviewActivity3 activity;
    private List<Object> comments;
    /** The comment being answered, or null while a new comment is typed. */
    public CommentEntry replyTarget;
    public int replyPosition;

    public void setData(PreviewActivity3 activity, List<Object> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    public void insertAd(int position, AdEntry ad) {
        comments.add(position, ad);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        }
        TextView nick = (TextView) view.findViewById(R.id.comment_nick);
        TextView content = (TextView) view.findViewById(R.id.comment_content);
        TextView praise = (TextView) view.findViewById(R.id.comment_praise);
        Object item = comments.get(position);
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        praise.setOnClickListener(null);
        praise.setSelected(false);
        if (item instanceof CommentEntry) {
            final CommentEntry entry = (CommentEntry) item;
            nick.setText(entry.getNickname());
            content.setText(entry.getContent());
            praise.setText(String.valueOf(entry.getPraiseCount()));
            praise.setSelected(entry.getPraised() == 1);
            praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.praiseComment(position);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyTarget = entry;
                    replyPosition = position;
                    activity.showCommentInput("\u56de\u590d " + entry.getNickname());
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean own = LingGanData.loginUser != null
                            && entry.getUserId().equals(LingGanData.loginUser.getUserId());
                    activity.showLongClickView(own, entry.getCommentId(), entry.getContent());
                    return true;
                }
            });
        } else if (item instanceof CommentReply) {
            CommentReply reply = (CommentReply) item;
            nick.setText(reply.getNickname() + " \u56de\u590d " + reply.getToNickname());
            content.setText(reply.getContent() + (reply.getHasMore() == 1 ? " \u2026" : ""));
            praise.setText("");
        } else {
            nick.setText("");
            content.setText("");
            praise.setText("");
        }
        return view;
    }
}
