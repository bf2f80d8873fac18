/*
 * Abstract base activity for a recording screen with effect controls. onCreate inflates the
 * layout, wires the two horizontal lists, the blur options, the seek bars and the bottom touch
 * area to listener objects, and looks up every view once. Taps reach onClick, which swaps the
 * visible bottom panel and drives a two-state record toggle held in recordState. In the second
 * record mode, the start waits behind a countdown ticked through countdownHandler. Subclasses
 * supply the actual recording and effect work through the abstract hooks at the end. The view
 * fields are assigned only in onCreate, so methods that touch them need it to have run first.
 */
package com.faceunity.fulivedemo;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.util.AppInstallChecker;
import com.umeng.analytics.MobclickAgent;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public abstract class FUBaseUIActivity2 extends Activity implements View.OnClickListener {
    private final String logTag = "FUBaseUIActivity";
    /**
     * View ids of the seven blur-level options. The array index is the level each
     * BlurLevelClickListener receives, and blurLevelTexts is built in the same order, so index 0
     * is the option that selectBlurLevel gives the separate zero-level drawables.
     */
    private int[] blurLevelIds = new int[]{R.id.blur_level0, R.id.blur_level1, R.id.blur_level2, R.id.blur_level3
            , R.id.blur_level4, R.id.blur_level5, R.id.blur_level6};

    TextView[] blurLevelTexts;
    private Button blurLevelButton;
    private Button colorLevelButton;
    private Button faceShapeButton;
    private Button redLevelButton;
    private LinearLayout bottomSelectView;
    private ImageView bottomToggleIcon;
    private LinearLayout mainBottom;
    EffectAdapter effectAdapter;
    private EffectAdapter filterAdapter;
    private RecyclerView effectRecyclerView;
    private RecyclerView filterRecyclerView;
    private TextView faceShape0Text;
    private TextView faceShape1Text;
    private TextView faceShape2Text;
    private TextView faceShape3Text;

    private LinearLayout blurLevelBlock;
    private LinearLayout colorLevelBlock;
    private LinearLayout faceShapeBlock;
    private LinearLayout redLevelBlock;

    private RelativeLayout propsLayout;
    private RelativeLayout filterLayout;
    private RelativeLayout beautyLayout;
    public RelativeLayout maskLayout;
    RelativeLayout delayRecordingLayout;
    public RelativeLayout header;
    public RelativeLayout backButton;
    public TextView delayRecordingText;
    public TextView proText;
    public ImageView recordDelete;
    public ImageView recordFinish;
    public ProgressBar recordProgress;
    public TextView recordingText;
    public ImageView recordTips;
    public TextView recordTimer;
    private RelativeLayout bottomTextView;
    private TextView recordType2Text;
    private TextView recordTypeText;
    protected ImageView faceDetectIcon;
    /**
     * 0 while idle and 1 while recording. It is flipped with ^= 1 only in startRecordingState and
     * in the stop branch of onClick, so taps on the record button alternate between starting and
     * stopping.
     */
    private int recordState = 0;
    /**
     * Tracks whether mainBottom is shown. It starts false, so the first tap on img_bottom makes
     * mainBottom visible whatever its layout visibility was.
     */
    private boolean bottomExpanded = false;
    /**
     * Half the screen width minus 40dp in pixels, computed at the end of onCreate; on a
     * 1080-pixel-wide screen it is 540 minus the pixel size of 40dp.
     */
    private int centerOffset;
    /**
     * recordMode value for the countdown mode. onClick starts recording at once only when
     * recordMode equals modeSingle, so with 2 a tap shows the countdown first.
     */
    private final int defaultMode = 2;
    int extraInt;
    int extraCounter;
    long extraLong;
    float ratioA;
    float ratioB;
    float ratioC;
    float ratioD;
    int modeSingle = 1;
    /**
     * Starts in immediate mode; selectSingleRecordType and selectRecordTypeTwo switch it between 1
     * and 2.
     */
    int recordMode = modeSingle;
    private int screenWidth;
    protected RelativeLayout recordButton;
    TextView systemErrorText;
    TextView hintText;
    Handler uiHandler;
    /**
     * Created once at construction, so showHintMessage can remove and re-post the same Runnable
     * object.
     */
    Runnable hintDismissTask = new HintDismissTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base2);

        // Keeps the display on while this window is visible. It also sets a window brightness
        // override of 0.7 on the 0 to 1 scale, which applies only while this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = 0.7f;
        getWindow().setAttributes(params);

        effectRecyclerView = (RecyclerView) findViewById(R.id.effect_recycle_view);
        effectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectAdapter = new EffectAdapter(effectRecyclerView, 0);
        effectAdapter.setOnItemClickListener(new EffectItemListener(this));
        effectRecyclerView.setAdapter(effectAdapter);

        filterRecyclerView = (RecyclerView) findViewById(R.id.filter_recycle_view);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new EffectAdapter(filterRecyclerView, 1);
        filterAdapter.setOnItemClickListener(new FilterItemListener(this));
        filterRecyclerView.setAdapter(filterAdapter);

        blurLevelButton = (Button) findViewById(R.id.btn_choose_blur_level);
        colorLevelButton = (Button) findViewById(R.id.btn_choose_color_level);
        faceShapeButton = (Button) findViewById(R.id.btn_choose_face_shape);
        redLevelButton = (Button) findViewById(R.id.btn_choose_red_level);

        faceShape0Text = (TextView) findViewById(R.id.face_shape_0_nvshen);
        faceShape1Text = (TextView) findViewById(R.id.face_shape_1_wanghong);
        faceShape2Text = (TextView) findViewById(R.id.face_shape_2_ziran);
        faceShape3Text = (TextView) findViewById(R.id.face_shape_3_default);

        blurLevelBlock = (LinearLayout) findViewById(R.id.blur_level_select_block);
        colorLevelBlock = (LinearLayout) findViewById(R.id.color_level_select_block);
        faceShapeBlock = (LinearLayout) findViewById(R.id.lin_face_shape);

        redLevelBlock = (LinearLayout) findViewById(R.id.red_level_select_block);

        recordDelete = (ImageView) findViewById(R.id.record_delete);
        recordFinish = (ImageView) findViewById(R.id.record_finish);
        recordProgress = (ProgressBar) findViewById(R.id.record_pro);
        recordTimer = (TextView) findViewById(R.id.record_timer);
        header = (RelativeLayout) findViewById(R.id.header);
        backButton = (RelativeLayout) findViewById(R.id.back);

        filterLayout = (RelativeLayout) findViewById(R.id.lvjing);
        beautyLayout = (RelativeLayout) findViewById(R.id.meiyan);
        propsLayout = (RelativeLayout) findViewById(R.id.daoju);
        maskLayout = (RelativeLayout) findViewById(R.id.mask);
        proText = (TextView) findViewById(R.id.pro_tv);
        bottomTextView = (RelativeLayout) findViewById(R.id.buttom_text_view);
        recordTypeText = (TextView) findViewById(R.id.record_type);
        recordType2Text = (TextView) findViewById(R.id.record_type2);
        // Runs after bottomTextView and both record-type labels are found; moving it above those
        // lookups would attach the listener to null. touchListener is a field initializer, so it
        // already exists when this runs.
        setupBottomTouch();
        bottomSelectView = (LinearLayout) findViewById(R.id.bottom_select_view);
        filterLayout.setOnClickListener(this);
        beautyLayout.setOnClickListener(this);
        maskLayout.setOnClickListener(this);
        propsLayout.setOnClickListener(this);
        recordingText = ((TextView) findViewById(R.id.tv_recording));
        recordTips = ((ImageView) findViewById(R.id.record_tips));
        bottomToggleIcon = (ImageView) findViewById(R.id.img_bottom);
        mainBottom = (LinearLayout) findViewById(R.id.main_bottom);
        delayRecordingLayout = (RelativeLayout) findViewById(R.id.delayrecording);
        delayRecordingText = (TextView) findViewById(R.id.delayrecording_tv);

        // Each option gets its own listener carrying its index i, from 0 to 6, so the handler
        // knows which level was tapped without checking the view id.
        blurLevelTexts = new TextView[blurLevelIds.length];
        for (int i = 0; i < blurLevelIds.length; ++i) {
            blurLevelTexts[i] = (TextView) findViewById(blurLevelIds[i]);
            blurLevelTexts[i].setOnClickListener(new BlurLevelClickListener(this, i));
        }

        DiscreteSeekBar colorLevelSeekbar = (DiscreteSeekBar) findViewById(R.id.color_level_seekbar);
        colorLevelSeekbar.setOnProgressChangeListener(new ColorLevelChangeListener(this));

        DiscreteSeekBar cheekThinSeekbar = (DiscreteSeekBar) findViewById(R.id.cheekthin_level_seekbar);
        cheekThinSeekbar.setOnProgressChangeListener(new CheekThinChangeListener(this));

        DiscreteSeekBar enlargeEyeSeekbar = (DiscreteSeekBar) findViewById(R.id.enlarge_eye_level_seekbar);
        enlargeEyeSeekbar.setOnProgressChangeListener(new EnlargeEyeChangeListener(this));

        DiscreteSeekBar discreteSeekBar = (DiscreteSeekBar) findViewById(R.id.face_shape_seekbar);
        discreteSeekBar.setOnProgressChangeListener(new FaceShapeChangeListener(this));

        DiscreteSeekBar redLevelSeekbar = (DiscreteSeekBar) findViewById(R.id.red_level_seekbar);
        redLevelSeekbar.setOnProgressChangeListener(new RedLevelChangeListener(this));
        faceDetectIcon = (ImageView) findViewById(R.id.iv_face_detect);
        recordButton = (RelativeLayout) findViewById(R.id.btn_recording);
        systemErrorText = (TextView) findViewById(R.id.tv_system_error);
        this.hintText = (TextView) findViewById(R.id.hint_text);
        // The screen width in pixels is kept for the label animations, which center a label at
        // screenWidth/2 minus half its width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        this.centerOffset = screenWidth / 2 - AppInstallChecker.dpToPx(this, 40.0f);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking expects onPause and onResume to be reported in pairs, so both
        // overrides forward to MobclickAgent after the superclass call.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void setupBottomTouch() {
        Log.d("lyx", "buttomMove");
        // All three bottom views share one listener instance, so a gesture started on any of them
        // goes to the same handler.
        bottomTextView.setOnTouchListener(touchListener);
        recordType2Text.setOnTouchListener(touchListener);
        recordTypeText.setOnTouchListener(touchListener);
    }

    View.OnTouchListener touchListener = new TouchListener(this);

    @Override
    public void onClick(View v) {
        // The first three cases follow one pattern: hideAllPanels clears every panel, including
        // the three entry buttons, and then only the chosen list or the beauty selector is shown.
        // The view case brings the three entry buttons back.
        switch (v.getId()) {
            case R.id.lvjing:
                //这里处理滤镜的点击事件
                hideAllPanels();
                filterRecyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.meiyan:
                hideAllPanels();
                bottomSelectView.setVisibility(View.VISIBLE);
                break;
            case R.id.daoju:
                hideAllPanels();
                effectRecyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.img_bottom:
                // Each branch flips bottomExpanded and swaps the arrow icon together, so the flag
                // and the icon stay in step with mainBottom's visibility.
                if (bottomExpanded) {
                    mainBottom.setVisibility(View.GONE);
                    bottomToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_up));
                    bottomExpanded = !bottomExpanded;
                } else {
                    bottomExpanded = !bottomExpanded;
                    mainBottom.setVisibility(View.VISIBLE);
                    bottomToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_down));
                }
                break;
            case R.id.view:
                hideAllPanels();
                propsLayout.setVisibility(View.VISIBLE);
                beautyLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_recording:
                // The button is hidden on both paths. If the countdown is cancelled, the
                // delayrecording case shows it again.
                recordButton.setVisibility(View.INVISIBLE);
                if (recordState == 0) {
                    if (recordMode == modeSingle) {
                        startRecordingState();
                    } else {
                        // delayed recording: show a 5 second countdown first
                        delayRecordingLayout.setVisibility(View.VISIBLE);
                        // Shows 5 and schedules a what=2 message on countdownHandler one second
                        // later. recordState is not flipped here, since it changes only inside
                        // startRecordingState or the stop branch.
                        delayRecordingText.setText("5");
                        countdownSeconds = 5;
                        countdownHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                } else {
                    // Stop path: the label goes back to the record text, the subclass stops
                    // recording, the tips icon is hidden and recordState returns to 0.
                    recordingText.setText("录制");
                    stopRecording();
                    recordTips.setVisibility(View.INVISIBLE);
                    recordState ^= 1;
                }
                break;
            // Each face-shape case highlights its label and passes its index, 0 to 3, to
            // setFaceShape, matching the order of the faceShape*Text fields.
            case R.id.face_shape_0_nvshen:
                selectFaceShape(faceShape0Text);
                setFaceShape(0);
                break;
            case R.id.face_shape_1_wanghong:
                selectFaceShape(faceShape1Text);
                setFaceShape(1);
                break;
            case R.id.face_shape_2_ziran:
                selectFaceShape(faceShape2Text);
                setFaceShape(2);
                break;
            case R.id.face_shape_3_default:
                selectFaceShape(faceShape3Text);
                setFaceShape(3);
                break;
            // Tab buttons: selectTabButton recolors the four buttons and showPanel shows only the
            // matching block, hiding the other blocks and both lists.
            case R.id.btn_choose_blur_level:
                selectTabButton(blurLevelButton);
                showPanel(blurLevelBlock);
                break;
            case R.id.btn_choose_red_level:
                selectTabButton(redLevelButton);
                showPanel(redLevelBlock);
                break;
            case R.id.btn_choose_color_level:
                selectTabButton(colorLevelButton);
                showPanel(colorLevelBlock);
                break;
            case R.id.btn_choose_face_shape:
                selectTabButton(faceShapeButton);
                showPanel(faceShapeBlock);
                break;
            case R.id.btn_choose_camera:
                switchCamera();
                break;
            case R.id.delayrecording:
                recordButton.setVisibility(View.VISIBLE);
                delayRecordingLayout.setVisibility(View.GONE);
                // Passing null removes every pending message and callback on countdownHandler,
                // which cancels the scheduled countdown tick before recording starts.
                countdownHandler.removeCallbacksAndMessages(null);
                break;
            case R.id.record_type:
                // A label acts only when it is not already selected, so repeated taps do not
                // replay the slide. record_type switches to mode 1 only from mode 2, and
                // record_type2 switches to mode 2 only from mode 1.
                if (recordMode == defaultMode) {
                    selectSingleRecordType();
                }
                break;
            case R.id.record_type2:
                if (recordMode == modeSingle) {
                    selectRecordTypeTwo();
                }
                break;
        }
    }

    /**
     * Immediate start path from onClick: sets the pause label, calls the subclass's
     * startRecording, shows the tips icon and flips recordState from 0 to 1.
     */
    void startRecordingState() {
        recordingText.setText("暂停");
        FUBaseUIActivity2.this.startRecording();
        recordTips.setVisibility(View.VISIBLE);
        recordState ^= 1;
    }

    /**
     * Switches to mode 1 and animates both labels over 350 ms, after resetting them to white at
     * 18sp. record_type slides from its current X to the center, screenWidth/2 minus half its
     * width (1080 and a 200-pixel label give 440), scaling from 0.8 to 1 and alpha from 0.6 to 1.
     * record_type2 moves 247 pixels right, shrinking to 0.8 and fading to 0.6.
     */
    public void selectSingleRecordType(){
        this.recordMode = modeSingle;
        recordTypeText.setTextColor(getResources().getColor(R.color.white));
        recordType2Text.setTextColor(getResources().getColor(R.color.white));
        recordTypeText.setTextSize(18);
        recordType2Text.setTextSize(18);

        PropertyValuesHolder left0 = PropertyValuesHolder.ofFloat("X", recordTypeText.getX(), screenWidth/2 - recordTypeText.getWidth()/2);
        PropertyValuesHolder top0 = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f);
        PropertyValuesHolder right0 = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f);
        PropertyValuesHolder alpha0 = PropertyValuesHolder.ofFloat("alpha", 0.6f, 1.0f);
        ObjectAnimator scaleRecordTypeAnim = ObjectAnimator.ofPropertyValuesHolder(recordTypeText,left0,top0,alpha0, right0);
        scaleRecordTypeAnim.setDuration(350);
        scaleRecordTypeAnim.start();

        recordType2Text.setTextColor(getResources().getColor(R.color.white));
        PropertyValuesHolder left1 = PropertyValuesHolder.ofFloat("X", recordType2Text.getX(), recordType2Text.getX() + 247);
        PropertyValuesHolder top1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f);
        PropertyValuesHolder right1 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f);
        PropertyValuesHolder alpha1 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.6f);
        ObjectAnimator translateRecordType2AnimLeft = ObjectAnimator.ofPropertyValuesHolder(recordType2Text, left1, top1, right1, alpha1);
        translateRecordType2AnimLeft.setDuration(350);
        translateRecordType2AnimLeft.start();
    }

    /**
     * Mirror of selectSingleRecordType for mode 2. record_type moves 247 pixels left while
     * shrinking and fading, and record_type2 slides to the center back at full scale and opacity.
     * The X property is in raw pixels, so the 247 step is the same on every screen density.
     */
    public void selectRecordTypeTwo(){
        this.recordMode = defaultMode;
        recordTypeText.setTextColor(getResources().getColor(R.color.white));
        recordType2Text.setTextColor(getResources().getColor(R.color.white));
        recordTypeText.setTextSize(18);
        recordType2Text.setTextSize(18);

        PropertyValuesHolder left0 = PropertyValuesHolder.ofFloat("X", recordTypeText.getX(), recordTypeText.getX() - 247);
        PropertyValuesHolder top0 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f);
        PropertyValuesHolder right0 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f);
        PropertyValuesHolder alpha0 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.6f);
        ObjectAnimator scaleRecordTypeAnim = ObjectAnimator.ofPropertyValuesHolder(recordTypeText,left0, top0, alpha0, right0);
        scaleRecordTypeAnim.setDuration(350);
        scaleRecordTypeAnim.start();

        PropertyValuesHolder left1 = PropertyValuesHolder.ofFloat("X", recordType2Text.getX(), screenWidth/2 - recordType2Text.getWidth()/2);
        PropertyValuesHolder top1 = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
        PropertyValuesHolder right1 = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f);
        PropertyValuesHolder alpha1 = PropertyValuesHolder.ofFloat("alpha", 0.6f, 1.0f);
        ObjectAnimator translateRecordType2AnimLeft = ObjectAnimator.ofPropertyValuesHolder(recordType2Text, left1, top1, right1, alpha1);
        translateRecordType2AnimLeft.setDuration(350);
        translateRecordType2AnimLeft.start();
    }

    /**
     * Does nothing until uiHandler is assigned, which this class never does itself. Otherwise it
     * cancels any pending hintDismissTask before setting the text, so a newer hint gets its own
     * full 5 seconds instead of being cleared by an older timer.
     */
    public void showHintMessage(String hintMessage) {
        if (uiHandler == null) {
            return;
        }
        if (hintText != null) {
            uiHandler.removeCallbacks(hintDismissTask);
            hintText.setText(hintMessage);
        }
        uiHandler.postDelayed(hintDismissTask, 5000);
    }

    /**
     * Resets all four tab buttons before highlighting the chosen one. The highlight must come
     * last, or the reset would overwrite it when button is one of the four.
     */
    private void selectTabButton(Button button) {
        colorLevelButton.setTextColor(this.getResources().getColor(R.color.colorWhite));
        blurLevelButton.setTextColor(this.getResources().getColor(R.color.colorWhite));
        faceShapeButton.setTextColor(this.getResources().getColor(R.color.colorWhite));
        redLevelButton.setTextColor(this.getResources().getColor(R.color.white));
        button.setTextColor(this.getResources().getColor(R.color.fen));
    }

    /**
     * Unlike hideAllPanels, this leaves bottomSelectView and the three entry buttons as they are,
     * so the tab row stays on screen while one block below it is swapped in.
     */
    private void showPanel(View panel) {
        effectRecyclerView.setVisibility(View.GONE);
        filterRecyclerView.setVisibility(View.GONE);
        faceShapeBlock.setVisibility(View.GONE);
        blurLevelBlock.setVisibility(View.GONE);
        colorLevelBlock.setVisibility(View.GONE);
        redLevelBlock.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Resets every blur option to its unselected drawable, then marks v. The check against
     * blurLevelTexts[0] compares references, so v must be one of the array's own views for level 0
     * to get its zero-level drawable.
     */
    void selectBlurLevel(TextView v) {
        blurLevelTexts[0].setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_unselected));
        for (int j = 1; j < blurLevelIds.length; ++j) {
            blurLevelTexts[j].setBackground(getResources().getDrawable(R.drawable.blur_level_item_unselected));
        }
        if (v == blurLevelTexts[0])
            v.setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_selected));
        else
            v.setBackground(getResources().getDrawable(R.drawable.blur_level_item_selected));
    }

    /**
     * Hides the three entry buttons, both lists, the beauty selector and its four blocks; callers
     * then make the one wanted view visible.
     */
    public void hideAllPanels() {
        filterLayout.setVisibility(View.GONE);
        beautyLayout.setVisibility(View.GONE);
        propsLayout.setVisibility(View.GONE);
        filterRecyclerView.setVisibility(View.GONE);
        bottomSelectView.setVisibility(View.GONE);
        effectRecyclerView.setVisibility(View.GONE);
        blurLevelBlock.setVisibility(View.GONE);
        colorLevelBlock.setVisibility(View.GONE);
        faceShapeBlock.setVisibility(View.GONE);
        redLevelBlock.setVisibility(View.GONE);
    }

    /**
     * Same reset-then-select order as selectBlurLevel, applied to the four face-shape labels with
     * the blur-level drawables.
     */
    private void selectFaceShape(TextView v) {
        faceShape0Text.setBackground(getResources().getDrawable(R.drawable.blur_level_item_unselected));
        faceShape1Text.setBackground(getResources().getDrawable(R.drawable.blur_level_item_unselected));
        faceShape2Text.setBackground(getResources().getDrawable(R.drawable.blur_level_item_unselected));
        faceShape3Text.setBackground(getResources().getDrawable(R.drawable.blur_level_item_unselected));

        v.setBackground(getResources().getDrawable(R.drawable.blur_level_item_selected));
    }

    /**
     * Seconds left in the countdown; onClick sets it to 5 when the countdown starts.
     */
    int countdownSeconds = 0;
    Handler.Callback messageCallback = new HandlerCallback(this);
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the activity and hands
     * the countdown's what=2 messages to messageCallback.
     */
    Handler countdownHandler = new Handler(messageCallback);

    /**
     * Subclass hooks. startRecording and stopRecording are reached from the record-button paths
     * above, and onClick calls switchCamera and setFaceShape directly.
     */
    protected abstract void startRecording();

    protected abstract void stopRecording();

    protected abstract void setBeautyLevel(int level);

    protected abstract void setThinParam(int type, int value);

    protected abstract void setRedParam(int level, int value);

    protected abstract void setColorParam(int level, int value);

    protected abstract void setSkinParam(int type, int value);

    protected abstract void setEffectParam(int type, int value);

    protected abstract void switchCamera();

    protected abstract void setStickerPath(String effect);

    protected abstract void setFilter(String effect);

    protected abstract void setFaceShape(int index);//参数为0-3，0表示女神，1表示网红，2表示自然，3表示默认
}
