/*
 * Robolectric tests walk the community features against StubServer, starting from SplashActivity
 * into MainActivity's community and mine tabs. They cover the feeds, a feeling's detail and
 * comments, user pages and follows, publishing with pictures, topics and the topic picker,
 * deleting and complaining, and the image viewer. The static helpers are shared by all tests.
 * login and loginByPhone sign in, and startMain follows the splash screen's started Intent. feeds
 * finds DynamicFragments through nested fragment managers, and field reads private state by
 * walking the class hierarchy. Because frames are paused, lists are laid out by hand before rows
 * are tapped. follow turns the next started Intent into a built activity, and await polls while
 * both the looper and real time advance.
 */
package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.muse.R;
import com.velmero.muse.dialog_fragment.PublishCommentDialogFragment;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.activity.DynamicDeatilActivity;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.kotlincode.view.activity.DisplayImgActivity;
import androidx.viewpager.widget.ViewPager;
import com.velmero.muse.view.activity.PublishReviewActivtiy;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.utils.AppNavigator;
import org.robolectric.shadows.ShadowToast;
import com.velmero.muse.view.activity.UserPageActivity;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.model.entitiy.UserPageModel;
import com.velmero.muse.bridge.state.UserPageViewModel;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.SplashActivity;
import com.velmero.muse.view.fragment.DynamicFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Community, user pages and follows, publishing a review, the image viewer: from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Before
    public void setUp() throws Exception {
        // The stub starts and the Choreographer is paused before any test code runs. From then on,
        // frames only run as idle advances the looper clock.
        StubServer.start();
        ShadowChoreographer.setPaused(true);
        // the sandbox keeps the session's statics from one test to the next: each test starts logged out
        if (UserSession.isLoggedIn()) UserSession.getInstance().logout(Robolectric.buildActivity(android.app.Activity.class).get());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Gives the stub's answers (RxJava io threads) time to arrive, idling the main looper between. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            idle(50);
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /**
     * Looks up the field on the runtime class first, then on each superclass. The nearest
     * declaration wins, and NoSuchFieldException with the name is thrown if no class declares it.
     */
    static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The login screen's e-mail login with the stub's demo account. */
    static void login() throws Exception {
        // setup() creates the presenter, which is then taken from the private loginPresenter
        // field.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((LoginPresenter) field(login, "loginPresenter")).loginByEmail("demo@meditation.example", "muse123");
        assertTrue("logged in", await(() -> UserSession.isLoggedIn()));
    }

    /** Phone log-in as a new user, with the code the stub prints (a user of its own: the stub spaces one's feelings 10 s apart). */
    static void loginByPhone(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginPresenter presenter = (LoginPresenter) field(login, "loginPresenter");
        // System.out is swapped for a buffer while the code is sent, so the stub's printed sign-in
        // code can be read. The finally block restores it even when the await assertion fails.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        // The PrintStream flushes on each println, so text printed from the stub's thread reaches
        // the buffer at once.
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            presenter.sendVerificationCode(phone);
            assertTrue("a code is sent", await(() -> printed.toString().contains("sign-in code for " + phone)));
        } finally {
            System.setOut(out);
        }
        // Group 1 captures the digits after "sign-in code for <phone>: ". The phone numbers passed
        // in are plain digits, so they need no escaping in the pattern.
        java.util.regex.Matcher code = java.util.regex.Pattern.compile("sign-in code for " + phone + ": (\\d+)").matcher(printed.toString());
        assertTrue(code.find());
        presenter.loginByPhone(phone, code.group(1));
        assertTrue("logged in", await(() -> UserSession.isLoggedIn()));
    }

    static MainActivity startMain() throws Exception {
        // Only real time passes while polling here, at most 50 × 100 ms; the main looper is not
        // idled in this loop.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        // MainActivity is built from the splash screen's Intent, so any extras it set carry over.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Recurses into the child manager of every added fragment, so feeds nested in pagers are
     * found. The list follows getFragments order, which is why get(0) is taken as the first feed.
     */
    static List<DynamicFragment> feeds(androidx.fragment.app.FragmentManager fm) {
        List<DynamicFragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DynamicFragment) out.add((DynamicFragment) f);
            if (f.isAdded()) out.addAll(feeds(f.getChildFragmentManager()));
        }
        return out;
    }

    /**
     * Counts the feelings a feed holds by reading its private sentimentList.
     */
    static int items(DynamicFragment f) throws Exception {
        return ((List<?>) field(f, "sentimentList")).size();
    }

    /** Lays a list out at the screen's size so its rows exist (frames only run as the clock advances). */
    static void layout(android.view.View v) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Taps a view inside a row of a list, as a finger would. */
    static void tapInRow(RecyclerView rv, int position, int viewId) {
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", holder);
        holder.itemView.findViewById(viewId).performClick();
    }

    /**
     * Asserts that the recorded Intent targets the expected class, then builds that activity with
     * it.
     */
    static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen opens", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Wraps the checked exceptions of field so that size can be used inside BooleanSupplier
     * lambdas.
     */
    static int size(Object o, String listField) {
        try { return ((List<?>) field(o, listField)).size(); } catch (Exception e) { throw new RuntimeException(e); }
    }

    @Test
    public void communityTabShowsRecommendedAndFollowedFeelings() throws Exception {
        login();
        MainActivity main = startMain();
        main.findViewById(R.id.tab_community).performClick();
        idle(200);
        List<DynamicFragment> feeds = feeds(main.getSupportFragmentManager());
        // The community tab holds exactly two DynamicFragments, and the first of them is the
        // recommended feed.
        assertEquals(2, feeds.size());
        assertTrue("the recommended feed fills", await(() -> {
            try { return items(feeds.get(0)) > 1; } catch (Exception e) { throw new RuntimeException(e); }
        }));
    }

    @Test
    public void feelingDetailShowsCommentsAndTakesANewOne() throws Exception {
        login();
        MainActivity main = startMain();
        main.findViewById(R.id.tab_community).performClick();
        idle(200);
        DynamicFragment hot = feeds(main.getSupportFragmentManager()).get(0);
        assertTrue(await(() -> size(hot, "sentimentList") > 1));
        @SuppressWarnings("unchecked")
        List<SentimentModel> list = (List<SentimentModel>) field(hot, "sentimentList");
        int row = 0;
        while (list.get(row).getCommentNum() == 0) row++;
        RecyclerView rv = (RecyclerView) field(hot, "contentRv");
        tapInRow(rv, row + 1, R.id.sentiment_content_rlyt);   // row 0 is the topics header
        DynamicDeatilActivity detail = follow(main, DynamicDeatilActivity.class);
        assertTrue("comments arrive", await(() -> size(detail, "commentList") > 0));
        int before = size(detail, "commentList");
        android.widget.TextView num = detail.findViewById(R.id.comment_num);
        // Keeps only the digits of the count label: for "（3）", shownBefore is 3.
        int shownBefore = Integer.parseInt(num.getText().toString().replaceAll("\\D", ""));

        detail.findViewById(R.id.comment_tv).performClick();
        idle(100);
        PublishCommentDialogFragment dialog = null;
        // Keeps the last PublishCommentDialogFragment in the detail screen's fragment manager.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof PublishCommentDialogFragment) dialog = (PublishCommentDialogFragment) f;
        }
        assertNotNull("the comment dialog opens", dialog);
        android.app.Dialog d = dialog.getDialog();
        ((android.widget.EditText) d.findViewById(R.id.introduce_et)).setText("一条新评论");
        d.findViewById(R.id.btn_done).performClick();
        assertTrue("the new comment shows", await(() -> size(detail, "commentList") == before + 1));
        // The full-width brackets match the label's own format: three comments before means "（4）"
        // is expected.
        assertTrue("the count goes up by one", await(() -> num.getText().toString().contains("（" + (shownBefore + 1) + "）")));
    }

    /** Whether a view tree (a styled toast's) shows the text. */
    static boolean shows(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The page's user, once it is the one the screen was opened for (the view model may first hold another's). */
    static UserPageModel page(UserPageActivity a) {
        UserPageModel m;
        try { m = ((UserPageViewModel) field(a, "viewModel")).userPage.getValue(); } catch (Exception e) { throw new RuntimeException(e); }
        // Returns null until the view model holds the user named by the Intent's "userKey" extra.
        // This makes await(page != null) wait for the right profile.
        return m != null && a.getIntent().getStringExtra("userKey").equals(m.userKey) ? m : null;
    }

    @Test
    public void followingAnAuthorFromTheFeedRaisesTheirFanCount() throws Exception {
        login();
        MainActivity main = startMain();
        main.findViewById(R.id.tab_community).performClick();
        idle(200);
        DynamicFragment hot = feeds(main.getSupportFragmentManager()).get(0);
        assertTrue(await(() -> size(hot, "sentimentList") > 1));
        @SuppressWarnings("unchecked")
        List<SentimentModel> list = (List<SentimentModel>) field(hot, "sentimentList");
        String me = UserSession.getInstance().getMuseBaseInfo().userKey;
        int row = 0;
        while (list.get(row).getUserKey().equals(me) || list.get(row).getFollowerStatus() != 0) row++;
        RecyclerView rv = (RecyclerView) field(hot, "contentRv");
        // The author's avatar in a row opens that author's user page.
        tapInRow(rv, row + 1, R.id.sentiment_avatar_aciv);
        UserPageActivity other = follow(main, UserPageActivity.class);
        assertTrue("the profile arrives", await(() -> page(other) != null));
        int fans = page(other).followerNum;
        assertEquals(0, page(other).followerStatus);

        other.findViewById(R.id.follow_btn).performClick();
        assertTrue("followed", await(() -> page(other).followerStatus != 0));

        // Reopening from the same row loads a fresh profile, which must show one more fan.
        tapInRow(rv, row + 1, R.id.sentiment_avatar_aciv);
        UserPageActivity again = follow(main, UserPageActivity.class);
        assertTrue(await(() -> page(again) != null));
        assertEquals(fans + 1, page(again).followerNum);
    }

    @Test
    public void publishingAReviewRefusesEmptyTextAndShowsTheNewFeelingInTheFeed() throws Exception {
        login();
        MainActivity main = startMain();
        main.findViewById(R.id.tab_community).performClick();
        idle(200);
        DynamicFragment hot = feeds(main.getSupportFragmentManager()).get(0);
        assertTrue(await(() -> size(hot, "sentimentList") > 1));

        // as the practice-finished screen opens it: a finished meditation, practised 3 times
        MusePlayModel played = new MusePlayModel();
        MusePlayModel.MeditatingInfoBean info = new MusePlayModel.MeditatingInfoBean();
        // The review is tied to the meditating id of the feed's first feeling.
        info.setId(((List<SentimentModel>) field(hot, "sentimentList")).get(0).getMeditatingId());
        info.setTitle("呼吸");
        played.setMeditatingInfo(info);
        // The final argument 3 is the practice count named in the comment above.
        AppNavigator.getInstance().openPublishReview(main, 1, played, 3);
        PublishReviewActivtiy publish = follow(main, PublishReviewActivtiy.class);

        // With no text entered, publishing is refused and the screen stays open.
        publish.findViewById(R.id.publish_btn).performClick();
        idle(100);
        assertTrue("the empty text is refused with a toast", shows(ShadowToast.getLatestToast().getView(), "请输入发布内容"));
        assertTrue(!publish.isFinishing());

        ((android.widget.EditText) publish.findViewById(R.id.notice_input_et)).setText("今天的呼吸很平静");
        // Idling runs the looper, which lets ButterKnife's debounced clicks through again before
        // the next tap.
        idle(1000);
        Thread.sleep(1100);   // past the click throttle, which reads the wall clock
        publish.findViewById(R.id.publish_btn).performClick();
        assertTrue("published, the screen closes", await(publish::isFinishing));

        // refreshData reloads the feed from the stub so the new feeling can appear.
        hot.refreshData();
        assertTrue("the new feeling shows in the feed", await(() -> {
            try {
                for (SentimentModel m : (List<SentimentModel>) field(hot, "sentimentList")) {
                    if ("今天的呼吸很平静".equals(m.getContent())) return true;
                }
                return false;
            } catch (Exception e) { throw new RuntimeException(e); }
        }));
    }

    @Test
    public void aFeelingsPicturesOpenInThePagingViewer() throws Exception {
        login();
        MainActivity main = startMain();
        main.findViewById(R.id.tab_community).performClick();
        idle(200);
        DynamicFragment hot = feeds(main.getSupportFragmentManager()).get(0);
        assertTrue(await(() -> size(hot, "sentimentList") > 1));
        @SuppressWarnings("unchecked")
        List<SentimentModel> list = (List<SentimentModel>) field(hot, "sentimentList");
        int row = 0;
        while (list.get(row).getCollegeRateImgs() == null || list.get(row).getCollegeRateImgs().size() < 2) row++;
        int images = list.get(row).getCollegeRateImgs().size();
        tapInRow((RecyclerView) field(hot, "contentRv"), row + 1, R.id.sentiment_content_rlyt);
        DynamicDeatilActivity detail = follow(main, DynamicDeatilActivity.class);
        idle(200);

        RecyclerView pics = detail.findViewById(R.id.sentiment_image_rv);
        layout(pics);
        pics.findViewHolderForAdapterPosition(1).itemView.performClick();   // the second picture
        DisplayImgActivity viewer = follow(detail, DisplayImgActivity.class);
        ViewPager pager = viewer.findViewById(R.id.viewpager_display_content);
        // Worked case: a feeling with 3 pictures, tapped on the second, gives 3 pages, current
        // page 1, and an indicator with count 3 at position 1.
        assertEquals(images, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        Object indicator = viewer.findViewById(R.id.indicator);
        assertEquals(images, field(indicator, "count"));
        assertEquals(1, field(indicator, "position"));
        // Paging back to 0 must also move the indicator, which is read from its private position
        // field.
        pager.setCurrentItem(0);
        idle(100);
        assertEquals(0, field(indicator, "position"));
    }

    @Test
    public void theCommunityTabsPublishButtonPublishesAFeelingOnceAndRefusesARepeatTooSoon() throws Exception {
        // Each phone-log-in test uses its own number, so it gets a fresh user whose feeling timing
        // is separate from the others'.
        loginByPhone("13900000020");
        MainActivity main = startMain();
        main.findViewById(R.id.tab_community).performClick();
        idle(200);
        DynamicFragment hot = feeds(main.getSupportFragmentManager()).get(0);
        assertTrue(await(() -> size(hot, "sentimentList") > 1));
        android.view.ViewGroup bar = main.findViewById(R.id.search_result_title);
        bar.getChildAt(bar.getChildCount() - 1).performClick();   // the publish icon beside the tabs
        PublishReviewActivtiy publish = follow(main, PublishReviewActivtiy.class);
        // Opened from the tab rather than after a practice, the header text is empty.
        assertEquals("", ((android.widget.TextView) publish.findViewById(R.id.header_text)).getText().toString());
        ((android.widget.EditText) publish.findViewById(R.id.notice_input_et)).setText("社区里的第一条感悟");
        publish.findViewById(R.id.publish_btn).performClick();
        assertTrue("published, the screen closes", await(publish::isFinishing));

        // a second feeling right away: the server's answer is shown and the text stays to retry
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        PublishReviewActivtiy again = follow(main, PublishReviewActivtiy.class);
        ((android.widget.EditText) again.findViewById(R.id.notice_input_et)).setText("又一条");
        Thread.sleep(1100);   // past the click throttle, which reads the wall clock
        again.findViewById(R.id.publish_btn).performClick();
        assertTrue("refused as too frequent", await(() -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), "发布太频繁，请稍后再试")));
        // The refused text stays in place and the screen does not finish.
        assertTrue(!again.isFinishing());

        hot.refreshData();
        assertTrue("the first feeling shows in the feed", await(() -> {
            try {
                for (SentimentModel m : (List<SentimentModel>) field(hot, "sentimentList")) {
                    // Matching feelings must come back with the "college_medi_dynamic" object
                    // name. A match with another name returns false for that poll.
                    if ("社区里的第一条感悟".equals(m.getContent())) return "college_medi_dynamic".equals(m.getObjectName());
                }
                return false;
            } catch (Exception e) { throw new RuntimeException(e); }
        }));
    }

    @Test
    public void theCommunityHeaderPulledAgainWhileSpringingBackFollowsTheFinger() throws Exception {
        login();
        MainActivity main = startMain();
        main.findViewById(R.id.tab_community).performClick();
        idle(200);
        android.view.View header = main.findViewById(R.id.coordinator);
        // Both drags share one base time. The second starts 500 ms later so its events come after
        // the first's.
        long t = SystemClock.uptimeMillis();
        drag(header, t, 100, 300, true);   // pulled 100 px and let go
        idle(100);
        // A pull down gives a negative scrollY, so it is negated to get the distance still pulled.
        int left = -header.getScrollY();
        // After 100 ms the header is mid-way back: strictly between 0 and the 100 px pulled.
        assertTrue("springing back: " + left, left > 0 && left < 100);
        // This new pull is not released, so the finger stays down.
        drag(header, t + 500, 100, 140, false);   // a new pull, the finger still down
        assertTrue("the pull goes on from where it was", -header.getScrollY() >= left);
        idle(400);
        assertTrue("and holds while the finger does", -header.getScrollY() >= left);
    }

    /**
     * Sends DOWN at fromY, then a MOVE every 10 px up to toY with event time t+y, then UP at
     * t+toY+1 if release is set. For 100 to 300, that is 20 moves from 110 to 300 and an UP at
     * t+301, all at x = 100.
     */
    static void drag(android.view.View v, long t, int fromY, int toY, boolean release) {
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int y = fromY + 10; y <= toY; y += 10) v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        if (release) v.dispatchTouchEvent(MotionEvent.obtain(t, t + toY + 1, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Picks the item of the latest bottom menu (PopupMenuDialog) that shows the text. */
    static void pickMenu(String text) {
        // The menu is the latest dialog's more_list ListView. Each item is compared by its
        // String.valueOf form.
        android.widget.ListView menu = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.more_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(menu.getAdapter().getItem(i)))) {
                // performItemClick is given a fresh row view from the adapter, since the list
                // itself is never laid out.
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                idle(50);
                return;
            }
        }
        // Fails the test when no item of the menu carries the text.
        throw new AssertionError("no menu item " + text);
    }

    @Test
    public void allTopicsOpenATopicWithItsFeelingsAndItsPublishButton() throws Exception {
        loginByPhone("13900000023");
        MainActivity main = startMain();
        main.findViewById(R.id.tab_community).performClick();
        idle(200);
        DynamicFragment hot = feeds(main.getSupportFragmentManager()).get(0);
        assertTrue(await(() -> size(hot, "sentimentList") > 1));
        // Position 0 of the community feed is the topics header, which holds the to_all_topic
        // link.
        tapInRow((RecyclerView) field(hot, "contentRv"), 0, R.id.to_all_topic);
        com.velmero.muse.view.activity.TopicListActivity all = follow(main, com.velmero.muse.view.activity.TopicListActivity.class);
        assertTrue("the stub's topics are listed", await(() -> size(all, "topics") > 1));
        RecyclerView rv = all.findViewById(R.id.topic_rv);
        layout(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        com.velmero.muse.view.activity.TopicActivity topic = follow(all, com.velmero.muse.view.activity.TopicActivity.class);
        assertEquals("今天的呼吸", ((android.widget.TextView) topic.findViewById(R.id.title)).getText().toString());
        idle(200);   // the pager makes its pages at its first layout
        List<DynamicFragment> tabs = feeds(topic.getSupportFragmentManager());
        // The topic page holds two DynamicFragment tabs, found through nested fragment managers.
        assertEquals(2, tabs.size());
        // the seed puts two feelings under the first topic and one under the second
        assertTrue("the topic's feelings", await(() -> size(tabs.get(0), "sentimentList") == 2 && size(tabs.get(1), "sentimentList") == 2));

        topic.findViewById(R.id.publish_iv).performClick();
        PublishReviewActivtiy publish = follow(topic, PublishReviewActivtiy.class);
        ((android.widget.EditText) publish.findViewById(R.id.notice_input_et)).setText("话题下的一条感悟");
        idle(100);   // ButterKnife lets the next tap through once the looper runs
        publish.findViewById(R.id.publish_btn).performClick();
        assertTrue("published, the screen closes", await(publish::isFinishing));
        // The second tab is refreshed and must go from 2 feelings to 3.
        tabs.get(1).refreshData();
        assertTrue("the feeling shows under its topic", await(() -> size(tabs.get(1), "sentimentList") == 3));
    }

    @Test
    public void theTopicPickerShowsAllTopicsAndHandsThePickedOneOn() throws Exception {
        login();
        MainActivity main = startMain();
        com.velmero.muse.dialog_fragment.TopicListDialogFragment picker = com.velmero.muse.dialog_fragment.TopicListDialogFragment.newInstance();
        final com.velmero.muse.model.entitiy.TopicModel[] picked = {null};
        // The listener stores the picked topic in a one-element array so the lambda can write it.
        picker.setTopicListener(t -> picked[0] = t);
        picker.show(main.getSupportFragmentManager(), "topics");
        idle(100);
        com.velmero.muse.view.fragment.HotAndLatelyTopicFragment list =
                (com.velmero.muse.view.fragment.HotAndLatelyTopicFragment) picker.getChildFragmentManager().findFragmentById(R.id.fragment);
        assertTrue("all topics arrive", await(() -> size(list, "hotTopics") > 1));
        assertEquals("no own feelings, no recent topics", android.view.View.GONE, picker.getDialog().findViewById(R.id.last_rllyt).getVisibility());
        RecyclerView hotRv = picker.getDialog().findViewById(R.id.list_hot_topic);
        layout(hotRv);
        // Position 1 of the hot list is "睡个好觉". Picking it must hand that topic to the listener
        // and dismiss the picker.
        hotRv.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(100);
        assertEquals("睡个好觉", picked[0].title);
        assertTrue(!picker.isAdded());
    }

    @Test
    public void ownFeelingsAreDeletedFromTheManagerAndOthersAreComplainedAbout() throws Exception {
        loginByPhone("13900000021");
        // A feeling is published straight through the repository before any screen opens, so the
        // manager has exactly one of the user's own.
        new com.velmero.muse.model.http.repository.MuseRepository().publishCollegeRate(1953, "college_medi_dynamic", 0, "我自己的一条", null).blockingFirst();
        MainActivity main = startMain();
        android.app.Activity manager = Robolectric.buildActivity(com.velmero.muse.view.activity.DynamicManagerActivity.class,
                com.velmero.muse.view.activity.DynamicManagerActivity.createIntent(main)).setup().get();
        idle(200);
        DynamicFragment mine = feeds(((androidx.fragment.app.FragmentActivity) manager).getSupportFragmentManager()).get(0);
        assertTrue("one's own feelings", await(() -> size(mine, "sentimentList") == 1));
        // In the manager's feed, position 0 is the feeling itself, since only one is expected
        // there.
        tapInRow((RecyclerView) field(mine, "contentRv"), 0, R.id.sentiment_more_vctv);
        pickMenu("删除");
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // dialog_tv_left is the confirm dialog's left button, which carries out the delete here.
        confirm.findViewById(R.id.dialog_tv_left).performClick();
        assertTrue("deleted", await(() -> size(mine, "sentimentList") == 0));
        assertTrue(shows(ShadowToast.getLatestToast().getView(), "删除成功"));

        main.findViewById(R.id.tab_community).performClick();
        idle(200);
        DynamicFragment hot = feeds(main.getSupportFragmentManager()).get(0);
        assertTrue(await(() -> size(hot, "sentimentList") > 1));
        // In the community feed, position 1 is the first feeling, because position 0 is the topics
        // header.
        tapInRow((RecyclerView) field(hot, "contentRv"), 1, R.id.sentiment_more_vctv);
        pickMenu("投诉此内容");
        // The second pickMenu acts on the reason menu that opens after "投诉此内容".
        pickMenu("广告推销");
        assertTrue("the complaint is taken", await(() -> shows(ShadowToast.getLatestToast().getView(), "已提交投诉，感谢你的反馈！")));
    }

    @Test
    public void followAndFanListsFromTheMineTabAndAnUnfollowLowersTheFanCount() throws Exception {
        loginByPhone("13900000022");
        com.velmero.muse.model.http.repository.MuseRepository repo = new com.velmero.muse.model.http.repository.MuseRepository();
        repo.follow("u1001").blockingFirst();
        repo.follow("u1002").blockingFirst();
        MainActivity main = startMain();
        main.findViewById(R.id.tab_mine).performClick();
        idle(200);
        android.view.View label = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The "关注" label is searched in each MineFragment's view; the last one found is used.
            if (f instanceof com.velmero.muse.view.fragment.MineFragment) label = find(f.getView(), "关注");
        }
        // The tap waits for the user's base info to be loaded.
        assertTrue("the user's base info arrives", await(() -> UserSession.getInstance().getMuseBaseInfo() != null));
        Thread.sleep(1100);   // past the click throttle, which reads the wall clock
        label.performClick();
        com.velmero.muse.view.activity.FollowDataActivity following = follow(main, com.velmero.muse.view.activity.FollowDataActivity.class);
        assertTrue("whom one follows", await(() -> size(following, "dataList") == 2));
        // The list is read from FollowDataActivity's private dataList. u1001 was followed first
        // and is listed first.
        assertEquals("u1001", ((List<com.velmero.muse.model.entitiy.FollowDataModel>) field(following, "dataList")).get(0).userKey);

        RecyclerView rows = following.findViewById(R.id.follow_rv);
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        UserPageActivity page = follow(following, UserPageActivity.class);
        assertTrue(await(() -> page(page) != null));
        int fans = page(page).followerNum;
        find(page.getWindow().getDecorView(), "粉丝").performClick();
        com.velmero.muse.view.activity.FollowDataActivity fansList = follow(page, com.velmero.muse.view.activity.FollowDataActivity.class);
        // The fans list must hold as many entries as the page's followerNum.
        assertTrue("their fans", await(() -> size(fansList, "dataList") == fans));
        ((android.view.ViewGroup) page.findViewById(R.id.follow_btn_llyt)).getChildAt(1).performClick();
        assertEquals("their 关注 count opens whom they follow", com.velmero.muse.view.activity.FollowDataActivity.FOLLOW_TYPE,
                follow(page, com.velmero.muse.view.activity.FollowDataActivity.class).getIntent().getIntExtra("toWhere", 0));

        // follow_btn toggles the follow, so on a followed user it unfollows.
        page.findViewById(R.id.follow_btn).performClick();
        assertTrue("unfollowed", await(() -> page(page).followerStatus == 0));
        // The idle lets the list's click throttle pass before the row is tapped again.
        idle(1000);
        // The follow list's holders are still laid out from before, so the first row can be tapped
        // again.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        UserPageActivity again = follow(following, UserPageActivity.class);
        assertTrue(await(() -> page(again) != null));
        assertEquals(fans - 1, page(again).followerNum);
    }

    /**
     * Finds the first TextView in depth-first order whose text equals the string, or returns null.
     */
    static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the publish screen's add slot (the last cell) and returns the picker it asks the system for. */
    static Intent tapAddImage(PublishReviewActivtiy publish) {
        RecyclerView imgs = publish.findViewById(R.id.img_rv);
        tapInRow(imgs, imgs.getAdapter().getItemCount() - 1, R.id.review_item_img);
        Intent picker = shadowOf(publish).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        return picker;
    }

    /**
     * Builds a picker result holding n content URIs, picked/0 to picked/(n-1): for n = 3, that is
     * 0, 1 and 2. The first item comes from newRawUri with an empty label, so any n of 1 or less
     * still yields one item.
     */
    static Intent picked(int n) {
        android.content.ClipData clip = android.content.ClipData.newRawUri("", android.net.Uri.parse("content://media/picked/0"));
        for (int i = 1; i < n; i++) clip.addItem(new android.content.ClipData.Item(android.net.Uri.parse("content://media/picked/" + i)));
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    /** Logged in, with storage granted: the community tab's publish icon opens the publishing screen. */
    static PublishReviewActivtiy openPublishWithStorage() throws Exception {
        login();
        MainActivity main = startMain();
        // Storage is granted before opening, so the add slot goes to the picker.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.tab_community).performClick();
        idle(200);
        android.view.ViewGroup bar = main.findViewById(R.id.search_result_title);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        return follow(main, PublishReviewActivtiy.class);
    }

    @Test
    public void picturesArePickedUpToNineAndTheAddSlotGoesAtNine() throws Exception {
        PublishReviewActivtiy publish = openPublishWithStorage();
        RecyclerView imgs = publish.findViewById(R.id.img_rv);

        Intent picker = tapAddImage(publish);
        // With no pictures yet, the picker is allowed up to 9.
        assertEquals(9, picker.getIntExtra(android.provider.MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        shadowOf(publish).receiveResult(picker, android.app.Activity.RESULT_OK, picked(3));
        assertEquals("three pictures and the add slot", 4, imgs.getAdapter().getItemCount());

        idle(1000);   // the add slot's own click throttle
        picker = tapAddImage(publish);
        // After 3 pictures, the limit is 9 − 3 = 6.
        assertEquals("only six more", 6, picker.getIntExtra(android.provider.MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        shadowOf(publish).receiveResult(picker, android.app.Activity.RESULT_OK, picked(6));
        // With 9 pictures, the add slot is gone and the adapter holds only the pictures.
        assertEquals("nine pictures, no add slot", 9, imgs.getAdapter().getItemCount());
        @SuppressWarnings("unchecked")
        List<Object> uris = (List<Object>) field(publish, "imageUris");
        // Reads the private imageUris list reflectively and checks it holds no null entry after
        // the ninth picture.
        assertTrue(!uris.contains(null));
    }

    @Test
    public void thePicturePreviewsBackIconReturnsThePictures() throws Exception {
        PublishReviewActivtiy publish = openPublishWithStorage();
        shadowOf(publish).receiveResult(tapAddImage(publish), android.app.Activity.RESULT_OK, picked(3));

        // Position 1 is the second of the three picked pictures, and it opens the local preview.
        tapInRow(publish.findViewById(R.id.img_rv), 1, R.id.review_item_img);   // the second picture
        com.velmero.muse.view.activity.DisplayLocalImgActivity preview = follow(publish, com.velmero.muse.view.activity.DisplayLocalImgActivity.class);
        idle(100);
        Thread.sleep(1100);   // past the click throttle, which reads the wall clock
        preview.findViewById(R.id.back).performClick();
        idle(100);   // the looper lets ButterKnife's debounced clicks through again
        assertTrue("the preview closes", preview.isFinishing());
        // The preview returns RESULT_OK with a "uriList" extra that must equal the first three
        // entries of imageUris.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(((List<?>) field(publish, "imageUris")).subList(0, 3),
                shadowOf(preview).getResultIntent().getParcelableArrayListExtra("uriList"));
    }
}
