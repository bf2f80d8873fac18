/*
 * Edits the logged-in user's profile (nickname, gender, birthday, contact and head picture),
 * starting from the UserInfo passed in the intent under "user". onCreate calls showUserInfo to
 * fill the views. Gender taps set changed; a successful crop sets both changed and headChanged. A
 * head picture comes either from the camera (request 100, then saveCameraImage) or from the
 * gallery (Crop.pickImage); both paths are cropped square into headFile. On Save, uploadHead runs
 * if the head changed, otherwise saveUserInfo if anything changed, otherwise the screen closes;
 * upload and save both run on new threads, and handler uses UserEditingHandlerCallback.
 */
package com.zenvivel.rings.linggan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.core.model.UserInfo;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.HeadUploadTask;
import com.zenvivel.rings.util.MD5;
import com.zenvivel.rings.linggan.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.soundcloud.android.crop.Crop;
import com.katherine.du.customdatepicker.widget.CustomDatePicker;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserEditingActivity extends BaseActivity implements View.OnClickListener {
    private View backView;
    private View saveView;
    private View birthdayView;
    private RoundedImageView headView;
    private ImageView boyView;
    private ImageView girlView;
    TextView birthdayText;
    EditText nameEdit;
    EditText contactEdit;
    private CustomDatePicker datePicker;
    boolean isBoy = false;
    private View cameraView;
    private View photoView;
    private View selectImageView;
    private UserInfo user;
    private String userKey;
    /**
     * Set by gender taps and by a successful crop; it decides whether Save stores the profile or
     * just closes.
     */
    boolean changed = false;
    /**
     * Set only by a successful crop, and checked before changed when Save is tapped.
     */
    private boolean headChanged = false;
    public HeadUploadTask uploadTask;

    /**
     * Initializers run in order, so the callback exists before the Handler is built with it on the
     * constructing thread.
     */
    Handler.Callback handlerCallback = new UserEditingHandlerCallback(this);
    Handler handler = new Handler(handlerCallback);
    private View contactView;
    /**
     * The target file for both the camera output and the crop output. It is named after the
     * current time in milliseconds inside LingGanData.imageDir whenever camera or photo is tapped.
     */
    File headFile;
    /**
     * The gallery content Uri created after a camera shot and used as the crop source; it is null
     * when the MediaStore insert fails.
     */
    Uri headUri;
    long uploadId;
    String imagePath;

    private void takePhoto() {
        Uri pictureUri;
        Intent intent;
        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pictureUri = FileProvider.getUriForFile(this, "com.zenvivel.rings.fileprovider", headFile);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pictureUri = Uri.fromFile(headFile);
        }

        Log.d("devtester", "pictureUri=" + pictureUri.toString());
        // setFlags replaces the flags added earlier, so both read and write grants are set here
        // for either branch. The camera needs write access to fill headFile.
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 指定拍照后图片输出的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        // Request code 100 is matched in onActivityResult, which recompresses the photo and then
        // starts the crop.
        startActivityForResult(intent, 100);

    }

    private static final int MSG_SAVE_OK = 0;
    private static final int MSG_SAVE_FAILED = 1;
    private static final int MSG_UPLOAD_PROGRESS = 2;

    int retryLimit = 5;

    private void showUserInfo() {
        // An empty value leaves the layout default. Gender "1" shows boy selected and "0" girl;
        // any other value leaves isBoy false and the images as they are. The birthday is stored
        // with ":" separators, so "1990:05:12" displays as "1990-05-12". The date picker is built
        // last.
        if (!"".equals(user.getNickname())) {
            nameEdit.setText(user.getNickname());
        }

        if ("1".equals(user.getGender())) {
            ImageLoader
                    .getInstance()
                    .displayImage("drawable://2131231021", boyView,
                            UILApplication.getInstance().options);
            ImageLoader
                    .getInstance()
                    .displayImage("drawable://2131231040", girlView,
                            UILApplication.getInstance().options);
            isBoy = true;
        }

        if ("0".equals(user.getGender())) {
            ImageLoader
                    .getInstance()
                    .displayImage("drawable://2131231020", boyView,
                            UILApplication.getInstance().options);
            ImageLoader
                    .getInstance()
                    .displayImage("drawable://2131231041", girlView,
                            UILApplication.getInstance().options);
            isBoy = false;
        }

        if (!"".equals(user.getBirthday())) {
            birthdayText.setText(user.getBirthday().replaceAll(":", "-"));
        }
        if (!"".equals(user.getContact())) {
            contactEdit.setText(user.getContact());
        }
        if (!"".equals(user.getHeadImg())) {
            ImageLoader
                    .getInstance()
                    .displayImage(user.getHeadImg(), headView,
                            UILApplication.getInstance().options);
        }
        initDatePicker();

    }

    private void initDatePicker() {
        // The picker allows dates from 1900-01-01 00:00 up to the current minute in "yyyy-MM-dd
        // HH:mm" form, and hands the chosen value to BirthdayPickedHandler.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
        datePicker = new CustomDatePicker(this,
                new BirthdayPickedHandler(this),
                "1900-01-01 00:00", time);
        datePicker.showSpecificTime(false);
        datePicker.setIsLoop(true);
    }

    @Override
    public void setListeners() {
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        headView.setOnClickListener(this);
        boyView.setOnClickListener(this);
        girlView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        selectImageView.setOnClickListener(this);
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
        contactEdit.addTextChangedListener(new ContactTextWatcher(this));

        InputFilter mFilter = new UserInputFilter(this);

        // Filters apply in array order, so LengthFilter sees text already passed by
        // UserInputFilter: at most 11 characters for the name and 100 for the contact.
        nameEdit.setFilters(new InputFilter[] { mFilter, new InputFilter.LengthFilter(11) });
        contactEdit.setFilters(new InputFilter[] { mFilter, new InputFilter.LengthFilter(100) });

    }

    public void close() {
        // Pending handler messages are dropped after finish(), so a late save or upload result is
        // not handled.
        finish();
        handler.removeCallbacksAndMessages(null);
    }

    public void saveUserInfo() {
        // Without a logged-in user nothing is saved and the screen stays open.
        if (LingGanData.loginUser == null) {
            return;
        }

        new Thread(new SaveUserInfoRunnable(this)).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent result) {
        // 9162: 从相册选图返回，6709: 裁剪返回
        if (requestCode == 9162 && resultCode == Activity.RESULT_OK) {

            Log.d("devtester", "result.getData()=" + result.getData());
            // The picked image's Uri is the crop source; the crop is written into headFile.
            cropImage(result.getData());

        } else if (requestCode == 6709) {
            // Crop results go to handleCropResult for every resultCode, so a cancel or an error is
            // handled there.
            handleCropResult(resultCode, result);
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The shot is recompressed and added to the gallery first. The crop starts only if
            // that insert returned a Uri.
            saveCameraImage();
            if (headUri != null) {
                cropImage(headUri);
            }
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    /**
     * 压缩拍得的照片并写回原文件，再插入相册取得 Uri
     */
    private void saveCameraImage() {
        // Decodes the full photo the camera wrote to headFile and rewrites the same file as a JPEG
        // at quality 60, creating the parent folder first if needed.
        Bitmap bitmap = BitmapFactory.decodeFile(headFile.getAbsolutePath());

        BufferedOutputStream output = null;
        try {
            if (!headFile.getParentFile().exists()) {
                headFile.getParentFile().mkdirs();
            }

            output = new BufferedOutputStream(new FileOutputStream(headFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, output);
            output.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Re-reads the rewritten file and inserts it into MediaStore. insertImage returns the new
        // content Uri as a string, or null, and headUri is set from it.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(headFile.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap thumbBitmap = BitmapFactory.decodeStream(fis);
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String path = MediaStore.Images.Media
                .insertImage(getContentResolver(),
                        thumbBitmap, null, null);
        headUri = path == null ? null : Uri.parse(path);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.back:
            close();
            break;

        case R.id.head:
            // Tapping the head opens the chooser overlay; tapping the overlay itself closes it.
            selectImageView.setVisibility(View.VISIBLE);
            break;

        case R.id.select_image_view:
            selectImageView.setVisibility(View.GONE);
            break;

        case R.id.boy:
            ImageLoader.getInstance()
                    .displayImage("drawable://2131231021", boyView,
                            UILApplication.getInstance().options);
            ImageLoader.getInstance()
                    .displayImage("drawable://2131231040", girlView,
                            UILApplication.getInstance().options);
            isBoy = true;
            changed = true;
            break;

        case R.id.girl:
            ImageLoader.getInstance()
                    .displayImage("drawable://2131231020", boyView,
                            UILApplication.getInstance().options);
            ImageLoader.getInstance()
                    .displayImage("drawable://2131231041", girlView,
                            UILApplication.getInstance().options);
            isBoy = false;
            changed = true;
            break;

        case R.id.view3:
            Log.d("devtester", "diasnle");

            // The picker opens with today's date in "yyyy-MM-dd" form.
            String time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(new Date());
            datePicker.show(time);
            break;

        case R.id.user_save:
            // A head upload comes first, before a plain save. With neither flag set, Save simply
            // closes.
            if (headChanged) {
                uploadHead(headFile);
            } else if (changed) {
                saveUserInfo();
            } else {
                close();
            }

            break;

        case R.id.camera:// 拍照
            PermissionHelper mPer = new PermissionHelper(this);
            // Without camera permission the permission is requested, the user is told to allow it,
            // and this tap ends there; the camera opens only on a later tap once permission is
            // granted.
            if (!mPer.hasCameraPermission()) {
                mPer.requestCameraPermission();
                ToastUtils
                        .show(this,
                                getResources().getString(
                                        R.string.open_camera_permission));
                return;
            }
            // A new file name comes from the current time in milliseconds, and its path is also
            // stored in LingGanData.headImagePath.
            headFile = new File(LingGanData.imageDir, System.currentTimeMillis()
                    + ".jpg");
            LingGanData.headImagePath = headFile.getAbsolutePath();
            selectImageView.setVisibility(View.GONE);

            takePhoto();

            break;
        case R.id.photo:// 从相册中选取
            headFile = new File(LingGanData.imageDir, System.currentTimeMillis()
                    + ".jpg");
            LingGanData.headImagePath = headFile.getAbsolutePath();
            selectImageView.setVisibility(View.GONE);
            // No permission check is made on this path; the picked image returns under request
            // code 9162.
            Crop.pickImage(this);
            break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (UserInfo) getIntent().getSerializableExtra("user");
        showUserInfo();

        if (!LingGanData.isVip()) {
            // The contact row is hidden for users who are not VIP.
            contactView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_editing;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        saveView = findViewById(R.id.user_save);
        birthdayView = findViewById(R.id.view3);
        headView = (RoundedImageView) findViewById(R.id.head);
        boyView = (ImageView) findViewById(R.id.boy);
        girlView = (ImageView) findViewById(R.id.girl);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        contactView = findViewById(R.id.contect_view);

        cameraView = findViewById(R.id.camera);
        photoView = findViewById(R.id.photo);
        selectImageView = findViewById(R.id.select_image_view);
        nameEdit = (EditText) findViewById(R.id.nameeditview);
        contactEdit = (EditText) findViewById(R.id.contect_editview);
        // When both fields can take focus, the later requestFocus call leaves focus on the contact
        // field.
        nameEdit.requestFocus();
        contactEdit.requestFocus();

    }

    private void cropImage(Uri source) {
        // The crop is written over headFile, so the cropped picture is what gets uploaded.
        Uri destination = Uri.fromFile(headFile);
        Log.d("devtester", "source=" + source.toString());
        Log.d("devtester", "destination=" + destination.toString());

        // withAspect(1, 1) makes the crop square. The result comes back under request code 6709.
        Crop.of(source, destination).withAspect(1, 1).start(this);
    }

    private void handleCropResult(int resultCode, Intent result) {
        // On success the head view shows the cropped file, and both flags are set so Save uploads
        // it. 404 is the crop error result, whose message is shown; any other code, such as a
        // cancel, changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            Log.d("devtester", "Crop.getOutput(result)=" + Crop.getOutput(result));
            headView.setImageURI(Crop.getOutput(result));
            changed = true;
            headChanged = true;
        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void uploadHead(final File file) {
        Log.d("devtester", "uploadHead file=" + file.getAbsolutePath());
        // The upload name is built from the device ID returned by TelephonyManager plus the local
        // file name, hashed with MD5 and given ".jpg". For example, ID "X" and file "a.jpg" hash
        // "Xa.jpg".
        TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.getSubscriberId();
        String Imei = mTelephonyManager.getDeviceId();

        String fileName = Imei + file.getName();
        fileName = MD5.md5(fileName) + ".jpg";
        // The id from AppUtils.createUploadId is stored in uploadId and set on the task. The task
        // gets its listener before the thread running HeadUploadRunnable is started.
        uploadId = AppUtils.createUploadId(this, fileName);
        uploadTask = new HeadUploadTask("http://upload.example:8080/HeadIconUpload", file, fileName);
        uploadTask.setId(uploadId);
        uploadTask.setListener(new HeadUploadListener(this));
        new Thread(new HeadUploadRunnable(this)).start();

    }

}
