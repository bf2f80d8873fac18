package app.linggan.core.ui.fragment;

import android.support.v4.app.Fragment;

/** A home page that is a list; the home screen tells it when the list is shown or hidden. */
public abstract class ListFragment extends Fragment {
    public abstract void onListShown();

    public abstract void onListHidden();
}
