/*
 * Drives the meditation and plan detail screens end to end under Robolectric against the stub
 * server. setUp logs the demo account in through LoginActivity's presenter and builds a bare host
 * activity. Each test then opens a detail through AppNavigator, rebuilds the started intent as a
 * real activity and taps its controls. Answers arrive on background threads, so checks on loaded
 * data poll through await, which advances the paused main looper, and tap spaces taps past the
 * click throttle. Whether a change lasted is checked by opening a fresh detail for the same id and
 * reading what the stub kept.
 */
package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmero.muse.R;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.dialog.ShareDialog;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.activity.ExerciseDetailActivity;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.PlanDetailActivity;
import com.velmero.muse.view.activity.webview.BaseWebViewActivity;
import com.velmero.muse.view.widget.MuseToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/** The meditation and plan details' actions (join, exit, collect, reviews, share, pay page), from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class DetailActionsTest {

    /**
     * Plain activity used only as the caller for AppNavigator, so each detail's start intent can
     * be read off its shadow.
     */
    Activity host;

    /**
     * Order matters here: the stub must be up before the login request, frames must be paused so
     * they only advance when the looper is idled, and the debounce must be reset before any tap.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // With the choreographer paused, frame callbacks run only as await and tap move the main
        // looper's clock in fixed slices.
        ShadowChoreographer.setPaused(true);
        // ButterKnife's click debounce is static and re-enabled on a looper that an earlier test's may have left.
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        // The field is static, so null is passed as the target; forcing it true lets this test's
        // first tap register whatever state a previous test left.
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // Only setup() is needed for the presenter to exist; the login call goes to the presenter
        // directly rather than through the form's views.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // loginPresenter is private, so reflection reaches it.
        Field f = LoginActivity.class.getDeclaredField("loginPresenter");
        f.setAccessible(true);
        ((LoginPresenter) f.get(login)).loginByEmail("demo@meditation.example", "muse123");
        // The login completes asynchronously; the session's user turns non-null once the stub has
        // answered, and await allows about six seconds for that.
        assertTrue("the demo account logs in", await(() -> UserSession.getInstance().getUser() != null));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls up to 60 rounds: each advances the main looper's clock by 50 ms, running posted
     * callbacks and due frames, then sleeps 50 ms of real time so background threads can answer,
     * about 6 s at most. The check after the loop lets a condition that turned true during the
     * last sleep still pass.
     */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** A tap after ClickThrottle's wall-clock window (~1 s) for the same view id. */
    static void tap(View v) throws InterruptedException {
        // Only real time moves the throttle's clock, so idling the looper alone would not let a
        // second tap on the same id through; sleeping past the window does.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // a frame: ButterKnife's debounce re-enables on a task posted to the view
        v.performClick();
    }

    /** The meditation's detail as the app opens it, once the stub's detail arrived. */
    ExerciseDetailActivity detail(int id, String title) throws Exception {
        // Only the id is set: the screen loads everything else from the stub by that id, which is
        // why detail waits for the title.
        ExerciseModel model = new ExerciseModel();
        model.setId(id);
        AppNavigator.getInstance().openExerciseDetail(host, model);
        // AppNavigator only starts the intent from host; the shadow records it, and it is replayed
        // into a real ExerciseDetailActivity so the screen gets exactly the extras the app would
        // pass.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ExerciseDetailActivity.class.getName(), next.getComponent().getClassName());
        ExerciseDetailActivity d = Robolectric.buildActivity(ExerciseDetailActivity.class, next).setup().get();
        // The title view is filled once the stub's detail has arrived, so a matching title marks
        // the screen as loaded; contentEquals compares against whatever CharSequence the TextView
        // holds.
        assertTrue("the detail arrives", await(() -> title.contentEquals(((TextView) d.findViewById(R.id.exercise_detail_title_aciv)).getText())));
        return d;
    }

    /**
     * Checks only this view's own visibility, not its parents', so a view inside a hidden
     * container still counts as shown.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The icon is identified by the resource id Robolectric recorded when its drawable was
     * created, since drawables cannot be compared by resource directly.
     */
    static int favouriteIcon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.is_collect)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
     * removes what it returns, so the intent found is held for the class check and handed to the
     * caller.
     */
    static Intent started(Activity a, Class<?> type) throws InterruptedException {
        Intent[] i = new Intent[1];
        assertTrue(type.getSimpleName() + " opens", await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(type.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /**
     * Only the most recently created dialog is looked at, so a share dialog behind a newer dialog
     * does not count.
     */
    static boolean shareShown() {
        return ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Join, exit through its confirm and join again; each shows when the detail is read again. */
    @Test
    public void meditationJoinsExitsAndJoinsAgain() throws Exception {
        ExerciseDetailActivity d = detail(2, "身体扫描");
        // Meditation 2 is free and not yet joined, so only the join panel may be visible at first.
        assertTrue("a free meditation not joined offers join", shown(d, R.id.exercise_detail_join_ll) && !shown(d, R.id.exercise_detail_start_ll));
        tap(d.findViewById(R.id.exercise_detail_join_ll));
        assertTrue("joined, it offers the practice", await(() -> shown(d, R.id.exercise_detail_start_ll)));

        // A second, fresh detail for the same id reads the state back from the stub instead of
        // trusting the first screen's local update.
        ExerciseDetailActivity joined = detail(2, "身体扫描");
        assertTrue("the stub kept the join", await(() -> shown(joined, R.id.exercise_detail_start_ll) && !shown(joined, R.id.exercise_detail_join_ll)));
        assertEquals("开始第1次练习", ((TextView) joined.findViewById(R.id.exercise_detail_start_tv)).getText().toString());
        MuseToolBar bar = joined.findViewById(R.id.toolbar);
        // The toolbar's right text opens the exit popup, which is held in a private field, so its
        // exit item is reached and clicked through reflection.
        tap(bar.getTitleBarView().getTvRight());
        Field popup = ExerciseDetailActivity.class.getDeclaredField("exitPopup");
        popup.setAccessible(true);
        ((PopupWindow) popup.get(joined)).getContentView().findViewById(R.id.exit_exercise).performClick();
        assertTrue("the exit asks first", ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        // Clicking this button of the ConfirmDialog carries out the exit, as the join panel
        // returning shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();   // 确定
        assertTrue("exited, it offers join again", await(() -> shown(joined, R.id.exercise_detail_join_ll) && !shown(joined, R.id.exercise_detail_start_ll)));

        ExerciseDetailActivity exited = detail(2, "身体扫描");
        assertTrue("the stub kept the exit", await(() -> shown(exited, R.id.exercise_detail_join_ll) && !shown(exited, R.id.exercise_detail_start_ll)));
        // tap's wait lets this second join on the same id through the throttle.
        tap(exited.findViewById(R.id.exercise_detail_join_ll));
        assertTrue("joined again", await(() -> shown(exited, R.id.exercise_detail_start_ll)));
        ExerciseDetailActivity again = detail(2, "身体扫描");
        assertTrue("the stub kept the second join", await(() -> shown(again, R.id.exercise_detail_start_ll)));
    }

    /** Collect and cancel it; each shows when the detail is read again. */
    @Test
    public void meditationCollectsAndCancels() throws Exception {
        // Meditation 3 starts uncollected; the collect panel is tapped on two different screens,
        // and the favourite icon's resource tells each state.
        ExerciseDetailActivity d = detail(3, "入睡前的放下");
        assertEquals(R.mipmap.ic_not_favorite_gray, favouriteIcon(d));
        tap(d.findViewById(R.id.is_collect_lly));
        assertTrue("collected", await(() -> favouriteIcon(d) == R.mipmap.ic_favourite));
        ExerciseDetailActivity collected = detail(3, "入睡前的放下");
        assertTrue("the stub kept it", await(() -> favouriteIcon(collected) == R.mipmap.ic_favourite));

        tap(collected.findViewById(R.id.is_collect_lly));
        assertTrue("cancelled", await(() -> favouriteIcon(collected) == R.mipmap.ic_not_favorite_gray));
        ExerciseDetailActivity cancelled = detail(3, "入睡前的放下");
        // The plain assertEquals after the wait reports the actual icon resource if the wait timed
        // out.
        assertTrue(await(() -> favouriteIcon(cancelled) == R.mipmap.ic_not_favorite_gray));
        assertEquals(R.mipmap.ic_not_favorite_gray, favouriteIcon(cancelled));
    }

    /** A paid meditation shows the members' panel and its price; its buy opens the pay page, which passes nothing. */
    @Test
    public void paidMeditationShowsItsPriceAndOpensThePayPage() throws Exception {
        // Meditation 6 is paid and the demo user is not a member, so neither join nor start may be
        // offered.
        ExerciseDetailActivity d = detail(6, "慈心冥想");
        assertTrue("not a member: the members' panel", shown(d, R.id.exercise_detail_vip_ll)
                && !shown(d, R.id.exercise_detail_join_ll) && !shown(d, R.id.exercise_detail_start_ll));
        assertTrue(shown(d, R.id.muse_vip_logo));
        assertEquals("￥9.9参与练习", ((TextView) d.findViewById(R.id.exercise_detail_buy_tv)).getText().toString());
        tap(d.findViewById(R.id.exercise_detail_vip_ll));
        // Read at once without await, because the VIP page is expected to start within the tap
        // itself.
        Intent vip = shadowOf(d).getNextStartedActivity();
        assertTrue("the members' panel opens the VIP page", vip != null && vip.getComponent().getClassName().endsWith(".VipActivity"));

        // performClick runs the listener even though the panel is hidden.
        tap(d.findViewById(R.id.exercise_detail_buy_ll));   // the buy panel, kept hidden by updateButtons
        String url = started(d, BaseWebViewActivity.class).getStringExtra(BaseWebViewActivity.EXTRA_URL);
        // The pay link must carry the order type, this meditation's id and its price, written 9.9
        // with no trailing zero.
        assertTrue(url, url.contains("/meditation/meditationPay?") && url.contains("orderType=7") && url.contains("lessonId=6") && url.contains("price=9.9"));
        ExerciseDetailActivity after = detail(6, "慈心冥想");
        // Opening the pay page buys nothing, so a fresh detail still shows the members' panel and
        // no start.
        assertTrue("unpaid, nothing was bought", await(() -> shown(after, R.id.exercise_detail_vip_ll)) && !shown(after, R.id.exercise_detail_start_ll));
    }

    /** The reviews tab (DynamicFragment) lists the stub's feelings on this meditation; share opens the share dialog. */
    @Test
    public void meditationListsItsReviewsAndShares() throws Exception {
        ExerciseDetailActivity d = detail(1, "三分钟呼吸");
        // experienceFragment and its sentimentList are private, so the list is read by reflection
        // inside the await.
        Field f = ExerciseDetailActivity.class.getDeclaredField("experienceFragment");
        f.setAccessible(true);
        Object reviews = f.get(d);
        Field list = reviews.getClass().getDeclaredField("sentimentList");
        list.setAccessible(true);
        assertTrue("the feeling on it arrives", await(() -> {
            try {
                List<?> l = (List<?>) list.get(reviews);
                // Exactly one feeling is expected for meditation 1, matched by its content.
                return l != null && l.size() == 1 && "呼吸练习后平静了很多。".equals(((SentimentModel) l.get(0)).getContent());
            } catch (IllegalAccessException e) {
                // The supplier cannot throw checked exceptions, so an access failure is rethrown
                // unchecked.
                throw new AssertionError(e);
            }
        }));
        MuseToolBar bar = d.findViewById(R.id.toolbar);
        // The second right-hand toolbar text is the share action.
        tap(bar.getTitleBarView().getTvRightTwo());
        assertTrue("share opens the share dialog", await(DetailActionsTest::shareShown));
    }

    /** The plan detail's share opens the share dialog. */
    @Test
    public void planShares() throws Exception {
        // The plan is opened by id only; started takes the intent off host's shadow, and it is
        // rebuilt as the real activity.
        AppNavigator.getInstance().openPlanDetail(host, 101);
        PlanDetailActivity plan = Robolectric.buildActivity(PlanDetailActivity.class, started(host, PlanDetailActivity.class)).setup().get();
        MuseToolBar bar = plan.findViewById(R.id.plan_detail_tbv_title);
        // Share is tapped only after planModel holds the loaded plan.
        assertTrue("the plan arrives", await(() -> planOf(plan) != null));
        tap(bar.getTitleBarView().getTvRightTwo());
        assertTrue("share opens the share dialog", await(DetailActionsTest::shareShown));
    }

    /** A paid plan (its price in cents) offers its price only; the button opens its pay page, which passes nothing. */
    @Test
    public void paidPlanOpensItsPayPage() throws Exception {
        // The seed has no paid plan (other tests count its two plans): plan 102 costs 19.90 in this JVM.
        Map<?, ?> items = (Map<?, ?>) field(field(field(StubServer.start(), MockWebServer.class, "dispatcher"), null, "store"), null, "items");
        ((com.alibaba.fastjson.JSONObject) items.get(102)).put("price", 1990);
        // The price put into the stub's plan 102 is in cents: 1990 shows as ￥19.9 on the button
        // and as price=19.9 in the pay link.
        AppNavigator.getInstance().openPlanDetail(host, 102);
        PlanDetailActivity plan = Robolectric.buildActivity(PlanDetailActivity.class, started(host, PlanDetailActivity.class)).setup().get();
        assertTrue("the price button", await(() -> shown(plan, R.id.plan_only_price_llyt)));
        // A paid plan offers the price button alone, neither join nor the members' panel.
        assertTrue(!shown(plan, R.id.plan_detail_join_ll) && !shown(plan, R.id.plan_detail_vip_ll));
        assertEquals("￥19.9参与计划", ((TextView) plan.findViewById(R.id.plan_only_price_btn)).getText().toString());
        tap(plan.findViewById(R.id.plan_only_price_llyt));
        String url = started(plan, BaseWebViewActivity.class).getStringExtra(BaseWebViewActivity.EXTRA_URL);
        assertTrue(url, url.contains("orderType=9") && url.contains("lessonId=102") && url.contains("price=19.9"));

        // Reopened after the pay page, the plan is still for sale because nothing was paid.
        AppNavigator.getInstance().openPlanDetail(host, 102);
        PlanDetailActivity after = Robolectric.buildActivity(PlanDetailActivity.class, started(host, PlanDetailActivity.class)).setup().get();
        assertTrue("unpaid, still for sale", await(() -> shown(after, R.id.plan_only_price_llyt)));
    }

    /**
     * Wraps the reflective read so it can run inside an await lambda; any failure becomes an
     * AssertionError.
     */
    static Object planOf(PlanDetailActivity plan) {
        try {
            return field(plan, null, "planModel");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * With a null type the field is looked up on the object's runtime class only, not its
     * superclasses; passing a type reads a field declared there, as for MockWebServer's
     * dispatcher.
     */
    static Object field(Object o, Class<?> type, String name) throws Exception {
        Field f = (type != null ? type : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
