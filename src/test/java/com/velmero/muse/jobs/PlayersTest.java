package com.velmero.muse.jobs;

import static com.velmero.muse.jobs.MeditationPlayTest.await;
import static com.velmero.muse.jobs.MeditationPlayTest.logIn;
import static com.velmero.muse.jobs.MeditationPlayTest.openVoice;
import static com.velmero.muse.jobs.MeditationPlayTest.run;
import static com.velmero.muse.jobs.MeditationPlayTest.serve;
import static com.velmero.muse.jobs.MeditationPlayTest.services;
import static com.velmero.muse.jobs.MeditationPlayTest.shown;
import static com.velmero.muse.jobs.MeditationPlayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dorrolix.libmusic.WlMusic;
import com.velmero.muse.R;
import com.velmero.muse.dialog_fragment.VoiceSelectTimeDialogFragment;
import com.velmero.muse.model.service.VoicePlayService;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.view.activity.ExerciseFinishActivity;
import com.velmero.muse.view.activity.VoicePlayActivity;
import com.velmero.muse.view.widget.StringScrollPicker;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The player services' sounds through WlMusic and playing a voice. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Before
    public void setUp() throws Exception {
        MeditationPlayTest.startHost();
    }

    /**
     * VoicePlayService, as VoicePlayActivity starts and binds it, downloads the voice and plays it
     * through WlMusic: prepared, playing, looping past its minute, paused (seconds not counted),
     * resumed. The screen shows the voice's info and recordPlay reaches the stub. Without a time
     * limit it plays on; the time picked in the time dialog ends it: the finish page opens and the
     * stopped service drops its player. The session's seconds, sent every 300 s and on the way out
     * (each time the whole session so far), add to the learned minutes once. One test: a second
     * download in the same JVM trips over FileDownloader's process-wide state.
     */
    @Test
    public void voicePlaysThroughWlMusicLoopsPausesAndTheChosenTimeEndsIt() throws Exception {
        logIn();
        int before = minutesLearned();
        MockWebServer stub = StubServer.start();
        VoicePlayService service = serve(VoicePlayService.class);
        VoicePlayActivity screen = openVoice(301);
        VoicePlayService.LocalBinder binder = (VoicePlayService.LocalBinder) service.onBind(null);
        assertTrue("the voice is downloaded, prepared and plays",
                await(() -> binder.getMuseMainPlayer() != null && binder.getMuseMainPlayer().isPlaying()));
        WlMusic music = binder.getMuseMainPlayer();
        assertEquals(60_000, music.getDuration());
        assertEquals("雨夜", text(screen, R.id.voice_play_title));
        assertEquals("窗外的小雨。", text(screen, R.id.voice_play_summary));
        assertEquals("/15:00", text(screen, R.id.voice_play_total_time));
        assertTrue("the screen shows the pause control", shown(screen, R.id.voice_play_to_play_rlyt));

        run(65_000);
        assertTrue("past its minute the sound starts again", music.isPlaying());
        long played = service.getPlayTimes();
        assertTrue("the service counts the seconds: " + played, played >= 64);

        screen.findViewById(R.id.voice_play_to_play_rlyt).performClick();
        assertTrue(!music.isPlaying() && service.getIsPause());
        run(3_000);
        assertEquals("paused seconds are not counted", played, service.getPlayTimes());
        assertTrue(shown(screen, R.id.voice_play_to_pause_rlyt));
        screen.findViewById(R.id.voice_play_to_pause_rlyt).performClick();
        assertTrue("it resumes", music.isPlaying() && !service.getIsPause());
        run(100); // ButterKnife re-enables clicks on the next loop

        int volume = music.getVolume();
        assertEquals("15 minutes are chosen before", 2, chooseTime(screen, 5));
        assertEquals("/∞", text(screen, R.id.voice_play_total_time));
        run(600_000);
        assertTrue("without a limit it plays on", music.isPlaying() && service.getPlayTimes() >= 600);
        assertEquals("without a limit nothing fades", volume, music.getVolume());

        chooseTime(screen, 0);
        assertEquals("/05:00", text(screen, R.id.voice_play_total_time));

        run(301_000);
        Intent[] finish = new Intent[1];
        assertTrue("five minutes on, the voice ends and the finish page opens", await(() -> {
            finish[0] = shadowOf(screen).getNextStartedActivity();
            return finish[0] != null;
        }));
        assertEquals(ExerciseFinishActivity.class.getName(), finish[0].getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf() && screen.isFinishing() && !music.isPlaying());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(VoicePlayService.class.getName(), stopped.getComponent().getClassName());
        services.get(VoicePlayService.class.getName()).destroy();
        assertTrue("the stopped service drops its player", WlMusic.instance == null);

        boolean reported = false;
        for (RecordedRequest r; (r = stub.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
            reported |= r.getRequestLine().contains("/mediVoice/api/recordPlay") && r.getRequestLine().contains("voiceId=301");
        }
        assertTrue("recordPlay reached the stub", reported);
        int session = service.getOnlineData().recordSecond;
        int[] after = new int[1];
        await(() -> (after[0] = minutesLearned()) - before >= session / 60);
        assertTrue(session + " s played: learned " + before + " -> " + after[0] + " minutes",
                session >= 960 && after[0] - before <= session / 60 + 1);
    }

    /** Picks a time in the voice's time dialog and confirms it; the position picked before. */
    static int chooseTime(VoicePlayActivity screen, int position) {
        screen.findViewById(R.id.voice_play_select_time_btn).performClick();
        run(100);
        VoiceSelectTimeDialogFragment times = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof VoiceSelectTimeDialogFragment) {
                times = (VoiceSelectTimeDialogFragment) f;
            }
        }
        StringScrollPicker picker = times.getView().findViewById(R.id.select_time_list);
        int before = picker.getSelectedPosition();
        picker.setSelectedPosition(position);
        times.getView().findViewById(R.id.select_time_btn).performClick();
        run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_left).performClick();
        run(100);
        return before;
    }

    /** The learned minutes the Mine tab shows (its home info). */
    static int minutesLearned() {
        com.velmero.muse.bridge.request.MinePageRequestViewModel mine = new com.velmero.muse.bridge.request.MinePageRequestViewModel();
        mine.loadHomeInfo("");
        try {
            assertTrue(await(() -> mine.homeInfo.getValue() != null));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return mine.homeInfo.getValue().totalLearningTime;
    }
}
