package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velmero.muse.R;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.kotlincode.view.activity.DailyMeditationActivity;
import com.velmero.muse.view.activity.DailyMeditationPlayActivity;
import com.velmero.muse.view.activity.LaunchDailyMeditationPlayerActivity;
import com.velmero.muse.view.activity.LoginActivity;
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
public class PlansDailyCustomTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ShadowChoreographer.setPaused(true);
    }

    /** Waits for the stub's answers (RxJava io threads), running the main looper in between. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** LoginActivity's e-mail log-in with the stub's demo account. */
    static void login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Field f = LoginActivity.class.getDeclaredField("loginPresenter");
        f.setAccessible(true);
        ((LoginPresenter) f.get(login)).loginByEmail("demo@meditation.example", "muse123");
        assertTrue("logged in", await(() -> login.isFinishing() || shadowOf(login).getNextStartedActivity() != null));
    }

    static <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void planDetailShowsThePlanAndJoins() throws Exception {
        login();
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppNavigator.getInstance().openPlanDetail(host, 101);
        PlanDetailActivity plan = open(host, PlanDetailActivity.class);
        assertTrue("the plan's title shows", await(() -> text(plan, R.id.plan_detail_title_aciv).equals("七天入门计划")));
        assertEquals("3学时", text(plan, R.id.plan_detail_time_aciv));
        plan.findViewById(R.id.plan_detail_join_ll).performClick();
        assertTrue("joined: the lessons can be downloaded", await(() -> plan.findViewById(R.id.download_iv).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, plan.findViewById(R.id.audition_iv).getVisibility());
    }

    @Test
    public void dailyMeditationShowsTodayAndTheHistoryAndOpensThePlayer() throws Exception {
        login();
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppNavigator.getInstance().openDailyMeditation(host);
        DailyMeditationActivity daily = open(host, DailyMeditationActivity.class);
        assertTrue("today's meditation heads the screen", await(() -> text(daily, R.id.tvExerciseName).equals("今天也要好好呼吸")));
        androidx.recyclerview.widget.RecyclerView history = daily.findViewById(R.id.rvDailyMeditation);
        assertTrue("the two earlier days are listed below it", history.getAdapter().getItemCount() >= 2);
        daily.findViewById(R.id.ivDailyMeditationPlay).performClick();
        LaunchDailyMeditationPlayerActivity launch = open(daily, LaunchDailyMeditationPlayerActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent play = shadowOf(launch).getNextStartedActivity();
        assertEquals(DailyMeditationPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(201, play.getIntExtra("museId", 0));
    }
}
