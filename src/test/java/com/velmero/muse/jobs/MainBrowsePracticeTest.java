/*
 * Runs the app from SplashActivity into MainActivity under Robolectric against the stub server and
 * checks the main tabs, the Explore sub-tabs, the practice tab, the mini player, list paging and a
 * failed load. Each test first logs in through the real phone login, reading the code the stub
 * prints to standard output, and then startMain follows the splash's intent. Background answers
 * are waited for with settle, which alternates real sleeps with looper time. Reflection reads
 * fragments' private state and the stub's user records. Some tests edit those records or replace
 * the stub's dispatcher with one that overrides a single path, to shape what the app receives.
 */
package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.velmero.muse.R;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.fragment.CommunityFragment;
import com.velmero.muse.view.fragment.ExerciseFragment;
import com.velmero.muse.view.fragment.ExploreFragment;
import com.velmero.muse.view.fragment.MineFragment;
import com.velmero.muse.view.fragment.MuseFragment;
import com.velmero.muse.view.fragment.PlanFragment;
import com.velmero.muse.view.fragment.RecommendFragment;
import com.velmero.muse.view.fragment.VoiceFragment;
import com.velmero.muse.bridge.state.ExerciseStateViewModel;
import com.velmero.muse.bridge.state.MusePageStateViewModel;
import com.velmero.muse.dialog_fragment.AdvertisementDialogFragment;
import com.velmero.muse.bridge.state.PlanPageStateViewModel;
import com.velmero.muse.bridge.state.VoicePageStateViewModel;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.view.activity.ExerciseDetailActivity;
import com.velmero.muse.view.activity.LaunchMusePlayerActivity;
import com.velmero.muse.view.activity.LaunchVoicePlayerActivity;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.MyFavoritesActivity;
import com.velmero.muse.view.activity.PlanDetailActivity;
import com.velmero.muse.view.activity.SettingSleepingActivity;
import com.velmero.muse.view.activity.webview.BaseWebViewActivity;
import com.velmero.muse.kotlincode.view.activity.DailyMeditationActivity;
import com.velmero.muse.view.activity.SearchActivity;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.SplashActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The main screen, browsing (Explore) and my practice, from the program's start against the stub. */
@RunWith(RobolectricTestRunner.class)
public class MainBrowsePracticeTest {
    /**
     * The stub's demo account; stubUser finds its record by this phone.
     */
    static final String DEMO_PHONE = "13800000000";

