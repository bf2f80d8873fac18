package app.core.common.logic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.core.model.UserInfo;

import java.util.List;

/** The search page's row of popular people; a tap opens that user's profile. */
public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.Holder> {
    private final Context context;
    private final List<UserInfo> users;

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    public PersonAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.person_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final UserInfo user = users.get(position);
        ImageLoader.getInstance().displayImage(user.getHeadImg(), (ImageView) holder.itemView.findViewById(R.id.person_head),
                UILApplication.options);
        ((TextView) holder.itemView.findViewById(R.id.person_name)).setText(user.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClassName(context, "com.zenvivel.rings.linggan.ui.UserProfileActivity");
                intent.putExtra("otherid", user.getUserId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
