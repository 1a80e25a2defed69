package com.velmero.muse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The program's start: the Application, the launcher, then the main screen with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWithItsFourTabs() throws Exception {
        StubServer.start();
        ShadowChoreographer.setPaused(true);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MuseApplicationLike);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash screen opens the main screen after its second", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.tab_explore, R.id.tab_exercise, R.id.tab_community, R.id.tab_mine};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            int shown = 0;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && !f.isHidden() && f.getView() != null) {
                    shown++;
                }
            }
            assertTrue("a tab's fragment shows", shown > 0);
        }
    }
}
