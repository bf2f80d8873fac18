package com.zenvivel.rings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The start command of README (not one of the tests: surefire runs it only when named): starts the
 * stub server, starts the manifest's MAIN/LAUNCHER activity as Android would, lets the app run its
 * own flow and prints each screen it reaches with its visible texts, saving a picture of each under
 * target/screens (views as their colours and texts; Robolectric draws nothing on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static Font latin = new Font(Font.SANS_SERIF, Font.PLAIN, 14);
    private static Font chinese;

    /** The servers are up before the device starts the app (its Application calls them at once). */
    @BeforeClass
    public static void servers() throws Exception {
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        Screens.device(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        chinese = Font.createFont(Font.TRUETYPE_FONT, getClass().getResourceAsStream("/fonts/DroidSansFallback.ttf")).deriveFont(14f);
        File dir = new File("target/screens");
        dir.mkdirs();
        int screen = 0;
        ActivityController<? extends Activity> current = null;
        long quietSince = System.currentTimeMillis();
        // the app moves on by itself; it has come to rest when no screen starts for 15 seconds
        while (System.currentTimeMillis() - quietSince < 15000) {
            if (launch != null) {
                if (current != null) {
                    // as Android does: a screen that has finished is destroyed (its pending ticks go)
                    current.pause().stop();
                    if (current.get().isFinishing()) {
                        current.destroy();
                    }
                }
                current = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Activity activity = current.get();
                View root = activity.getWindow().getDecorView();
                File png = new File(dir, ++screen + "-" + activity.getClass().getSimpleName() + ".png");
                picture(root, png);
                System.out.println("screen " + screen + ": " + activity.getClass().getName() + "\n  " + Screens.texts(root) + "\n  " + png);
                quietSince = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private void picture(View root, File file) throws Exception {
        BufferedImage image = new BufferedImage(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paint(root, g);
        ImageIO.write(image, "png", file);
    }

    /** Draws a view on g, which starts at its left top: its colour, its image's colour, its text. */
    private static void paint(View view, Graphics2D g) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        fill(view.getBackground(), view.getWidth(), view.getHeight(), g);
        if (view instanceof ImageView) {
            fill(((ImageView) view).getDrawable(), view.getWidth(), view.getHeight(), g);
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            int x = text.getPaddingLeft();
            for (char c : text.getText().toString().toCharArray()) {
                g.setFont(latin.canDisplay(c) ? latin : chinese);
                g.drawString(String.valueOf(c), x, text.getPaddingTop() + g.getFontMetrics(chinese).getAscent());
                x += g.getFontMetrics().charWidth(c);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                Graphics2D inner = (Graphics2D) g.create();
                inner.translate(child.getLeft() - view.getScrollX(), child.getTop() - view.getScrollY());
                if (!(child instanceof TextView)) {
                    // text is measured narrower here than it is drawn: only its parent bounds it
                    inner.clipRect(0, 0, child.getWidth(), child.getHeight());
                }
                paint(child, inner);
                inner.dispose();
            }
        }
    }

    private static void fill(Drawable drawable, int w, int h, Graphics2D g) {
        int color;
        if (drawable instanceof ColorDrawable) {
            color = ((ColorDrawable) drawable).getColor();
        } else if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        } else {
            return;
        }
        g.setColor(new Color(color, true));
        g.fillRect(0, 0, w, h);
    }
}
