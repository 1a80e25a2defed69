/*
 * Drives one meditation from the detail page into the player under Robolectric, then exercises
 * three of the player's controls in turn against the running service. It reuses the sibling test's
 * helpers: startHost prepares the stub backend and paused looper before each test, playFromDetail
 * yields the launcher intent, serve registers the player service so binds resolve in-process, and
 * run and await advance the main looper clock. Player state is read through the service's
 * LocalBinder, and through reflection where no getter exists. The steps run in a fixed order, with
 * the timer last, because the timer's end stops the lesson that the sound and notification steps
 * need playing.
 */
package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.velmero.muse.jobs.MeditationPlayTest.await;
import static com.velmero.muse.jobs.MeditationPlayTest.playFromDetail;
import static com.velmero.muse.jobs.MeditationPlayTest.run;
import static com.velmero.muse.jobs.MeditationPlayTest.serve;
import static com.velmero.muse.jobs.MeditationPlayTest.startHost;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrolix.libmusic.WlMusic;
import com.velmero.muse.R;
import com.velmero.muse.dialog_fragment.HotVoiceMenuDialogFragment;
import com.velmero.muse.dialog_fragment.TimingDialogFragment;
import com.velmero.muse.model.service.MuseExoPlayerService;
import com.velmero.muse.model.service.video.MuseExoPlayer;
import com.velmero.muse.view.activity.LaunchMusePlayerActivity;
import com.velmero.muse.view.activity.MuseExoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The meditation player's controls: background sound, notification buttons, timer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeditationPlayTest.PacedAudioTrack.class)
public class MeditationControlsTest {

    @Before
    public void setUp() throws Exception {
        startHost();
    }

    /**
     * Reads WlMusic's private "source" field by reflection and throws if that field is absent;
     * comparing the value before and after a menu pick shows that a different sound was loaded.
     */
    static String source(WlMusic music) throws Exception {
        Field f = WlMusic.class.getDeclaredField("source");
        f.setAccessible(true);
        return (String) f.get(music);
    }

