/*
 * Pull-to-refresh container: the constructor inflates a header and adds it above the layout's own
 * list, onLayout hides it with a top margin of minus its height, and the list's touch listener
 * moves that margin with the finger. Releasing past margin 0 runs RefreshTask, which settles the
 * header fully shown and calls the listener; a shorter pull, or a later finishRefresh, runs
 * CollapseTask to hide it again. The last refresh time is kept per list id in the default shared
 * preferences and shown as elapsed time in the header.
 */
package com.velrario.app.linggan.bodys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvivel.rings.R;

public class RefreshableView extends LinearLayout implements View.OnTouchListener {

    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;
    /**
     * Pixels the header margin moves per animation step; negative, so each step raises the header.
     */
    public static final int SCROLL_STEP = -80;
    public static final long ONE_MINUTE_MS = 60 * 1000;
    public static final long ONE_HOUR_MS = 60 * ONE_MINUTE_MS;
    public static final long ONE_DAY_MS = 24 * ONE_HOUR_MS;
    /**
     * A month is fixed at 30 days and a year at 12 such months, 360 days; ONE_MONTH_MS is
     * 2,592,000,000.
     */
    public static final long ONE_MONTH_MS = 30 * ONE_DAY_MS;
    public static final long ONE_YEAR_MS = 12 * ONE_MONTH_MS;
    private static final String PREF_KEY_UPDATED_AT = "updated_at";

    private OnRefreshListener refreshListener;

    private int hiddenMargin;
    /**
     * Suffix of the preference key for the last refresh time; until setRefreshListener runs, the
     * key is "updated_at-1".
     */
    private int listId = -1;
    /**
     * DONE while idle, PULL while dragged short of margin 0, RELEASE once the margin has passed 0,
     * REFRESHING from the end of RefreshTask's slide until finishRefresh.
     */
    private int state = STATE_DONE;
    private int touchSlop;
    /**
     * updateHeaderState compares it with state so the header views change only on transitions.
     */
    private int lastState = state;

    private long lastUpdatedMs;
    
    private View headerView;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView updatedAtText;
    private ImageView arrowView;
    private ListView listView;

