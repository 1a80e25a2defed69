/*
 * Drives AudioFocusManager against Robolectric's shadow AudioManager. requestFocus reports the
 * system's answer to the result listener, and focus changes delivered through the registered
 * listener reach the change callback. abandonFocus gives back the same request after a grant and
 * makes no abandon call after a refusal. The shadow records the last request and the last
 * abandoned one, and setNextFocusRequestResponse scripts the next answer.
 */
package com.velmero.muse.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The audio focus the player services ask for before playing and give back when they stop. */
@RunWith(RobolectricTestRunner.class)
public class AudioFocusManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow behind the context's AudioManager, used to read what the manager asked the system
     * for and to script the system's answer.
     */
    private final ShadowAudioManager audio = shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));

    @Test
    public void grantedFocusForwardsChangesAndIsGivenBack() {
        List<Integer> results = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        AudioFocusManager focus = new AudioFocusManager(context);
        focus.setFocusResultListener(results::add);
        focus.setFocusChangeCallback(changes::add);

        focus.requestFocus();
        // another app takes the focus for a while, then hands it back
        ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
        // Calling the listener recorded with the request plays the system's part in delivering
        // focus changes.
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        focus.abandonFocus();

        assertEquals(Arrays.asList(AudioManager.AUDIOFOCUS_REQUEST_GRANTED), results);
        assertEquals(Arrays.asList(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_GAIN), changes);
        // assertSame shows that abandonFocus hands back the very AudioFocusRequest it sent, not a
        // new one.
        assertSame(request.audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void refusedFocusIsNotAbandoned() {
        List<Integer> results = new ArrayList<>();
        AudioFocusManager focus = new AudioFocusManager(context);
        focus.setFocusResultListener(results::add);
        // This is set before requestFocus so that this request is the one refused.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);

        focus.requestFocus();
        focus.abandonFocus();

        assertEquals(Arrays.asList(AudioManager.AUDIOFOCUS_REQUEST_FAILED), results);
        // null means that abandonFocus made no abandon call after the refusal.
        assertNull(audio.getLastAbandonedAudioFocusRequest());
    }
}
