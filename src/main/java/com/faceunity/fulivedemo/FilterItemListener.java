package com.faceunity.fulivedemo;

/** The user picked a filter: the recorder applies it. */
class FilterItemListener implements EffectAdapter.OnItemClickListener {
    private final FUBaseUIActivity2 activity;

    FilterItemListener(FUBaseUIActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.setFilter(EffectAdapter.FILTERS[position]);
    }
}
