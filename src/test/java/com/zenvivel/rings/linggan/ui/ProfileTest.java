package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.core.model.UserInfo;
import com.zenvivel.rings.util.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 2: a profile from the server, follow, edit and save, a new head picture cropped and uploaded, fans and follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        Accounts.device();
        Accounts.vipLogin("xiaoming", "sun1995");
    }

    private static UserProfileActivity profile(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("otherid", id);
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnotherUserAndFollowsAndUnfollows() throws Exception {
        UserProfileActivity other = profile("LG_00000082");
        Screens.await(() -> "铃感官方".equals(text(other, R.id.nickname)));
        assertEquals("已关注", text(other, R.id.edit));
        assertEquals("2粉丝", text(other, R.id.fansTv));
        assertEquals("1200赞", text(other, R.id.zanTv));

        Screens.click(other, R.id.edit);
        Screens.await(() -> "关注".equals(text(other, R.id.edit)));
        assertEquals("1粉丝", text(other, R.id.fansTv));

        UserProfileActivity again = profile("LG_00000082");
        Screens.await(() -> "铃感官方".equals(text(again, R.id.nickname)));
        assertEquals("the server kept the unfollow", "关注", text(again, R.id.edit));
        Screens.click(again, R.id.edit);
        Screens.await(() -> "已关注".equals(text(again, R.id.edit)));
        assertEquals("2粉丝", text(again, R.id.fansTv));

        // a closed profile hears no more of user refreshes
        ActivityController<UserProfileActivity> closed = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("otherid", "LG_00000082")).setup();
        closed.pause().stop().destroy();
        assertFalse(LingGanData.userRefreshListeners.contains(closed.get()));
    }

    @Test
    public void ownProfileIsEditedAndSavedWithACroppedHeadPicture() throws Exception {
        UserProfileActivity own = profile(LingGanData.userId);
        Screens.await(() -> "小明".equals(text(own, R.id.nickname)));
        assertEquals("编辑资料", text(own, R.id.edit));
        Screens.click(own, R.id.edit);
        Intent edit = shadowOf(own).getNextStartedActivity();
        assertEquals("小明", ((UserInfo) edit.getSerializableExtra("user")).getNickname());
        UserEditingActivity editor = Robolectric.buildActivity(UserEditingActivity.class, edit).setup().get();
        assertEquals("1995-08-16", text(editor, R.id.tv_birthday));

        Accounts.type(editor, R.id.nameeditview, "明明😀");
        assertEquals("明明", text(editor, R.id.nameeditview));
        Screens.click(editor, R.id.girl);
        Screens.click(editor, R.id.view3);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1996, 1, 29);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1996-02-29", text(editor, R.id.tv_birthday));
        new File(LingGanData.imageDir).mkdirs();
        Screens.click(editor, R.id.head);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.select_image_view).getVisibility());
        Screens.click(editor, R.id.photo);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] cropped = png();
        Files.write(new File(output.getPath()).toPath(), cropped);
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        Screens.click(editor, R.id.user_save);
        Screens.await(editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("明明", LingGanData.loginUser.getNickname());
        assertEquals(0, LingGanData.loginUser.getGender());
        assertEquals("1996-02-29", LingGanData.loginUser.getBirthday());
        String head = LingGanData.loginUser.getHeadImg();
        assertTrue(head, head.startsWith(UserServer.BASE + "img/"));
        File uploaded = new File(StubServer.STORE, "core/uploads/" + head.substring(head.lastIndexOf('/') + 1));
        assertArrayEquals(cropped, Files.readAllBytes(uploaded.toPath()));
        assertTrue(LingGanData.userInfoChanged);
    }

    @Test
    public void ownBackgroundIsCroppedWideAndItsCropUploaded() throws Exception {
        UserProfileActivity own = profile(LingGanData.userId);
        new File(LingGanData.imageDir).mkdirs();
        Screens.click(own, R.id.bg);
        Screens.click(own, R.id.photo);
        ShadowActivity.IntentForResult pick = shadowOf(own).getNextStartedActivityForResult();
        shadowOf(own).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(own).getNextStartedActivityForResult();
        assertEquals(2, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] cropped = png();
        Files.write(new File(output.getPath()).toPath(), cropped);
        shadowOf(own).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        ImageView bg = own.findViewById(R.id.bg_img);
        Screens.await(() -> bg.getDrawable() instanceof BitmapDrawable);
        String name = MD5.md5("860000000000003" + new File(output.getPath()).getName()) + ".jpg";
        assertArrayEquals(cropped, Files.readAllBytes(new File(StubServer.STORE, "core/uploads/" + name).toPath()));
    }

    private static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test
    public void vipSeesTheirFansOthersWhomTheyFollow() throws Exception {
        UserOtherVipActivity fans = Accounts.open(UserOtherVipActivity.class);
        assertEquals("我的粉丝", text(fans, R.id.title));
        ListView list = fans.findViewById(R.id.listview);
        Screens.await(() -> list.getAdapter().getCount() > 0);
        assertEquals("阿紫", text(list.getAdapter().getView(0, null, list), R.id.user_name));

        Accounts.phoneLogin("13900000090");
        UserOtherVipActivity follows = Accounts.open(UserOtherVipActivity.class);
        assertEquals("我的关注", text(follows, R.id.title));
        ListView list2 = follows.findViewById(R.id.listview);
        Screens.await(() -> list2.getAdapter().getCount() == 2);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
