package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Deletes the pressed comment (one's own). */
class DeleteClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    DeleteClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideLongClickView();
        for (int i = 0; i < activity.commentList.size(); i++) {
            Object item = activity.commentList.get(i);
            if (item instanceof rings.shared.app.base.entity.CommentEntry
                    && ((rings.shared.app.base.entity.CommentEntry) item).getCommentId().equals(activity.longClickCommentId)) {
                activity.deleteComment(i);
                return;
            }
        }
    }
}
