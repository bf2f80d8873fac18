package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.umeng.socialize.UMShareAPI;
import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.constant.LingGanData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 1: phone and texted code (a wrong code refused), VIP name and password, a QQ sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Accounts.device();
    }

    @Test
    public void logsInWithTheTextedCodeOnlyAndWaitsBeforeTextingAgain() throws Exception {
        LoginActivity login = Accounts.open(LoginActivity.class);
        Accounts.type(login, R.id.phone_edittext, "1391234567");
        Screens.click(login, R.id.getSmsKey);
        assertEquals(login.getString(R.string.lgapp_phone_error), ShadowToast.getTextOfLatestToast());

        Accounts.type(login, R.id.phone_edittext, "13912345678");
        Screens.click(login, R.id.getSmsKey);
        Screens.await(() -> login.smsCooldown > 0);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(login.smsKeyButton.getText().toString().endsWith("s"));
        Screens.click(login, R.id.getSmsKey);
        assertEquals("操作过于频繁", ShadowToast.getTextOfLatestToast());

        String code = Accounts.textedCode("13912345678");
        Accounts.type(login, R.id.sms_edittext, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        Screens.click(login, R.id.login);
        Screens.await(() -> login.getString(R.string.lgapp_code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LingGanData.loginUser.isLoggedIn());
        assertFalse(login.isFinishing());

        Accounts.type(login, R.id.sms_edittext, code);
        Screens.click(login, R.id.login);
        Screens.await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LingGanData.loginUser.isLoggedIn());
        assertEquals("铃友5678", LingGanData.loginUser.getNickname());

        Accounts.phoneLogin("13912345678");
        assertEquals("the same phone is the same user", LingGanData.userId, LingGanData.loginUser.getUserId());
    }

    @Test
    public void vipLoginChecksThePassword() throws Exception {
        LoginVipActivity vip = Accounts.open(LoginVipActivity.class);
        Accounts.type(vip, R.id.name, "xiaoming");
        Accounts.type(vip, R.id.password, "sun1996");
        Screens.click(vip, R.id.login);
        Screens.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LingGanData.loginUser.isLoggedIn());

        Accounts.vipLogin("xiaoming", "sun1995");
        assertEquals("小明", LingGanData.loginUser.getNickname());
        assertTrue(LingGanData.isVip());
    }

    @Test
    public void qqSignsInOnlyWithTheUserTheQqAppAnswers() throws Exception {
        LoginActivity login = Accounts.open(LoginActivity.class);
        Screens.click(login, R.id.qq);
        assertEquals(login.getString(R.string.no_qq_install), ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Screens.click(login, R.id.qq);
        ShadowActivity.IntentForResult auth = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", auth.intent.getPackage());
        shadowOf(login).receiveResult(auth.intent, Activity.RESULT_CANCELED, null);
        assertEquals("授权已取消", ShadowToast.getTextOfLatestToast());

        Screens.click(login, R.id.qq);
        auth = shadowOf(login).getNextStartedActivityForResult();
        Intent answer = new Intent().putExtra("uid", "qq-9001").putExtra("name", "QQ用户").putExtra("gender", "女");
        shadowOf(login).receiveResult(auth.intent, Activity.RESULT_OK, answer);
        Screens.await(login::isFinishing);
        assertEquals("LG_00000090", LingGanData.loginUser.getUserId());
        assertEquals("阿紫", LingGanData.loginUser.getNickname());
        assertEquals(UMShareAPI.REQUEST_AUTH, auth.requestCode);
    }
}
