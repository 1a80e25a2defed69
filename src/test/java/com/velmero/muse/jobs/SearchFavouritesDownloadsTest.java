/*
 * Robolectric tests that start the app from its splash screen, log in against the stub backend,
 * and then drive search, favourites and lesson downloads through the real screens. Activities are
 * never launched by the framework here: each step reads the intent the previous screen recorded
 * with its shadow and builds the next activity from it. All waiting goes through idle, await and
 * settle, which advance the main looper's clock and also sleep in real time so that background
 * network, database and downloader threads can post their results. startLoggedIn must run first in
 * each test, because it binds FileDownloader's service in-process and starts the stub before any
 * screen asks for data.
 */
package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.muse.R;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.SearchActivity;
import com.velmero.muse.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.model.entitiy.MyFavoritesModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.view.activity.MyFavoritesActivity;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.view.activity.ExerciseDetailActivity;
import com.velmero.muse.view.fragment.ExericiseContentFragment;
import com.velmero.muse.view.fragment.PlanContentFragment;
import com.velmero.muse.view.fragment.VoiceContentFragment;

import org.robolectric.shadows.ShadowDialog;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.velmero.muse.dialog_fragment.DownloadListDialogFragment;
import com.velmero.muse.model.db.entity.DownloadTaskEntity;
import com.velmero.muse.model.db.manager.DBDownloadTaskInfoManager;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.download.DownloadTaskManager;
import com.velmero.muse.view.activity.DownloadManagerActivity;
import com.velmero.muse.view.activity.DownloadingInfoActivity;
import com.velmero.muse.view.activity.PlanDetailActivity;
import com.velmero.muse.view.fragment.MineFragment;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Search, favourites and downloads, each from the program's start against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class SearchFavouritesDownloadsTest {

    /**
     * Runs the main-thread tasks that fall due within 100 ms of looper time, including the frame
     * callbacks of the Choreographer paused in startLoggedIn.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Polls up to 60 rounds; each round is 100 ms of looper time followed by a 50 ms real sleep,
     * so a condition gets about 6 s of looper time and 3 s of wall time. It returns false instead
     * of throwing so that each caller can assert with its own message.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // Idling alone does not run the background threads that answer requests, so the loop
            // also has to sleep in real time.
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Waits a fixed 20 rounds (1 s real, 2 s of looper time) with no condition to check. It is
     * used before taps that need earlier work, such as load-more rounds, click debounces or
     * requests, to finish first.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Splash, main screen, then the demo account's e-mail log-in through LoginActivity's presenter. */
    private MainActivity startLoggedIn() throws Exception {
        // The binding has to be registered before any screen starts a download, or FileDownloader
        // would try to reach its service in another process.
        bindDownloadService();
        StubServer.start();
        // While the Choreographer is paused, frame callbacks run only as idle advances the looper
        // clock, which keeps animations and layouts in step with the waits.
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The splash screen starts the next screen after a delay, so the test polls until an
        // intent is recorded and then reuses that intent to build MainActivity.
        assertTrue(await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The private presenter is read by reflection so the log-in can skip the form; renaming
        // the field breaks this lookup at run time.
        Field f = LoginActivity.class.getDeclaredField("loginPresenter");
        f.setAccessible(true);
        ((LoginPresenter) f.get(login)).loginByEmail("demo@meditation.example", "muse123");
        // Log-in completes through a request to the stub, so the test polls the session until it
        // reports a user.
        assertTrue("the demo account logs in", await(UserSession::isLoggedIn));
        return main;
    }

    private SearchActivity openSearch(MainActivity main) throws Exception {
        // The search icon sits on the explore tab, so that tab is selected and laid out first.
        main.findViewById(R.id.tab_explore).performClick();
        idle();
        main.findViewById(R.id.explore_search).performClick();
        // The shadow only records the intent the click produced; the search screen is then built
        // from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("the explore tab's search icon opens the search screen", intent);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idle(); // lets the click's debounce re-enable clicks (it is static and outlives the test)
        return search;
    }

    private static int count(View list) {
        // Returns 0 while the list has no adapter yet, so a polled count never throws before the
        // data arrives.
        RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /** The app's toasts carry their text in a custom view. */
    private static String toastText() {
        // Returns an empty string when no toast has been shown or the toast has no view, so a
        // contains check fails its assertion instead of throwing.
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? "" : texts(t.getView());
    }

    /**
     * Walks the view tree depth first. A TextView yields its text alone; a group joins its
     * children's texts, each followed by '|', so a layout holding a title and a button gives
     * "title|button|". Any other view yields "".
     */
    private static String texts(View v) {
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                b.append(texts(g.getChildAt(i))).append('|');
            }
        }
        return b.toString();
    }

    private static void submit(SearchActivity search, String text) {
        EditText input = search.findViewById(R.id.search_input_words);
        // Firing IME_ACTION_SEARCH on the input runs the screen's editor-action handler, just as
        // the keyboard's search key would.
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Returns the first attached fragment of the given type. When none is attached it fails with
     * the type's simple name, so a failure names the tab that is missing.
     */
    private static <F> F fragment(SearchActivity search, Class<F> type) {
        for (androidx.fragment.app.Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static BaseQuickAdapter<?, ?> results(SearchActivity search, Class<? extends androidx.fragment.app.Fragment> type) {
        // Each result tab holds its own result_list; reading its adapter as a BaseQuickAdapter
        // gives access to the data the tab holds.
        RecyclerView list = fragment(search, type).getView().findViewById(R.id.result_list);
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    @Test
    public void searchShowsHotWordsHistoryAndResults() throws Exception {
        MainActivity main = startLoggedIn();
        SearchActivity search = openSearch(main);
        RecyclerView hot = search.findViewById(R.id.search_hot_list);
        // The stub serves four hot words, and they arrive only after a request, hence the poll.
        assertTrue("hot words from the stub", await(() -> count(hot) == 4));

        // A keyword made only of spaces counts as empty: the screen shows a toast, and the history
        // below stays empty.
        submit(search, "   ");
        idle();
        assertTrue("an empty keyword is refused", toastText().contains("请输入关键字"));
        assertEquals(0, count(search.findViewById(R.id.search_record_list)));

        submit(search, "的");
        // With the keyword "的", the stub's data gives two meditations, two voices and one plan,
        // and all three tabs must reach those counts.
        assertTrue("results in all three tabs", await(() -> results(search, ExericiseContentFragment.class).getData().size() == 2
                && results(search, VoiceContentFragment.class).getData().size() == 2
                && results(search, PlanContentFragment.class).getData().size() == 1));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result).getVisibility());
        assertEquals("入睡前的放下", ((ExerciseModel) results(search, ExericiseContentFragment.class).getData().get(0)).getTitle());

        // a hot word tapped searches and goes to the top of the history (once the lists' load-more rounds are done)
        settle();
        // The hot list's first row exists only after layout. Tapping it searches its word, which
        // also becomes the newest history entry ahead of "的".
        RecyclerView.ViewHolder first = hot.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        first.itemView.performClick();
        assertTrue(await(() -> results(search, ExericiseContentFragment.class).getData().size() == 1));
        assertEquals(Arrays.asList("呼吸", "的"), history(search));

        // a result opens its screen
        RecyclerView list = fragment(search, ExericiseContentFragment.class).getView().findViewById(R.id.result_list);
        // The result row's view holder appears only after the tab lays out the new data.
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(0) != null));
        // The click listener sits on the item's recommend_selected_item child, not on the row
        // itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recommend_selected_item).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertNotNull("a result opens its detail", detail);
        assertEquals(ExerciseDetailActivity.class.getName(), detail.getComponent().getClassName());

        // clearing the history empties the grid, also when the screen is opened again
        settle();
        // Clearing the input brings back the history and hot-word area in place of the results.
        search.findViewById(R.id.search_clear_words).performClick();
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_record_hot_llyt).getVisibility());
        search.findViewById(R.id.search_delete_record).performClick();
        idle();
        android.app.Dialog confirm = null;
        // If several confirm dialogs are on record, the last one still showing wins.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ConfirmDialog && d.isShowing()) {
                confirm = d;
            }
        }
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否清除全部搜索记录"));
        confirm.findViewById(R.id.dialog_confirm_btn).performClick();
        idle();
        // The grid is checked twice: now, and again on a newly built search screen, so the
        // clearing must reach the stored history as well.
        assertEquals(0, history(search).size());
        assertEquals(0, history(openSearch(main)).size());
    }

    /** Favourites a meditation with the heart on its detail screen. */
    private void favourite(MainActivity main, int id) throws Exception {
        // A model carrying only the id is enough; the detail screen loads the rest from the stub.
        ExerciseModel model = new ExerciseModel();
        model.setId(id);
        ExerciseDetailActivity detail = Robolectric.buildActivity(ExerciseDetailActivity.class,
                ExerciseDetailActivity.newIntent(main, model)).setup().get();
        Field f = ExerciseDetailActivity.class.getDeclaredField("exerciseDetail");
        f.setAccessible(true);
        // The private exerciseDetail field stays null until the detail request answers, so its
        // value marks the end of loading.
        assertTrue("the detail loads", await(() -> get(f, detail) != null));
        settle();
        // Taps the heart after the screen settles, then settles again so the favourite request
        // completes before the caller goes on.
        detail.findViewById(R.id.is_collect_lly).performClick();
        settle();
    }

    /**
     * Wraps the reflective read because the polled lambdas cannot throw checked exceptions.
     */
    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(MyFavoritesActivity favourites) {
        RecyclerView list = favourites.findViewById(R.id.my_favorites_rv);
        List<String> out = new ArrayList<>();
        // The titles come out in adapter order, which is the order the list shows.
        for (MyFavoritesModel m : ((BaseQuickAdapter<MyFavoritesModel, ?>) list.getAdapter()).getData()) {
            out.add(m.title);
        }
        return out;
    }

    private static MyFavoritesActivity openFavourites(MainActivity main) {
        // The navigator starts the favourites screen from main, and the recorded intent is used to
        // build it.
        AppNavigator.getInstance().openMyFavorites(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyFavoritesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyFavoritesActivity.class, intent).setup().get();
    }

    @Test
    public void favouritesListCancelAndReorder() throws Exception {
        MainActivity main = startLoggedIn();
        // Favouriting ids 1, 2 and 4 in that order is expected to show 4, 2, 1. With the stub's
        // data that reads "专注的一刻", "身体扫描", "三分钟呼吸".
        favourite(main, 1);
        favourite(main, 2);
        favourite(main, 4);

        MyFavoritesActivity favourites = openFavourites(main);
        assertTrue("newest favourite first", await(() -> titles(favourites).size() == 3));
        assertEquals(Arrays.asList("专注的一刻", "身体扫描", "三分钟呼吸"), titles(favourites));

        // cancel the middle one with the button its swipe uncovers
        RecyclerView list = favourites.findViewById(R.id.my_favorites_rv);
        settle();
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(1) != null));
        // The delete button is clicked directly, without a swipe gesture; the middle row, "身体扫描",
        // is the one removed.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        settle();
        assertEquals(Arrays.asList("专注的一刻", "三分钟呼吸"), titles(favourites));
        assertTrue(toastText().contains("取消成功"));

        // drag the last one to the top and confirm the order
        BaseItemDraggableAdapter<?, ?> adapter = (BaseItemDraggableAdapter<?, ?>) list.getAdapter();
        // Moving the holder at position 1 onto position 0 puts "三分钟呼吸" ahead of "专注的一刻" in the
        // adapter's data. The toolbar's second right-hand text then submits that order.
        adapter.onItemDragMoving(list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        MuseToolBar toolBar = favourites.findViewById(R.id.toolBar);
        toolBar.getTitleBarView().getTvRightTwo().performClick();
        settle();
        assertTrue(toastText().contains("更改成功"));

        // both changes hold when the list is read again
        MyFavoritesActivity again = openFavourites(main);
        assertTrue(await(() -> titles(again).size() == 2));
        // A new favourites screen reads the list from the stub again, so both the cancel and the
        // new order must have been stored there.
        assertEquals(Arrays.asList("三分钟呼吸", "专注的一刻"), titles(again));
    }

    @SuppressWarnings("unchecked")
    private static List<String> history(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.search_record_list);
        // Copies the history so the caller's list stays fixed when the adapter's data changes
        // later.
        return new ArrayList<>(((BaseQuickAdapter<String, ?>) list.getAdapter()).getData());
    }
    /** FileDownloader's download service answers its binding in-process. */
    private static void bindDownloadService() {
        // Builds FileDownloader's service in this process and registers its binder for the
        // service's component, so a bindService call to that component gets this binder back.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
    }

    /** The download rows greenDAO keeps. */
    private static List<DownloadTaskEntity> stored() throws InterruptedException {
        List<DownloadTaskEntity> out = new ArrayList<>();
        boolean[] done = new boolean[1];
        // The manager delivers its rows through a callback, so the method waits until the callback
        // has run. If the callback has not come within await's limit, the list is returned empty.
        DBDownloadTaskInfoManager.getInstance().getAllList(list -> {
            out.addAll(list);
            done[0] = true;
        });
        await(() -> done[0]);
        return out;
    }

    private static File file(DownloadTaskEntity row) {
        // The stored file takes the last path segment of the download URL, so a URL ending in
        // "/a.mp3" maps to the muse files directory plus "/a.mp3".
        return new File(FileUtils2.getMuseFilesDir() + "/" + row.getDownloadUrl().substring(row.getDownloadUrl().lastIndexOf("/") + 1));
    }

    /** The shown confirm dialog that asks the text. */
    private static ConfirmDialog confirm(String text) {
        // Finds the showing confirm dialog whose text contains the given phrase. When none matches
        // it fails and names the phrase.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ConfirmDialog && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return (ConfirmDialog) d;
            }
        }
        throw new AssertionError("no dialog asks " + text);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Measures the list at an exact width of 1080 and at most 1920 high, then lays it out, so
        // its child views exist and getChildAt can reach the rows on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void lessonsDownloadedFromAPlanAreListedInTheMineTabDeletedPausedAndResumed() throws Exception {
        MainActivity main = startLoggedIn();
        // Opens plan 101 through the navigator and builds the detail screen from the intent main
        // recorded.
        AppNavigator.getInstance().openPlanDetail(main, 101);
        PlanDetailActivity plan = Robolectric.buildActivity(PlanDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> ((TextView) plan.findViewById(R.id.plan_detail_title_aciv)).getText().toString().equals("七天入门计划")));
        settle();
        plan.findViewById(R.id.plan_detail_join_ll).performClick();
        // The download icon only becomes visible once the plan has been joined.
        assertTrue("joined: the lessons can be downloaded", await(() -> plan.findViewById(R.id.download_iv).getVisibility() == View.VISIBLE));
        settle();
        plan.findViewById(R.id.download_iv).performClick();
        idle();
        // The lesson sheet is found by the tag it is shown with, which is its class's simple name.
        DownloadListDialogFragment dialog = (DownloadListDialogFragment) plan.getSupportFragmentManager()
                .findFragmentByTag(DownloadListDialogFragment.class.getSimpleName());
        View sheet = dialog.getView();
        RecyclerView lessons = laidOut(sheet.findViewById(R.id.download_list_rv));
        assertEquals("the plan's three lessons", 3, lessons.getChildCount());

        // nothing chosen: refused
        sheet.findViewById(R.id.download_btn).performClick();
        assertTrue(toastText().contains("请选择课时"));
        // select-all, then one lesson unchecked: only that one leaves the selection
        CheckBox all = sheet.findViewById(R.id.select_all);
        // Select-all checks all three lessons, so the counter reads "已选3个".
        all.performClick();
        assertEquals("已选3个", ((TextView) sheet.findViewById(R.id.select_num)).getText().toString());
        ((CheckBox) laidOut(lessons).getChildAt(2).findViewById(R.id.select_muse_cb)).setChecked(false);
        assertEquals("已选2个", ((TextView) sheet.findViewById(R.id.select_num)).getText().toString());
        assertFalse("select-all is unchecked", all.isChecked());
        ((CheckBox) lessons.getChildAt(0).findViewById(R.id.select_muse_cb)).setChecked(true);
        ((CheckBox) lessons.getChildAt(1).findViewById(R.id.select_muse_cb)).setChecked(true);
        assertEquals("已选2个", ((TextView) sheet.findViewById(R.id.select_num)).getText().toString());
        settle();
        sheet.findViewById(R.id.download_btn).performClick();
        idle();
        // off Wi-Fi it asks first
        confirm("当前无WI-FI").findViewById(R.id.dialog_confirm_btn).performClick();
        // The vids of the plan's first two lessons; both rows must reach status 3 before their
        // files are checked.
        String one = "m0000000000000000000000000000001_1", two = "m0000000000000000000000000000002_1";
        assertTrue("both lessons are fetched and their rows kept", await(() -> status(one, 3) && status(two, 3)));
        assertTrue(file(row(one)).length() > 0 && file(row(two)).length() > 0);
        // the plan's lesson list marks the two as downloaded when it is opened again
        AppNavigator.getInstance().openPlanDetail(main, 101);
        PlanDetailActivity again = Robolectric.buildActivity(PlanDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The reopened plan's lesson list has to show its three marks: the two downloaded lessons
        // visible, the third gone.
        assertTrue(await(() -> downloadMarks(again).size() == 3));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE), downloadMarks(again));

        // the mine tab's 下载管理 lists them
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        View mine = null;
        // The view of the mine tab's fragment, which holds the 下载管理 entry.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = f.getView();
        }
        settle();
        mine.findViewById(R.id.mine_download_manager).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("下载管理 opens the download manager", opened);
        assertEquals(DownloadManagerActivity.class.getName(), opened.getComponent().getClassName());
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class, opened).setup().get();
        RecyclerView done = manager.findViewById(R.id.download_complete_list);
        // The completed list may also hold rows from earlier work, so it is checked with
        // containsAll.
        assertTrue(await(() -> vids(done).containsAll(Arrays.asList(one, two))));
        TextView sum = manager.findViewById(R.id.download_sum);
        // The summary starts with the completed count; with two rows it reads "2项（合计".
        assertTrue(sum.getText().toString().startsWith(vids(done).size() + "项（合计"));
        assertEquals("nothing is running", View.GONE, manager.findViewById(R.id.downloading_llyt).getVisibility());

        // deleting one removes its file, and its row is kept as deleted
        settle();
        // indexOf gives the row's position among the laid-out children, since the list shows every
        // completed row.
        laidOut(done).getChildAt(vids(done).indexOf(one)).performClick();
        idle();
        // After dialog_cancel_btn is tapped in the 是否删除 dialog, the row leaves the list and its
        // file is removed.
        confirm("是否删除").findViewById(R.id.dialog_cancel_btn).performClick();
        assertTrue(await(() -> !vids(done).contains(one) && vids(done).contains(two)));
        assertFalse(file(row(one)).exists());
        assertTrue(file(row(two)).exists());
        // The database row is kept with STATUS_DELETE rather than being removed.
        assertTrue(await(() -> status(one, DownloadTaskEntity.STATUS_DELETE)));
        assertTrue(sum.getText().toString().startsWith(vids(done).size() + "项（合计"));

        // This part runs inside the same test because it needs the downloader connection that only
        // this test's callbacks reach.
        aPausedLessonWaitsOutOfTheQueueUntilAllAreResumed(main);
    }

    /** The download mark of each lesson in a plan's lesson list. */
    private static List<Integer> downloadMarks(PlanDetailActivity plan) {
        // Returns an empty list until the lesson fragment has a view, which is why callers poll
        // for the expected size. Rows without a download mark are skipped.
        List<Integer> out = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : plan.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.velmero.muse.view.fragment.PlanMuseListFragment && f.getView() != null) {
                RecyclerView list = laidOut(f.getView().findViewById(R.id.muse_list));
                for (int i = 0; i < list.getChildCount(); i++) {
                    View mark = list.getChildAt(i).findViewById(R.id.download);
                    if (mark != null) out.add(mark.getVisibility());
                }
            }
        }
        return out;
    }

    private static List<String> vids(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The vids come out in the completed list's adapter order, so indexOf gives a row's
        // position.
        for (DownloadTaskEntity e : ((DownloadManagerActivity.DownloadListAdapter) list.getAdapter()).getData()) {
            out.add(e.getVid());
        }
        return out;
    }

    @Test
    public void historyKeepsTheTenNewestFirstAndARepeatInItsPlace() throws Exception {
        MainActivity main = startLoggedIn();
        SearchActivity search = openSearch(main);
        List<String> expected = new ArrayList<>();
        // Submits 词1 to 词11 and builds the expected list newest first. When 词1 is dropped, ten
        // words remain, from 词11 down to 词2.
        for (int i = 1; i <= 11; i++) {
            submit(search, "词" + i);
            idle();
            expected.add(0, "词" + i);
        }
        expected.remove("词1");
        assertEquals("the oldest of eleven is dropped", expected, history(search));
        // 词5 is already in the history, so searching it again leaves the order unchanged and adds
        // no copy.
        submit(search, "词5");
        idle();
        assertEquals("a repeated word keeps its place", expected, history(search));
        settle();
        // The newly opened search screen must read the same ten words, so the history is stored,
        // not only shown.
        assertEquals(expected, history(openSearch(main)));
    }
    /**
     * Reads every stored row each time it is called and returns null when no row has the vid.
     */
    private static DownloadTaskEntity row(String vid) throws InterruptedException {
        for (DownloadTaskEntity r : stored()) {
            if (r.getVid().equals(vid)) return r;
        }
        return null;
    }

    /**
     * Gives false while the row is missing, and wraps the checked exception so polled lambdas can
     * call it.
     */
    private static boolean status(String vid, int status) {
        try {
            DownloadTaskEntity r = row(vid);
            return r != null && r.getStatus() == status;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Part of the download test: FileDownloader keeps its connection in statics, and under Robolectric
     * its callbacks reach only the first test of the class that downloads.
     */
    private void aPausedLessonWaitsOutOfTheQueueUntilAllAreResumed(MainActivity main) throws Exception {
        // Models carrying only a vid and a title, which is all the queue is given here.
        ExerciseModel first = new ExerciseModel(), second = new ExerciseModel();
        first.setPolyvVid("m0000000000000000000000000000003_1");
        first.setTitle("第三课");
        second.setPolyvVid("m0000000000000000000000000000005_1");
        second.setTitle("第五课");
        DownloadTaskManager queue = DownloadTaskManager.getInstance(); // it loads its stored queue first
        // Lets the queue's stored-list load run on the main thread before new lessons are added to
        // it.
        idle();
        queue.addExercise(first);
        idle();
        queue.addExercise(second);
        // Both rows must be stored with status 0 before the manager screen is opened.
        assertTrue(await(() -> status(first.getPolyvVid(), 0) && status(second.getPolyvVid(), 0)));

        // 下载管理 shows the two waiting lessons and opens the running list
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        View mine = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = f.getView();
        }
        settle();
        mine.findViewById(R.id.mine_download_manager).performClick();
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The running section counts the two queued lessons as "2项".
        assertTrue(await(() -> ((TextView) manager.findViewById(R.id.downloading_num_tv)).getText().toString().equals("2项")));
        manager.findViewById(R.id.downloading_llyt).performClick();
        Intent opened = shadowOf(manager).getNextStartedActivity();
        assertEquals(DownloadingInfoActivity.class.getName(), opened.getComponent().getClassName());
        DownloadingInfoActivity running = Robolectric.buildActivity(DownloadingInfoActivity.class, opened).setup().get();
        RecyclerView list = running.findViewById(R.id.downloading_list);
        assertTrue(await(() -> count(list) == 2));
        TextView toggle = running.findViewById(R.id.pause_or_begin);
        // While no lesson is paused, the toggle offers "全部暂停".
        assertEquals("全部暂停", toggle.getText().toString());

        // tapping the second lesson pauses it: the queue fetches the first and leaves it
        laidOut(list).getChildAt(1).performClick();
        assertTrue(await(() -> status(second.getPolyvVid(), 2)));
        // Starting the pending tasks fetches the first lesson; the settle that follows gives the
        // paused one time to show it was left alone.
        queue.startPendingTask();
        assertTrue("the first lesson is fetched", await(() -> status(first.getPolyvVid(), 3)));
        settle();
        assertTrue("the paused one is left", status(second.getPolyvVid(), 2));
        assertFalse(file(row(second.getPolyvVid())).exists());
        // Once the first lesson has finished and left the list, the paused lesson is the only row,
        // at position 0, marked "已暂停". The toggle now offers "全部下载".
        assertEquals("已暂停", ((TextView) laidOut(list).getChildAt(0).findViewById(R.id.downloading_status_btn)).getText().toString());
        assertEquals("全部下载", toggle.getText().toString());

        // 全部下载 resumes it
        toggle.performClick();
        // The resumed lesson has to reach status 3 and leave a non-empty file.
        assertTrue("resumed, it is fetched too", await(() -> status(second.getPolyvVid(), 3)));
        assertTrue(file(row(second.getPolyvVid())).length() > 0);
    }
}
