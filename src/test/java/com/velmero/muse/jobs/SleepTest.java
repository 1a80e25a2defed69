/*
 * Drives the app's sleep screens end to end under Robolectric against a StubServer, after logging
 * in the demo account. Each test opens the sleep settings from the login activity, works its
 * dialogs and pages by clicks, and then follows started-activity and started-service intents into
 * the next screen. Those intents are built by hand into activities and services, and the main
 * looper clock is advanced by hand in between. Sleep records reach the screens as JSON under the
 * shared-preference key of offline nights, which opening the settings is expected to upload and
 * empty. Helpers share no state except the login activity set up before each test.
 */
package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.SleepTimeOffLineModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.SettingSleepingActivity;
import com.velmero.muse.view.activity.SleepTimeDataActivity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.muse.dialog_fragment.SleepAidesDialogFragment;
import com.velmero.muse.kotlincode.view.activity.StartSleepingActivity;
import com.velmero.muse.model.entitiy.SaveSleepSetting;
import com.velmero.muse.view.fragment.SleepVoiceListFragment;
import com.velmero.muse.view.fragment.SleepingFragment;
import com.wx.wheelview.widget.WheelView;

import android.app.Application;
import android.content.ComponentName;

import com.velmero.muse.model.service.SleepAidesPlayService;
import com.velmero.muse.dialog_fragment.WakeUponRingDialogFragment;
import com.dorrolix.libmusic.WlMusic;

import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.text.SimpleDateFormat;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.view.activity.SleepTimeHistoryActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Sleep settings, sleeping with the sleep aid and the wake ring, sleep records. */
@RunWith(RobolectricTestRunner.class)
public class SleepTest {

