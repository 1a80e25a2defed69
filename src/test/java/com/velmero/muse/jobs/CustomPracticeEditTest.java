/*
 * Robolectric tests that drive the custom practice screen end to end against the local stub
 * server. Each test calls openCustom, which logs in through LoginActivity's presenter, deletes the
 * stub's saved settings for the demo user and opens CustomExerciseActivity the way AppNavigator
 * does. The tests then click through the duration, tone and save dialogs, and check the label
 * texts, the list row, the setting stored on the stub and the extras of the intent
 * LaunchCustomPlayerActivity starts. The stub's setting list is the state the tests share, so it
 * is cleared first to make an empty list the starting point. Because network answers arrive on
 * other threads, every wait goes through await.
 */
package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velmero.muse.R;
import com.velmero.muse.kotlincode.view.activity.CustomExerciseActivity;
import com.velmero.muse.model.entitiy.ExerciseSettingListModel;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.view.activity.LaunchCustomPlayerActivity;
import com.velmero.muse.view.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Custom practice: a duration and tones chosen in their dialogs, saved under a name, listed and played. */
@RunWith(RobolectricTestRunner.class)
public class CustomPracticeEditTest {

    /**
     * Runs before each test, so every test gets a running stub and a paused choreographer.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // With the choreographer paused, frame callbacks run only when the main looper's clock is
        // advanced, as await does.
        ShadowChoreographer.setPaused(true);
    }

    /** Waits for the stub's answers (RxJava io threads), running the main looper in between. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        // This loop makes at most 60 rounds. Each round advances the simulated clock 50 ms and
        // then sleeps 50 ms of real time, so a wait lasts about 3 s of real time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        // The check is made once more after the loop, so an answer that lands during the last
        // sleep still counts.
        return done.getAsBoolean();
    }

    /** LoginActivity's e-mail log-in with the stub's demo account. */
    static void login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // loginPresenter is read by reflection, so the log-in runs without typing into the
        // screen's fields.
        Field f = LoginActivity.class.getDeclaredField("loginPresenter");
        f.setAccessible(true);
        ((LoginPresenter) f.get(login)).loginByEmail("demo@meditation.example", "muse123");
        // Success shows either as the login screen finishing or as it starting the next screen.
        assertTrue("logged in", await(() -> login.isFinishing() || shadowOf(login).getNextStartedActivity() != null));
    }

    /**
     * Consumes the intent that `from` started last, asserts that it targets `type` and builds that
     * activity from the same intent, so its extras reach the new screen.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the tone in the given row of the open WarningToneDialog, then a play count. */
    static void pickTone(int row, int count) throws InterruptedException {
        Dialog tones = ShadowDialog.getLatestDialog();
        ViewGroup voices = tones.findViewById(R.id.rv_Voices);
        // The tone rows fill in after an asynchronous load, so this waits until the requested row
        // exists.
        assertTrue("the tones are listed", await(() -> voices.getChildCount() > row));
        voices.getChildAt(row).performClick();
        // A count of 2 clicks tv_playNum_2. Any other count clicks tv_playNum_1.
        tones.findViewById(count == 2 ? R.id.tv_playNum_2 : R.id.tv_playNum_1).performClick();
    }

    /** Logs in, drops the demo user's saved settings and opens the custom practice as the app does. */
    static CustomExerciseActivity openCustom() throws Exception {
        login();
        MuseRepository repository = new MuseRepository();
        // Only the first page is read, with up to 20 settings, and each one is deleted before the
        // screen opens.
        for (ExerciseSettingListModel s : repository.getExerciseSettingList(20, 1).blockingFirst().getData()) {
            repository.deleteExerciseSetting((int) s.getId()).blockingFirst();
        }
        // A fresh LoginActivity acts as the host the navigator starts from, so open can read the
        // intent it fires.
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppNavigator.getInstance().openCustomExercise(host);
        CustomExerciseActivity custom = open(host, CustomExerciseActivity.class);
        // A condition that is never true always runs the full wait, so the list's load has
        // finished before it is checked for emptiness.
        await(() -> false);
        assertEquals(0, custom.<ViewGroup>findViewById(R.id.rvSettingList).getChildCount());
        return custom;
    }

    @Test
    public void aDurationAndTonesChosenInTheDialogsAreSavedListedAndPlayed() throws Exception {
        CustomExerciseActivity custom = openCustom();
        MuseRepository repository = new MuseRepository();
        ViewGroup list = custom.findViewById(R.id.rvSettingList);

        custom.findViewById(R.id.tvDuration).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        com.wx.wheelview.widget.WheelView<?> minutes = time.findViewById(R.id.wv_minute);
        minutes.setSelection(0);                    // both wheels at "-": no length set
        time.findViewById(R.id.tv_continue).performClick();
        assertTrue("a practice of no length is refused", time.isShowing());
        // Index 1 on the minute wheel gives a length of one minute, shown as 0 hours 1 minute.
        minutes.setSelection(1);
        time.findViewById(R.id.tv_continue).performClick();
        assertEquals("练习时长：0小时1分钟", text(custom, R.id.tvDuration));

        custom.findViewById(R.id.tvStartTone).performClick();
        // Row 0 is played twice for the start tone and row 1 once for the end tone. Per the checks
        // below, the stored tone ids are the row index plus one.
        pickTone(0, 2);
        custom.findViewById(R.id.tvEndTone).performClick();
        pickTone(1, 1);
        assertEquals("开始提示音：钵1 2次", text(custom, R.id.tvStartTone));
        assertEquals("结束提示音：钵2 1次", text(custom, R.id.tvEndTone));

        custom.findViewById(R.id.tvSaveSetting).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.dialog_text)).setText("晚间静坐");
        save.findViewById(R.id.dialog_confirm_btn).performClick();
        // Saving goes to the stub asynchronously, and the list shows the row only after the
        // reload.
        assertTrue("the saved setting is listed", await(() -> list.getChildCount() == 1));
        assertEquals("晚间静坐", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        List<ExerciseSettingListModel> saved = repository.getExerciseSettingList(20, 1).blockingFirst().getData();
        assertEquals(1, saved.size());
        ExerciseSettingListModel s = saved.get(0);
        assertEquals("晚间静坐", s.getTitle());
        // A timed practice stores infinite mode 0 and the minutes as the string "1".
        assertEquals(0, s.getInfiniteModeStatus());
        assertEquals("1", s.getMinute());
        assertEquals(1, s.getStartTipSoundStatus());
        assertEquals(1, s.getStartTipSound());
        assertEquals(2, s.getStartTipSoundCount());
        assertEquals(2, s.getEndTipSound());
        assertEquals(1, s.getEndTipSoundCount());

        list.getChildAt(0).performClick();
        LaunchCustomPlayerActivity launch = open(custom, LaunchCustomPlayerActivity.class);
        Intent start = shadowOf(launch).getNextStartedActivity();
        // The one minute reaches the player as 60 in playTotalTimes. Each voice extra joins the
        // tone id and its name into a file name.
        assertEquals(60L, start.getLongExtra("playTotalTimes", 0));
        assertEquals("1_钵1.mp3", start.getStringExtra("startVoice"));
        assertEquals(2, start.getIntExtra("startNum", 0));
        assertEquals("2_钵2.mp3", start.getStringExtra("endVoice"));
        assertEquals(1, start.getIntExtra("endNum", 0));
        assertEquals("no background sound: the default one", -1, start.getIntExtra("meditatingId", 0));
    }

    @Test
    public void anUntimedPracticeWithItsStartToneSwitchedOffIsSavedOnlyOnceNamed() throws Exception {
        CustomExerciseActivity custom = openCustom();
        ViewGroup list = custom.findViewById(R.id.rvSettingList);
        custom.findViewById(R.id.tvDuration).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // Turning on infinite mode lets continue succeed without any wheel selection.
        time.findViewById(R.id.infinite_switch).performClick();
        time.findViewById(R.id.tv_continue).performClick();
        assertEquals("练习时长：不限时长", text(custom, R.id.tvDuration));

        custom.findViewById(R.id.tvStartTone).performClick();
        Dialog tones = ShadowDialog.getLatestDialog();
        pickTone(0, 1);
        // Switching the tone off after picking one clears the pick, and the label shows none.
        tones.findViewById(R.id.warningTineSwitch).performClick();
        assertEquals("switching the tone off drops it", "开始提示音：无", text(custom, R.id.tvStartTone));

        custom.findViewById(R.id.tvSaveSetting).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.dialog_confirm_btn).performClick();
        // The full wait gives any save request time to reach the stub before the check below.
        await(() -> false);
        assertTrue("without a name the dialog stays", save.isShowing());
        assertEquals("and nothing is saved", 0, new MuseRepository().getExerciseSettingList(20, 1).blockingFirst().getData().size());
        ((EditText) save.findViewById(R.id.dialog_text)).setText("不限时");
        save.findViewById(R.id.dialog_confirm_btn).performClick();
        assertTrue("the saved setting is listed", await(() -> list.getChildCount() == 1));

        list.getChildAt(0).performClick();
        Intent start = shadowOf(open(custom, LaunchCustomPlayerActivity.class)).getNextStartedActivity();
        // An untimed practice is passed to the player as -1, and tones that were switched off or
        // never picked leave their voice extras unset.
        assertEquals("untimed", -1L, start.getLongExtra("playTotalTimes", 0));
        assertEquals("no start tone", null, start.getStringExtra("startVoice"));
        assertEquals("no end tone", null, start.getStringExtra("endVoice"));
    }
}