    private SharedPreferences prefs;
    private MarginLayoutParams headerParams;
    private boolean headerLaidOut;
    private boolean canPull;
    private float touchStartY;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        headerView = LayoutInflater.from(context).inflate(
                R.layout.pull_to_refresh, null, true);
        progressBar = (ProgressBar) headerView
                .findViewById(R.id.progress_bar);
        arrowView = (ImageView) headerView.findViewById(R.id.arrow);
        statusText = (TextView) headerView.findViewById(R.id.description);
        updatedAtText = (TextView) headerView.findViewById(R.id.updated_at);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Runs before setRefreshListener can set listId, so this first text is read under the
        // default key.
        updateLastUpdatedText();
        setOrientation(VERTICAL);
        // Added at index 0 here, so the child declared in the layout ends up at index 1, which
        // onLayout takes as the list.
        addView(headerView, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once, on the first layout with a size change, when the header's height is known.
        if (changed && !headerLaidOut) {
            hiddenMargin = -headerView.getHeight();
            headerParams = (MarginLayoutParams) headerView
                    .getLayoutParams();
            headerParams.topMargin = hiddenMargin;
            listView = (ListView) getChildAt(1);
            listView.setOnTouchListener(this);
            headerLaidOut = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Decided before the action switch, so reaching the list top mid-gesture resets the start
        // point and the pull counts from there.
        setIsAbleToPull(event);
        boolean handled = false;
        if (canPull) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Doubled here and halved when applied, so the header follows the finger one
                    // to one; the int cast comes before the doubling.
                    int rawDistance = (int) (event.getRawY() - touchStartY) * 2;
                    // Any upward or zero move, and any downward move under half the touch slop, is
                    // left to the list; with a slop of 16 the finger must travel at least 8 px
                    // down.
                    if ((rawDistance <= 0 && headerParams.topMargin <= hiddenMargin)
                            || rawDistance < touchSlop) {
                        return handled;
                    }
                    // State comes from the margin before this move is applied, so it lags one
                    // event. With a 150 px header, 100 px down gives margin -50 (PULL); 200 px
                    // down gives 50, and the next move turns it to RELEASE.
                    if (state != STATE_REFRESHING) {
                        if (headerParams.topMargin > 0) {
                            state = STATE_RELEASE;
                        } else {
                            state = STATE_PULL;
                        }
                        headerParams.topMargin = (rawDistance / 2) + hiddenMargin;
                        headerView.setLayoutParams(headerParams);
                    }
                    break;
                // Any other action, ACTION_UP and ACTION_CANCEL included, ends the drag: past the
                // top starts a refresh, a partial pull collapses back.
                default:
                    if (state == STATE_RELEASE) {
                        new RefreshTask().execute();
                    } else if (state == STATE_PULL) {
                        new CollapseTask().execute();
                    }
                    break;
            }
            // While pulling, the list is kept from showing a pressed or focused item and the event
            // is consumed.
            if (state == STATE_PULL || state == STATE_RELEASE) {
                updateHeaderState();
                listView.setPressed(false);
                listView.setFocusable(false);
                listView.setFocusableInTouchMode(false);
                lastState = state;
                handled = true;
            }
        }
        return handled;
    }

    public void setRefreshListener(OnRefreshListener refreshListener, int id) {
        this.refreshListener = refreshListener;
        this.listId = id;
    }

    /**
     * Stores the current time under this list's key with a synchronous commit, then slides the
     * header away.
     */
    public void finishRefresh() {
        state = STATE_DONE;
        prefs.edit().putLong(PREF_KEY_UPDATED_AT+listId, System.currentTimeMillis()).commit();
        new CollapseTask().execute();
    }

    /**
     * An empty list can always be pulled. At the top, the first switch to pullable records the
     * current y as the start; anywhere else the header snaps hidden.
     */
    private void setIsAbleToPull(MotionEvent event) {
        View firstChild = listView.getChildAt(0);
        if (firstChild != null) {
            int firstVisiblePos = listView.getFirstVisiblePosition();
            if (firstVisiblePos == 0 && firstChild.getTop() == 0) {
                if (!canPull) {
                    touchStartY = event.getRawY();
                }
                canPull = true;
            } else {
                if (headerParams.topMargin != hiddenMargin) {
                    headerParams.topMargin = hiddenMargin;
                    headerView.setLayoutParams(headerParams);
                }
                canPull = false;
            }
        } else {
            canPull = true;
        }
    }

    private void updateHeaderState() {
        // Acts only on a change; REFRESHING swaps the arrow for the progress bar, and each change
        // rewrites the last-refresh text.
        if (lastState != state) {
            if (state == STATE_PULL) {
                statusText.setText(getResources().getString(R.string.pull_to_refresh));
                arrowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                rotateArrow();
            } else if (state == STATE_RELEASE) {
                statusText.setText(getResources().getString(R.string.release_to_refresh));
                arrowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                rotateArrow();
            } else if (state == STATE_REFRESHING) {
                statusText.setText(getResources().getString(R.string.refreshing));
                progressBar.setVisibility(View.VISIBLE);
                arrowView.clearAnimation();
                arrowView.setVisibility(View.GONE);
            }
            updateLastUpdatedText();
        }
    }

    private void rotateArrow() {
        float pivotX = arrowView.getWidth() / 2f;
        float pivotY = arrowView.getHeight() / 2f;
        float fromDegrees = 0f;
        float toDegrees = 0f;
        // PULL turns the arrow 180 to 360 degrees and RELEASE 0 to 180, over 100 ms; fill-after
        // keeps the final angle.
        if (state == STATE_PULL) {
            fromDegrees = 180f;
            toDegrees = 360f;
        } else if (state == STATE_RELEASE) {
            fromDegrees = 0f;
            toDegrees = 180f;
        }
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                pivotX, pivotY);
        animation.setDuration(100);
        animation.setFillAfter(true);
        arrowView.startAnimation(animation);
    }

    private void updateLastUpdatedText() {
    	String updatedAtValue = "";
    	// -1 means no time was ever stored, and a negative elapsed time means the stored time is
    	// ahead of the clock. Each bucket floors by integer division: 90 minutes is 5,400,000 ms,
    	// past one hour, and 5,400,000 / 3,600,000 gives 1 with the hour suffix.
    	lastUpdatedMs = prefs.getLong(PREF_KEY_UPDATED_AT+listId, -1);
    	long timePassed = System.currentTimeMillis() - lastUpdatedMs;
        long timeIntoFormat;
        String updatedAtString;
        if (lastUpdatedMs == -1) {
            updatedAtValue = getResources().getString(R.string.not_updated_yet);
        } else if (timePassed < 0) {
            updatedAtValue = getResources().getString(R.string.time_error);
        } else if (timePassed < ONE_MINUTE_MS) {
            updatedAtValue = getResources().getString(R.string.updated_just_now);
        } else if (timePassed < ONE_HOUR_MS) {
            timeIntoFormat = timePassed / ONE_MINUTE_MS;
            updatedAtString = timeIntoFormat + "\u5206钟";
            updatedAtValue = String.format(getResources().getString(R.string.updated_at), updatedAtString);
        } else if (timePassed < ONE_DAY_MS) {
            timeIntoFormat = timePassed / ONE_HOUR_MS;
            updatedAtString = timeIntoFormat + "\u5c0f时";
            updatedAtValue = String.format(getResources().getString(R.string.updated_at), updatedAtString);
        } else if (timePassed < ONE_MONTH_MS) {
            timeIntoFormat = timePassed / ONE_DAY_MS;
            updatedAtString = timeIntoFormat + "\u5929";
            updatedAtValue = String.format(getResources().getString(R.string.updated_at), updatedAtString);
        } else if (timePassed < ONE_YEAR_MS) {
            timeIntoFormat = timePassed / ONE_MONTH_MS;
            updatedAtString = timeIntoFormat + "\u4e2a月";
            updatedAtValue = String.format(getResources().getString(R.string.updated_at), updatedAtString);
        } else {
            timeIntoFormat = timePassed / ONE_YEAR_MS;
            updatedAtString = timeIntoFormat + "\u5e74";
            updatedAtValue = String.format(getResources().getString(R.string.updated_at), updatedAtString);
        }
        updatedAtText.setText(updatedAtValue);
    }

    private void sleepQuietly(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the header by SCROLL_STEP every 10 ms on a worker thread, applying each margin on the
     * UI thread through progress updates. From margin 0 with a 150 px header it publishes -80,
     * then -160 clamps to -150, which onPostExecute applies before setting DONE.
     */
    class CollapseTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            int topMargin = headerParams.topMargin;
            while (true) {
                topMargin = topMargin + SCROLL_STEP;
                if (topMargin <= hiddenMargin) {
                    topMargin = hiddenMargin;
                    break;
                }
                publishProgress(topMargin);
                sleepQuietly(10);
            }
            return topMargin;
        }

        @Override
        protected void onProgressUpdate(Integer... topMargin) {
            headerParams.topMargin = topMargin[0];
            headerView.setLayoutParams(headerParams);
        }

        @Override
        protected void onPostExecute(Integer topMargin) {
            headerParams.topMargin = topMargin;
            headerView.setLayoutParams(headerParams);
            state = STATE_DONE;
        }
    }

    /**
     * Raises the header every 50 ms until its top margin is 0, fully shown, then sets REFRESHING
     * and calls onRefresh on the worker thread, so the listener must not touch views directly.
     * From margin 100 it publishes 20, then -60 clamps to 0.
     */
    class RefreshTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            int topMargin = headerParams.topMargin;
            while (true) {
                topMargin = topMargin + SCROLL_STEP;
                if (topMargin <= 0) {
                    topMargin = 0;
                    break;
                }
                publishProgress(topMargin);
                sleepQuietly(50);
            }
            state = STATE_REFRESHING;
            // This last update runs after state became REFRESHING, so updateHeaderState switches
            // the header to its refreshing look as the margin settles at 0.
            publishProgress(0);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... topMargin) {
            // Earlier steps still have state RELEASE, equal to lastState, so only the final update
            // changes the header views.
            updateHeaderState();
            headerParams.topMargin = topMargin[0];
            headerView.setLayoutParams(headerParams);
        }
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }
}
