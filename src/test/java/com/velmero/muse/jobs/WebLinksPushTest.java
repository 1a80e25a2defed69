package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.velmero.muse.R;
import com.velmero.muse.dialog.ShareDialog;
import com.velmero.muse.kotlincode.view.activity.VipActivity;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.SettingConfigModel;
import com.velmero.muse.model.http.OkHttpClientFactory;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.third.push.PushNotificationClickHandler;
import com.velmero.muse.kotlincode.view.activity.SettingActivity;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.activity.ExerciseDetailActivity;
import com.velmero.muse.view.activity.LaunchMusePlayerActivity;
import com.velmero.muse.view.activity.LaunchVoicePlayerActivity;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.MipushTestActivity;
import com.velmero.muse.view.activity.MyFavoritesActivity;
import com.velmero.muse.view.activity.MyTestActivity;
import com.velmero.muse.view.activity.NetworkDiagnosisActivity;
import com.velmero.muse.view.activity.PlanDetailActivity;
import com.velmero.muse.view.activity.UserPageActivity;
import com.velmero.muse.view.activity.WeChatLoginActivity;
import com.velmero.muse.view.activity.webview.BaseWebViewActivity;
import com.velmero.muse.view.fragment.BaseWebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;

/** Web pages and their JS bridge, deep links, push clicks and the network diagnosis, from the program's start against the stub. */
@RunWith(RobolectricTestRunner.class)
public class WebLinksPushTest {

