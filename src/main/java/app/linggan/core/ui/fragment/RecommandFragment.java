package app.linggan.core.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.linggan.ui.PreviewLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's recommend page: the ring server's most set videos (LingGanData.recommandList,
 * fetched if the start-up has not), a tap opens the preview on them; the search box opens search.
 */
public class RecommandFragment extends ListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /** The search screen (linggan part 2). */
    private static final String SEARCH = "com.zenvivel.rings.linggan.ui.SearchActivity";
    private final List<VideoInfos> videos = new ArrayList<VideoInfos>();
    private ArrayAdapter<String> adapter;
    private boolean shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_recommand, container, false);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        ListView list = (ListView) view.findViewById(R.id.lg_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        view.findViewById(R.id.lg_search).setOnClickListener(this);
        refresh();
        return view;
    }

    @Override
    public void onListShown() {
        shown = true;
        if (LingGanData.recommandList.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LingGanData.loadRecommandList();
                    if (shown && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });
                    }
                }
            }).start();
        }
        refresh();
    }

    @Override
    public void onListHidden() {
        shown = false;
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        videos.clear();
        videos.addAll(LingGanData.recommandList);
        adapter.clear();
        for (VideoInfos video : videos) {
            adapter.add(video.getVideoName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PreviewLoadCallback.open(getActivity(), new ArrayList<VideoInfos>(videos), position);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent().setClassName(getActivity(), SEARCH));
    }
}
