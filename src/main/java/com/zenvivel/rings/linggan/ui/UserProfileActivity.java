/*
 * Shows one user's profile: nickname, bio, avatar, background, gender, age, constellation, fan and
 * like counts, a VIP flag and a tabbed pager. The shown user is the "otherid" extra. For the
 * logged-in user's own profile, the data is copied from LingGanData.loginUser. For anyone else,
 * LoadUserInfoTask is started on a new thread, and refreshUserView is reached through uiHandler's
 * message 0. Only the profile's owner can replace the avatar or background. The flow is: the
 * overlay picks camera or gallery, onActivityResult sends the picture through cropping, and
 * HeadUploadTask uploads it on a background thread. When the upload finishes, the cropped file is
 * shown. The activity registers as a LingGanData refresh listener in initData and unregisters in
 * onDestroy; any refresh closes the page.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseAppCompatActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.permission.PermissionChecker;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.HeadUploadTask;
import com.zenvivel.rings.linggan.util.KeywordUtils;
import com.zenvivel.rings.util.MD5;
import com.zenvivel.rings.linggan.util.ToastUtils;
import com.zenvivel.rings.linggan.view.WrapContentHeightViewPager;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.makeramen.roundedimageview.RoundedImageView;
import com.soundcloud.android.crop.Crop;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.zenvivel.rings.constant.LingGanData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenvivel.rings.core.model.UserInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserProfileActivity extends BaseAppCompatActivity implements View.OnClickListener, LingGanData.UserRefreshListener {
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_CAPTURE = 2;
    private static final int REQUEST_CROP = 3;
    private static final int RESULT_CROP_ERROR = 4;
    private static final int REQUEST_ALBUM = 5;
    /**
     * Tab index passed to tabStrip.selectTab at the end of initViews, so it must be set before
     * initViews runs to take effect.
     */
    public int currentTab = 0;
    String otherUserName;
    String otherUserId;
    /**
     * Set by refreshUserView from LingGanData.isFollowed. While true, the displayed fan count is
     * one above the stored count.
     */
    boolean isFollowing;
    /**
     * True after tapping the avatar, false after tapping the background. It chooses the crop
     * aspect (1:1 or 2:1), the upload endpoint and which image view onFinish updates.
     */
    boolean isHeadUpload;
    /**
     * Profile data being shown. It is filled from loginUser in initViews and onResume, or by
     * LoadUserInfoTask, and is passed whole to UserEditingActivity.
     */
    UserInfo userInfo = new UserInfo();
    /**
     * Message 0 refreshes the header views and message 1 scrolls to the top. Returning false lets
     * the Handler's own handleMessage run too, which does nothing here.
     */
    Handler.Callback scrollCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int action = message.what;

            if (action == 0) {
                refreshUserView();
            }

            if (action == 1) {
                scrollToTop();
            }
            return false;
        }
    };
    /**
     * Built during field initialisation with no Looper argument, so it is bound to the thread that
     * creates the activity (the main thread). Posting to it is how background tasks get view
     * updates onto that thread.
     */
    Handler uiHandler = new Handler(scrollCallback);
    Button editButton;
    RoundedImageView headImg;
    ImageView bgImg;
    DisplayImageOptions headOptions;
    DisplayImageOptions bgOptions;
    ImageView backButton;
    TextView zanCountView;
    TextView fansCountView;
    CollapsingToolbarLayout collapsingToolbar;
    private ImageView vipFlagView;
    public HeadUploadTask headUploadTask;
    public NestedScrollView scrollView;
    PagerSlidingTabStrip tabStrip;
    Intent cropResultIntent;
    int pendingField;
    int pendingValue;
    /**
     * Id from AppUtils.createUploadId, handed to the upload task through setId.
     */
    long uploadNotificationId;
    private TextView unusedView;
    private TextView infoView;
    private ImageView headImageView;
    private TextView nicknameView;
    private TextView birthdayView;
    private ImageView constellationView;
    private ImageView genderView;
    private WrapContentHeightViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private AppBarLayout appBarLayout;
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;

    private Toolbar toolbar;
    /**
     * Working picture file shared by the whole image flow. A click picks it, takePhoto replaces
     * it, saveCapturedPhoto rewrites it, the crop overwrites it, and the upload and onFinish read
     * it.
     */
    private File photoFile;
    /**
     * Gallery (MediaStore) URI of the last captured photo, used as the crop source; null when the
     * gallery insert returned null.
     */
    private Uri photoUri;
    private View photoView;
    private View cameraView;
    private View selectImageView;

    private View bgView;
    private View headView;

    /**
     * Removing pending handler messages after finish keeps queued refreshes or scrolls from
     * touching views of a closing page.
     */
    private void exitActivity() {
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
        uiHandler.removeCallbacksAndMessages(null);


    }

    /**
     * Runs FollowUserTask on a new thread. It is reached from the edit button only when the
     * profile is not the logged-in user's.
     */
    private void loadUserInfoInBackground() {
        new Thread(new FollowUserTask(this)).start();
    }

    /**
     * fling(0) halts any scroll still moving, so the smooth scroll to 0 starts from rest while the
     * app bar re-expands.
     */
    private void scrollToTop() {
        Log.d("bobowa", "顶部");
        appBarLayout.setExpanded(true);
        scrollView.fling(0);
        scrollView.smoothScrollTo(0, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exitActivity();
                break;
            case R.id.camera:
                // Without camera permission, the permission is requested and a toast shown, then
                // the click ends. The user must tap the camera again once it is granted.
                PermissionChecker permissionChecker = new PermissionChecker(this);
                boolean cameraPermission = permissionChecker.hasCameraPermission();
                if (!cameraPermission) {
                    permissionChecker.requestCameraPermission();
                    ToastUtils.show(UserProfileActivity.this, getResources().getString(R.string.open_camera_permission));

                    return;
                }
                photoFile = new File(LingGanData.imageDir, System.currentTimeMillis() + ".jpg");
                LingGanData.photoPath = photoFile.getAbsolutePath();
                selectImageView.setVisibility(View.GONE);
                takePhoto();
                break;

            // Avatar and background changes are allowed only when the logged-in openid equals the
            // viewed user's id. Otherwise the tap is ignored silently.
            case R.id.head: {
                if (LingGanData.loginUser == null || !LingGanData.loginUser.isLoggedIn()) {
                    return;
                }
                if (!LingGanData.loginUser.getOpenid().equals(otherUserId)) {
                    return;
                }
                isHeadUpload = true;
                selectImageView.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.bg: {
                if (LingGanData.loginUser == null || !LingGanData.loginUser.isLoggedIn()) {
                    return;
                }
                if (!LingGanData.loginUser.getOpenid().equals(otherUserId)) {
                    return;
                }
                isHeadUpload = false;
                selectImageView.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.edit:
                // On the owner's own profile this opens the editor with the current userInfo. For
                // anyone else the button acts as the follow control.
                if (LingGanData.loginUser != null && otherUserId.equals(LingGanData.loginUser.getOpenid())) {
                    Intent intent = new Intent(this, UserEditingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("user", userInfo);
                    startActivity(intent);
                    return;
                }
                loadUserInfoInBackground();

                break;
            // Tapping the overlay itself dismisses the camera/gallery chooser.
            case R.id.select_image_view:
                selectImageView.setVisibility(View.GONE);
                break;
            case R.id.photo:
                photoFile = new File(LingGanData.imageDir, System.currentTimeMillis() + ".jpg");
                LingGanData.photoPath = photoFile.getAbsolutePath();
                selectImageView.setVisibility(View.GONE);
                // Opens the crop library's image picker. Its result comes back to onActivityResult
                // with the library's pick request code.
                Crop.pickImage(this);

                break;
        }
    }

    /**
     * Copies userInfo into the header views; must run on the main thread, which is why it is
     * called through uiHandler from background loaders. A field whose value is the empty string
     * leaves its view unchanged.
     */
    final void refreshUserView() {


        // Label priority: own profile gives the edit label, otherwise LingGanData's follow state
        // decides between followed and follow.
        if (LingGanData.loginUser != null && otherUserId.equals(LingGanData.loginUser.getOpenid())) {
            editButton.setText("编辑资料");
        } else if (LingGanData.isFollowed(otherUserId)) {
            editButton.setText("已关注");
            isFollowing = true;
        } else {
            editButton.setText("关注");
            isFollowing = false;
        }


        if (!"".equals(userInfo.getNickname())) {
            nicknameView.setText(userInfo.getNickname());
            collapsingToolbar.setTitle(userInfo.getNickname());
            // The old offset listener is removed before a new one is added, so repeated refreshes
            // keep a single listener on the app bar.
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
            offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                boolean isShow = false;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scroll range is read lazily on the first callback, once the app bar has
                    // been measured.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // The offset runs from 0 (expanded) down to -scrollRange (collapsed). With a
                    // range of 500: offset -200 while not collapsed blanks the title, offset -500
                    // sets isShow, and a later offset between -300 and -100 clears isShow.
                    if (scrollRange + verticalOffset == 0) {
                        isShow = true;//展开收缩结束

                    } else if (isShow) {

                        if (verticalOffset >= -300&&verticalOffset <=-100) {
                            isShow = false;

                        }else if(verticalOffset>-100){
                            collapsingToolbar.setTitle(userInfo.getNickname());
                        }
                    }else if(verticalOffset<-100){
                        collapsingToolbar.setTitle(" ");
                    }
                }
            };
            appBarLayout.addOnOffsetChangedListener(offsetChangedListener);

        }
        if (!"".equals(userInfo.getInfo())) {
            infoView.setText(userInfo.getInfo());
        }
        if (!"".equals(userInfo.getHeadImg())) {
            // For these two user ids a bundled drawable is shown instead of the stored head image
            // URL.
            if ("LG_00000082".equals(userInfo.getUserId()) || "LG_00000083".equals(userInfo.getUserId())) {
                ImageLoader.getInstance().displayImage("drawable://2131230944", headImg, UILApplication.instance.options);
            }else {
                ImageLoader.getInstance().displayImage(userInfo.getHeadImg(), headImg, UILApplication.getInstance().options);
            }
        }
        if (!"".equals(userInfo.getBgImg())) {
            ImageLoader.getInstance().displayImage(userInfo.getBgImg(), bgImg, UILApplication.getInstance().options);
        }
        // Gender "0" selects one bundled icon; any other value, null included, selects the other.
        if ("0".equals(userInfo.getGender())) {
            ImageLoader.getInstance().displayImage("drawable://2131231040", genderView, UILApplication.getInstance().options);
        } else {
            ImageLoader.getInstance().displayImage("drawable://2131231020", genderView, UILApplication.getInstance().options);
        }
        if (!"".equals(userInfo.getBirthday())) {
            // A birthday that fails to parse as yyyy-MM-dd leaves age at 0, so "0岁" is shown.
            int age = 0;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = simpleDateFormat.parse(userInfo.getBirthday());
                age = AppUtils.getAge(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            birthdayView.setText(age + "岁");
            // Month and day come from the dash-separated parts. For "1995-08-23" setConstellation
            // gets 8 and 23; other shapes skip the constellation.
            String[] s = userInfo.getBirthday().split("-");
            if (s.length == 3) {
                AppUtils.setConstellation(constellationView, Integer.parseInt(s[1]), Integer.parseInt(s[2]));
            }
        }
        // With fansCount 99 and isFollowing true, formatCount receives 100.
        if (isFollowing) {
            fansCountView.setText(KeywordUtils.formatCount(userInfo.getFansCount()+1) + "粉丝");
        } else {
            fansCountView.setText(KeywordUtils.formatCount(userInfo.getFansCount()) + "粉丝");
        }
        zanCountView.setText(KeywordUtils.formatCount(userInfo.getZanCount()) + "赞");
        // Levels 2 and 1 get different bundled icons; any other level leaves vipFlagView as it
        // was.
        if (userInfo.getVipLevel() == 2) {
            ImageLoader.getInstance().displayImage("drawable://2131231038", vipFlagView, UILApplication.instance.options);
        }
        if (userInfo.getVipLevel() == 1) {
            ImageLoader.getInstance().displayImage("drawable://2131231039", vipFlagView, UILApplication.instance.options);
        }

    }


    /**
     * Wires every click target to onClick and joins LingGanData's refresh listeners; onDestroy
     * undoes the registration.
     */
    @Override
    public void initData() {
        cameraView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        selectImageView.setOnClickListener(this);
        editButton.setOnClickListener(this);
        headView.setOnClickListener(this);
        bgView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        LingGanData.addUserRefreshListener(this);


    }


    @Override
    public void initViews() {
        otherUserId = getIntent().getStringExtra("otherid");
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.ctl);

        collapsingToolbar.setTitle(" "); //设置title显示的内容
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        backButton = (ImageView) findViewById(R.id.back);
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        this.scrollView = (NestedScrollView) this.findViewById(R.id.nestedScrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX,
                                       int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
        this.infoView = (TextView) this.findViewById(R.id.info);
        this.cameraView = this.findViewById(R.id.camera);
        this.zanCountView = (TextView) this.findViewById(R.id.zanTv);
        this.fansCountView = (TextView) this.findViewById(R.id.fansTv);
        this.photoView = this.findViewById(R.id.photo);
        this.selectImageView = this.findViewById(R.id.select_image_view);
        this.headView = this.findViewById(R.id.head);
        bgView = this.findViewById(R.id.bg);
        headImg = (RoundedImageView) this.findViewById(R.id.user_head_img);
        bgImg = (ImageView) this.findViewById(R.id.bg_img);

        this.headImageView = (ImageView) this.findViewById(R.id.user_head_img);

        editButton = (Button) this.findViewById(R.id.edit);
        this.genderView = (ImageView) findViewById(R.id.gender);
        this.constellationView = (ImageView) findViewById(R.id.constellation);
        this.nicknameView = (TextView) this.findViewById(R.id.nickname);
        this.birthdayView = (TextView) this.findViewById(R.id.birthday);
        this.vipFlagView = (ImageView) this.findViewById(R.id.vip_flag);
        Log.d("bobowa", "otherid=" + otherUserId);
        Log.d("bobowa", "LingGanData.loginUser=" + LingGanData.loginUser);
        if (LingGanData.loginUser != null) {
            Log.d("bobowa", "LingGanData.loginUser.getOpenid()=" + LingGanData.loginUser.getOpenid());
        }
        // Own profile: the fields are copied locally, then message 0 is queued. refreshUserView
        // therefore runs after initViews returns and the pager is set up. Other users load on a
        // separate thread.
        if (LingGanData.loginUser != null && LingGanData.loginUser.getOpenid() != null && otherUserId.equals(LingGanData.loginUser.getOpenid())) {
            userInfo.setOpenid(LingGanData.loginUser.getOpenid());
            userInfo.setNickname(LingGanData.loginUser.getNickname());
            userInfo.setHeadImg(LingGanData.loginUser.getHeadImg());
            userInfo.setGender("" + LingGanData.loginUser.getGender());
            userInfo.setBirthday(LingGanData.loginUser.getBirthday());
            userInfo.setInfo(LingGanData.loginUser.getInfo());
            userInfo.setUserId(LingGanData.loginUser.getUserId());
            userInfo.setBgImg(LingGanData.loginUser.getBgImg());
            userInfo.setFansCount(LingGanData.loginUser.getFansCount());
            userInfo.setZanCount(LingGanData.loginUser.getZanCount());
            userInfo.setVipLevel(LingGanData.loginUser.getVipLevel());
            Log.d("bobowa", "info=" + LingGanData.loginUser.getInfo());
            uiHandler.sendEmptyMessage(0);
        } else {
            new Thread(new LoadUserInfoTask(this)).start();
        }


        // The pager adapter is attached before the tab strip binds to the pager, since
        // setViewPager reads the adapter's pages.
        pagerAdapter = new UserProfilePagerAdapter(this, getSupportFragmentManager());


        viewPager.setAdapter(pagerAdapter);
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setDividerColor(getResources().getColor(R.color.view_header_color));
        tabStrip.setUnderlineHeight(4);
        tabStrip.setIndicatorHeight(12);
        tabStrip.setlineWidth(60);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.selected_font_color));
        tabStrip.setBackgroundColor(getResources().getColor(R.color.view_header_color));
        tabStrip.setUnderlineColor(getResources().getColor(R.color.view_header_color));
        tabStrip.setSoundEffectsEnabled(true);
        tabStrip.setTextColor(getResources().getColor(R.color.noselected_font_color));
        tabStrip.setTextSize(14);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.selected_font_color));
        tabStrip.setSelectedTextSize(14);
        tabStrip.setSelectedTextBold(true);
        tabStrip.selectTab(currentTab);
        tabStrip.setOnPageChangeListener(new PagerSlidingTabStrip.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.app_user_profile;
    }

    private void takePhoto() {
        photoFile = new File(LingGanData.imageDir, System.currentTimeMillis() + ".jpg");
        Intent intent;
        Uri pictureUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pictureUri = FileProvider.getUriForFile(this,
                    "com.zenvivel.rings.linggan.fileprovider", photoFile);

        } else {
            intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            pictureUri = Uri.fromFile(photoFile);
        }
        Log.d("bobowa", "pictureUri=" + pictureUri.toString());
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);


        startActivityForResult(intent, 100);
    }

    /**
     * Re-encodes the full-size capture as JPEG at quality 60 over the same file, creating parent
     * directories if needed. It then decodes it again and inserts it into the MediaStore gallery
     * to get a URI the crop screen can read.
     */
    private void saveCapturedPhoto() {
        Bitmap cap = BitmapFactory
                .decodeFile(photoFile.getAbsolutePath());
        BufferedOutputStream os = null;
        try {
            // save the bitmap to the file system;
            if (!photoFile.getParentFile().exists())
                photoFile.getParentFile().mkdirs();
            os = new BufferedOutputStream(
                    new FileOutputStream(photoFile));
            cap.compress(Bitmap.CompressFormat.JPEG, 60, os);

            os.flush();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException ee) {
            ee.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        FileInputStream fis = null;
        try {
            fis = new FileInputStream(photoFile.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String mpath = MediaStore.Images.Media.insertImage(
                this.getContentResolver(), bitmap, null, null);
        // insertImage returns null on failure, leaving photoUri null so the camera branch skips
        // cropping.
        photoUri = mpath == null ? null : Uri.parse(mpath);
    }

    private void cropImage(Uri source) {
        // The crop is written over photoFile, so the cropped picture is what gets uploaded.
        Uri destination = Uri.fromFile(photoFile);
        Log.d("bobowa", "source=" + source.toString());
        Log.d("bobowa", "destination=" + destination.toString());
        // A 1:1 crop is used for avatars and 2:1 for backgrounds. The crop result returns to this
        // activity with the library's crop request code.
        if (isHeadUpload) {
            Crop.of(source, destination).withAspect(1, 1).start(this);
        } else {
            Crop.of(source, destination).withAspect(2, 1).start(this);
        }

    }

    /**
     * A camera result proceeds to cropping only when it is RESULT_OK and the gallery insert
     * produced a URI. super is called last for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 9162: image picked from the gallery, 6709: crop finished
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            Log.d("bobowa", "result.getData()=" + data.getData());
            cropImage(data.getData());
        } else if (requestCode == 6709) {
            handleCropResult(resultCode, data);
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {//拍照完成
                saveCapturedPhoto();
                if (photoUri != null) {
                    cropImage(photoUri);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * A successful crop uploads photoFile, the crop's destination. 404 is the crop library's error
     * result, shown as a toast; cancellation does nothing.
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            cropResultIntent = result;

            uploadHead(photoFile);
        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The server file name is the MD5 of the device id followed by the local file name, plus
     * ".jpg", so the same device and file name always give the same upload name. getDeviceId
     * requires the phone-state permission.
     */
    public void uploadHead(File headFile) {
        Log.d("bobowa", "uploadHead file=" + headFile.getAbsolutePath());
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.getSubscriberId();
        String imei = tm.getDeviceId();
        String md5Key = imei + headFile.getName();
        String md5Name = MD5.md5(md5Key);
        //异步上传
        String fileName = md5Name + ".jpg";
        uploadNotificationId = AppUtils.createUploadId(this, fileName);
        // isHeadUpload picks the avatar endpoint or the background endpoint.
        if (isHeadUpload) {
            headUploadTask = new HeadUploadTask("http://upload.example:8080/HeadIconUpload", headFile, fileName);
        } else {
            headUploadTask = new HeadUploadTask("http://upload.example:8080/UserBgUpload", headFile, fileName);

        }
        headUploadTask.setId(uploadNotificationId);
        // When the task finishes, the listener decodes photoFile again and puts the bitmap into
        // the avatar or background view chosen by isHeadUpload at that moment.
        headUploadTask.setListener(new HeadUploadTask.HeadUploadListener() {
            @Override
            public void onFinish() {
                if (isHeadUpload) {
                    Bitmap cap = BitmapFactory
                            .decodeFile(photoFile.getAbsolutePath());
                    headImg.setImageBitmap(cap);

                } else {
                    Bitmap cap = BitmapFactory
                            .decodeFile(photoFile.getAbsolutePath());

                    bgImg.setImageBitmap(cap);
                }
            }
        });
        // The upload runs on its own thread so network work stays off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                headUploadTask.run();
            }
        }).start();
    }

    @Override
    public void onUserRefresh() {
        exitActivity();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregistering stops LingGanData's static listener list from holding the destroyed
        // activity.
        LingGanData.userRefreshListeners.remove(this);
        uiHandler.removeCallbacksAndMessages(null);
    }

    public void setStatusBarMode() {
        // Without a logged-in user nothing happens; otherwise StatusBarModeTask runs on a new
        // thread.
        if (LingGanData.loginUser == null) {
            return;
        }
        new Thread(new StatusBarModeTask(this)).start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home item closes with the same animation and handler cleanup as the back
        // button.
        if (id == android.R.id.home) {
            exitActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("bobowa", "onResume=" + LingGanData.userInfoChanged);
        // The flag is cleared before copying, so one change triggers one refresh. Only profile
        // text, images, gender, birthday and ids are re-copied; counts and VIP level keep their
        // earlier values. loginUser must be non-null whenever the flag is set.
        if (LingGanData.userInfoChanged) {
            LingGanData.userInfoChanged = false;
            userInfo.setOpenid(LingGanData.loginUser.getOpenid());
            userInfo.setNickname(LingGanData.loginUser.getNickname());
            userInfo.setHeadImg(LingGanData.loginUser.getHeadImg());
            userInfo.setGender("" + LingGanData.loginUser.getGender());
            userInfo.setBirthday(LingGanData.loginUser.getBirthday());
            userInfo.setInfo(LingGanData.loginUser.getInfo());
            userInfo.setUserId(LingGanData.loginUser.getUserId());
            userInfo.setBgImg(LingGanData.loginUser.getBgImg());
            refreshUserView();
        }
    }


}