    @Before
    public void setUp() throws Exception {
        // UserSession is static and outlives a test, so a session left by an earlier test is ended
        // here; a plain built Activity serves as the logout's argument.
        if (UserSession.isLoggedIn()) UserSession.getInstance().logout(Robolectric.buildActivity(Activity.class).get());
        Thread.sleep(1100); // ClickThrottle times taps on the wall clock
        // Butter Knife's debouncing listener keeps one static enabled flag for every bound click:
        // a click clears it and posts a task to set it again. With the looper paused that task may
        // not have run when a test ends, so the flag is forced back to true here, or the first
        // bound click of the next test would be dropped.
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // start() hands back a MockWebServer; stubLogs calls it again to get the server whose
        // dispatcher it reads.
        StubServer.start();
        // With the choreographer paused, frame callbacks run only when the looper clock moves, so
        // idle() is what lets layouts and animations advance.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs each task due within that span;
     * no real time passes.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls done up to 400 times, each round moving the looper 50 ms and then sleeping 50 ms of
     * real time so background work such as HTTP calls to the stub can finish. If done never turns
     * true, that is 20 s of looper time and over 20 s of wall time. It checks once more after the
     * last round and returns false instead of throwing, so callers wrap it in assertTrue with
     * their own message.
     */
    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            idle(50);
            if (done.call()) return true;
            Thread.sleep(50);
        }
        return done.call();
    }

    /**
     * Logs in without typing: the private loginPresenter of a fully set-up login screen is read by
     * reflection and asked to log in by email, then the session is polled until it reports logged
     * in.
     */
    private static void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Field f = LoginActivity.class.getDeclaredField("loginPresenter");
        f.setAccessible(true);
        ((LoginPresenter) f.get(login)).loginByEmail("demo@meditation.example", "muse123");
        assertTrue("the demo account logs in", waitFor(UserSession::isLoggedIn));
    }

    private static MainActivity openMain() {
        // setup() runs create, start and resume; the 100 ms idle then runs what those steps
        // posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return main;
    }

    /**
     * Depth-first search from v for the first TextView whose text equals text, children taken in
     * index order; contentEquals compares any CharSequence, so styled text matches too. Returns
     * null when nothing matches, including when v is neither a TextView nor a ViewGroup.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Opens the mine tab, finds the first view with the given text among the added, shown
     * fragments and clicks its parent, which is the view that takes the tap. Fails when no shown
     * fragment holds that text. Returns the next queued started activity, taking it off the queue,
     * or null if the tap started nothing.
     */
    private static Intent tapMineRow(MainActivity main, String text) {
        main.findViewById(R.id.tab_mine).performClick();
        idle(200);
        View row = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The row == null check keeps the first match, so a later fragment holding the same
            // text cannot replace it.
            if (f.isAdded() && !f.isHidden() && f.getView() != null && row == null) row = findText(f.getView(), text);
        }
        assertNotNull("the mine tab shows " + text, row);
        ((View) row.getParent()).performClick();
        idle(50);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The framework web view inside the page's MyWebView (the X5 stand-in holds it as its child). */
    private static android.webkit.WebView frameworkView(BaseWebViewActivity page) {
        // Only child index 0 is read, so the cast fails if that child is not a framework WebView.
        return (android.webkit.WebView) page.getLoadingView2().getWebView().getChildAt(0);
    }

    /** What the page's prompt() would do: the chrome client the page installed gets it; returns the answer given back. */
    private static String[] prompt(android.webkit.WebView view, String message) throws Exception {
        // Starts as "(none)" so a prompt the client never completes can be told apart from one
        // confirmed without a value or cancelled, both of which leave null.
        final String[] answer = {"(none)"};
        // JsResult's ResultReceiver is a hidden platform interface, so it is loaded by name and
        // implemented with a dynamic proxy; the proxy records the prompt's string result when the
        // client completes the result and returns null for every other method.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object r = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> {
            if (m.getName().equals("onJsResultComplete")) answer[0] = ((JsPromptResult) a[0]).getStringResult();
            return null;
        });
        // JsPromptResult has no public constructor, so Robolectric's ReflectionHelpers calls the
        // one that takes the receiver.
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(receiver, r));
        // onJsPrompt must return true, meaning the page's chrome client took the prompt; the 50 ms
        // idle then runs anything the bridge posted to the main thread before the answer is read.
        assertTrue(shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), message, "", result));
        idle(50);
        return answer;
    }

    @Test
    public void webPageFromTheMineTabLoadsTheStubsPageAndItsBridgeAnswers() throws Exception {
        logIn();
        MainActivity main = openMain();
        // The text is the label of a row in the mine tab; the started intent must point at the web
        // page screen with the orders address as its EXTRA_URL.
        Intent next = tapMineRow(main, "我的订单");
        assertEquals(BaseWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MeditationUrls.getOrdersUrl(), next.getStringExtra(BaseWebViewActivity.EXTRA_URL));
        // brought back from its saved state, it holds one web page
        android.os.Bundle saved = new android.os.Bundle();
        // The first page only fills saved; the second is built from the same intent and that
        // bundle and must hold exactly one BaseWebViewFragment, so a restored fragment is not
        // joined by a newly added one.
        Robolectric.buildActivity(BaseWebViewActivity.class, next).setup().saveInstanceState(saved);
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, next).setup(saved).get();
        assertEquals(1, page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BaseWebViewFragment).count());
        android.webkit.WebView view = frameworkView(page);
        String loaded = shadowOf(view).getLastLoadedUrl();
        // The orders address already has a query, ?channelId=1953, so the page appends its own
        // parameters after "&".
        assertTrue(loaded, loaded.startsWith(MeditationUrls.getOrdersUrl() + "&"));
        // the stub serves the page the web view asked for
        String html = OkHttpClientFactory.getYiApiClient().newCall(new Request.Builder().url(loaded).build()).execute().body().string();
        assertTrue(html, html.contains("<title>myOrders</title>"));

        // the page asks for the token and gets it back through its callback
        assertNull(prompt(view, "velmero://bridge/getToken?{\"callbackName\":\"onResult\"}")[0]);
        assertEquals("javascript:onResult('{\"token\":\"" + UserSession.getInstance().getToken() + "\"}');",
                shadowOf(view).getLastEvaluatedJavascript());
        // it sets the title bar's title
        prompt(view, "velmero://bridge/setTitle?{\"title\":\"我的订单\"}");
        assertEquals("我的订单", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // a method the bridge does not have is passed over: nothing is called back, the prompt is answered
        assertNull(prompt(view, "velmero://bridge/noSuchMethod?{\"callbackName\":\"onResult\"}")[0]);
        assertEquals("javascript:onResult('{\"token\":\"" + UserSession.getInstance().getToken() + "\"}');",
                shadowOf(view).getLastEvaluatedJavascript());
        assertFalse(page.isFinishing());
        // goToVipPage opens the VIP screen
        prompt(view, "velmero://bridge/goToVipPage?{}");
        assertEquals(VipActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // openMainPageByTab closes the page and shows the practice tab
        main.findViewById(R.id.tab_mine).performClick();
        prompt(view, "velmero://bridge/openMainPageByTab?{\"tabIndex\":1}");
        assertTrue(page.isFinishing());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_exercise)).isChecked());
    }

    @Test
    public void jsTestPageInTheAssetsCallsTheBridge() throws Exception {
        logIn();
        // The test screen's button starts the web page screen on the bundled asset page; that
        // intent is taken from the queue and built into a page.
        MyTestActivity test = Robolectric.buildActivity(MyTestActivity.class).setup().get();
        test.findViewById(R.id.btn_open_test).performClick();
        Intent next = shadowOf(test).getNextStartedActivity();
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, next).setup().get();
        android.webkit.WebView view = frameworkView(page);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("file:///android_asset/jstest.html?"));
        // The asset is read as UTF-8 so each prompt below can be matched against the exact call()
        // text of the page's buttons, tying the hand-built message to what the page would send.
        String html = new String(com.blankj.utilcode.util.ConvertUtils.inputStream2Bytes(page.getAssets().open("jstest.html")), "UTF-8");
        // the page's buttons, as its call() sends them
        assertTrue(html.contains("call('getDayNight', {callbackName: 'onResult'})"));
        prompt(view, "velmero://bridge/getDayNight?{\"callbackName\":\"onResult\"}");
        // getDayNight answers through the named callback in the same way as getToken.
        assertEquals("javascript:onResult('{\"isNight\":false}');", shadowOf(view).getLastEvaluatedJavascript());
        // the push service gave no device token (push is not there), so the page gets an empty one
        assertTrue(html.contains("call('getDeviceToken', {callbackName: 'onResult'})"));
        prompt(view, "velmero://bridge/getDeviceToken?{\"callbackName\":\"onResult\"}");
        assertEquals("javascript:onResult('{\"token\":\"\"}');", shadowOf(view).getLastEvaluatedJavascript());
        assertTrue(html.contains("call('isPullRefreshEnable', {enable: 0})"));
        prompt(view, "velmero://bridge/isPullRefreshEnable?{\"enable\":0}");
        // enable 0 turns off the page's pull-to-refresh layout.
        assertFalse(page.findViewById(R.id.pcl_refresh_layout).isEnabled());
        assertTrue(html.contains("call('showMessage', {content: '来自页面的提示', type: 'success'})"));
        prompt(view, "velmero://bridge/showMessage?{\"content\":\"来自页面的提示\",\"type\":\"success\"}");
        // The toast carries a custom view, so the text is searched for inside that view.
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "来自页面的提示"));
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        logIn();
        // The controller is kept so newIntent can hand each link to the same running main screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle(100);
        // the mine tab loads the user's own key, which open_user_page opens
        main.findViewById(R.id.tab_mine).performClick();
        // The key comes back from the stub on another thread, so it is polled for before any link
        // is sent.
        assertTrue(waitFor(() -> UserSession.getInstance().getMuseBaseInfo() != null));
        shadowOf(main).getNextStartedActivity(); // whatever the start itself opened
        // Each row pairs a link with the screen it must start; the about address is URL-encoded so
        // its own query survives as the value of url.
        String[][] links = {
                {"muse://open_webview?url=" + java.net.URLEncoder.encode(MeditationUrls.getAboutUrl(), "UTF-8"), BaseWebViewActivity.class.getName()},
                {"muse://open_plan_detail?id=101", PlanDetailActivity.class.getName()},
                {"muse://open_exercise_detail?id=2&title=身体扫描", ExerciseDetailActivity.class.getName()},
                {"muse://open_user_page", UserPageActivity.class.getName()},
        };
        Intent opened = null;
        // Each link's started intent is taken off the queue in turn, so a link that starts nothing
        // fails on its own row instead of reading an earlier row's intent.
        for (String[] link : links) {
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])));
            opened = shadowOf(main).getNextStartedActivity();
            assertNotNull(link[0], opened);
            assertEquals(link[0], link[1], opened.getComponent().getClassName());
        }
        // After the loop, opened holds the last row's intent, the one for open_user_page, which
        // must carry the session's user key.
        assertEquals(UserSession.getInstance().getMuseBaseInfo().userKey, opened.getStringExtra("userKey"));
        // the plan detail opened by its link shows the stub's plan
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("muse://open_plan_detail?id=101")));
        // The plan screen built from the link's intent must come to show the stub's title for plan
        // 101, which arrives asynchronously.
        PlanDetailActivity plan = Robolectric.buildActivity(PlanDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> "七天入门计划".contentEquals(((TextView) plan.findViewById(R.id.plan_detail_title_aciv)).getText())));
        // open_main picks the tab
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("muse://open_main?tab=mine")));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_mine)).isChecked());
        // secondTab is given, but only the main tab is checked here.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("muse://open_main?tab=explore&secondTab=voice")));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_explore)).isChecked());
        // without a tab it leaves the tab as it was
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("muse://open_main")));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_explore)).isChecked());
        // the manifest hands muse:// links to the main screen
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("muse://open_plan_detail?id=101")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(),
                main.getPackageManager().resolveActivity(view, 0).activityInfo.name);
    }

    @Test
    public void deepLinkIsPassedOverWhenLoggedOut() throws Exception {
        // setUp left no session, so the main screen's first start is the log-in screen, drained
        // and checked here before the link arrives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        Intent first = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WeChatLoginActivity.class.getName(), first.getComponent().getClassName());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("muse://open_plan_detail?id=101")));
        // Null means the link started nothing while logged out.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** A push message as the push service hands it over: its body and the extras the app routes on. */
    private static UMessage push(String... extras) throws Exception {
        // Arguments are key, value pairs: push("type", "3", "value", "2") gives extra {type: "3",
        // value: "2"}, all strings; an odd count throws ArrayIndexOutOfBoundsException on the last
        // key. The body is an empty object.
        JSONObject extra = new JSONObject();
        for (int i = 0; i < extras.length; i += 2) extra.put(extras[i], extras[i + 1]);
        return new UMessage(new JSONObject().put("body", new JSONObject()).put("extra", extra));
    }

    /** Tells the activity manager that the main screen's task runs, as it does once MainActivity is up. */
    private static void mainTaskRuns(Activity main) {
        // setTasks replaces whatever tasks the shadow held with one task whose base is the given
        // activity's component.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = main.getComponentName();
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The click handler the program's start gave the push service. */
    private static UmengNotificationClickHandler clickHandler(Context app) throws Exception {
        // PushAgent keeps the handler in a private field, so it is read by reflection from the
        // agent for this application.
        Field f = PushAgent.class.getDeclaredField("notificationClickHandler");
        f.setAccessible(true);
        return (UmengNotificationClickHandler) f.get(PushAgent.getInstance(app));
    }

    @Test
    public void pushClicksOpenTheScreenOfEachType() throws Exception {
        logIn();
        MainActivity main = openMain();
        mainTaskRuns(main);
        Application app = RuntimeEnvironment.getApplication();
        UmengNotificationClickHandler handler = clickHandler(app);
        // The installed handler must be the app's own class, so the routing checked below is the
        // app's.
        assertTrue(handler instanceof PushNotificationClickHandler);
        // Each case pairs a message with the screen its click must start; types 4, 5, 6 and 9 all
        // land on the main screen.
        Object[][] cases = {
                {push("type", "1", "value", "medi.mindapp.example/meditation/vip?channelId=1953"), BaseWebViewActivity.class},
                {push("type", "2"), VipActivity.class},
                {push("type", "3", "value", "2", "subValue", "身体扫描"), ExerciseDetailActivity.class},
                {push("type", "4"), MainActivity.class},
                {push("type", "5"), MainActivity.class},
                {push("type", "6"), MainActivity.class},
                {push("type", "7", "value", "301"), LaunchVoicePlayerActivity.class},
                {push("type", "8", "value", "102"), PlanDetailActivity.class},
                {push("type", "9"), MainActivity.class},
                {push("type", "10", "value", "1", "subValue", "3", "thirdValue", "1", "forthValue", "2"), LaunchMusePlayerActivity.class},
        };
        for (Object[] c : cases) {
            // The mine tab is selected before each click so that, for cases ending on the main
            // screen, finding the explore tab checked shows that the click switched it.
            main.findViewById(R.id.tab_mine).performClick();
            handler.dealWithCustomAction(app, (UMessage) c[0]);
            idle(50);
            // The handler is given the application context, so the started intent is read from the
            // application's shadow, one per case.
            Intent opened = shadowOf(app).getNextStartedActivity();
            String type = ((UMessage) c[0]).extra.get("type");
            assertNotNull("type " + type, opened);
            assertEquals("type " + type, ((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            if (c[1] == MainActivity.class) assertTrue("type " + type, ((RadioButton) main.findViewById(R.id.tab_explore)).isChecked());
            if (type.equals("1")) assertEquals("http://medi.mindapp.example/meditation/vip?channelId=1953", opened.getStringExtra(BaseWebViewActivity.EXTRA_URL));
            // For type 10, value 1 becomes meditatingId, and subValue 3, thirdValue 1 and
            // forthValue 2 become lessonId, sectionId and stageId in the extraData JSON.
            if (type.equals("10")) {
                assertEquals(1, opened.getIntExtra("meditatingId", 0));
                assertEquals("{\"lessonId\":3,\"sectionId\":1,\"stageId\":2}", opened.getStringExtra("extraData"));
            }
        }
        // the plan the push named shows the stub's plan
        handler.dealWithCustomAction(app, push("type", "8", "value", "102"));
        PlanDetailActivity plan = Robolectric.buildActivity(PlanDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> "好眠计划".contentEquals(((TextView) plan.findViewById(R.id.plan_detail_title_aciv)).getText())));
        // a type the app does not know, a web page without its address, or an exercise without a numeric id, opens nothing
        handler.dealWithCustomAction(app, push("type", "11", "value", "1"));
        handler.dealWithCustomAction(app, push("type", "1"));
        handler.dealWithCustomAction(app, push("type", "3", "value", "abc"));
        idle(50);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void vendorChannelClickOpensTheScreenAndCloses() throws Exception {
        logIn();
        mainTaskRuns(openMain());
        // The vendor channel hands over the message as its raw JSON string in the body extra, so
        // the push() message is serialised with getRaw().
        Intent click = new Intent().putExtra("body", push("type", "3", "value", "4", "subValue", "专注的一刻").getRaw().toString());
        // The vendor screen reads that body on creation and starts the screen for it; value 4
        // becomes the exercise model's id.
        MipushTestActivity vendor = Robolectric.buildActivity(MipushTestActivity.class, click).setup().get();
        idle(50);
        Intent opened = shadowOf(vendor).getNextStartedActivity();
        assertEquals(ExerciseDetailActivity.class.getName(), opened.getComponent().getClassName());
        ExerciseDetailActivity detail = Robolectric.buildActivity(ExerciseDetailActivity.class, opened).setup().get();
        // The vendor screen must be finishing once it has started the detail, while the detail
        // itself stays open.
        assertTrue(vendor.isFinishing());
        assertEquals(4, ((ExerciseModel) opened.getSerializableExtra("EXERCISE_MODEL")).getId());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void pushClickedWhileLoggedOutOpensOnceLoggedIn() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle(100);
        shadowOf(main).getNextStartedActivity(); // the log-in screen
        mainTaskRuns(main);
        Application app = RuntimeEnvironment.getApplication();
        clickHandler(app).dealWithCustomAction(app, push("type", "8", "value", "101"));
        idle(50);
        assertNull("logged out, the click waits", shadowOf(app).getNextStartedActivity());
        // Pausing and resuming the main screen around the log-in runs its onResume again with a
        // session, which is when the held click must open; the 600 ms idle lets that start run.
        controller.pause();
        logIn();
        controller.resume();
        idle(600);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), opened.getComponent().getClassName());
        // planId comes from the message's value, 101.
        assertEquals(101, opened.getIntExtra("planId", 0));
    }

    /** The log records the stub kept (stubs/server Store.logs). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> stubLogs() throws Exception {
        // Walks private fields by reflection: the MockWebServer's dispatcher, its store field,
        // then the store's logs list; a renamed field in the stub's classes breaks this with
        // NoSuchFieldException.
        Field dispatcher = MockWebServer.class.getDeclaredField("dispatcher");
        dispatcher.setAccessible(true);
        Object routes = dispatcher.get(StubServer.start());
        Field store = routes.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object st = store.get(routes);
        Field logs = st.getClass().getDeclaredField("logs");
        logs.setAccessible(true);
        return (List<Map<String, String>>) logs.get(st);
    }

    @Test
    public void networkDiagnosisFromTheSettingsSendsItsReportToTheStub() throws Exception {
        logIn();
        MainActivity main = openMain();
        // The navigator starts the settings screen from main; that intent is built into a real
        // SettingActivity.
        AppNavigator.getInstance().openSetting(main);
        Activity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(100);
        // As in setUp, over a second of wall time passes before the tap so the throttle does not
        // take it as a repeat.
        Thread.sleep(1100);
        setting.findViewById(R.id.setting_rl_check_net_work).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(NetworkDiagnosisActivity.class.getName(), next.getComponent().getClassName());
        NetworkDiagnosisActivity diagnosis = Robolectric.buildActivity(NetworkDiagnosisActivity.class, next).setup().get();
        View start = diagnosis.findViewById(R.id.network_btn_start);
        start.performClick();
        // Right after the tap the start button is disabled, so a second tap cannot begin a second
        // run.
        assertFalse("one run at a time", start.isEnabled());
        // the pings to the outside hosts fail at once, as on a device without them; the report goes out after them
        assertTrue(waitFor(() -> diagnosis.findViewById(R.id.ll_network_success_tips).getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, start.getVisibility());
        // The report reaches the stub on another thread, so its log list is polled until a record
        // appears; the first record is then read as the diagnosis report.
        assertTrue(waitFor(() -> !stubLogs().isEmpty()));
        Map<String, String> log = stubLogs().get(0);
        assertEquals("networkDiagnosis", log.get("logType"));
        assertEquals(UserSession.getInstance().getUser().id, log.get("userId"));
        // message is JSON whose result string is the report text; it must begin and end with the
        // run's opening and closing lines, state the connected status and name both pinged hosts.
        String report = new JSONObject(log.get("message")).getString("result");
        assertTrue(report, report.startsWith("开始诊断..."));
        assertTrue(report, report.contains("当前是否联网：已联网"));
        assertTrue(report, report.contains("开始ping api.example") && report.contains("开始ping m.example"));
        assertTrue(report, report.endsWith("诊断结束"));
    }

    @Test
    public void pageLinksAreRoutedInTheAppOrHandedToTheSystem() throws Exception {
        logIn();
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class,
                BaseWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), MeditationUrls.getAboutUrl())).setup().get();
        android.webkit.WebView view = frameworkView(page);
        // The client the page installed is called directly; true from shouldOverrideUrlLoading
        // means the page handled the link itself instead of letting the web view load it.
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        String[][] links = {
                {"muse://open_exercise_detail?id=5", ExerciseDetailActivity.class.getName()},
                {"muse://open_user_login", WeChatLoginActivity.class.getName()},
        };
        for (String[] link : links) {
            // Over a second of wall time passes between links, as between taps elsewhere in this
            // class, so the second is not dropped as a repeat.
            Thread.sleep(1100);
            assertTrue(link[0], client.shouldOverrideUrlLoading(view, link[0]));
            assertEquals(link[0], link[1], shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        // shop links go to the system's browser as the shop's web page when its app is not there
        assertTrue(client.shouldOverrideUrlLoading(view, "taobao://item.taobao.com/item.html?id=42"));
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://detail.tmall.com/item.htm?id=42", shop.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "tmall://page.tm/itemDetail?id=43"));
        assertEquals("https://detail.tmall.com/item.htm?id=43", shadowOf(page).getNextStartedActivity().getDataString());
        // a muse:// link no handler knows is kept in the app and opens nothing
        assertTrue(client.shouldOverrideUrlLoading(view, "muse://no_such_page?id=1"));
        assertNull(shadowOf(page).getNextStartedActivity());
        // other http links stay in the page
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.example.com/a?b=1"));
        assertEquals("https://www.example.com/a?b=1", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void pageUrlGetsThePlatformParamsOnceAndAfterAHashRoute() throws Exception {
        logIn();
        String token = UserSession.getInstance().getToken();
        // The first address already carries _platform=ios; the second has a hash route whose own
        // query, ?x=1, sits after the #.
        String[] urls = {MeditationUrls.getAboutUrl() + "&_platform=ios", "https://medi.mindapp.example/meditation/app#/orders?x=1"};
        String[] loaded = new String[2];
        for (int i = 0; i < 2; i++) {
            BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class,
                    BaseWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), urls[i])).setup().get();
            loaded[i] = shadowOf(frameworkView(page)).getLastLoadedUrl();
            // Both must start with their address followed by "&", so parameters go at the very
            // end, even after a hash route; the token check accepts either separator.
            assertTrue(loaded[i], loaded[i].startsWith(urls[i] + "&"));
            assertTrue(loaded[i], loaded[i].contains("&token=" + token) || loaded[i].contains("?token=" + token));
            assertTrue(loaded[i], loaded[i].contains("sign="));
            // signed at the time of loading
            java.util.regex.Matcher stamp = java.util.regex.Pattern.compile("&timestamp=(\\d+)").matcher(loaded[i]);
            assertTrue(loaded[i], stamp.find() && Math.abs(System.currentTimeMillis() - Long.parseLong(stamp.group(1))) < 60_000);
        }
        // the page's own value is kept and the key is not added a second time
        assertEquals(1, loaded[0].split("_platform=", -1).length - 1);
        assertEquals(1, loaded[1].split("_platform=android", -1).length - 1);
    }

    @Test
    public void configuredPageAddressesWinOverTheBuiltInOnes() throws Exception {
        // The config has two groups: one with a host and two keyed paths, one with an empty host;
        // ${channelId} and ${planId} are placeholders in the plan path.
        SettingConfigModel config = com.alibaba.fastjson.JSON.parseObject("{\"h5url\":["
                + "{\"protocol\":\"https\",\"host\":\"h5.meditation.example\",\"pathname\":["
                + "{\"key\":\"PlanDetailsShare\",\"pathname\":\"plan?channelId=${channelId}&planId=${planId}\"},"
                + "{\"key\":\"MuseAboutPage\",\"pathname\":\"\"}]},"
                + "{\"protocol\":\"https\",\"host\":\"\",\"pathname\":[{\"key\":\"MuseMyOrders\",\"pathname\":\"orders\"}]}]}",
                SettingConfigModel.class);
        // Before applyConfig the plan address is the built-in one, ending in planDetail with
        // channelId 2191 and the given planId.
        assertTrue(MeditationUrls.getPlanDetailUrl(101).endsWith("/meditation/planDetail?channelId=2191&planId=101"));
        MeditationUrls.applyConfig(config);
        // After it, the group's protocol and host prefix the keyed path with its placeholders
        // filled, channelId 2191 and planId 101.
        assertEquals("https://h5.meditation.example/plan?channelId=2191&planId=101", MeditationUrls.getPlanDetailUrl(101));
        // an empty path, or a group without a host, leaves the built-in address
        assertEquals("https://medi.mindapp.example/meditation/about?channelId=1953", MeditationUrls.getAboutUrl());
        assertEquals("https://medi.mindapp.example/meditation/myOrders?channelId=1953", MeditationUrls.getOrdersUrl());
        assertEquals("https://medi.mindapp.example/meditation/myMessages?channelId=1953&commentNum=3&redDot=true",
                MeditationUrls.getMessageListUrl(3, true));
    }

    @Test
    public void bridgeMethodsOpenTheirScreens() throws Exception {
        logIn();
        // Each row pairs a bridge message with the screen it must start; null stands for an intent
        // with no component, the browser view asked for by openByBrowser.
        Object[][] calls = {
                {"openWebView?{\"url\":\"https://medi.mindapp.example/meditation/myGiving?channelId=1953\"}", BaseWebViewActivity.class},
                {"openWebView?{\"url\":\"https://www.example.com/\",\"openByBrowser\":true}", null},
                {"goPracticeDetailed?{\"practiceId\":\"3\",\"practiceTitle\":\"入睡前的放下\"}", ExerciseDetailActivity.class},
                {"openMusePlayPage?{\"meditatingId\":\"2\"}", LaunchMusePlayerActivity.class},
                {"goToMuseAppPracticePlay?{\"value\":\"1\",\"subValue\":\"3\",\"thirdValue\":\"1\",\"forthValue\":\"2\"}", LaunchMusePlayerActivity.class},
                {"openLoginPage?{}", WeChatLoginActivity.class},
                {"goToMyFavorites?{}", MyFavoritesActivity.class},
        };
        for (Object[] call : calls) {
            // Each call gets a fresh page, since some calls close the page they were sent from.
            BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class,
                    BaseWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), MeditationUrls.getAboutUrl())).setup().get();
            // Over a second of wall time between calls keeps each from being taken as a repeat of
            // the last.
            Thread.sleep(1100);
            prompt(frameworkView(page), "velmero://bridge/" + call[0]);
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertNotNull((String) call[0], opened);
            // An intent without a component compares as null, so a null row passes only for an
            // implicit intent, which must also be ACTION_VIEW.
            assertEquals((String) call[0], call[1] == null ? null : ((Class<?>) call[1]).getName(),
                    opened.getComponent() == null ? null : opened.getComponent().getClassName());
            if (call[1] == null) assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // goPracticeDetailed also finishes its page with RESULT_OK for whoever started it.
            if (call[1] == ExerciseDetailActivity.class) {
                assertTrue("the page closes", page.isFinishing());
                assertEquals("its caller gets OK", Activity.RESULT_OK, shadowOf(page).getResultCode());
            }
        }
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class,
                BaseWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), MeditationUrls.getAboutUrl())).setup().get();
        // shareReport opens the share sheet for the page's report
        prompt(frameworkView(page), "velmero://bridge/shareReport?{\"shareType\":\"shareImage\",\"title\":\"练习报告\",\"imgUrl\":\"http://static.meditation.example/stub/img/report.png\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // a Q&A card's sheet: 保存图片 draws the card and saves it as a picture
        shadowOf(page.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(page.getExternalFilesDir(null), android.os.Environment.MEDIA_MOUNTED);
        prompt(frameworkView(page), "velmero://bridge/shareReport?{\"saveImageType\":\"saveQACard\",\"isHideSaveImage\":0,\"title\":\"如何入睡\",\"userNickName\":\"晨光\",\"answerContent\":\"先放松身体\",\"link\":\"https://medi.mindapp.example/qa\"}");
        View rows = ShadowDialog.getLatestDialog().findViewById(R.id.rl_share);
        // The sheet is measured and laid out at 1080 by 1920 before its save row is looked up and
        // tapped.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        ((View) findText(rows, "保存图片").getParent()).performClick();
        android.webkit.WebView card = ShadowDialog.getLatestDialog().findViewById(R.id.aciv_share_pic_content);
        // The card's web view does not load pages here, so its client's onPageFinished is called
        // by hand to let the save go on; the 1000 ms idle runs the work that follows.
        shadowOf(card).getWebViewClient().onPageFinished(card, "about:blank");
        idle(1000);
        // Exactly one picture must be in the image folder of the app's external directory; list()
        // returns null when that folder does not exist, which counts as zero.
        String[] saved = new java.io.File(com.velmero.muse.utils.FileUtils2.getExternalMuseDir(page), "image").list();
        assertEquals(1, saved == null ? 0 : saved.length);
        // doLogout logs the user out
        prompt(frameworkView(page), "velmero://bridge/doLogout?{}");
        assertFalse(UserSession.isLoggedIn());
    }
}