    /**
     * Every test starts logged out, with the stub running, frames paused and taps enabled, so no
     * test depends on what an earlier one left behind.
     */
    @Before
    public void setUp() throws Exception {
        // a user logged in by an earlier test stays in the sandbox's session
        if (com.velmero.muse.utils.UserSession.isLoggedIn()) com.velmero.muse.utils.UserSession.getInstance().logout(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get());
        // Without this wait, the new test's first tap could be taken as a repeat of the previous
        // test's last one.
        Thread.sleep(1100); // ClickThrottle times taps on the wall clock
        StubServer.start();
        ShadowChoreographer.setPaused(true);
        // ButterKnife's click debounce is static and re-enabled on a looper that an earlier test may have left
        java.lang.reflect.Field debounce =
                Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        // The field is static, so null is the target; true re-enables taps that an earlier test's
        // pending debounce may have left off.
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /** Waits for the stub's answers (RxJava io threads) while the main looper's clock moves on. */
    static void settle(int millis) throws InterruptedException {
        // Runs millis/50 rounds, sleeping first so background threads can deliver and then idling
        // the looper 50 ms. The remainder is dropped: settle(120) runs two rounds, about 100 ms,
        // and anything under 50 waits nothing.
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Logs in by phone as a person would: sends the code, reads what the stub printed, enters it. */
    static void login(String phone) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured while the code is sent, because the stub prints the sign-in code
        // there; the finally restores the real stream even if building the screen fails.
        System.setOut(new PrintStream(printed, true));
        LoginActivity login;
        try {
            login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.det_phone)).setText(phone);
            login.findViewById(R.id.tv_send_verification_code).performClick();
            // One second lets the send request reach the stub and its print land before output is
            // restored.
            settle(1000);
        } finally {
            System.setOut(out);
        }
        // The first code printed for this phone is used; the phone's digits have no special
        // meaning in the regex.
        Matcher m = Pattern.compile("sign-in code for " + phone + ": (\\d+)").matcher(printed.toString());
        assertTrue("the stub sent a code", m.find());
        ((EditText) login.findViewById(R.id.det_verification_code)).setText(m.group(1));
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        // The code and the checked agreement box are set before confirming, as a person would.
        login.findViewById(R.id.tv_login_confirm).performClick();
        // The login request is answered on a background thread, so the session is checked only
        // after this wait.
        settle(1500);
        assertTrue("logged in", UserSession.isLoggedIn());
    }

    /** Application -> SplashActivity -> MainActivity, as the launcher starts it. */
    static MainActivity startMain() throws Exception {
        // The splash moves on by itself, so its next intent is polled on the real clock every 100
        // ms for up to 5 s and then built into MainActivity with whatever extras the splash
        // passed.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(1000);
        return main;
    }

    /**
     * Returns the first top-level fragment that is added, not hidden, has a view and has its
     * user-visible hint set; null when none does, which makes the callers' instanceof checks fail.
     */
    static Fragment shownTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null && f.getUserVisibleHint()) return f;
        }
        return null;
    }

    /** The stub's record of a user (stubs/server Store.User), found by phone. */
    static Object stubUser(String phone) throws Exception {
        // Reaches the stub's in-memory store through MockWebServer's private dispatcher, then
        // scans the users' values for a matching phone. It returns the first match or null. The
        // object returned is the stub's own, so changes to its maps alter later answers.
        Field dispatcher = MockWebServer.class.getDeclaredField("dispatcher");
        dispatcher.setAccessible(true);
        Object routes = dispatcher.get(StubServer.start());
        Field storeField = routes.getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(routes);
        Field usersField = store.getClass().getDeclaredField("users");
        usersField.setAccessible(true);
        for (Object u : ((Map<?, ?>) usersField.get(store)).values()) {
            Field ph = u.getClass().getDeclaredField("phone");
            ph.setAccessible(true);
            if (phone.equals(ph.get(u))) return u;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T stubField(Object user, String name) throws Exception {
        Field f = user.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(user);
    }

    @Test
    public void mainScreenSwitchesTabsShowsTheUnreadTipAndUploadsAPendingPlay() throws Exception {
        login(DEMO_PHONE);
        String userId = UserSession.getInstance().getUserId();
        // last run saw one follower; since then a second one came (the stub counts followers not yet seen)
        AppSharePref.saveInt(String.format("follow_num_%s", UserSession.getInstance().getUser().id), 1);
        // prompts is the stub user's own map, so putting 2 here changes what the stub answers
        // next.
        Map<String, Integer> prompts = stubField(stubUser(DEMO_PHONE), "prompts");
        prompts.put("follower", 2);
        // a play that finished online but whose record was not yet sent
        String pendingKey = String.format("key_on_line_data_list_%s", userId);
        // The pending record is for object 2, played for 120 seconds; once uploaded, the key must
        // read back empty.
        AppSharePref.saveString(pendingKey, "{\"visiteds\":[{\"objectId\":2,\"objectName\":\"MEDI_MEDITATING\","
                + "\"startTimeStr\":\"2026-01-01 08:00:00\",\"recordSecond\":120}]}");
        Map<String, Long> recent = stubField(stubUser(DEMO_PHONE), "recent");
        // Removing the key first makes its presence afterwards the proof that this upload reached
        // the stub.
        recent.remove("3-2");

        MainActivity main = startMain();
        // The extra wait on top of startMain's gives the upload time to reach the stub and clear
        // the saved record.
        settle(1500);
        assertEquals("the unread tip shows", View.VISIBLE, main.findViewById(R.id.main_msg_tips).getVisibility());
        assertTrue("the pending play record was uploaded and cleared", TextUtils.isEmpty(AppSharePref.getString(pendingKey)));
        assertTrue("the stub took the play as a recent one", recent.containsKey("3-2"));
        // Tabs are clicked in order, and after 300 ms the visible fragment must be of the matching
        // class; Mine comes last, so the final check sees the tip it clears.
        int[] tabs = {R.id.tab_explore, R.id.tab_exercise, R.id.tab_community, R.id.tab_mine};
        Class<?>[] shown = {ExploreFragment.class, ExerciseFragment.class, CommunityFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle(300);
            assertTrue(shown[i].getSimpleName(), shown[i].isInstance(shownTab(main)));
        }
        assertEquals("the Mine tab clears the tip", View.GONE, main.findViewById(R.id.main_msg_tips).getVisibility());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Searches only the parent's direct child fragments, and the first instance of the type wins;
     * null if none is attached yet.
     */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Accepts a LiveData or a plain list and returns -1 for a null value, so a list never loaded
     * differs from an empty one, which gives 0.
     */
    static int size(Object liveOrList) throws Exception {
        Object v = liveOrList instanceof LiveData ? ((LiveData<?>) liveOrList).getValue() : liveOrList;
        return v == null ? -1 : ((List<?>) v).size();
    }

    @Test
    public void exploreLoadsItsFourSubTabsFromTheStubAndOpensSearchAndDetails() throws Exception {
        login(DEMO_PHONE);
        MainActivity main = startMain();
        main.findViewById(R.id.tab_explore).performClick();
        settle(1500);
        ExploreFragment explore = (ExploreFragment) shownTab(main);
        RecommendFragment recommend = child(explore, RecommendFragment.class);
        // The counts are those of the stub's seed data as the recommend page loads it.
        assertEquals("banners", 2, size(field(recommend, "bannerList")));
        assertEquals("voices", 4, size(field(recommend, "voiceList")));
        assertEquals("plans", 2, size(field(recommend, "planList")));
        assertEquals("featured meditations", 3, size(field(recommend, "selectedList")));
        assertEquals("the free section shows", View.VISIBLE, ((View) field(recommend, "freeRecycler")).getVisibility());
        assertTrue("daily meditations", size(field(recommend, "dailyMeditationList")) > 1);
        // pulled down past the page's 3 s guard, the page loads again without repeating its recommended meditations
        int practise = size(field(recommend, "practiseList"));
        assertTrue("recommended meditations", practise > 0);
        settle(3500);
        SmartRefreshLayout pull = explore.getView().findViewById(R.id.recommend_smart_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag: down at y 50, moves every 20 px from 60 to 700 with event times
        // rising, then up at 700; this 650 px pull must leave the layout released to refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 700; y += 20) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
        assertEquals("the pull is released to refresh", RefreshState.RefreshReleased, pull.getState());
        settle(1500);
        // An equal count means the refresh replaced the list rather than adding to it.
        assertEquals("a refresh keeps one of each", practise, size(field(recommend, "practiseList")));

        explore.getView().findViewById(R.id.muse_tv).performClick();
        settle(1500);
        MuseFragment muse = child(explore, MuseFragment.class);
        MusePageStateViewModel museState = field(muse, "stateViewModel");
        // The stub holds 6 meditations and 4 tags, all loaded on the first page.
        assertEquals("all meditations", 6, size(museState.exerciseList));
        assertEquals("tags", 4, size(museState.tagList));
        ViewGroup museRows = muse.getView().findViewById(R.id.muse_content_list);
        // The tag row is the first child of the list's parent and must hold one view per tag.
        assertTrue("the meditations and the tags are drawn", museRows.getChildCount() > 0
                && ((ViewGroup) ((ViewGroup) museRows.getParent()).getChildAt(0)).getChildCount() == 4);
        // MuseActionHandler is an inner class, so an instance bound to this fragment is made to
        // call its handlers directly, bypassing the views.
        MuseFragment.MuseActionHandler taps = muse.new MuseActionHandler();
        taps.onTagClick(0, museState.tagList.getValue().get(1));      // 睡眠
        settle(800);
        // The tag at index 1 narrows the list to 2 meditations.
        assertEquals("the tag narrows the list", 2, size(museState.exerciseList));
        taps.onCategorySelect(0, new Pair<>(2, "进阶"));
        settle(800);
        // Level 2 within that tag leaves one meditation, id 3.
        assertEquals("the level narrows it further", 1, size(museState.exerciseList));
        ExerciseModel shown = museState.exerciseList.getValue().get(0);
        assertEquals(3, shown.getId());
        // Earlier intents are dropped so nextStarted returns the row's own intent.
        shadowOf(main).clearNextStartedActivities();
        museRows.getChildAt(0).performClick();                      // the one row left
        assertEquals(ExerciseDetailActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        explore.getView().findViewById(R.id.voice_tv).performClick();
        settle(1500);
        View voice = child(explore, VoiceFragment.class).getView();
        // The voice page's tags come from the stub: 2 of them, each drawn in the tag row.
        VoicePageStateViewModel voiceState = field(child(explore, VoiceFragment.class), "stateViewModel");
        assertEquals("voice tags", 2, size(voiceState.voiceTags));
        ViewGroup voiceRows = voice.findViewById(R.id.voice_result_list);
        assertTrue("the voices and their tags are drawn", voiceRows.getChildCount() > 1
                && ((ViewGroup) ((ViewGroup) voice.findViewById(R.id.hit_apl)).getChildAt(0)).getChildCount() == 2);
        voiceRows.getChildAt(1).performClick();                     // the first voice, under its tag's header
        assertEquals(LaunchVoicePlayerActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        explore.getView().findViewById(R.id.plan_tv).performClick();
        settle(1500);
        PlanPageStateViewModel planState = field(child(explore, PlanFragment.class), "stateViewModel");
        assertEquals("plans", 2, size(planState.planList));
        ViewGroup planRows = child(explore, PlanFragment.class).getView().findViewById(R.id.plan_rv);
        assertTrue("the plans are drawn", planRows.getChildCount() > 0);
        planRows.getChildAt(0).performClick();
        // The plans page shows the stub's 2 plans, and a row opens the plan detail.
        assertEquals(PlanDetailActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Cleared again so the search check reads only the intent the search tap starts.
        shadowOf(main).clearNextStartedActivities();
        explore.getView().findViewById(R.id.explore_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    static Intent nextStarted(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void myPracticeShowsRecordsGuideAdvertAndOpensItsShortcuts() throws Exception {
        login("13900000014");                          // a new user: nothing played yet
        // the stub's advert (id 1) pops up at most once a day: last shown two days ago
        AppSharePref.saveLong("adv_id_1", System.currentTimeMillis() - 2 * 86_400_000L);
        MainActivity main = startMain();
        main.findViewById(R.id.tab_exercise).performClick();
        settle(2000);
        ExerciseFragment exercise = (ExerciseFragment) shownTab(main);
        ExerciseStateViewModel state = field(exercise, "exerciseStateVm");
        // size gives 0 here, not -1: the list was loaded and came back empty.
        assertEquals("a new user has no plays yet: the empty list", 0, size(state.playRecords));
        assertNotNull("the practice guide shows on the first visit", field(exercise, "practiceGuideView"));
        boolean advert = false;
        // The advert counts as shown when a fragment of its type is among the practice tab's
        // children.
        for (Fragment f : exercise.getChildFragmentManager().getFragments()) advert |= f instanceof AdvertisementDialogFragment;
        assertTrue("the advert from advert/get pops up", advert);
        // ExerciseActions is an inner class, so an instance bound to this fragment calls the
        // shortcuts directly.
        ExerciseFragment.ExerciseActions taps = exercise.new ExerciseActions();
        shadowOf(main).clearNextStartedActivities();
        taps.openCourseList();
        assertEquals("openUrlFromV opens the web page", BaseWebViewActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Each shortcut is spaced 1.1 s apart on the real clock so the click throttle lets it
        // through.
        Thread.sleep(1100);
        taps.openNotes();
        assertEquals(MyFavoritesActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        Thread.sleep(1100);
        taps.openSearch();
        assertEquals(DailyMeditationActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        Thread.sleep(1100);
        taps.openDownloadCenter();
        assertEquals("com.velmero.muse.kotlincode.view.activity.CustomExerciseActivity", nextStarted(main).getComponent().getClassName());
        Thread.sleep(1100);
        taps.openHomework();
        assertEquals(SettingSleepingActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // two practices played since (the stub's records), and the refresh a finished practice posts
        Map<String, Long> recent = stubField(stubUser("13900000014"), "recent");
        // Entries are put 2 minutes ago, 1 minute ago and now into the stub user's recent map; two
        // of them come back as play records with object 2 first, and the other shows in the music
        // row.
        recent.put("8-301", System.currentTimeMillis() - 120000);   // and a voice listened to
        recent.put("3-1", System.currentTimeMillis() - 60000);
        recent.put("3-2", System.currentTimeMillis());
        // Posting the fragment's simple name is the event that makes the practice tab load its
        // records again.
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        settle(1000);
        assertEquals("the recent plays, newest first", 2, size(state.playRecords));
        assertEquals(2, state.playRecords.getValue().get(0).objectId);
        ViewGroup records = exercise.getView().findViewById(R.id.exercise_my_exercise_rv);
        assertTrue("the records and the voice are drawn", records.getChildCount() > 0
                && ((ViewGroup) exercise.getView().findViewById(R.id.exercise_music_rv)).getChildCount() > 0);
        records.getChildAt(0).performClick();
        assertEquals(ExerciseDetailActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // an answer without records keeps the ones shown
        MockWebServer server = StubServer.start();
        Dispatcher stub = field(server, "dispatcher");
        // The stub's own dispatcher is wrapped: only the play-record path gets a success answer
        // with null data, and every other request reaches the stub unchanged.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return String.valueOf(request.getPath()).startsWith("/lingxikc/meditating/api/getPlayRecordList")
                        ? new MockResponse().setBody("{\"code\":0,\"message\":\"success\",\"data\":null}") : stub.dispatch(request);
            }
        });
        List<Throwable> crashes = new java.util.ArrayList<>();
        // Errors that RxJava cannot deliver are collected instead of going to its default handler,
        // so a failure while handling the null data shows up in the assertion below with the
        // errors listed.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);   // what would end the app
        try {
            Thread.sleep(3000);                     // refreshes are at least 3 s apart
            EventBusUtils.post(ExerciseFragment.class.getSimpleName());
            settle(1000);
        } finally {
            // Restored in finally so later requests see the plain stub and default error handling
            // even if this part fails.
            server.setDispatcher(stub);
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        // Still 2 records: the null data left the list as it was.
        assertEquals(2, size(state.playRecords));
    }

    @Test
    public void miniPlayerShowsWhatIsPlayingAndReopensItsPlayer() throws Exception {
        login(DEMO_PHONE);
        MainActivity main = startMain();
        main.findViewById(R.id.tab_exercise).performClick();
        settle(1000);
        View mini = shownTab(main).getView().findViewById(R.id.mini_player);
        // what the meditation player posts once it plays meditation 2
        EventBusUtils.post(new MusePlayEvent(2006, 5, 2, 2, "身体扫描", ""));
        // A short settle lets the event bus delivery update the mini player.
        settle(200);
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals("身体扫描", ((TextView) mini.findViewById(R.id.tv_tips_name)).getText().toString());
        // Cleared so the tap's intent is the one read next.
        shadowOf(main).clearNextStartedActivities();
        mini.findViewById(R.id.ll_tips_root).performClick();
        Intent reopened = nextStarted(main);
        assertEquals(LaunchMusePlayerActivity.class.getName(), reopened.getComponent().getClassName());
        // a voice is reopened by its own player
        EventBusUtils.post(new MusePlayEvent(2006, 6, 301, 301, "雨夜", ""));
        settle(200);
        assertEquals("雨夜", ((TextView) mini.findViewById(R.id.tv_tips_name)).getText().toString());
        mini.findViewById(R.id.ll_tips_root).performClick();
        assertEquals(LaunchVoicePlayerActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void loadingMoreAtTheEndKeepsTheListAndPullRefreshStartsOver() throws Exception {
        login(DEMO_PHONE);
        MainActivity main = startMain();
        main.findViewById(R.id.tab_explore).performClick();
        settle(1000);
        ExploreFragment explore = (ExploreFragment) shownTab(main);
        explore.getView().findViewById(R.id.plan_tv).performClick();
        settle(1500);
        PlanFragment plans = child(explore, PlanFragment.class);
        PlanPageStateViewModel state = field(plans, "stateViewModel");
        PlanFragment.PlanClickHandler taps = plans.new PlanClickHandler();
        taps.onLoadMore();                          // page 2 of 15 a page: the stub has only 2 plans
        settle(800);
        // tabIndex 3 marks the end of the list, and the 2 plans already loaded stay.
        assertEquals("an empty later page ends the list", 3, (int) state.tabIndex.getValue());
        assertEquals(2, size(state.planList));
        // onRefresh resets tabIndex to 1 and loads page 1 again, which again holds the 2 plans.
        taps.onRefresh();
        settle(800);
        assertEquals("a refresh loads page 1 again", 1, (int) state.tabIndex.getValue());
        assertEquals(2, size(state.planList));

        explore.getView().findViewById(R.id.muse_tv).performClick();
        settle(1500);
        MuseFragment muse = child(explore, MuseFragment.class);
        MusePageStateViewModel museState = field(muse, "stateViewModel");
        MuseFragment.MuseActionHandler museTaps = muse.new MuseActionHandler();
        museTaps.onLoadMore();                      // page 2 of 15 a page: the stub has only 6 meditations
        settle(800);
        // The meditation page's status follows the same values: 3 after the empty second page,
        // then 1 after a refresh.
        assertEquals(3, (int) museState.status.getValue());
        Thread.sleep(1100);                         // refresh taps are throttled
        museTaps.onRefresh();
        settle(800);
        assertEquals("a refresh loads page 1 again", 1, (int) museState.status.getValue());
        assertEquals(6, size(museState.exerciseList));
    }

    @Test
    public void aFailedRequestShowsTheReloadViewAndItsButtonLoadsAgain() throws Exception {
        login(DEMO_PHONE);
        MockWebServer server = StubServer.start();
        Dispatcher stub = field(server, "dispatcher");
        // Only the plan-list path fails, with 503; peek is passed on to the stub so the wrapper
        // behaves like it in every other respect.
        server.setDispatcher(new Dispatcher() {               // the plan list's server is down for a while
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return String.valueOf(request.getPath()).startsWith("/lingxikc/meditating/api/plan/list")
                        ? new MockResponse().setResponseCode(503) : stub.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return stub.peek();
            }
        });
        // Started after the swap, so the plan page's first request already fails.
        MainActivity main = startMain();
        main.findViewById(R.id.tab_explore).performClick();
        settle(500);
        ExploreFragment explore = (ExploreFragment) shownTab(main);
        explore.getView().findViewById(R.id.plan_tv).performClick();
        settle(1000);
        PlanFragment plans = child(explore, PlanFragment.class);
        PlanPageStateViewModel state = field(plans, "stateViewModel");
        // -1 is the plan page's state after the failed load, and the reload view must then be
        // visible.
        assertEquals(-1, (int) state.tabIndex.getValue());
        View reload = plans.getView().findViewById(R.id.btn_reload);
        assertNotNull("the reload view shows", reload);
        assertTrue(reload.isShown());

        // The stub's dispatcher is put back before the tap, so the reload reaches a working plan
        // list.
        server.setDispatcher(stub);
        reload.performClick();
        settle(1000);
        // After the reload the page is back at 1 with the stub's 2 plans, and the list view
        // replaces the reload view.
        assertEquals(1, (int) state.tabIndex.getValue());
        assertEquals(2, size(state.planList));
        assertTrue("the list shows again", plans.getView().findViewById(R.id.plan_rv).isShown());
    }
}