    /**
     * Returns the first fragment of the given class among those the activity's support fragment
     * manager currently lists, or null when none is attached yet; nested child fragments are not
     * searched.
     */
    static <T extends Fragment> T shownFragment(MuseExoPlayActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * The player's controls on one meditation played from the detail (one download per
     * JVM): the background sound picked in the sound menu replaces what WlMusic plays and keeps
     * playing with the lesson; the foreground notification shows the lesson and its play button
     * pauses and resumes it; the ten-minute timer counts down while the three-minute lesson plays
     * again after its end, and at its end stops the play and goes back off.
     */
    @Test
    public void backgroundSoundNotificationAndTimerControlThePlay() throws Exception {
        Intent launch = playFromDetail();
        // Registered before the launcher is built, because deliverStarts drops any start command
        // whose service class has no controller in the map.
        MuseExoPlayerService service = serve(MuseExoPlayerService.class);
        LaunchMusePlayerActivity launcher = Robolectric.buildActivity(LaunchMusePlayerActivity.class, launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MuseExoPlayActivity screen = Robolectric.buildActivity(MuseExoPlayActivity.class, next).setup().get();
        MuseExoPlayerService.LocalBinder binder = (MuseExoPlayerService.LocalBinder) service.onBind(null);
        assertTrue("the lesson plays", await(() -> binder.getMuseMainPlayer() != null && binder.getMuseMainPlayer().isPlaying()));
        MuseExoPlayer lesson = binder.getMuseMainPlayer();
        assertTrue("with the default background sound", await(() -> binder.getBgPlayer() != null && binder.getBgPlayer().isPlaying()));
        // Kept so that step 1 can detect the change of sound.
        String before = source(binder.getBgPlayer());
        // The system's part: the started service shows among the running ones.
        android.app.ActivityManager.RunningServiceInfo running = new android.app.ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(service, MuseExoPlayerService.class);
        shadowOf((android.app.ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setServices(java.util.Collections.singletonList(running));

        // 1. The sound menu, opened from the player, picks another sound.
        Thread.sleep(1100);
        // The wall-clock sleep above spaces this tap more than a second from the previous one,
        // matching the tap throttle that startHost allows for.
        screen.findViewById(R.id.iv_bg_voice_dialog_btn).performClick();
        run(200);
        HotVoiceMenuDialogFragment menu = shownFragment(screen, HotVoiceMenuDialogFragment.class);
        assertNotNull("the sound menu opens", menu);
        RecyclerView voices = menu.getView().findViewById(R.id.menu_voice_list);
        // Waits both for the two items and for position 1 to be bound, because
        // findViewHolderForAdapterPosition returns null until a layout pass has created that
        // holder.
        assertTrue("it lists the stub's background sounds", await(() -> voices.getAdapter().getItemCount() == 2
                && voices.findViewHolderForAdapterPosition(1) != null));
        View bowl = voices.findViewHolderForAdapterPosition(1).itemView;
        Thread.sleep(1100);
        bowl.findViewById(R.id.recommend_voice_item).performClick();
        // A reflection failure is rethrown as an AssertionError, so await fails at once instead of
        // polling as if the sound had not changed yet.
        assertTrue("WlMusic plays the chosen sound, with the lesson", await(() -> {
            try {
                WlMusic bg = binder.getBgPlayer();
                return bg != null && bg.isPlaying() && !before.equals(source(bg));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        assertTrue(lesson.isPlaying());
        long at = lesson.getCurrentPosition();
        // The lesson must advance more than a second of looper clock after the switch, which shows
        // that changing the background sound did not stall it.
        assertTrue("the lesson goes on", await(() -> lesson.getCurrentPosition() > at + 1000));
        assertTrue("and the chosen sound with it", binder.getBgPlayer().isPlaying());

        // 2. The foreground notification: the lesson's title, and its play button as the system delivers a tap.
        Notification shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(790);
        // The notification is checked twice: posted under id 790, and recorded as the service's
        // foreground notification.
        assertNotNull("the service shows its notification", shown);
        assertEquals(790, shadowOf(service).getLastForegroundNotificationId());
        // apply builds the RemoteViews into real views, so the title text can be read and the
        // button's click exercised.
        View bar = shown.contentView.apply(service, new android.widget.FrameLayout(service));
        assertEquals("三分钟呼吸", ((TextView) bar.findViewById(R.id.np_title)).getText().toString());
        bar.findViewById(R.id.np_play_btn).performClick();
        assertTrue("its button pauses the lesson", await(() -> !lesson.isPlaying()));
        long paused = lesson.getCurrentPosition();
        // Two seconds of looper clock with an unchanged position show the pause held;
        // PacedAudioTrack moves its head only while started.
        run(2_000);
        assertEquals(paused, lesson.getCurrentPosition());
        // Read again after the pause, so the click goes through the notification as currently
        // posted rather than through the earlier copy.
        shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(790);
        bar = shown.contentView.apply(service, new android.widget.FrameLayout(service));
        bar.findViewById(R.id.np_play_btn).performClick();
        assertTrue("and plays it on", await(() -> lesson.isPlaying() && lesson.getCurrentPosition() > paused));

        // 3. The timer: ten minutes, its shortest choice, counted down on the player; at its end the play stops.
        Thread.sleep(1100);
        screen.findViewById(R.id.iv_timing_dialog_btn).performClick();
        run(200);
        TimingDialogFragment timing = shownFragment(screen, TimingDialogFragment.class);
        assertNotNull("the timer opens", timing);
        RecyclerView times = timing.getView().findViewById(R.id.menu_timing_list);
        assertTrue(await(() -> times.findViewHolderForAdapterPosition(1) != null));
        View tenMinutes = times.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is the ten-minute choice; its label confirms it.
        assertEquals("10分钟", ((TextView) tenMinutes.findViewById(R.id.text)).getText().toString());
        Thread.sleep(1100);
        tenMinutes.performClick();
        TextView countdown = screen.findViewById(R.id.tv_timing_time);
        // The "09:5" prefix accepts 09:59 down to 09:50, covering however many seconds await ran
        // after the tap.
        assertTrue("the time left shows", await(() -> countdown.getVisibility() == View.VISIBLE
                && countdown.getText().toString().startsWith("09:5")));
        // The lesson (three minutes) ends before the timer does: it plays again from its start.
        boolean ended = false;
        // ended latches once the lesson is seen stopped; again latches only after that, when it
        // plays once more, so a lesson that never stops leaves again false.
        boolean again = false;
        // Each pass runs one second of looper clock, and the 700-pass bound exceeds the 600-second
        // timer; the loop leaves early once the countdown hides. For example, the 180-second
        // lesson ends near pass 180 and restarts well before 600.
        for (int s = 0; s < 700 && countdown.getVisibility() == View.VISIBLE; s++) {
            run(1_000);
            // A short real sleep gives threads outside the looper wall time between looper
            // seconds.
            Thread.sleep(20);
            ended |= !lesson.isPlaying();
            again |= ended && lesson.isPlaying();
        }
        assertTrue("the lesson ended and played again within the ten minutes", again);
        assertTrue("at the timer's end the lesson stops", await(() -> !lesson.isPlaying()));
        assertTrue("and the timer goes back off", countdown.getVisibility() != View.VISIBLE);
        long stopped = lesson.getCurrentPosition();
        // Three more seconds of looper clock must leave the position exactly where the timer
        // stopped it.
        run(3_000);
        assertTrue("it stays stopped", !lesson.isPlaying() && lesson.getCurrentPosition() == stopped);
        // A null intent is accepted, because no started activity at all also means the finish page
        // did not open.
        Intent after = shadowOf(screen).getNextStartedActivity();
        assertTrue("the timer's end is no finished practice", after == null || !after.getComponent().getClassName().endsWith("ExerciseFinishActivity"));
    }
}
