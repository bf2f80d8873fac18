package app.linggan.core.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrario.app.linggan.calling.AppInitializer;
import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.permission.PermissionNewActivity;

/**
 * The home screen's My page: the signed-in user and the number of their own rings, and the ways to
 * the ring, DIY, friend-ring, message and profile screens and to the permission list.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private static final String UI = "com.zenvivel.rings.linggan.ui.";
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lg_my, container, false);
        for (int id : new int[] {R.id.lg_my_ring, R.id.lg_my_diy, R.id.lg_my_friend, R.id.lg_my_message,
                R.id.lg_my_profile, R.id.lg_my_permission}) {
            view.findViewById(id).setOnClickListener(this);
        }
        refreshRings();
        return view;
    }

    /** An upload finished: it is one of the user's rings now. */
    public void onUploadFinished() {
        refreshRings();
    }

    public void onPageResumed() {
        refreshRings();
    }

    public void onRingStateChanged() {
        refreshRings();
    }

    public void refreshCategory() {
        refreshRings();
    }

    /** Reads the user's rings again and shows the user and their count. */
    public void refreshRings() {
        if (view == null || LingGanData.loginUser == null) {
            return;
        }
        AppInitializer.loadUserRings(getActivity(), LingGanData.userId);
        ((TextView) view.findViewById(R.id.lg_my_name)).setText(LingGanData.loginUser.isLoggedIn()
                ? LingGanData.loginUser.getNickname() : getString(R.string.lg_not_logged));
        ((TextView) view.findViewById(R.id.lg_my_rings)).setText(
                getString(R.string.lg_my_rings, LingGanData.ringList.size()));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.lg_my_permission) {
            intent.setClass(getActivity(), PermissionNewActivity.class);
        } else if (id == R.id.lg_my_ring) {
            intent.setClassName(getActivity(), UI + "MyRingActivity");
        } else if (id == R.id.lg_my_diy) {
            intent.setClassName(getActivity(), UI + "DIYActivity");
        } else if (id == R.id.lg_my_friend) {
            intent.setClassName(getActivity(), UI + "FriendRingActivity");
        } else if (id == R.id.lg_my_message) {
            intent.setClassName(getActivity(), UI + "MessageTwoActivity");
        } else {
            intent.setClassName(getActivity(), UI + "UserProfileActivity").putExtra("otherid", LingGanData.userId);
        }
        startActivity(intent);
    }
}
