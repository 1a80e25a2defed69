/*
 * Runs the app's plan, daily meditation, widget and custom practice flows under Robolectric
 * against the stub server, starting from a log-in through LoginActivity's presenter. Each test
 * opens screens through AppNavigator, takes the intent each screen starts, builds the next
 * activity from it, and checks texts, visibility and extras. Player tests create the player
 * service in-process with serviceOf, before any screen binds to it. They then step the paused main
 * looper with play, so media, timers and stub answers move on, while ClockedAudioTrack ties audio
 * position to that clock. Every controller built goes into the shared built list, which tearDown
 * takes down in reverse along with started services and sticky events.
 */
package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velmero.muse.event.StateEvent;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.R;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.kotlincode.view.activity.DailyMeditationActivity;
import com.velmero.muse.view.activity.DailyMeditationPlayActivity;
import com.velmero.muse.view.activity.LaunchDailyMeditationPlayerActivity;
import com.velmero.muse.kotlincode.view.activity.CustomExerciseActivity;
import com.velmero.muse.view.activity.CustomPlayActivity;
import com.velmero.muse.view.activity.LaunchCustomPlayerActivity;
import com.velmero.muse.view.activity.LaunchPlanPlayerActivity;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.PlanPlayActivity;
import com.velmero.muse.view.widget.DailyWidgetSquare;
import com.velmero.muse.view.activity.PlanDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plans, daily meditation, home-screen widgets and custom practice, from the program's start against the stub. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = PlansDailyCustomTest.StartedServices.class)
public class PlansDailyCustomTest {
    /** What a test built; torn down after it, as the tests of this class share the JVM's static state (EventBus, the stub). */
    static final java.util.List<Object> built = new java.util.ArrayList<>();

    /**
     * Records an activity controller for tearDown and hands back the same controller, so a caller
     * can chain get() on it. The type parameter keeps the caller's exact controller type.
     */
    static <C extends org.robolectric.android.controller.ActivityController<?>> C track(C controller) {
        built.add(controller);
        return controller;
    }

    /**
     * Runs after every test, passed or failed, so no screen, service or sticky event from one test
     * reaches the next.
     */
    @org.junit.After
    public void tearDown() {
        // Reversed so the last-built controllers go first. Tests create their service before the
        // host screen, so activities are destroyed before the service they bound to.
        java.util.Collections.reverse(built);
        for (Object c : built) {
            try {
                // Only two kinds enter built: activity controllers through track and service
                // controllers through serviceOf, so anything else is taken as a service. A
                // controller that throws, for example on a screen that already finished, is
                // skipped so the rest are still destroyed.
                if (c instanceof org.robolectric.android.controller.ActivityController) ((org.robolectric.android.controller.ActivityController<?>) c).pause().stop().destroy();
                else ((org.robolectric.android.controller.ServiceController<?>) c).destroy();
            } catch (Throwable ignored) {
                // a screen the test already closed
            }
        }
        // Emptied so the next test's tearDown does not touch destroyed controllers again.
        built.clear();
        // Cleared so deliver cannot hand a start command to a service destroyed above.
        StartedServices.running.clear();
        // Removes sticky events such as the StateEvent the plan detail test posts, which a later
        // screen's registration would otherwise receive at once.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * The host's service start: a service the test created gets each start command on the main looper ahead of a
     * binding's answer, as the system runs a service's create, bind and start before the client hears it is connected.
     */
    @org.robolectric.annotation.Implements(className = "android.app.ContextImpl")
    public static class StartedServices extends org.robolectric.shadows.ShadowContextImpl {
        /**
         * Maps a service's class name to the instance serviceOf created. deliver looks intents up
         * here by their component's class name.
         */
        static final java.util.Map<String, android.app.Service> running = new java.util.HashMap<>();
        /**
         * Used as the start id for each delivered command, incremented before use, so the first is
         * 1. tearDown leaves it alone, so ids keep rising across tests in one JVM.
         */
        static int starts;

        /**
         * An implicit intent, or one naming a service this map does not hold, is passed on
         * untouched. onStartCommand is posted at the front of the main queue rather than called
         * here, so it runs at the next looper step but before messages already waiting there.
         */
        static void deliver(Intent intent) {
            android.app.Service service = intent.getComponent() == null ? null : running.get(intent.getComponent().getClassName());
            if (service != null) new android.os.Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> service.onStartCommand(intent, 0, ++starts));
        }

        /**
         * Each start goes through deliver first. super then still does Robolectric's own handling
         * of the start.
         */
        @Override @org.robolectric.annotation.Implementation
        protected android.content.ComponentName startService(Intent intent) {
            deliver(intent);
            return super.startService(intent);
        }

        /**
         * The foreground variant takes the same route, so a service started either way gets its
         * command.
         */
        @Override @org.robolectric.annotation.Implementation
        protected android.content.ComponentName startForegroundService(Intent intent) {
            deliver(intent);
            return super.startForegroundService(intent);
        }
    }

    /**
     * Runs before every test: the stub answers from its first request on.
     */
    @Before
    public void setUp() throws Exception {
        // The stub must be up before login or any screen sends a request.
        StubServer.start();
        // With the Choreographer paused, frame callbacks run only as the tests move the main
        // looper's clock with idle or idleFor.
        ShadowChoreographer.setPaused(true);
    }

    /** Waits for the stub's answers (RxJava io threads), running the main looper in between. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        // Up to 60 rounds. Each moves the looper clock 50 ms and then sleeps 50 ms of real time,
        // giving about 3 s of each before giving up.
        for (int i = 0; i < 60; i++) {
            // Idled first, so results the io threads already posted run on the main thread before
            // the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            // The looper clock is not real time, so the real sleep gives RxJava's io threads time
            // to get the stub's answer.
            Thread.sleep(50);
        }
        // One last check after the final sleep, so an answer arriving then still counts.
        return done.getAsBoolean();
    }

    /** LoginActivity's e-mail log-in with the stub's demo account. */
    static void login() throws Exception {
        // setup() takes the screen through create, start and resume, and track has tearDown close
        // it.
        LoginActivity login = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        // The presenter is read out of a private field, so the log-in is sent without filling in
        // the screen's fields.
        Field f = LoginActivity.class.getDeclaredField("loginPresenter");
        // Required because the field is private.
        f.setAccessible(true);
        ((LoginPresenter) f.get(login)).loginByEmail("demo@meditation.example", "muse123");
        // After a log-in the screen may finish or start another; either counts as success. The
        // assertion fails once await's 3 s run out.
        assertTrue("logged in", await(() -> login.isFinishing() || shadowOf(login).getNextStartedActivity() != null));
    }

