package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.media.AudioTrack;
import android.os.IBinder;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrolix.libmusic.WlMusic;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.velmero.muse.R;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.service.MuseExoPlayerService;
import com.velmero.muse.model.service.video.MuseExoPlayer;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.activity.ExerciseDetailActivity;
import com.velmero.muse.view.activity.ExerciseFinishActivity;
import com.velmero.muse.view.activity.LaunchMusePlayerActivity;
import com.velmero.muse.view.activity.LaunchVoicePlayerActivity;
import com.velmero.muse.view.activity.MuseExoPlayActivity;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.VoicePlayActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Meditation detail and playing, from the program's start against the stub backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeditationPlayTest.PacedAudioTrack.class)
public class MeditationPlayTest {

    /**
     * The host's audio output at a real one's pace. ShadowAudioTrack counts every frame written as
     * played at once, so ExoPlayer's audio sink never holds pending data: its renderer is never ready,
     * the player stays buffering and "ends" as soon as the last frame is written. Here the playback
     * head moves with the looper clock while the track plays, up to the frames written.
     */
    @Implements(AudioTrack.class)
    public static class PacedAudioTrack extends ShadowAudioTrack {
        @RealObject
        AudioTrack real;
        private long playedMs;
        private long since = -1;

        @Implementation
        protected void native_start() {
            since = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void native_pause() {
            if (since >= 0) {
                playedMs += SystemClock.uptimeMillis() - since;
            }
            since = -1;
        }

        @Implementation
        protected void native_stop() {
            native_pause();
        }

        @Override
        @Implementation
        protected void flush() {
            super.flush();
            playedMs = 0;
            since = since < 0 ? -1 : SystemClock.uptimeMillis();
        }

        @Override
        @Implementation
        protected int getPlaybackHeadPosition() {
            long ms = playedMs + (since < 0 ? 0 : SystemClock.uptimeMillis() - since);
            return (int) Math.min(ms * real.getSampleRate() / 1000, super.getPlaybackHeadPosition());
        }
    }

    /** The player services the framework would run, by class name. */
    static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        startHost();
    }

    /** The stub backend, the paused frames and the host's stand-ins, as a fresh start of the program. */
    static void startHost() throws Exception {
        StubServer.start();
        ShadowChoreographer.setPaused(true);
        Thread.sleep(1100); // ClickThrottle times taps on the wall clock
        // ButterKnife's click debounce is static and re-enabled on a looper that an earlier test's may have left.
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // The host's media: every sound the stub serves lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The host's stand-ins: FileDownloader's download service answers its binding in-process.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), downloads);
    }

