/*
 * Drives the app under Robolectric from launch, through a phone sign-in, and back to the four
 * tabs, against StubServer started in the same process. One test chains the private helpers.
 * launch builds the splash screen and polls for the main-screen intent. tap and settle advance
 * both the wall clock and the paused main looper, so throttled clicks register and background
 * answers arrive. tabTexts, shownTab and texts read what the visible tab fragment renders. The
 * sign-in code is recovered by capturing System.out while the send button is tapped and then
 * matching the printed line.
 */
package com.velmero.muse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.activity.ExerciseDetailActivity;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.SplashActivity;
import com.velmero.muse.view.activity.WeChatLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The program's start as StartMuse runs it: the Application, the launcher, the main screen asking a logged-out
 * person to log in, the phone log-in, and on the next launch the four tabs with the stub's data; a favourite set
 * on a meditation's page then shows on the Practice tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void logInFromTheMainScreenThenTheFourTabsShowTheStubsData() throws Exception {
        // The stub has to be running before any screen is built, so their first requests have
        // somewhere to go.
        StubServer.start();
        // With the choreographer paused, frame callbacks don't run by themselves, and the main
        // looper moves only when tap or settle idles it.
        ShadowChoreographer.setPaused(true);
        // Robolectric creates the Application from the manifest, so this checks the app class
        // really is in place before the screens rely on it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MuseApplicationLike);

        MainActivity main = launch();
        // Robolectric doesn't start activities; it records the intent, and each next screen is
        // built by hand from that recorded intent so it gets the same extras.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals("logged out, the main screen asks for a login",
                WeChatLoginActivity.class.getName(), asked.getComponent().getClassName());
        WeChatLoginActivity wechat = Robolectric.buildActivity(WeChatLoginActivity.class, asked).setup().get();
        tap(wechat.findViewById(R.id.tv_phone_login));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(wechat).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.det_phone)).setText("13800000000");
        // Swaps System.out for an autoflushing buffer while the code is sent, so the stub's
        // printed line can be read; the finally restores the console even if the tap or settle
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            tap(login.findViewById(R.id.tv_send_verification_code));
            // settle(1000) runs 20 steps of 50 ms, giving the send request time to reach the stub
            // and print before the console is restored.
            settle(1000);
        } finally {
            System.setOut(out);
        }
        // Group 1 holds the digits printed after the phone number; find takes the first match in
        // the captured text.
        Matcher code = Pattern.compile("sign-in code for 13800000000: (\\d+)").matcher(printed.toString());
        assertTrue("the stub printed the code", code.find());
        ((EditText) login.findViewById(R.id.det_verification_code)).setText(code.group(1));
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(login.findViewById(R.id.tv_login_confirm));
        // Waits at most 30 × 100 ms = 3 s for the sign-in answer to finish the first log-in
        // screen, stopping early once it does.
        for (int i = 0; i < 30 && !wechat.isFinishing(); i++) settle(100);
        assertTrue(UserSession.isLoggedIn());
        assertTrue("both log-in screens close", login.isFinishing() && wechat.isFinishing());
        // RESULT_OK on the first log-in screen is what reports a successful sign-in back to its
        // opener.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(wechat).getResultCode());

        // The second launch runs with a stored session, so it is expected to show the tabs instead
        // of asking for a log-in.
        main = launch();
        String[] shows = {"三分钟呼吸", "共 0 个", "睡个好觉", "体验用户"};  // a featured meditation, no favourites yet, a topic, the user
        int[] tabs = {R.id.tab_explore, R.id.tab_exercise, R.id.tab_community, R.id.tab_mine};
        // shows[i] must appear on tabs[i]; each tab is clicked, then its visible text is gathered
        // and searched.
        for (int i = 0; i < tabs.length; i++) {
            String texts = tabTexts(main, tabs[i]);
            assertTrue(shows[i] + " in " + texts, texts.contains(shows[i]));
        }

        // a favourite set on a meditation's page, opened from the Explore tab, is counted on the Practice tab
        View title = find(shownTab(clickTab(main, R.id.tab_explore)).getView(), "三分钟呼吸");
        // Climbs from the title view up to the direct child of the RecyclerView, the row itself,
        // so the tap lands on the list item and not on the label.
        View row = title;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        tap(row);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ExerciseDetailActivity.class.getName(), opened.getComponent().getClassName());
        ExerciseDetailActivity detail = Robolectric.buildActivity(ExerciseDetailActivity.class, opened).setup().get();
        // Gives the detail page 1.5 s to load before its favourite control is tapped, and again
        // afterwards for the change to reach the stub.
        settle(1500);
        tap(detail.findViewById(R.id.is_collect_lly));
        settle(1500);
        // Back on the Practice tab, the count that read "共 0 个" before must now read "共 1 个".
        assertTrue(tabTexts(main, R.id.tab_exercise).contains("共 1 个"));
    }

    /**
     * Clicks the tab button, then settles 1 s so the fragment switch and its loads run; returns
     * main so the call can feed shownTab.
     */
    private static MainActivity clickTab(MainActivity main, int tab) throws InterruptedException {
        main.findViewById(tab).performClick();
        settle(1000);
        return main;
    }

    /**
     * Switches to the tab and flattens every visible TextView in its fragment into one
     * '|'-separated string.
     */
    private static String tabTexts(MainActivity main, int tab) throws InterruptedException {
        StringBuilder texts = new StringBuilder();
        texts(shownTab(clickTab(main, tab)).getView(), texts);
        return texts.toString();
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given text exactly;
     * contentEquals compares the CharSequence directly, and null means no match.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The launcher: SplashActivity, and after its second the main screen. */
    private static MainActivity launch() throws Exception {
        // Polls on real time only, up to 50 × 100 ms = 5 s, for the intent the splash screen
        // starts; the loop ends as soon as one is recorded.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash screen opens the main screen after its second", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Settles 1 s after building so the main screen's first loads and its log-in request have
        // run before callers inspect it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(1000);
        return main;
    }

    /**
     * A shown tab is the first fragment that is added, not hidden, has a view and has a true
     * user-visible hint; if none qualifies, an AssertionError fails the test with a message.
     */
    private static Fragment shownTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null && f.getUserVisibleHint()) return f;
        }
        throw new AssertionError("no tab shows");
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree, so hidden tabs or
     * sections add no text; texts are appended in depth-first order.
     */
    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** A person's tap: the app throttles taps on the wall clock (about a second). */
    private static void tap(View v) throws InterruptedException {
        // Sleeping 1001 ms and idling the looper 1001 ms moves both clocks past the roughly
        // one-second throttle, so the click is not dropped as too soon.
        Thread.sleep(1001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        v.performClick();
    }

    /**
     * Runs millis / 50 steps with integer division: settle(1000) is 20 steps, settle(75) is 1, and
     * anything under 50 does nothing.
     */
    private static void settle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