    /**
     * Login screen built in setUp; the tests use it as the activity from which the sleep settings
     * are opened.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before the login request is sent below.
        StubServer.start();
        // A paused choreographer runs frames only as the looper clock is advanced, so animations
        // and layouts follow settle and seconds.
        ShadowChoreographer.setPaused(true);
        // Every media source reports a 60-second length and no preparation delay, which the wake
        // ring's looping check later relies on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The host's stand-ins: FileDownloader's download service answers its binding in-process.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Routes binding of the downloader's separate-process service to a binder created in this
        // process, so downloads of picked sounds can run in tests.
        android.content.Intent bind = new android.content.Intent(app,
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class,
                        bind).create().get().onBind(bind));
        // The login presenter is private, so it is reached by reflection to log in without typing
        // into the form.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Field f = LoginActivity.class.getDeclaredField("loginPresenter");
        f.setAccessible(true);
        ((LoginPresenter) f.get(login)).loginByEmail("demo@meditation.example", "muse123");
        // Polls at most 50 times at 100 ms each, about five seconds, for the asynchronous login to
        // finish.
        for (int i = 0; i < 50 && !UserSession.isLoggedIn(); i++) {
            settle(100);
        }
        assertTrue("the demo account logs in", UserSession.isLoggedIn());
    }

    /**
     * Sleeps for real and advances the main looper by the same 50 ms per step, so background
     * threads such as network calls make progress while main-thread callbacks run. The count
     * rounds up to a multiple of 50: settle(130) runs three steps.
     */
    private static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Picks up the activity that `from` started, checks its class, and builds it from that very
     * intent so its extras arrive; this only works right after the start, since each intent is
     * consumed once.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, next).setup().get();
        settle(1500);
        return a;
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the view
     * is absent.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The page of the settings screen for sleep (true) or rest (false). */
    private static View page(SettingSleepingActivity setting, boolean fromSleep) {
        // The settings screen holds two SleepingFragment pages that differ only in their
        // "fromSleep" argument.
        for (Fragment f : setting.getSupportFragmentManager().getFragments()) {
            if (f instanceof SleepingFragment && f.getArguments().getBoolean("fromSleep") == fromSleep) {
                return f.getView();
            }
        }
        // Reached when no page carries the requested argument, for example before the rest tab has
        // been opened.
        throw new AssertionError("no sleeping page");
    }

    /** Opens the sleep aid dialog on a page, taps the first sound of its list and confirms it with the 5-minute timer. */
    private static void chooseAid(SettingSleepingActivity setting, View page) throws Exception {
        // Opens the aid dialog as a fragment of the settings activity; the 1500 ms give the sound
        // list time to load from the server.
        page.findViewById(R.id.cslSleepAides).performClick();
        settle(1500);
        SleepAidesDialogFragment dialog = null;
        // Collects the fragment names only for the failure message when no dialog is found.
        String seen = "";
        for (Fragment f : setting.getSupportFragmentManager().getFragments()) {
            seen += f + " ";
            if (f instanceof SleepAidesDialogFragment) dialog = (SleepAidesDialogFragment) f;
        }
        assertNotNull("the sleep aid dialog shows " + seen, dialog);
        RecyclerView list = null;
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            // The list check keeps the first embedded list with a view and ignores later ones.
            if (f instanceof SleepVoiceListFragment && f.getView() != null && list == null) {
                list = f.getView().findViewById(R.id.muse_list);
            }
        }
        assertNotNull(list);
        // RecyclerView creates no row views until it is measured and laid out, so a 1080 by 1920
        // pass is forced here before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertTrue("the stub's sounds are listed", list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.sleep_voice_item).performClick();
        settle(300);
        ((WheelView<?>) dialog.getView().findViewById(R.id.wheelView)).setSelection(1);
        dialog.getView().findViewById(R.id.tvConfirm).performClick();
        settle(300);
    }

    @Test
    public void settingsChooseAidAndStartSleeping() throws Exception {
        // Opening settings happens through the navigator; open then picks up the intent it started
        // from the login activity.
        AppNavigator.getInstance().openSettingSleeping(login);
        SettingSleepingActivity setting = open(login, SettingSleepingActivity.class);
        View sleep = page(setting, true);
        chooseAid(setting, sleep);
        assertEquals("5", ((TextView) sleep.findViewById(R.id.tvSleepAidesTime)).getText().toString());

        // Going to sleep starts StartSleepingActivity with the wake time, aid minutes and aid
        // sound id as extras.
        sleep.findViewById(R.id.btnGoToSleeping).performClick();
        settle(200);
        Intent start = shadowOf(setting).getNextStartedActivity();
        assertNotNull("going to sleep opens the sleeping screen", start);
        assertEquals(StartSleepingActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getLongExtra("alarmTime", 0) > System.currentTimeMillis());
        assertEquals(5L, start.getLongExtra("sleepAidesTime", 0));
        assertTrue(start.getStringExtra("sleepAidesVid").length() > 0);
        // The settings are also saved as JSON under the sleep-page key, and the saved aid id must
        // equal the one handed to the sleeping screen.
        SaveSleepSetting saved = JSON.parseObject(AppSharePref.getString("key_sleep_setting_0"), SaveSleepSetting.class);
        assertEquals(start.getStringExtra("sleepAidesVid"), saved.getSleepAidesPolId());
    }

    @Test
    public void restWithAidStoresTheNight() throws Exception {
        AppNavigator.getInstance().openSettingSleeping(login);
        SettingSleepingActivity setting = open(login, SettingSleepingActivity.class);
        // Switches to the rest tab so the rest page's SleepingFragment exists before it is looked
        // up.
        setting.findViewById(R.id.tvRestMode).performClick();
        settle(200);
        View rest = page(setting, false);
        chooseAid(setting, rest);
        rest.findViewById(R.id.btnGoToSleeping).performClick();
        settle(200);
        Intent start = shadowOf(setting).getNextStartedActivity();
        assertNotNull(start);
        long alarm = start.getLongExtra("alarmTime", 0);
        // Integer division truncates to whole minutes. The alarm is 30 minutes after the click,
        // and the 200 ms settle already passed, so the result is 29; 28 leaves room for a slow
        // run.
        long left = (alarm - System.currentTimeMillis()) / 60_000;
        assertTrue("rest wakes after its 30 minutes (to the minute): " + left, left >= 28 && left < 30);

        ServiceController<SleepAidesPlayService> sc = Robolectric.buildService(SleepAidesPlayService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        // The sleeping screen binds to the aid service, so the binder of a service created here is
        // registered for that component first.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SleepAidesPlayService.class), sc.get().onBind(null));
        ActivityController<StartSleepingActivity> ac = Robolectric.buildActivity(StartSleepingActivity.class, start).setup();
        StartSleepingActivity sleeping = ac.get();
        // Robolectric records started services without running them, so the recorded intent is
        // passed to onStartCommand by hand.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertNotNull("the sleep aid service is started", serviceIntent);
        sc.get().onStartCommand(serviceIntent, 0, 1);
        settle(500);
        assertEquals("小憩中", text(sleeping, R.id.tvSleepMode));
        assertEquals("结束", text(sleeping, R.id.btnStop));

        sleeping.findViewById(R.id.btnStop).performClick();
        settle(200);
        assertTrue(sleeping.isFinishing());
        // Opening settings again is what uploads the offline night list kept when the rest ended.
        AppNavigator.getInstance().openSettingSleeping(setting);
        open(setting, SettingSleepingActivity.class);
        // Stripping "[]" accepts either an empty string or an empty JSON list as an uploaded
        // store.
        assertEquals("the stored night is uploaded", "", AppSharePref.getString("key_off_line_sleep_time_list").replace("[]", ""));
    }

    @Test
    public void nightsStoredShowInRecords() throws Exception {
        // both start today, the day of the suite's other records this week, whatever the hour
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Two nights on the same day, 8 and 7 hours of sleep type 0.
        List<SleepTimeOffLineModel> nights = new ArrayList<>();
        nights.add(night(today + " 00:00", 8, 0));
        nights.add(night(today + " 01:00", 7, 0));
        // Stored before settings open so the upload and the records screens see them.
        AppSharePref.saveString("key_off_line_sleep_time_list", JSON.toJSONString(nights));
        AppNavigator.getInstance().openSettingSleeping(login);
        SettingSleepingActivity setting = open(login, SettingSleepingActivity.class);

        setting.findViewById(R.id.llyDuration).performClick();
        SleepTimeDataActivity data = open(setting, SleepTimeDataActivity.class);
        // The expected 15 is 8 plus 7, so nights of one day add up and the average counts days,
        // not nights.
        assertEquals("15", text(data, R.id.tvAverageHour));
    }
    /** The voice list of a dialog's embedded SleepVoiceListFragment, laid out. */
    private static RecyclerView voices(androidx.fragment.app.DialogFragment dialog) {
        // Same lookup as in chooseAid, shared here by the ring dialog; only the first embedded
        // list with a view is kept.
        RecyclerView list = null;
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof SleepVoiceListFragment && f.getView() != null && list == null) {
                list = f.getView().findViewById(R.id.muse_list);
            }
        }
        assertNotNull(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens the wake ring dialog on a page, taps the first ring and confirms it with the 5-minute snooze. */
    private static void chooseRing(SettingSleepingActivity setting, View page) throws Exception {
        // The 1500 ms let the ring list load from the server before the dialog is searched.
        page.findViewById(R.id.cslWUR).performClick();
        settle(1500);
        WakeUponRingDialogFragment dialog = null;
        for (Fragment f : setting.getSupportFragmentManager().getFragments()) {
            if (f instanceof WakeUponRingDialogFragment) dialog = (WakeUponRingDialogFragment) f;
        }
        assertNotNull("the wake ring dialog shows", dialog);
        RecyclerView list = voices(dialog);
        assertTrue("the stub's rings are listed", list.getChildCount() > 0);
        // The first row of the ring list is expected to carry the server's first ring title.
        assertEquals("晨光", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.sleep_voice_item).performClick();
        settle(300);
        ((WheelView<?>) dialog.getView().findViewById(R.id.wheelView)).setSelection(1);
        dialog.getView().findViewById(R.id.tvConfirm).performClick();
        settle(300);
    }

    /** Sets the wake time of the sleep page with its time dialog. */
    private static void chooseWakeTime(View page, int hour, int minute) throws Exception {
        // The time picker is a plain Dialog rather than a fragment, so it is found as the latest
        // dialog shown.
        page.findViewById(R.id.cslSleepTime).performClick();
        settle(200);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView<?>) dialog.findViewById(R.id.wv_hours)).setSelection(hour);
        ((WheelView<?>) dialog.findViewById(R.id.wv_minute)).setSelection(minute);
        // The wheels take the hour and minute as indices, so index equals value; seconds are not
        // set and the wake time falls on a whole minute.
        dialog.findViewById(R.id.tv_continue).performClick();
        settle(200);
    }

    /** Goes to sleep from a page and returns the sleeping screen with its service started in-process. */
    private static StartSleepingActivity goToSleep(SettingSleepingActivity setting, View page, ServiceController<SleepAidesPlayService> sc) throws Exception {
        // Shared by the sleep tests; the caller creates the service controller so it can hold the
        // service and check its player.
        page.findViewById(R.id.btnGoToSleeping).performClick();
        settle(200);
        Intent start = shadowOf(setting).getNextStartedActivity();
        assertNotNull(start);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SleepAidesPlayService.class), sc.get().onBind(null));
        StartSleepingActivity sleeping = Robolectric.buildActivity(StartSleepingActivity.class, start).setup().get();
        Intent started;
        // Other services, such as the downloader, may have been started first, so intents are
        // skipped until the aid service's one appears or none are left.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(SleepAidesPlayService.class.getName()));
        assertNotNull("the sleep aid service is started", started);
        // Started by hand as Robolectric does not run started services; the 500 ms settle lets
        // playback begin.
        sc.get().onStartCommand(started, 0, 1);
        settle(500);
        return sleeping;
    }

    /** Lets the looper clock run second by second, as the service's one-second timers need. */
    private static void seconds(int n) {
        // Advancing one second at a time lets a timer that posts itself again every second fire
        // once per step; a single large jump would not give each repost its own time.
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * The player keeps its source in a private field, read by reflection to tell the aid sound
     * from the ring.
     */
    private static String source(WlMusic player) throws Exception {
        Field f = WlMusic.class.getDeclaredField("source");
        f.setAccessible(true);
        return (String) f.get(player);
    }

    @Test
    public void aidEndsWithItsTimerAndTheWakeRingSoundsUntilGettingUp() throws Exception {
        AppNavigator.getInstance().openSettingSleeping(login);
        SettingSleepingActivity setting = open(login, SettingSleepingActivity.class);
        View sleep = page(setting, true);
        chooseAid(setting, sleep);
        chooseRing(setting, sleep);
        assertEquals("晨光", ((TextView) sleep.findViewById(R.id.tvWURName)).getText().toString());
        Calendar wake = Calendar.getInstance();
        // Ten minutes ahead at minute precision puts the wake time 9 to 10 minutes away, after the
        // 5-minute aid.
        wake.add(Calendar.MINUTE, 10);
        chooseWakeTime(sleep, wake.get(Calendar.HOUR_OF_DAY), wake.get(Calendar.MINUTE));
        settle(3000); // both sounds download when they are picked

        ServiceController<SleepAidesPlayService> sc = Robolectric.buildService(SleepAidesPlayService.class).create();
        SleepAidesPlayService service = sc.get();
        StartSleepingActivity sleeping = goToSleep(setting, sleep, sc);
        assertEquals("睡眠中", text(sleeping, R.id.tvSleepMode));
        assertTrue("the sleep aid plays", service.getBgPlayer().isPlaying());
        // Remembered to prove later that the ring plays a different source.
        String aid = source(service.getBgPlayer());

        // the aid's 5 minutes end its sound, the alarm is still to come
        seconds(5 * 60 + 2);
        assertFalse("the aid stops with its timer", service.getBgPlayer().isPlaying());
        assertEquals("结束", text(sleeping, R.id.btnStop));

        // at the wake time the ring sounds, another sound than the aid, and it loops
        for (int i = 0; i < 6 * 60 && !text(sleeping, R.id.btnStop).equals("起床"); i++) {
            seconds(1);
        }
        assertEquals("起床", text(sleeping, R.id.btnStop));
        assertEquals("再睡5分钟", text(sleeping, R.id.btnSnooze));
        settle(1000);
        // The ring is read from the same getter as the aid, so the service reuses the slot for
        // whichever sound plays.
        WlMusic ring = service.getBgPlayer();
        assertTrue("the wake ring sounds", ring.isPlaying());
        assertFalse(source(ring).equals(aid));
        // Each source lasts 60 seconds, so still playing after 120 seconds means the ring
        // restarted at least once.
        seconds(2 * 60);
        assertTrue("the ring goes on until it is stopped", ring.isPlaying());

        sleeping.findViewById(R.id.btnStop).performClick();
        settle(200);
        assertFalse("getting up silences the ring", ring.isPlaying());
        // Stopping clears the player and stops the service, which shows up as the next stopped
        // service.
        assertNull(service.getBgPlayer());
        assertEquals(SleepAidesPlayService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(sleeping.isFinishing());
    }
    /** Minutes from now to the wake time the settings hand to the sleeping screen. */
    private static long minutesToAlarm(SettingSleepingActivity setting, View page) throws Exception {
        // Time is taken before the click, so settle's real sleep cannot shorten the measured
        // minutes; truncation alone gives the lower bound.
        long now = System.currentTimeMillis();
        page.findViewById(R.id.btnGoToSleeping).performClick();
        settle(1200);
        Intent start = shadowOf(setting).getNextStartedActivity();
        assertNotNull(start);
        return (start.getLongExtra("alarmTime", 0) - now) / 60_000;
    }

    @Test
    public void aWakeTimeAlreadyPastTodayRingsTomorrow() throws Exception {
        AppNavigator.getInstance().openSettingSleeping(login);
        SettingSleepingActivity setting = open(login, SettingSleepingActivity.class);
        View sleep = page(setting, true);
        Calendar earlier = Calendar.getInstance();
        // Two hours back at minute precision: at 14:30:40 this picks 12:30, tomorrow's 12:30:00 is
        // 21 h 59 min 20 s away, 1319 whole minutes, so the result is 1319 or 1320. After midnight
        // it still works: at 01:00 it picks 23:00 today, which is also 22 hours ahead.
        earlier.add(Calendar.HOUR_OF_DAY, -2);
        chooseWakeTime(sleep, earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE));
        assertTrue(((TextView) sleep.findViewById(R.id.tvPredictSleepingTime)).getText().toString()
                .matches("预计睡眠：(21小时59|22小时0)分钟"));
        long left = minutesToAlarm(setting, sleep);
        assertTrue("two hours ago wakes tomorrow: " + left, left >= 22 * 60 - 1 && left <= 22 * 60);

        Calendar later = Calendar.getInstance();
        // Two hours ahead: at 23:00 this picks 01:00, which lies tomorrow and is still two hours
        // away.
        later.add(Calendar.HOUR_OF_DAY, 2);
        chooseWakeTime(sleep, later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        left = minutesToAlarm(setting, sleep);
        assertTrue("two hours ahead wakes in two hours: " + left, left >= 2 * 60 - 1 && left <= 2 * 60);
    }
    @Test
    public void aNoonWakeTimeIsAfternoon() throws Exception {
        AppNavigator.getInstance().openSettingSleeping(login);
        SettingSleepingActivity setting = open(login, SettingSleepingActivity.class);
        View sleep = page(setting, true);
        // Hour index 12 with minute 0.
        chooseWakeTime(sleep, 12, 0);
        assertEquals("12:00", ((TextView) sleep.findViewById(R.id.tvAlarmTime)).getText().toString());
        assertEquals("noon is afternoon", "下午", ((TextView) sleep.findViewById(R.id.tvPM_AM)).getText().toString());
    }

    /**
     * Builds one stored night of the given type; the multiplication uses a long literal so hours
     * in milliseconds stay in long arithmetic.
     */
    private static SleepTimeOffLineModel night(String start, int hours, int type) throws Exception {
        SleepTimeOffLineModel m = new SleepTimeOffLineModel();
        m.setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(start));
        m.setEndTime(new Date(m.getStartTime().getTime() + hours * 3600_000L));
        // The real end equals the planned end, so the recorded duration is the full number of
        // hours.
        m.setRealityEndTime(m.getEndTime());
        m.setSleepType(type);
        return m;
    }

    /** The texts of one view id in the rows of a list, laid out. */
    private static List<String> rows(RecyclerView list, int id) {
        // Forces the same layout pass as for the dialog lists so the rows exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // Rows without the view, such as other row kinds, are skipped, so the result can be
            // shorter than the child count.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    @Test
    public void nightsOnTwoDaysAverageAndListInTheHistory() throws Exception {
        // last week: a sleep of 7 hours on Monday, a rest of 8 hours on Tuesday
        String monday = TimeUtils.getWeekRange(new Date(), 2)[0];
        // Tuesday is derived as one calendar day after the Monday string.
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(monday));
        c.add(Calendar.DAY_OF_YEAR, 1);
        String tuesday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        List<SleepTimeOffLineModel> nights = new ArrayList<>();
        nights.add(night(monday + " 00:30", 7, 0));
        // Type 1 marks the Tuesday night as a rest, type 0 the Monday night as a sleep.
        nights.add(night(tuesday + " 00:30", 8, 1));
        AppSharePref.saveString("key_off_line_sleep_time_list", JSON.toJSONString(nights));
        AppNavigator.getInstance().openSettingSleeping(login);
        SettingSleepingActivity setting = open(login, SettingSleepingActivity.class);
        // After opening settings the list must be exactly "[]", so both nights were sent and the
        // store emptied.
        assertEquals("both stored nights are uploaded, once", "[]", AppSharePref.getString("key_off_line_sleep_time_list"));

        setting.findViewById(R.id.llyDuration).performClick();
        SleepTimeDataActivity data = open(setting, SleepTimeDataActivity.class);
        // The nights lie in the previous week, so the chart is moved back one column before
        // reading the average.
        data.findViewById(R.id.ivPrevColumn).performClick();
        settle(1500);
        // Average of 7 and 8 hours over two days: 15 h divided by 2 gives 7 h 30 min.
        assertEquals("the average of the two days: 7 h 30 min", "7", text(data, R.id.tvAverageHour));
        assertEquals("30", text(data, R.id.tvAverageMinute));
        List<String> days = rows(data.findViewById(R.id.recyclerview), R.id.tvDuration);
        // The two days are read from the end of the rows, where Monday's 7 hours is expected last
        // and Tuesday's 8 hours before it.
        assertEquals("Sunday first, Monday last", "7小时0分钟", days.get(days.size() - 1));
        assertEquals("8小时0分钟", days.get(days.size() - 2));

        data.findViewById(R.id.tvHistory).performClick();
        SleepTimeHistoryActivity history = open(data, SleepTimeHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerview);
        List<String> durations = rows(list, R.id.tvDuration), types = rows(list, R.id.tvSleepType);
        // Only the last two rows are compared, since rows of other tests' nights may come earlier;
        // Tuesday's rest appears before Monday's sleep.
        assertEquals("newest first", java.util.Arrays.asList("8小时0分钟", "7小时0分钟"), durations.subList(durations.size() - 2, durations.size()));
        // The type labels follow the same order, the rest label for type 1 first and the sleep
        // label for type 0 second.
        assertEquals(java.util.Arrays.asList("小憩/午休", "睡眠"), types.subList(types.size() - 2, types.size()));
    }
}