    /** The framework's part for a player service: it answers binds in-process and gets the start commands. */
    static <T extends Service> T serve(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<T> c = Robolectric.buildService(type).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type), c.get().onBind(null));
        services.put(type.getName(), c);
        return c.get();
    }

    /** Hands each service start the app made to its service, in order, as the framework does before later tasks. */
    static void deliverStarts() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            ServiceController<? extends Service> c = services.get(i.getComponent().getClassName());
            if (c != null) {
                c.get().onStartCommand(i, 0, 1);
            }
        }
    }

    /** Runs the main looper task by task for ms of its clock, in 10 ms steps (bounded however often tasks repeat). */
    static void run(long ms) {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 10) {
            deliverStarts();
            for (int n = 0; n < 1000 && !main.isIdle(); n++) {
                main.runOneTask();
                deliverStarts();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
        deliverStarts();
    }

    /** Waits for the stub's answers (RxJava io threads), running the main looper in between. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 120; i++) {
            run(50);
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    static void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Field f = LoginActivity.class.getDeclaredField("loginPresenter");
        f.setAccessible(true);
        ((LoginPresenter) f.get(login)).loginByEmail("demo@meditation.example", "muse123");
        assertTrue("the demo account logs in", await(() -> UserSession.getInstance().getUser() != null));
    }

    static <T extends Activity> T openDetail(Activity from, int id) throws Exception {
        ExerciseModel model = new ExerciseModel();
        model.setId(id);
        AppNavigator.getInstance().openExerciseDetail(from, model);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ExerciseDetailActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        T detail = (T) Robolectric.buildActivity(ExerciseDetailActivity.class, next).setup().get();
        return detail;
    }

    static Intent playFromDetail() throws Exception {
        logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExerciseDetailActivity detail = openDetail(host, 1);
        TextView title = detail.findViewById(R.id.exercise_detail_title_aciv);
        assertTrue("the detail arrives", await(() -> "三分钟呼吸".contentEquals(title.getText())));
        RecyclerView steps = detail.findViewById(R.id.exercise_detail_step_rv);
        assertEquals(3, steps.getAdapter().getItemCount());
        RecyclerView audios = detail.findViewById(R.id.exercise_detail_rv_audio);
        assertEquals(1, audios.getAdapter().getItemCount());

        detail.findViewById(R.id.exercise_detail_start_ll).performClick();
        assertTrue("on mobile data the download asks first", await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        Intent[] player = new Intent[1];
        assertTrue("play downloads the lesson, then opens the player", await(() -> {
            Intent i = shadowOf(detail).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().endsWith("LaunchMusePlayerActivity")) {
                player[0] = i;
            }
            return player[0] != null;
        }));
        return player[0];
    }

    static VoicePlayActivity openVoice(int id) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.getInstance().playVoiceById(host, id);
        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals(LaunchVoicePlayerActivity.class.getName(), launch.getComponent().getClassName());
        LaunchVoicePlayerActivity launcher = Robolectric.buildActivity(LaunchVoicePlayerActivity.class, launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(VoicePlayActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VoicePlayActivity.class, next).setup().get();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The detail's play, the lesson played, paused, resumed and dragged to its end; the finish page's intent. */
    Intent playMeditationToItsEnd() throws Exception {
        Intent launch = playFromDetail();
        MuseExoPlayerService service = serve(MuseExoPlayerService.class);
        LaunchMusePlayerActivity launcher = Robolectric.buildActivity(LaunchMusePlayerActivity.class, launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MuseExoPlayActivity.class.getName(), next.getComponent().getClassName());
        MuseExoPlayActivity screen = Robolectric.buildActivity(MuseExoPlayActivity.class, next).setup().get();
        MuseExoPlayerService.LocalBinder binder = (MuseExoPlayerService.LocalBinder) service.onBind(null);
        assertTrue("beforePlay and play answer, the lesson plays",
                await(() -> binder.getMuseMainPlayer() != null && binder.getMuseMainPlayer().isPlaying()));
        MuseExoPlayer lesson = binder.getMuseMainPlayer();
        assertEquals("三分钟呼吸", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(await(() -> "03:00".contentEquals(((TextView) screen.findViewById(R.id.tv_total_time)).getText())));
        assertTrue("the lesson moves on", await(() -> lesson.getCurrentPosition() > 1000));
        WlMusic background = binder.getBgPlayer();
        assertTrue("the background sound plays with it through WlMusic", background != null && background.isPlaying());
        assertTrue(shown(screen, R.id.lav_play) && !shown(screen, R.id.lav_pause));

        screen.findViewById(R.id.lav_play).performClick();
        assertTrue(await(() -> !lesson.isPlaying() && shown(screen, R.id.lav_pause)));
        assertTrue("the background sound pauses with it", !background.isPlaying());
        long at = lesson.getCurrentPosition();
        run(3_000);
        assertEquals("paused, the lesson stays where it was", at, lesson.getCurrentPosition());
        screen.findViewById(R.id.lav_pause).performClick();
        assertTrue("it resumes", await(() -> lesson.isPlaying() && lesson.getCurrentPosition() > at));
        assertTrue("and so does the background sound", await(background::isPlaying));

        SeekBar bar = screen.findViewById(R.id.sb_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(985);
        drag.onStopTrackingTouch(bar);
        Intent[] finish = new Intent[1];
        assertTrue("dragged near its end, the lesson ends, playDone is sent and the finish page opens", await(() -> {
            finish[0] = shadowOf(screen).getNextStartedActivity();
            return finish[0] != null;
        }));
        assertEquals(ExerciseFinishActivity.class.getName(), finish[0].getComponent().getClassName());
        return finish[0];
    }

    /** The finish page shows the practice count playDone returns. */
    ExerciseFinishActivity finishPage() throws Exception {
        ExerciseFinishActivity finish = Robolectric.buildActivity(ExerciseFinishActivity.class, playMeditationToItsEnd()).setup().get();
        assertEquals("三分钟呼吸", text(finish, R.id.finish_exericise_title));
        assertTrue("the count playDone returns", await(() -> "1".equals(text(finish, R.id.finish_days))));
        assertEquals("次", text(finish, R.id.finish_unit));
        return finish;
    }

    /**
     * From the detail page: play opens LaunchMusePlayerActivity, MuseExoPlayActivity with
     * MuseExoPlayerService plays the lesson (ExoPlayer), pauses and resumes; dragged near its end it
     * ends, playDone reaches the stub and the finish page shows its count and the time played; the
     * clock-in card shows the numbers and hands its picture to the share dialog. One test: a second
     * download in the same JVM trips over FileDownloader's process-wide state.
     */
    @Test
    public void meditationFromTheDetailPlaysEndsAndClocksIn() throws Exception {
        ExerciseFinishActivity finish = finishPage();
        String played = text(finish, R.id.finish_exericise_time);
        assertTrue("a few seconds were played: " + played, played.matches("00:00:0[1-9]"));
        // The user's meditation profile, as the main page's Mine tab loads it at the start.
        new com.velmero.muse.bridge.request.MinePageRequestViewModel().loadMuseUser();
        assertTrue(await(() -> UserSession.getInstance().getMuseBaseInfo() != null));
        finish.findViewById(R.id.finsih_to_clock_in).performClick();
        Intent next = shadowOf(finish).getNextStartedActivity();
        assertEquals(com.velmero.muse.view.activity.ClockInActivity.class.getName(), next.getComponent().getClassName());
        Activity card = Robolectric.buildActivity(com.velmero.muse.view.activity.ClockInActivity.class, next).setup().get();
        run(500); // the card takes its height (set in onCreate) on the next frames
        assertEquals("1", text(card, R.id.clock_in_type_2_practise_num));
        assertEquals("次练习", text(card, R.id.clock_in_type_2_unit_tv));
        assertEquals("三分钟呼吸", text(card, R.id.clock_in_type_2_excericise_title));
        assertEquals(text(finish, R.id.finish_exericise_time), text(card, R.id.clock_in_type_2_practise_time_tv));

        card.findViewById(R.id.clock_in_share_btn).performClick();
        assertTrue("the card's picture goes to the share dialog", await(() -> ShadowDialog.getLatestDialog() instanceof com.velmero.muse.dialog.ShareDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Field image = com.velmero.muse.view.activity.ClockInActivity.class.getDeclaredField("shareBitmap");
        image.setAccessible(true);
        android.graphics.Bitmap picture = (android.graphics.Bitmap) image.get(card);
        View cardView = card.findViewById(R.id.clock_in_card);
        assertTrue("the snapshot is the card", cardView.getWidth() > 0 && picture.getWidth() == cardView.getWidth()
                && picture.getHeight() == cardView.getHeight());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

}
