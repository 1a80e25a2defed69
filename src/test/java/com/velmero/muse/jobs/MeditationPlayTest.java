package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.IBinder;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.velmero.muse.R;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.activity.ExerciseDetailActivity;
import com.velmero.muse.view.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Meditation detail and playing, from the program's start against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MeditationPlayTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ShadowChoreographer.setPaused(true);
        // The host's stand-ins: FileDownloader's download service answers its binding in-process.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), downloads);
    }

    /** Waits for the stub's answers (RxJava io threads), idling the main looper in between. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

    @Test
    public void detailShowsStepsAndAudiosAndPlayOpensThePlayer() throws Exception {
        assertNotNull(playFromDetail());
    }

    Intent playFromDetail() throws Exception {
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
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog mobileData = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("on mobile data the download asks first", mobileData instanceof ConfirmDialog && mobileData.isShowing());
        mobileData.findViewById(R.id.dialog_confirm_btn).performClick();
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
}