    /**
     * Takes the next intent from's shadow recorded as started. That consumes it, so a second call
     * on the same screen sees the one after.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails here when the screen started nothing, before the class check could throw on null.
        assertNotNull("a screen was opened", next);
        // Compared by class name, so a wrong screen fails showing both names.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from the very intent the screen started, so its extras reach the new activity; it
        // is tracked for tearDown.
        return track(Robolectric.buildActivity(type, next).setup()).get();
    }

    /**
     * Throws when the id is missing or is not a TextView. Inside await that exception leaves await
     * at once instead of counting as not yet done.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Covers plan 101 from its detail through joining to the player's launch. It then opens plan
     * 102 offline with a cache that cannot be parsed.
     */
    @Test
    public void planDetailShowsThePlanAndJoins() throws Exception {
        // The tests share the stub's demo user, so each test logs in again before it opens
        // anything.
        login();
        // A second LoginActivity serves only as the screen others are started from. Its
        // started-activity queue is what open reads.
        LoginActivity host = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        // Plan 101 is the stub's plan, whose title and time the asserts below expect.
        AppNavigator.getInstance().openPlanDetail(host, 101);
        // Posted before the detail screen exists, so the screen gets it as soon as it registers
        // with EventBus.
        EventBusUtils.postSticky(new StateEvent(1112));   // a custom practice played and stopped before
        PlanDetailActivity plan = open(host, PlanDetailActivity.class);
        // EventBus logs a "Could not dispatch" line naming the subscriber when a subscriber method
        // throws. No such line for PlanDetailActivity means the sticky event was handled.
        assertTrue("the sticky player state reached the mini player", org.robolectric.shadows.ShadowLog.getLogsForTag("EventBus")
                .stream().noneMatch(l -> l.msg.startsWith("Could not dispatch") && l.msg.contains(PlanDetailActivity.class.getName())));
        // The title arrives from the stub on io threads, so it is waited for rather than read at
        // once.
        assertTrue("the plan's title shows", await(() -> text(plan, R.id.plan_detail_title_aciv).equals("七天入门计划")));
        assertEquals("3学时", text(plan, R.id.plan_detail_time_aciv));
        // The join request goes to the stub; the download icon becoming visible is the sign it
        // took effect.
        plan.findViewById(R.id.plan_detail_join_ll).performClick();
        assertTrue("joined: the lessons can be downloaded", await(() -> plan.findViewById(R.id.download_iv).getVisibility() == View.VISIBLE));
        // Once joined, the audition icon is hidden.
        assertEquals(View.GONE, plan.findViewById(R.id.audition_iv).getVisibility());
        // Asks for lesson 2 of plan 101 from the detail screen, which opens the relay screen
        // below.
        AppNavigator.getInstance().openPlanPlayer(plan, 101, 2);
        LaunchPlanPlayerActivity launch = open(plan, LaunchPlanPlayerActivity.class);
        // The relay starts the player while it is being set up, so its intent is already waiting.
        Intent play = shadowOf(launch).getNextStartedActivity();
        assertEquals(PlanPlayActivity.class.getName(), play.getComponent().getClassName());
        // The plan id reaches the player through the relay.
        assertEquals(101, play.getIntExtra("planId", 0));

        // offline, with a cached copy that does not parse: the join click asks for the network
        shadowOf((android.net.ConnectivityManager) plan.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Stored under plan 102's key before the screen opens, so the screen finds a cached copy
        // it cannot parse.
        com.velmero.muse.model.sharepreference.AppSharePref.saveString("key_pan_deatil_102", "{not json");
        AppNavigator.getInstance().openPlanDetail(host, 102);
        PlanDetailActivity offline = open(host, PlanDetailActivity.class);
        // Counted before the click, so the check below proves the click showed exactly one toast.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        offline.findViewById(R.id.plan_detail_join_ll).performClick();
        // Read through toast(), because the app's toasts carry their own view.
        assertEquals("请检查网络", toast());
        assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        // Lets a frame pass before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame passes, and ButterKnife takes clicks again
    }

    /**
     * Covers the daily screen from today's card and the history list to the relay and the player's
     * intent.
     */
    @Test
    public void dailyMeditationShowsTodayAndTheHistoryAndOpensThePlayer() throws Exception {
        // Logs in first, as every stub-backed test here does.
        login();
        LoginActivity host = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        // Opened from a fresh LoginActivity host whose started-activity queue open reads.
        AppNavigator.getInstance().openDailyMeditation(host);
        DailyMeditationActivity daily = open(host, DailyMeditationActivity.class);
        // Today's card is filled from the stub's answer.
        assertTrue("today's meditation heads the screen", await(() -> text(daily, R.id.tvExerciseName).equals("今天也要好好呼吸")));
        androidx.recyclerview.widget.RecyclerView history = daily.findViewById(R.id.rvDailyMeditation);
        // At least two rows, so the check still holds if the list carries more, such as a footer.
        assertTrue("the two earlier days are listed below it", history.getAdapter().getItemCount() >= 2);
        // The play button on today's card starts the relay screen.
        daily.findViewById(R.id.ivDailyMeditationPlay).performClick();
        LaunchDailyMeditationPlayerActivity launch = open(daily, LaunchDailyMeditationPlayerActivity.class);
        // The daily relay starts the player only after the main looper runs on, so the clock moves
        // before its intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent play = shadowOf(launch).getNextStartedActivity();
        assertEquals(DailyMeditationPlayActivity.class.getName(), play.getComponent().getClassName());
        // The museId of today's meditation, as the widget tests also expect.
        assertEquals(201, play.getIntExtra("museId", 0));
    }

    /** The host's stand-in for the launcher: an update addressed to the provider reaches each of its widgets. */
    @org.robolectric.annotation.Implements(android.appwidget.AppWidgetManager.class)
    public static class ProviderUpdates extends org.robolectric.shadows.ShadowAppWidgetManager {
        /**
         * Applies an update addressed to the provider's ComponentName to every widget id bound to
         * that provider. Tests that install this shadow can then read the update from their
         * widget's view.
         */
        @org.robolectric.annotation.Implementation
        protected void updateAppWidget(android.content.ComponentName provider, android.widget.RemoteViews views) {
            // Hands the RemoteViews to the per-id overload for the ids getAppWidgetIds finds for
            // the provider.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Runs without a log-in: the widget gets today's card from the stub alone.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ProviderUpdates.class)
    public void squareWidgetShowsTodaysCardAndATapOpensThePlayer() throws Exception {
        // There is no screen, so the application is the context for the widget manager and for the
        // activity a tap starts.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        // Creates a square widget bound to DailyWidgetSquare with that layout. The id returned is
        // the one getViewFor reads.
        int id = widgets.createWidget(DailyWidgetSquare.class, R.layout.app_widget_daily_mediation);
        // The card comes from the stub on io threads, so the title is waited for.
        assertTrue("today's card shows", await(() -> ((TextView) widgets.getViewFor(id).findViewById(R.id.title)).getText().toString().equals("今天也要好好呼吸")));
        // An ISO local date has the form yyyy-MM-dd. substring(8) is its two-digit day and
        // substring(5, 7) its two-digit month, which the widget shows as "/" and the month.
        String today = java.time.LocalDate.now().toString();
        assertEquals(today.substring(8), ((TextView) widgets.getViewFor(id).findViewById(R.id.day)).getText().toString());
        assertEquals("/" + today.substring(5, 7), ((TextView) widgets.getViewFor(id).findViewById(R.id.month)).getText().toString());
        // A click on the widget's view fires the intent behind it.
        widgets.getViewFor(id).findViewById(R.id.llyDailyWidget).performClick();
        // The started activity is recorded on the application, as no activity exists here.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyMeditationPlayActivity.class.getName(), play.getComponent().getClassName());
        // The tap plays today's meditation: the same museId as the daily screen's play button.
        assertEquals(201, play.getIntExtra("museId", 0));
    }

    /**
     * Starts a practice with nothing chosen and checks the default extras the player receives.
     */
    @Test
    public void customPracticeStartsAnUntimedPracticeOnTheDefaultSound() throws Exception {
        login();
        // The stub's settings list is emptied first, so the screen must show none.
        clearSettings();
        LoginActivity host = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        AppNavigator.getInstance().openCustomExercise(host);
        CustomExerciseActivity custom = open(host, CustomExerciseActivity.class);
        // Runs await's full 3 s, because there is no change to wait for: the list has to stay
        // empty after the stub answers.
        await(() -> false);
        androidx.recyclerview.widget.RecyclerView saved = custom.findViewById(R.id.rvSettingList);
        assertEquals("no saved settings", 0, saved.getAdapter().getItemCount());
        // With no saved setting, the start button still opens the relay screen.
        custom.findViewById(R.id.tvStartExercise).performClick();
        LaunchCustomPlayerActivity launch = open(custom, LaunchCustomPlayerActivity.class);
        Intent play = shadowOf(launch).getNextStartedActivity();
        assertEquals(CustomPlayActivity.class.getName(), play.getComponent().getClassName());
        // -1 for both the background sound id and the total time is what reaches the player here:
        // an untimed practice on the default sound.
        assertEquals(-1, play.getIntExtra("meditatingId", 0));
        assertEquals(-1L, play.getLongExtra("playTotalTimes", 0));
        // The volume extra arrives as 30 when no setting was chosen.
        assertEquals(30, play.getIntExtra("volume", 0));
    }

    /**
     * The host's sound output: a track plays its frames at its sample rate by the looper clock (Robolectric's own
     * AudioTrack counts every frame it is given as played at once, which runs ExoPlayer's position past its buffer).
     */
    @org.robolectric.annotation.Implements(android.media.AudioTrack.class)
    public static class ClockedAudioTrack extends org.robolectric.shadows.ShadowAudioTrack {
        /**
         * The real AudioTrack, from which getPlaybackHeadPosition reads the sample rate.
         */
        @org.robolectric.annotation.RealObject android.media.AudioTrack track;
        /**
         * playedMs holds the milliseconds played up to the last pause or flush. since is the
         * uptime at which the current run began, or -1 while not playing.
         */
        long playedMs, since = -1;

        /**
         * Adds the current run to what was played before. For example, playedMs 400, since 1000
         * and an uptime of 1250 give 650 ms.
         */
        long played() {
            return playedMs + (since < 0 ? 0 : android.os.SystemClock.uptimeMillis() - since);
        }

        @Override @org.robolectric.annotation.Implementation
        protected void play() {
            // The first play starts a run. A second play while playing keeps the earlier start, so
            // no time is lost.
            super.play();
            if (since < 0) since = android.os.SystemClock.uptimeMillis();
        }

        /**
         * Moves the current run into playedMs and marks the track not playing. super is not
         * called.
         */
        @org.robolectric.annotation.Implementation
        protected void pause() {
            playedMs = played();
            since = -1;
        }

        @Override @org.robolectric.annotation.Implementation
        protected void flush() {
            // A flush starts the count at zero again. A playing track starts a new run from now,
            // so time before the flush is not counted.
            super.flush();
            playedMs = 0;
            if (since >= 0) since = android.os.SystemClock.uptimeMillis();
        }

        /**
         * The head position is whichever is smaller: the frames written, as super counts them, or
         * the frames the elapsed time allows.
         */
        @Override @org.robolectric.annotation.Implementation
        protected int getPlaybackHeadPosition() {
            // For example, at 44100 Hz and 650 ms played the cap is 650 * 44100 / 1000 = 28665
            // frames. The product is a long, so it does not overflow before the cast.
            return (int) Math.min(super.getPlaybackHeadPosition(), played() * track.getSampleRate() / 1000);
        }
    }

    /** The host's stand-in for the system running a player service: one instance, created in-process, answers binding and start. */
    static <S extends android.app.Service> S serviceOf(Class<S> type) {
        // The service needs an application context like one the system creates.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, type);
        // The service is created only. Binding goes through the shadow below, and starts through
        // StartedServices.deliver.
        org.robolectric.android.controller.ServiceController<S> controller = Robolectric.buildService(type, bind).create();
        // Added to built directly, because track accepts only activity controllers. tearDown
        // destroys it after the screens built later.
        built.add(controller);
        S service = controller.get();
        // Registers the instance, so start commands sent to this class reach it.
        StartedServices.running.put(type.getName(), service);
        // Later bindService calls for this component get this service's binder, so the player
        // screens bind to the instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
        return service;
    }

    /** Runs the looper clock on by steps until done. */
    static boolean play(android.app.Service service, int seconds, BooleanSupplier done) throws InterruptedException {
        // Defaults to 500 ms looper steps with 10 ms real sleeps. For example, 10 seconds gives 20
        // steps.
        return play(service, seconds, 500, 10, done);
    }

    /** As play, with the real time each step waits for threads that keep the wall clock (the practice's Timer). */
    static boolean play(android.app.Service service, int seconds, int stepMillis, int sleepMillis, BooleanSupplier done) throws InterruptedException {
        // The step count is seconds * 1000 / stepMillis. For example, play(service, 20, 100, 100,
        // ...) makes 200 steps of 100 ms and sleeps at least 20 s of real time.
        for (int i = 0; i < seconds * 1000 / stepMillis; i++) {
            // The looper clock moves first, so posted playback, progress and completion callbacks
            // run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            if (done.getAsBoolean()) return true;
            // The real sleep gives io threads and wall-clock timers time to move between steps.
            Thread.sleep(sleepMillis);
        }
        // A last check after the final step's sleep.
        return done.getAsBoolean();
    }

    /**
     * Expects host's started-activity queue to hold nothing before the call, since open takes the
     * next intent from it.
     */
    static PlanDetailActivity joinedPlan(LoginActivity host) throws Exception {
        AppNavigator.getInstance().openPlanDetail(host, 101);
        PlanDetailActivity plan = open(host, PlanDetailActivity.class);
        // Joining is only tried once the stub's plan has loaded.
        assertTrue(await(() -> text(plan, R.id.plan_detail_title_aciv).equals("七天入门计划")));
        plan.findViewById(R.id.plan_detail_join_ll).performClick();
        // Returns only when the join has shown its effect, so callers can open lessons at once.
        assertTrue(await(() -> plan.findViewById(R.id.download_iv).getVisibility() == View.VISIBLE));
        return plan;
    }

    /**
     * Plays plan 101's three lessons in list mode to the finish screen, then checks the detail's
     * per-lesson counts.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ClockedAudioTrack.class)
    public void planPlaysItsLessonsInOrderAndEndsOnTheFinishScreen() throws Exception {
        login();
        // Created before any screen, so the player screen's binding finds this instance.
        com.velmero.muse.model.service.PlanPlayService service = serviceOf(com.velmero.muse.model.service.PlanPlayService.class);
        LoginActivity host = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        PlanDetailActivity plan = joinedPlan(host);
        // Lesson rows appear once the stub's lessons are laid out, and the first row is clicked
        // next.
        assertTrue("the lessons are listed", await(() -> ((android.view.ViewGroup) plan.findViewById(R.id.muse_list)).getChildCount() == 3));
        ((android.view.ViewGroup) plan.findViewById(R.id.muse_list)).getChildAt(0).performClick();
        LaunchPlanPlayerActivity launch = open(plan, LaunchPlanPlayerActivity.class);
        // The player is built from the intent the relay started.
        PlanPlayActivity player = open(launch, PlanPlayActivity.class);
        // onBind returns the binder the service hands out, which exposes its player to the checks.
        com.velmero.muse.model.service.PlanPlayService.LocalBinder binder = (com.velmero.muse.model.service.PlanPlayService.LocalBinder) service.onBind(null);
        // The lessons load from the stub on io threads, so the looper steps until all three reach
        // the player.
        assertTrue("the player holds the plan's lessons", play(service, 10, () -> binder.getMuseMainPlayer() != null && binder.getMuseMainPlayer().getExerciseModelList().size() == 3));
        // the mode button cycles one lesson, the list, one lesson looped: tapped until the list plays
        for (int i = 0; i < 3 && !"已切换至列表播放".equals(toast()); i++) {
            Thread.sleep(1100); // ClickThrottle times taps on the wall clock
            player.findViewById(R.id.iv_play_mode).performClick();
        }
        assertEquals("已切换至列表播放", toast());
        // Collects each lesson name the player shows, adding one only when it differs from the
        // last, so each lesson appears once per stretch it is shown.
        java.util.List<String> heard = new java.util.ArrayList<>();
        // An array, so the lambda can keep the finish screen's intent.
        Intent[] finish = new Intent[1];
        // 1200 s of looper time in 500 ms steps: 2400 steps, each also sleeping 10 ms of real
        // time.
        assertTrue("the plan ends on the finish screen", play(service, 1200, () -> {
            if (heard.isEmpty() || !heard.get(heard.size() - 1).equals(text(player, R.id.tv_name))) heard.add(text(player, R.id.tv_name));
            Intent next = shadowOf(player).getNextStartedActivity();
            // Any other intent the player starts is taken off the queue and dropped.
            if (next != null && next.getComponent().getClassName().equals(com.velmero.muse.view.activity.ExerciseFinishActivity.class.getName())) finish[0] = next;
            return finish[0] != null;
        }));
        // The three names in play order, with none repeated, prove the list played through once.
        assertEquals(java.util.Arrays.asList("三分钟呼吸", "身体扫描", "专注的一刻"), heard);
        assertTrue("the player closes", player.isFinishing());
        // The finish screen is built from the player's intent and shows the plan's title.
        android.app.Activity done = track(Robolectric.buildActivity(com.velmero.muse.view.activity.ExerciseFinishActivity.class, finish[0]).setup()).get();
        assertEquals("七天入门计划", text(done, R.id.finish_exericise_title));
        // planPlayDone reached the stub for each lesson: the detail's list counts them
        AppNavigator.getInstance().openPlanDetail(host, 101);
        PlanDetailActivity again = open(host, PlanDetailActivity.class);
        // muse_list can be missing before the screen's layout, so it is checked for null before
        // counting rows.
        assertTrue(await(() -> again.findViewById(R.id.muse_list) != null && ((android.view.ViewGroup) again.findViewById(R.id.muse_list)).getChildCount() == 3));
        androidx.recyclerview.widget.RecyclerView counted = again.findViewById(R.id.muse_list);
        // Rows are read by position, so these counts follow the order of the lessons on the detail
        // screen.
        assertEquals("完成练习1281次", ((TextView) counted.getChildAt(0).findViewById(R.id.finish_time)).getText().toString());
        assertEquals("完成练习861次", ((TextView) counted.getChildAt(1).findViewById(R.id.finish_time)).getText().toString());
        assertEquals("完成练习541次", ((TextView) counted.getChildAt(2).findViewById(R.id.finish_time)).getText().toString());
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        // Robolectric's record of the most recent toast.
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // No toast shown yet gives null, so comparisons with an expected text simply fail.
        if (t == null) return null;
        // A toast with no custom view has plain text, which the shadow reads directly.
        if (t.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        StringBuilder b = new StringBuilder();
        // The toast's own view is walked breadth-first: pop takes from the head and add appends to
        // the tail.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(t.getView()));
        while (!views.isEmpty()) {
            View v = views.pop();
            // Every TextView's text is joined with no separator. A toast holding an icon and one
            // TextView yields just that text.
            if (v instanceof TextView) b.append(((TextView) v).getText());
            // Children are queued after their parent's siblings, so texts come level by level.
            if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        // A custom view with no TextView gives an empty string, not null.
        return b.toString();
    }

    /**
     * Null while the row at index is not laid out yet. The await calls below wait for a non-null
     * row before clicking it.
     */
    static View lesson(PlanDetailActivity plan, int index) {
        return ((android.view.ViewGroup) plan.findViewById(R.id.muse_list)).getChildAt(index);
    }

    /**
     * Leaves plan 101, checks that its lessons are locked, joins again, and checks that the
     * collect state survives a reopen.
     */
    @Test
    public void leavingAPlanLocksItsLessonsUntilJoinedAgainAndACollectIsKept() throws Exception {
        login();
        LoginActivity host = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        PlanDetailActivity plan = joinedPlan(host);
        // Waits until the third row is laid out, so the whole lesson list is there.
        assertTrue(await(() -> lesson(plan, 2) != null));
        // The right-hand title button opens a popup menu, which the application's shadow records.
        plan.findViewById(R.id.tv_right).performClick();
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The exit item opens the confirmation dialog checked next.
        menu.getContentView().findViewById(R.id.exit_plan).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("是否退出该计划", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        // dialog_cancel_btn is the button that carries out the leave, as the next assertion
        // requires.
        confirm.findViewById(R.id.dialog_cancel_btn).performClick();
        // Leaving is seen when the download icon is no longer visible, after the stub answers.
        assertTrue("left: the lessons can no longer be downloaded", await(() -> plan.findViewById(R.id.download_iv).getVisibility() != View.VISIBLE));
        assertTrue(await(() -> lesson(plan, 1) != null));
        // A lesson clicked while not in the plan only shows a toast.
        lesson(plan, 1).performClick();
        assertEquals("请先参与计划", toast());
        // getNextStartedActivity gives null, so nothing was started.
        assertEquals("a locked lesson opens no player", null, shadowOf(plan).getNextStartedActivity());

        // Joining again uses the same button as before.
        plan.findViewById(R.id.plan_detail_join_ll).performClick();
        assertTrue("joined again", await(() -> plan.findViewById(R.id.download_iv).getVisibility() == View.VISIBLE));
        assertTrue(await(() -> lesson(plan, 1) != null));
        // The second row now opens the relay with its museId.
        lesson(plan, 1).performClick();
        Intent play = shadowOf(plan).getNextStartedActivity();
        assertEquals(LaunchPlanPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The second lesson of plan 101 has museId 2.
        assertEquals(2, play.getIntExtra("museId", 0));

        // The third right-hand button collects the plan. The toast comes after the stub answers.
        plan.findViewById(R.id.tv_right_three).performClick();
        assertTrue(await(() -> "已添加到「我喜欢的练习」".equals(toast())));
        // A fresh detail screen loads the collect state from the stub, not from the earlier
        // screen.
        AppNavigator.getInstance().openPlanDetail(host, 101);
        PlanDetailActivity again = open(host, PlanDetailActivity.class);
        assertTrue(await(() -> text(again, R.id.plan_detail_title_aciv).equals("七天入门计划")));
        // A tap on a plan already collected removes it, so this toast shows the stub kept the
        // first collect.
        again.findViewById(R.id.tv_right_three).performClick();
        assertTrue("the stub kept the collect: a second tap removes it", await(() -> "取消成功".equals(toast())));
    }

    /**
     * Plays the first history row to the finish screen, checking the playing marker on that row
     * and then its count.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ClockedAudioTrack.class)
    public void anEarlierDayPlaysToTheFinishScreenAndItsRowShowsItPlayingThenCounted() throws Exception {
        login();
        // Created before the screens, so the player's binding reaches it.
        com.velmero.muse.model.service.DailyMeditationPlayService service = serviceOf(com.velmero.muse.model.service.DailyMeditationPlayService.class);
        LoginActivity host = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        AppNavigator.getInstance().openDailyMeditation(host);
        DailyMeditationActivity daily = open(host, DailyMeditationActivity.class);
        // Rows are read as the RecyclerView's laid-out children.
        android.view.ViewGroup history = daily.findViewById(R.id.rvDailyMeditation);
        // Today heads the screen in its own card, so the history's first row is the day before.
        assertTrue("yesterday heads the history", await(() -> history.getChildCount() >= 2
                && "温柔地对待自己".equals(((TextView) history.getChildAt(0).findViewById(R.id.title)).getText().toString())));
        // The row click opens the relay screen, like today's play button.
        history.getChildAt(0).performClick();
        LaunchDailyMeditationPlayerActivity launch = open(daily, LaunchDailyMeditationPlayerActivity.class);
        // The daily relay starts the player only after a looper step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DailyMeditationPlayActivity player = open(launch, DailyMeditationPlayActivity.class);
        // Waits for the name, a total time of 01:00, and a play time that has moved past 00:00, so
        // playback has begun.
        assertTrue("the player shows yesterday's meditation, its length and its progress", play(service, 30, () ->
                text(player, R.id.tv_name).equals("温柔地对待自己") && text(player, R.id.tv_total_time).equals("01:00") && !text(player, R.id.tv_play_time).equals("00:00")));
        // The daily screen is still alive behind the player and marks the row that is playing.
        assertTrue("the daily list marks the row playing", await(() -> history.getChildAt(0).findViewById(R.id.plaing_iv).getVisibility() == View.VISIBLE));
        Intent[] finish = new Intent[1];
        // 300 s of looper time in 500 ms steps, enough for the 01:00 meditation to end.
        assertTrue("the meditation ends on the finish screen", play(service, 300, () -> {
            Intent next = shadowOf(player).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(com.velmero.muse.view.activity.ExerciseFinishActivity.class.getName())) finish[0] = next;
            return finish[0] != null;
        }));
        // The player finishes itself once it starts the finish screen.
        assertTrue("the player closes", player.isFinishing());
        android.app.Activity done = track(Robolectric.buildActivity(com.velmero.muse.view.activity.ExerciseFinishActivity.class, finish[0]).setup()).get();
        // The finish screen's title for a daily meditation.
        assertEquals("每日冥想", text(done, R.id.finish_exericise_title));
        // everydayPlayDone reached the stub: the list, opened again, counts the play
        AppNavigator.getInstance().openDailyMeditation(host);
        // Reopened, so the row counts come fresh from the stub.
        DailyMeditationActivity again = open(host, DailyMeditationActivity.class);
        android.view.ViewGroup counted = again.findViewById(R.id.rvDailyMeditation);
        assertTrue(await(() -> counted.getChildCount() >= 2));
        // The first row's count after this single play.
        assertEquals("完成练习1次", ((TextView) counted.getChildAt(0).findViewById(R.id.finish_time)).getText().toString());
    }

    /**
     * Needs both shadows: ProviderUpdates for the widget's view and ClockedAudioTrack for
     * playback.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = {ProviderUpdates.class, ClockedAudioTrack.class})
    public void rectangleWidgetShowsTodaysCardAndItsTapPlaysToday() throws Exception {
        login();
        // Created before the widget's tap builds the player, so the player's binding reaches it.
        com.velmero.muse.model.service.DailyMeditationPlayService service = serviceOf(com.velmero.muse.model.service.DailyMeditationPlayService.class);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        // The rectangle provider and its layout give the widget whose view getViewFor reads.
        int id = widgets.createWidget(com.velmero.muse.view.widget.DailyWidgetRectangle.class, R.layout.app_widget_daily_mediation_rectangle);
        assertTrue("today's card shows", await(() -> ((TextView) widgets.getViewFor(id).findViewById(R.id.title)).getText().toString().equals("今天也要好好呼吸")));
        // The describe label of the rectangle card.
        assertEquals("每日冥想", ((TextView) widgets.getViewFor(id).findViewById(R.id.describe)).getText().toString());
        // The tap starts the player directly, with no relay screen between.
        widgets.getViewFor(id).findViewById(R.id.llyDailyRectangleWidget).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyMeditationPlayActivity.class.getName(), tap.getComponent().getClassName());
        // Built from the tap's intent, as the system would start it.
        DailyMeditationPlayActivity player = track(Robolectric.buildActivity(DailyMeditationPlayActivity.class, tap).setup()).get();
        // Today's meditation loads and shows its 01:00 length.
        assertTrue("the daily player plays today's meditation", play(service, 30, () -> text(player, R.id.tv_name).equals("今天也要好好呼吸")
                && text(player, R.id.tv_total_time).equals("01:00")));
    }

    /** The host's stand-ins for a practice: FileDownloader's service answers in-process, the shadow media last a second. */
    static void practiceHost() {
        // Every MediaPlayer source reports a duration of 1000 ms and no preparation delay, so each
        // tone prepares at once and ends after a second of looper time.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1_000, 0));
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // FileDownloader binds to its service, so that service is created in-process and its
        // binder returned for the component's bindService.
        Intent bind = new Intent(app, com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class);
        android.os.IBinder downloads = Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), downloads);
    }

    /** A practice setting saved to the stub through the app's own request (CustomPracticeEditTest saves one through the screen). */
    static void saveSetting(String... fields) throws InterruptedException {
        // Fields go in name and value pairs. An odd count leaves a name without a value, and
        // fields[i + 1] then throws.
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        // Holds either the response or the error, so the wait below ends on failure too.
        Object[] saved = new Object[1];
        new com.velmero.muse.model.http.repository.MuseRepository().postExerciseSetting(form.build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(r -> saved[0] = r, e -> saved[0] = e);
        // A request that answers with neither within await's 3 s fails here.
        assertTrue(await(() -> saved[0] != null));
        // An error, or an answer of another type, fails with its text as the message.
        assertTrue(String.valueOf(saved[0]), saved[0] instanceof com.velmero.muse.model.entitiy.Response);
    }

    /** The demo user starts with no saved settings (tests of this class share the stub). */
    static void clearSettings() {
        // Called before a screen opens, so the screen finds only settings the test saves
        // afterwards.
        com.velmero.muse.model.http.repository.MuseRepository repository = new com.velmero.muse.model.http.repository.MuseRepository();
        // Reads the list with arguments 20 and 1, blocking until the stub answers.
        java.util.List<com.velmero.muse.model.entitiy.ExerciseSettingListModel> saved = repository.getExerciseSettingList(20, 1).blockingFirst().getData();
        // Each setting on that list is deleted, one blocking request at a time.
        for (com.velmero.muse.model.entitiy.ExerciseSettingListModel setting : saved) repository.deleteExerciseSetting((int) setting.getId()).blockingFirst();
    }

    /**
     * Name and value pairs for a timed setting: hour 0 and minute 1 become a 60 s practice.
     * backgroundMusic 301 becomes the meditatingId extra, and start tone 1 and end tone 7 become
     * the tone file names that begin with those numbers.
     */
    static final String[] TIMED = {"title", "晨间静坐", "hour", "0", "minute", "1", "infiniteModeStatus", "0",
            "startTipSoundStatus", "1", "startTipSound", "1", "startTipSoundCount", "2",
            "endTipSoundStatus", "1", "endTipSound", "7", "endTipSoundCount", "1",
            "backgroundMusicStatus", "1", "backgroundMusic", "301", "backgroundMusicSize", "40"};

    /**
     * Waits until exactly rows rows are laid out. With rows 0 this can pass before the stub
     * answers, since the list starts empty.
     */
    static CustomExerciseActivity openCustom(LoginActivity host, int rows) throws InterruptedException {
        AppNavigator.getInstance().openCustomExercise(host);
        CustomExerciseActivity custom = open(host, CustomExerciseActivity.class);
        android.view.ViewGroup list = custom.findViewById(R.id.rvSettingList);
        assertTrue("the saved settings are listed", await(() -> list.getChildCount() == rows));
        return custom;
    }

    /**
     * Plays the saved timed setting with its start and end tones until the finish screen shows one
     * minute.
     */
    @Test
    public void aSavedSettingTimesThePracticeWithItsTonesAndEndsOnTheFinishScreen() throws Exception {
        // Set up before any screen, so the practice's tone downloads and media find these in
        // place.
        practiceHost();
        login();
        // Cleared, then exactly two settings saved, so the screen shows two rows.
        clearSettings();
        saveSetting(TIMED);
        // An untimed setting with no tones and no background sound, saved after the timed one.
        saveSetting("title", "不限时", "infiniteModeStatus", "1", "startTipSoundStatus", "0", "endTipSoundStatus", "0", "backgroundMusicStatus", "0");
        com.velmero.muse.model.service.CustomExercisePlayService service = serviceOf(com.velmero.muse.model.service.CustomExercisePlayService.class);
        LoginActivity host = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        // The timed setting was saved first and shows in the first row.
        CustomExerciseActivity custom = openCustom(host, 2);
        android.view.ViewGroup list = custom.findViewById(R.id.rvSettingList);
        assertEquals("晨间静坐", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).performClick();
        LaunchCustomPlayerActivity launch = open(custom, LaunchCustomPlayerActivity.class);
        Intent start = shadowOf(launch).getNextStartedActivity();
        // The extras come from TIMED: sound 301, 60 s, and the two tone files.
        assertEquals(301, start.getIntExtra("meditatingId", 0));
        assertEquals(60L, start.getLongExtra("playTotalTimes", 0));
        assertEquals("1_钵1.mp3", start.getStringExtra("startVoice"));
        assertEquals("7_铃.mp3", start.getStringExtra("endVoice"));
        // Built directly from the relay's intent.
        CustomPlayActivity player = track(Robolectric.buildActivity(CustomPlayActivity.class, start).setup()).get();
        // Steps of 100 ms with 100 ms real sleeps keep looper time and wall time together. 00:58
        // means two seconds of the minute have run after the start tone.
        assertTrue("after the start tone the practice counts down", play(service, 20, 100, 100, () -> text(player, R.id.voice_play_time).equals("00:58")));
        Intent[] finish = new Intent[1];
        // The practice's Timer keeps the wall clock, so the minute is measured in real time from
        // here.
        long began = System.currentTimeMillis();
        // Up to 90 s in 100 ms steps: 900 steps, each also sleeping 100 ms of real time.
        assertTrue("the practice ends on the finish screen", play(service, 90, 100, 100, () -> {
            Intent next = shadowOf(player).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(com.velmero.muse.view.activity.ExerciseFinishActivity.class.getName())) finish[0] = next;
            return finish[0] != null;
        }));
        // Taken after 00:58 showed, so the bound of 55 s stays below the time still left.
        assertTrue("the practice took its minute", System.currentTimeMillis() - began >= 55_000);
        android.app.Activity done = track(Robolectric.buildActivity(com.velmero.muse.view.activity.ExerciseFinishActivity.class, finish[0]).setup()).get();
        assertEquals("自由练习", text(done, R.id.finish_exericise_title));
        // The finish screen shows the full minute as 00:01:00.
        assertEquals("00:01:00", text(done, R.id.finish_exericise_time));
    }

    /**
     * Checks the extras for an untimed setting holding minutes and an unknown tone, then deletes
     * the other setting.
     */
    @Test
    public void anUntimedSettingWithAnUnknownToneStartsWithoutTonesAndADeletedSettingIsGone() throws Exception {
        login();
        clearSettings();
        saveSetting(TIMED);
        // Marked untimed although it holds 20 minutes, with start tone number 99.
        saveSetting("title", "不限时", "infiniteModeStatus", "1", "hour", "0", "minute", "20",
                "startTipSoundStatus", "1", "startTipSound", "99", "startTipSoundCount", "1", "endTipSoundStatus", "0", "backgroundMusicStatus", "0");
        LoginActivity host = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        // Waits until both saved settings are listed.
        CustomExerciseActivity custom = openCustom(host, 2);
        android.view.ViewGroup list = custom.findViewById(R.id.rvSettingList);
        // The second row is the untimed setting, saved second.
        list.getChildAt(1).performClick();
        LaunchCustomPlayerActivity launch = open(custom, LaunchCustomPlayerActivity.class);
        Intent start = shadowOf(launch).getNextStartedActivity();
        assertEquals("untimed, whatever minutes it holds", -1L, start.getLongExtra("playTotalTimes", 0));
        assertEquals("no background sound chosen: the default one", -1, start.getIntExtra("meditatingId", 0));
        assertEquals("no tone file carries number 99", null, start.getStringExtra("startVoice"));

        // Deletes the timed setting in the first row, which sends a delete request to the stub.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // Runs the main looper, so the list drops the row before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, custom.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.rvSettingList).getAdapter().getItemCount());
        // Real time for the delete request on io threads to reach the stub before the list is
        // loaded again.
        Thread.sleep(300);
        // A fresh screen lists what the stub holds, so one row proves the delete was stored.
        CustomExerciseActivity again = openCustom(host, 1);
        assertEquals("the stub no longer holds the deleted setting", "不限时",
                ((TextView) ((android.view.ViewGroup) again.findViewById(R.id.rvSettingList)).getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    /**
     * Counts an untimed practice up, pauses it, and ends it through the exit dialog.
     */
    @Test
    public void anUntimedPracticeCountsUpAndLeavingItEndsOnTheFinishScreen() throws Exception {
        // Media and FileDownloader are set up in-process before anything starts.
        practiceHost();
        login();
        clearSettings();
        com.velmero.muse.model.service.CustomExercisePlayService service = serviceOf(com.velmero.muse.model.service.CustomExercisePlayService.class);
        LoginActivity host = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        // No saved settings, so the start button begins the default untimed practice.
        CustomExerciseActivity custom = openCustom(host, 0);
        custom.findViewById(R.id.tvStartExercise).performClick();
        LaunchCustomPlayerActivity launch = open(custom, LaunchCustomPlayerActivity.class);
        CustomPlayActivity player = open(launch, CustomPlayActivity.class);
        // Steps of 100 ms with 100 ms real sleeps until the count-up shows three seconds.
        assertTrue("the practice counts up", play(service, 10, 100, 100, () -> text(player, R.id.voice_play_time).equals("00:03")));
        // The play button pauses the practice, and the exit button shows once it is paused.
        player.findViewById(R.id.voice_play_to_play_btn).performClick();
        // Runs posted work, so the visibility change is seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paused", View.VISIBLE, player.findViewById(R.id.voice_play_to_exit_btn).getVisibility());
        // The exit button opens a dialog whose left button ends the practice.
        player.findViewById(R.id.voice_play_to_exit_btn).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Trimmed, because the label's text may carry spaces around it.
        assertEquals("结束练习", ((TextView) confirm.findViewById(R.id.dialog_tv_left)).getText().toString().trim());
        confirm.findViewById(R.id.dialog_tv_left).performClick();
        // The finish screen is started during the click itself, with no looper step needed.
        Intent finish = shadowOf(player).getNextStartedActivity();
        assertEquals(com.velmero.muse.view.activity.ExerciseFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertTrue(player.isFinishing());
        android.app.Activity done = track(Robolectric.buildActivity(com.velmero.muse.view.activity.ExerciseFinishActivity.class, finish).setup()).get();
        assertEquals("自由练习", text(done, R.id.finish_exericise_title));
    }

    /**
     * Taps the next-lesson button through plan 101 and checks that it stops at the third lesson.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ClockedAudioTrack.class)
    public void theNextLessonButtonWalksThePlanInOrderAndStopsAtTheLast() throws Exception {
        login();
        com.velmero.muse.model.service.PlanPlayService service = serviceOf(com.velmero.muse.model.service.PlanPlayService.class);
        LoginActivity host = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        PlanDetailActivity plan = joinedPlan(host);
        assertTrue(await(() -> lesson(plan, 0) != null));
        lesson(plan, 0).performClick();
        // The relay is opened from the plan, and the player from the relay's intent.
        PlanPlayActivity player = open(open(plan, LaunchPlanPlayerActivity.class), PlanPlayActivity.class);
        com.velmero.muse.model.service.PlanPlayService.LocalBinder binder = (com.velmero.muse.model.service.PlanPlayService.LocalBinder) service.onBind(null);
        // the lessons come from the stub on io threads: steps that leave them real time, as a first test in a cold run needs
        assertTrue(play(service, 10, 500, 100, () -> binder.getMuseMainPlayer() != null && binder.getMuseMainPlayer().getExerciseModelList().size() == 3
                && text(player, R.id.tv_total_time).equals("03:00")));
        // The names expected after each tap, in plan order.
        for (String next : new String[]{"身体扫描", "专注的一刻"}) {
            Thread.sleep(1100); // ClickThrottle times taps on the wall clock
            player.findViewById(R.id.iv_next_muse).performClick();
            // Each tap must show the next lesson's name and leave the player playing.
            assertTrue("the next lesson: " + next, play(service, 10, () -> text(player, R.id.tv_name).equals(next)
                    && binder.getMuseMainPlayer().isPlaying()));
            // A change of lesson must not stop the service.
            assertFalse("a change of lesson leaves the service running", shadowOf(service).isStoppedBySelf());
        }
        // Waits for the tap throttle again before the last tap.
        Thread.sleep(1100);
        player.findViewById(R.id.iv_next_muse).performClick();
        // A tap on the last lesson only shows this toast.
        assertEquals("这是最后一节", toast());
        // Two seconds of looper time, with no goal, to show nothing else changes.
        play(service, 2, () -> false);
        assertEquals("专注的一刻", text(player, R.id.tv_name));
    }

    /**
     * Picks the third lesson from the player's own list and checks the running player switches to
     * it.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ClockedAudioTrack.class)
    public void aLessonPickedFromThePlayersListPlaysNext() throws Exception {
        login();
        com.velmero.muse.model.service.PlanPlayService service = serviceOf(com.velmero.muse.model.service.PlanPlayService.class);
        LoginActivity host = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        PlanDetailActivity plan = joinedPlan(host);
        assertTrue(await(() -> lesson(plan, 0) != null));
        lesson(plan, 0).performClick();
        LaunchPlanPlayerActivity launch = open(plan, LaunchPlanPlayerActivity.class);
        Intent first = shadowOf(launch).getNextStartedActivity();
        // The controller is kept, so the relay's intent can be handed to the running player later.
        org.robolectric.android.controller.ActivityController<PlanPlayActivity> controller = track(Robolectric.buildActivity(PlanPlayActivity.class, first).setup());
        PlanPlayActivity player = controller.get();
        com.velmero.muse.model.service.PlanPlayService.LocalBinder binder = (com.velmero.muse.model.service.PlanPlayService.LocalBinder) service.onBind(null);
        // The first lesson's total time is 03:00.
        assertTrue(play(service, 10, () -> binder.getMuseMainPlayer() != null && binder.getMuseMainPlayer().getExerciseModelList().size() == 3
                && text(player, R.id.tv_total_time).equals("03:00")));
        // Opens the player's lesson list, a dialog fragment.
        player.findViewById(R.id.iv_play_list).performClick();
        // An array, so the lambda below can pass the list out.
        android.view.ViewGroup[] rows = new android.view.ViewGroup[1];
        assertTrue("the player's list shows the plan's lessons", await(() -> {
            // Searches the player's fragments for the list dialog once it has a view, since it
            // appears only after the looper runs.
            for (androidx.fragment.app.Fragment f : player.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.velmero.muse.dialog_fragment.PlanMuseListDiaglogFragment && f.getView() != null) rows[0] = f.getView().findViewById(R.id.muse_list);
            }
            return rows[0] != null && rows[0].getChildCount() == 3;
        }));
        // The third row is the last lesson, opened through the relay.
        rows[0].getChildAt(2).performClick();
        LaunchPlanPlayerActivity relaunch = open(player, LaunchPlanPlayerActivity.class);
        Intent picked = shadowOf(relaunch).getNextStartedActivity();
        // The third lesson of plan 101 has museId 4.
        assertEquals(4, picked.getIntExtra("museId", 0));
        // PlanPlayActivity handles a new lesson in onNewIntent: the system hands the running screen the relay's intent
        controller.newIntent(picked);
        // The name changes first; the next wait checks playback.
        assertTrue("the picked lesson shows", play(service, 10, () -> text(player, R.id.tv_name).equals("专注的一刻")));
        // Index 2 playing with a total time of 01:30 shows the third lesson's audio took over.
        assertTrue("and plays", play(service, 20, () -> binder.getMuseMainPlayer().getCurrentIndex() == 2 && binder.getMuseMainPlayer().isPlaying()
                && text(player, R.id.tv_total_time).equals("01:30")));
    }

    /**
     * Picks a day from the daily player's list and checks the running player switches to it.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ClockedAudioTrack.class)
    public void aDayPickedFromTheDailyPlayersListPlaysNext() throws Exception {
        login();
        // Created before any screen binds to it.
        com.velmero.muse.model.service.DailyMeditationPlayService service = serviceOf(com.velmero.muse.model.service.DailyMeditationPlayService.class);
        LoginActivity host = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        AppNavigator.getInstance().openDailyMeditation(host);
        DailyMeditationActivity daily = open(host, DailyMeditationActivity.class);
        // Waits for today's card before tapping its play button.
        assertTrue(await(() -> text(daily, R.id.tvExerciseName).equals("今天也要好好呼吸")));
        daily.findViewById(R.id.ivDailyMeditationPlay).performClick();
        LaunchDailyMeditationPlayerActivity launch = open(daily, LaunchDailyMeditationPlayerActivity.class);
        // The daily relay needs a looper step before it starts the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The controller is kept for newIntent below.
        org.robolectric.android.controller.ActivityController<DailyMeditationPlayActivity> controller =
                track(Robolectric.buildActivity(DailyMeditationPlayActivity.class, shadowOf(launch).getNextStartedActivity()).setup());
        DailyMeditationPlayActivity player = controller.get();
        com.velmero.muse.model.service.DailyMeditationPlayService.LocalBinder binder = (com.velmero.muse.model.service.DailyMeditationPlayService.LocalBinder) service.onBind(null);
        // Today is index 0 in the player's list.
        assertTrue("today plays", play(service, 20, () -> text(player, R.id.tv_name).equals("今天也要好好呼吸") && binder.getMuseMainPlayer() != null
                && binder.getMuseMainPlayer().isPlaying() && binder.getMuseMainPlayer().getCurrentIndex() == 0));
        player.findViewById(R.id.iv_play_list).performClick();
        android.view.ViewGroup[] rows = new android.view.ViewGroup[1];
        // The same fragment search as in the plan test, for the daily player's list dialog.
        boolean listed = await(() -> {
            for (androidx.fragment.app.Fragment f : player.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.velmero.muse.dialog_fragment.PlanMuseListDiaglogFragment && f.getView() != null) rows[0] = f.getView().findViewById(R.id.muse_list);
            }
            return rows[0] != null && rows[0].getChildCount() >= 3;   // and the list's load-more footer
        });
        // The result is asserted only after await returns.
        assertTrue("the player's list shows the days", listed);
        // The third row is the day picked next.
        assertEquals("在忙碌中停一停", ((TextView) rows[0].getChildAt(2).findViewById(R.id.title)).getText().toString());
        // The row click goes through the relay again.
        rows[0].getChildAt(2).performClick();
        LaunchDailyMeditationPlayerActivity relaunch = open(player, LaunchDailyMeditationPlayerActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent picked = shadowOf(relaunch).getNextStartedActivity();
        // The picked day's museId.
        assertEquals(203, picked.getIntExtra("museId", 0));
        // DailyMeditationPlayActivity takes another day in onNewIntent: the system hands the running screen the relay's intent
        controller.newIntent(picked);
        // Index 2 playing with its name shown proves the player switched to the picked day.
        assertTrue("the picked day shows and plays", play(service, 20, () -> text(player, R.id.tv_name).equals("在忙碌中停一停")
                && binder.getMuseMainPlayer().getCurrentIndex() == 2 && binder.getMuseMainPlayer().isPlaying()));
    }
}
