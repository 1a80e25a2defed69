package com.velmero.muse.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velmero.muse.R;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.WeChatLoginActivity;
import com.velmero.muse.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The program's start in its host, Robolectric: the Application is created from the manifest, the launcher
 * (SplashActivity) opens, and after its second the main screen with its four tabs. Each screen it reaches is
 * saved as a picture in target/screens. Run by `mvn -Pstart test` (see the README); it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartMuse {

    private static final File SCREENS = new File("target/screens");
    /** The stub's demo user (stubs/server/stub-seed.json), who has played and joined a few things. */
    private static final String PHONE = "13800000000";

    @Test
    public void start() throws Exception {
        StubServer.start();
        SCREENS.mkdirs();
        // frames come one per 16 ms of the looper's clock, as on a device: screens that lay out again from a
        // layout listener then do so once a frame, not without end
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));

        MainActivity main = launch("1-splash");
        if (!UserSession.isLoggedIn()) {
            logIn(main);
            // the tabs made while logged out show no data (RecommendFragment and ExerciseFragment follow their
            // data only for a user logged in when they are made): the person launches the app again, logged in
            main = launch("4-splash");
        }
        int[] tabs = {R.id.tab_explore, R.id.tab_exercise, R.id.tab_community, R.id.tab_mine};
        String[] names = {"5-explore", "6-exercise", "7-community", "8-mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            save(main, names[i]);
        }
        System.out.println("[start] screens saved in " + SCREENS.getAbsolutePath());
    }

    /** The launcher's intent: SplashActivity, and after its second the main screen it opens. */
    private static MainActivity launch(String name) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        save(splash, name);
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("the splash screen opened nothing");
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Logged out, the main screen opens the login screen for a result; from there a person goes on to the phone
     * login, has a code sent (the stub prints it instead of texting it), enters it and comes back logged in.
     */
    private static void logIn(MainActivity main) throws Exception {
        Intent asked = shadowOf(main).getNextStartedActivity();
        if (asked == null) {
            throw new IllegalStateException("logged out, the main screen asked for no login");
        }
        WeChatLoginActivity wechat = Robolectric.buildActivity(WeChatLoginActivity.class, asked).setup().get();
        save(wechat, "2-login");
        tap(wechat.findViewById(R.id.tv_phone_login));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(wechat).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.det_phone)).setText(PHONE);

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() { // the log still shows, and the code is read from it
            @Override public void write(int b) {
                out.write(b);
                printed.write(b);
            }
        }, true));
        try {
            tap(login.findViewById(R.id.tv_send_verification_code));
            settle();
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("sign-in code for " + PHONE + ": (\\d+)").matcher(printed.toString());
        if (!code.find()) {
            throw new IllegalStateException("the stub sent no sign-in code");
        }
        ((EditText) login.findViewById(R.id.det_verification_code)).setText(code.group(1));
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        save(login, "3-phone-login");
        tap(login.findViewById(R.id.tv_login_confirm));
        for (int i = 0; i < 5 && !(login.isFinishing() && wechat.isFinishing()); i++) {
            settle();
        }
        if (!UserSession.isLoggedIn() || !wechat.isFinishing()) {
            throw new IllegalStateException("the phone login did not log in");
        }
        shadowOf(main).receiveResult(asked, shadowOf(wechat).getResultCode(), shadowOf(wechat).getResultIntent());
        System.out.println("[start] logged in by phone as " + PHONE);
    }

    /** A person's tap, a second after the last one (the app throttles taps on the wall clock). */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(1001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        view.performClick();
    }

    /** Lets the stub's answers arrive and the main looper run what they post. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(50);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        settle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
