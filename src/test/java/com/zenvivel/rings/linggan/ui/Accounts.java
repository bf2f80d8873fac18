package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.constant.LingGanData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The device the account and money screens run on, and the ways a user signs in there. */
final class Accounts {
    private Accounts() {
    }

    /** Starts the stub server, gives the phone its identity and reads the (nobody) signed-in user. */
    static Application device() throws Exception {
        Application app = Screens.device(false, "860000000000003", "460001234567892",
                Manifest.permission.READ_PHONE_STATE);
        LingGanData.initUser(app);
        return app;
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The code the server last texted to the phone. */
    static String textedCode(String phone) throws Exception {
        File inbox = new File(StubServer.STORE, "linggan/sms/" + phone + ".txt");
        return new String(Files.readAllBytes(inbox.toPath()), StandardCharsets.UTF_8);
    }

    /** Signs in through the phone login: asks for the code, then logs in with what was texted. */
    static void phoneLogin(String phone) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.phone_edittext, phone);
        Screens.click(login, R.id.getSmsKey);
        Screens.await(() -> login.smsCooldown > 0);
        type(login, R.id.sms_edittext, textedCode(phone));
        Screens.click(login, R.id.login);
        Screens.await(login::isFinishing);
    }

    /** Signs in through the VIP login. */
    static void vipLogin(String name, String password) throws Exception {
        LoginVipActivity vip = open(LoginVipActivity.class);
        type(vip, R.id.name, name);
        type(vip, R.id.password, password);
        Screens.click(vip, R.id.login);
        Screens.await(vip::isFinishing);
        assertTrue(LingGanData.loginUser.isLoggedIn());
    }
}
