package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Sleep settings, sleeping with the sleep aid and the wake ring, sleep records. */
@RunWith(RobolectricTestRunner.class)
public class SleepTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ShadowChoreographer.setPaused(true);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Field f = LoginActivity.class.getDeclaredField("loginPresenter");
        f.setAccessible(true);
        ((LoginPresenter) f.get(login)).loginByEmail("demo@meditation.example", "muse123");
        for (int i = 0; i < 50 && !UserSession.isLoggedIn(); i++) {
            settle(100);
        }
        assertTrue("the demo account logs in", UserSession.isLoggedIn());
    }

    private static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, next).setup().get();
        settle(1500);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsOpenAndStartSleeping() throws Exception {
        AppNavigator.getInstance().openSettingSleeping(login);
        SettingSleepingActivity setting = open(login, SettingSleepingActivity.class);
        assertEquals("no night yet", "- ", text(setting, R.id.tvLastSleepTime));

        setting.findViewById(R.id.btnGoToSleeping).performClick();
        settle(200);
        Intent start = shadowOf(setting).getNextStartedActivity();
        assertNotNull("going to sleep opens the sleeping screen", start);
        assertTrue(start.getLongExtra("alarmTime", 0) > System.currentTimeMillis());
        assertTrue(AppSharePref.getString("key_sleep_setting_0").length() > 0);
    }

    @Test
    public void nightsStoredShowInRecords() throws Exception {
        List<SleepTimeOffLineModel> nights = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int h : new int[]{7, 8}) {
            SleepTimeOffLineModel m = new SleepTimeOffLineModel();
            m.setStartTime(new Date(now - h * 3600_000L));
            m.setEndTime(new Date(now));
            m.setRealityEndTime(new Date(now));
            m.setSleepType(0);
            nights.add(m);
        }
        AppSharePref.saveString("key_off_line_sleep_time_list", JSON.toJSONString(nights));
        AppNavigator.getInstance().openSettingSleeping(login);
        SettingSleepingActivity setting = open(login, SettingSleepingActivity.class);

        setting.findViewById(R.id.llyDuration).performClick();
        SleepTimeDataActivity data = open(setting, SleepTimeDataActivity.class);
        assertEquals("15", text(data, R.id.tvAverageHour));
    }
}
