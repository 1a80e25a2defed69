package com.velmero.muse.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.velmero.muse.R;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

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

    @Test
    public void start() throws Exception {
        StubServer.start();
        SCREENS.mkdirs();
        // frames come one per 16 ms of the looper's clock, as on a device: screens that lay out again from a
        // layout listener then do so once a frame, not without end
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        save(splash, "1-splash");

        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("the splash screen opened nothing");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.tab_explore, R.id.tab_exercise, R.id.tab_community, R.id.tab_mine};
        String[] names = {"2-explore", "3-exercise", "4-community", "5-mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            save(main, names[i]);
        }
        System.out.println("[start] screens saved in " + SCREENS.getAbsolutePath());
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
