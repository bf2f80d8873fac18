package com.faceunity.fulivedemo;

/** The user picked a prop: the recorder applies it. */
class EffectItemListener implements EffectAdapter.OnItemClickListener {
    private final FUBaseUIActivity2 activity;

    EffectItemListener(FUBaseUIActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.setStickerPath(EffectAdapter.EFFECTS[position]);
    }
}
