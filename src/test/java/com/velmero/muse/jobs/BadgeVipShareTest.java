/*
 * Robolectric tests drive the app's screens against StubServer, from log-in and the main screen's
 * mine tab into the badge wall, the VIP page and its payment paths, the badge share card, the
 * notification-permission dialog, the pay result screen and the guidance dialogs. setUp resets
 * shared state first: it logs out any session left by an earlier test, re-enables ButterKnife's
 * static debounce flag, starts the stub and pauses the Choreographer. Robolectric only records the
 * activities an activity starts. So each step reads the next started Intent from the shadow and
 * builds that activity itself. waitFor interleaves main-looper idling with real sleeps, because
 * the stub's answers come back on RxJava io threads.
 */
package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.muse.R;
import com.velmero.muse.dialog.GuideAddWeChatDialog;
import com.velmero.muse.dialog.ShareDialog;
import com.velmero.muse.dialog.ToMuseClockInDialog;
import com.velmero.muse.dialog_fragment.SimpleSpannedTextDialogFragment;
import com.velmero.muse.dialog_fragment.WebViewDialogFragment;
import com.velmero.muse.kotlincode.view.activity.BadgeDetailsActivity;
import com.velmero.muse.dialog_fragment.PermissionDialogFragment;
import com.velmero.muse.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velmero.muse.kotlincode.view.activity.BadgeShareActivity;
import com.velmero.muse.kotlincode.view.activity.MyBadgeActivity;
import com.velmero.muse.kotlincode.view.activity.VipActivity;
import com.velmero.muse.view.activity.webview.BaseWebViewActivity;
import com.velmero.muse.view.activity.webview.UrlRouter;
import com.velmero.muse.model.entitiy.MyBadgeModel;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** Badges, VIP and payment, share and the guidance dialogs, run from the program's start against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class BadgeVipShareTest {

    /**
     * The order matters: logging out and the wall-clock sleep come before the stub starts, so no
     * earlier session or tap timing reaches this test's first log-in or click.
     */
    @Before
    public void setUp() throws Exception {
        // a user logged in by an earlier test stays in the sandbox's session
        if (com.velmero.muse.utils.UserSession.isLoggedIn()) com.velmero.muse.utils.UserSession.getInstance().logout(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get());
        Thread.sleep(1100); // ClickThrottle times taps on the wall clock
        // ButterKnife's click debounce is static and re-enabled on a looper that an earlier test's may have left.
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The static field is written reflectively on a null receiver, so this test's first
        // performClick gets through without waiting for any earlier looper to run the re-enable.
        debounce.setBoolean(null, true);
        // The stub must be running before logIn, because the presenter's log-in call and every
        // later repository call go to it.
        StubServer.start();
        // With the Choreographer paused, frames run only when idle advances the main looper's
        // clock. This is why tests measure and lay out lists themselves before reading their rows.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Advances the paused main looper's clock by ms, running every task and frame callback that
     * falls due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the stub's answers (RxJava io threads) until the condition holds. */
    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        // Allows up to 60 rounds of 50 ms looper time plus 50 ms of real sleep, about 6 s of wall
        // time in all. The check after the loop still counts a condition met during the last
        // sleep; a condition that is true on the third round returns after three idles and two
        // sleeps.
        for (int i = 0; i < 60; i++) {
            idle(50);
            if (done.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return done.call();
    }

    /** E-mail log-in with the stub's demo account, through LoginActivity's presenter. */
    private static void logIn() throws Exception {
        // setup() runs the create, start and resume steps, so the presenter field is filled before
        // it is read reflectively.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Field f = LoginActivity.class.getDeclaredField("loginPresenter");
        f.setAccessible(true);
        ((LoginPresenter) f.get(login)).loginByEmail("demo@meditation.example", "muse123");
        // Log-in completes off the main thread, so success is polled through UserSession rather
        // than asserted at once.
        assertTrue("the demo account logs in", waitFor(UserSession::isLoggedIn));
    }

    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A short idle lets the main screen run what it posted during creation, such as showing
        // its first tab.
        idle(100);
        return main;
    }

    /**
     * A depth-first search that returns the first TextView whose text matches exactly, or null.
     * contentEquals compares characters only, so styled text matches its plain form.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the mine tab that carries the text, as a person would. */
    private static Intent tapMineRow(MainActivity main, String text) {
        // The mine tab must be shown before its rows can be found.
        main.findViewById(R.id.tab_mine).performClick();
        idle(200);
        View row = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments that are added, visible and have a view are searched, and the row ==
            // null test keeps the first match.
            if (f.isAdded() && !f.isHidden() && f.getView() != null && row == null) {
                row = findText(f.getView(), text);
            }
        }
        assertNotNull("the mine tab shows " + text, row);
        ((View) row.getParent()).performClick();
        idle(50);
        // Returns the Intent the tap started, or null if nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void badgeWallListsTheBadgesTheStubComputed() throws Exception {
        logIn();
        // Following someone earns the first rank of 社交达人 at the stub.
        Object followed = new MuseRepository().follow("u1001").blockingFirst();
        assertNotNull(followed);

        MainActivity main = openMain();
        Intent next = tapMineRow(main, "我的勋章");
        assertNotNull("我的勋章 opens the badge wall", next);
        assertEquals(MyBadgeActivity.class.getName(), next.getComponent().getClassName());

        // Building from the recorded Intent passes on any extras the mine tab put in it.
        Activity wall = Robolectric.buildActivity(MyBadgeActivity.class, next).setup().get();
        TextView count = wall.findViewById(R.id.tvBadgeNum);
        // The count text is set only once the stub's badge list arrives, so it is polled.
        assertTrue("the stub's earned badges show", waitFor(() -> "共获得 1 枚徽章".contentEquals(count.getText())));
        RecyclerView list = wall.findViewById(R.id.recyclerview);
        // The nine badges come back as one adapter item each.
        assertEquals("the nine badges, earned first", 9, list.getAdapter().getItemCount());
        // The list is cached for the next opening under the key initAdapter reads.
        List<MyBadgeModel> cached = com.alibaba.fastjson.JSON.parseArray(AppSharePref.getString("KEY_MY_MADGE_DATA_LIST"), MyBadgeModel.class);
        assertEquals("社交达人", cached.get(0).getEmblem());
        assertEquals(1, cached.get(0).getRank());
        // a higher rank of 社交达人 shows that badge's own level image
        cached.get(0).setRank(4);
        ((MyBadgeActivity) wall).onGetBadgeSuccess(cached);
        assertEquals(R.mipmap.ic_badge_sjdr_lv4, cached.get(0).getBadgeImg());
    }

    @Test
    public void vipPageShowsTheStubsOfferAndAPaymentStaysUnpaid() throws Exception {
        logIn();
        MainActivity main = openMain();
        // A user who has not paid sees the join row on the mine tab.
        Intent next = tapMineRow(main, "开通会员，畅享全部冥想内容");
        assertNotNull("the join row opens the VIP page", next);
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());

        VipActivity vip = Robolectric.buildActivity(VipActivity.class, next).setup().get();
        TextView buyers = vip.findViewById(R.id.recommend_pratise_count2);
        // The participant text appears only after the stub's VIP offer is loaded.
        assertTrue("the stub's VIP offer shows", waitFor(() -> "已有5200人参与".contentEquals(buyers.getText())));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.btn_llyt).getVisibility());
        TextView buy = vip.findViewById(R.id.vip_to_become_btn);
        // contains is used because the button carries more text than the price.
        assertTrue(buy.getText().toString().contains("198.00"));

        // Buying opens the pay page for a result.
        buy.performClick();
        idle(50);
        // The buy button starts BaseWebViewActivity, which is only recorded and not built here.
        Intent payPage = shadowOf(vip).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), payPage.getComponent().getClassName());

        // The pay page hands the order to the app; WeChat Pay is not there, so nothing is paid.
        String order = "{\"payway\":\"weixin\",\"id\":\"SO1\",\"type\":\"vip\",\"data\":\"{}\"}";
        // The order JSON is Base64-encoded, then URL-encoded so that Base64's '+', '/' and '='
        // survive inside the data query parameter.
        String data = URLEncoder.encode(Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8)), "UTF-8");
        assertTrue(UrlRouter.getInstance().dispatch(vip, null, "muse://process_payment?data=" + data));
        idle(50);
        // The toast uses a custom view, so its text is looked up in the view tree.
        assertNotNull("the not-installed toast", findText(ShadowToast.getLatestToast().getView(), "未安装微信APP"));
        // The key_open_pay flag stays false here. The Alipay test below expects it true once a
        // payment has started.
        assertTrue(!AppSharePref.getBoolean("key_open_pay", false));

        // Back from the pay page unpaid, the page reloads and offers the guide to add WeChat.
        shadowOf(vip).receiveResult(payPage, Activity.RESULT_CANCELED, null);
        assertTrue("an unpaid return shows the guide dialog",
                waitFor(() -> ShadowDialog.getLatestDialog() instanceof GuideAddWeChatDialog));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.btn_llyt).getVisibility());
        // The guide shows the customer-service QR code the stub answered for payFailPopup; its close button closes it.
        GuideAddWeChatDialog guide = (GuideAddWeChatDialog) ShadowDialog.getLatestDialog();
        // The dialog's customerServiceUrl field is private, so it is read reflectively.
        Field qr = GuideAddWeChatDialog.class.getDeclaredField("customerServiceUrl");
        qr.setAccessible(true);
        // The stub's payFailPopup answer carries a QR image whose URL contains this marker.
        assertTrue(String.valueOf(qr.get(guide)).contains("qrcode-1"));
        guide.findViewById(R.id.close_img).performClick();
        assertTrue(!guide.isShowing());
    }

    @Test
    public void badgeCardGoesToTheShareSheetAndAShareNotDoneKeepsTheCard() throws Exception {
        logIn();
        new MuseRepository().follow("u1002").blockingFirst();
        Intent next = tapMineRow(openMain(), "我的勋章");
        Activity wall = Robolectric.buildActivity(MyBadgeActivity.class, next).setup().get();
        TextView count = wall.findViewById(R.id.tvBadgeNum);
        assertTrue(waitFor(() -> "共获得 1 枚徽章".contentEquals(count.getText())));

        // The title bar's share icon opens the card of the earned badges.
        wall.findViewById(R.id.tv_right).performClick();
        idle(50);
        Intent card = shadowOf(wall).getNextStartedActivity();
        assertEquals(BadgeShareActivity.class.getName(), card.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(BadgeShareActivity.class, card).setup().get();
        idle(100);
        assertEquals("共获得 1 枚徽章", ((TextView) share.findViewById(R.id.tvBadgeTitle)).getText().toString());

        share.findViewById(R.id.btnShare).performClick();
        idle(50);
        // The share sheet is a plain Dialog, so the latest one from ShadowDialog is cast to
        // ShareDialog.
        ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView rows = sheet.findViewById(R.id.rl_share);
        // The card hides copy and save: the five platforms remain.
        assertEquals(5, rows.getAdapter().getItemCount());
        // Frames are paused, so the sheet's list is measured and laid out by hand: exactly 1080 px
        // wide and at most 1920 px tall.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        View weixin = findText(rows, "微信");
        assertNotNull(weixin);
        // The toast count is taken before the tap, so any success toast would raise it.
        int toasts = ShadowToast.shownToastCount();
        ((View) weixin.getParent()).performClick();
        idle(50);
        // The share service does not share: the sheet closes, no success is told and the card stays.
        assertTrue(!sheet.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(!share.isFinishing());
    }

    @Test
    public void permissionDialogOpensNotificationSettingsUntilAllowedThenConfirms() throws Exception {
        // No log-in is needed: the permission dialog works on its own.
        MainActivity main = openMain();
        AppOpsManager ops = (AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE);
        // OP_POST_NOTIFICATION is read by reflection as a static int, hence getInt(null).
        int postNotification = AppOpsManager.class.getDeclaredField("OP_POST_NOTIFICATION").getInt(null);
        int uid = main.getApplicationInfo().uid;
        // With MODE_IGNORED for this app's uid and package, notifications read as not allowed. The
        // dialog then offers to open the settings.
        shadowOf(ops).setMode(postNotification, uid, main.getPackageName(), AppOpsManager.MODE_IGNORED);
        PermissionDialogFragment dialog = new PermissionDialogFragment();
        // A one-element array lets the anonymous listener record the confirm.
        final boolean[] confirmed = {false};
        dialog.setListener(new PermissionDialogFragment.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(main.getSupportFragmentManager(), "permission");
        idle(100);
        TextView button = dialog.getView().findViewById(R.id.btnCapsOFF);
        assertEquals("开启权限", button.getText().toString());
        button.performClick();
        idle(50);
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The settings Intent must target this app's notification settings through
        // EXTRA_APP_PACKAGE.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertTrue(!confirmed[0]);

        // Back from the settings with notifications allowed: the button starts the sleep.
        shadowOf(ops).setMode(postNotification, uid, main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // onResume is called directly to mimic coming back from the settings. The dialog re-reads
        // the permission there and relabels its button.
        dialog.onResume();
        assertEquals("开始睡觉", button.getText().toString());
        button.performClick();
        idle(50);
        assertTrue(confirmed[0]);
        // After confirming, the dialog is dismissed and no longer added.
        assertTrue(!dialog.isAdded());
    }

    @Test
    public void weChatPayResultShowsCancelledOrPaid() throws Exception {
        // WeChat's answer for a cancelled payment, then (set here by the test alone) for a paid one.
        for (int errCode : new int[] {-2, 0}) {
            // In the WeChat SDK's PayResp, errCode -2 is a user cancel and 0 is success. Each pass
            // builds a fresh result screen.
            WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            // extData carries the order id and type as JSON, the same shape the app receives back
            // from a payment.
            resp.extData = "{\"orderId\":\"SO1\",\"orderType\":\"vip\"}";
            result.onResp(resp);
            idle(50);
            // The expected text is chosen per pass: "支付成功！" when errCode is 0, otherwise
            // "用户取消支付。".
            assertEquals(errCode == 0 ? "支付成功！" : "用户取消支付。",
                    ((TextView) result.findViewById(R.id.pay_result)).getText().toString());
            // In both cases the result screen finishes itself after showing the text.
            assertTrue(result.isFinishing());
        }
    }

    @Test
    public void alipayOnThePayPageStaysUnpaidAndTheVipPageOffersHelp() throws Exception {
        logIn();
        Intent next = tapMineRow(openMain(), "开通会员，畅享全部冥想内容");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, next).setup().get();
        TextView buy = vip.findViewById(R.id.vip_to_become_btn);
        assertTrue(waitFor(() -> buy.getText().toString().contains("198.00")));
        buy.performClick();
        idle(50);
        Intent payPageIntent = shadowOf(vip).getNextStartedActivity();
        // Unlike the WeChat case, the pay page activity is built here, and the order is dispatched
        // from it.
        BaseWebViewActivity payPage = Robolectric.buildActivity(BaseWebViewActivity.class, payPageIntent).setup().get();

        // the pay page hands an Alipay order to the app
        String order = "{\"payway\":\"alipay\",\"id\":\"SO2\",\"type\":\"vip\",\"data\":\"app_id=1&biz_content=%7B%7D&sign=x\"}";
        String data = URLEncoder.encode(Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8)), "UTF-8");
        assertTrue(UrlRouter.getInstance().dispatch(payPage, null, "muse://process_payment?data=" + data));
        // The Alipay answer comes back asynchronously, so the "支付失败" toast is polled for.
        assertTrue("Alipay answers: not paid", waitFor(() -> ShadowToast.getLatestToast() != null
                && findText(ShadowToast.getLatestToast().getView(), "支付失败") != null));
        assertTrue(!payPage.isFinishing());
        // key_open_pay turns true only on this path, which marks that a payment was started.
        assertTrue("a payment was started", AppSharePref.getBoolean("key_open_pay", false));

        // back on the VIP page unpaid: it still sells and offers the guide from payFailPopup
        shadowOf(vip).receiveResult(payPageIntent, Activity.RESULT_CANCELED, null);
        // The unpaid return again leads to the guide dialog, and the buy bar stays visible.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof GuideAddWeChatDialog));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.btn_llyt).getVisibility());
    }

    @Test
    public void aBadgeOnTheWallOpensItsDetailsEarnedOrLocked() throws Exception {
        logIn();
        new MuseRepository().follow("u1003").blockingFirst();
        Intent next = tapMineRow(openMain(), "我的勋章");
        Activity wall = Robolectric.buildActivity(MyBadgeActivity.class, next).setup().get();
        TextView count = wall.findViewById(R.id.tvBadgeNum);
        assertTrue(waitFor(() -> count.getText().toString().startsWith("共获得 1")));
        RecyclerView list = wall.findViewById(R.id.recyclerview);
        // The wall's list is laid out by hand so that the holders for positions 0 and 1 exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // the earned one first: its level from the stub, and its share icon opens the card
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(wall).getNextStartedActivity();
        assertEquals(BadgeDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity earned = Robolectric.buildActivity(BadgeDetailsActivity.class, details).setup().get();
        assertEquals("社交达人", ((TextView) earned.findViewById(R.id.tvBadgeName)).getText().toString());
        // The level text fills in from the stub's answer after the details screen opens.
        assertTrue(waitFor(() -> "Lv.1".contentEquals(((TextView) earned.findViewById(R.id.tvBadgeLevel)).getText())));
        earned.findViewById(R.id.tv_right).performClick();
        // tv_right on an earned badge opens the share card.
        assertEquals(BadgeShareActivity.class.getName(), shadowOf(earned).getNextStartedActivity().getComponent().getClassName());

        // a locked one: nothing to share
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity locked = Robolectric.buildActivity(BadgeDetailsActivity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 6; i++) { Thread.sleep(50); idle(50); }   // the stub's answer for it
        // "未获得" is shown in the level field for a badge not yet earned.
        assertEquals("未获得", ((TextView) locked.findViewById(R.id.tvBadgeLevel)).getText().toString());
        locked.findViewById(R.id.tv_right).performClick();
        // Sharing a locked badge shows the "暂无徽章可分享" toast and starts no screen.
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "暂无徽章可分享"));
        assertEquals(null, shadowOf(locked).getNextStartedActivity());
    }

    @Test
    public void shareToFriendsHandsTheCardLinkToTheSystemSheet() throws Exception {
        logIn();
        MainActivity main = openMain();
        // The row is tapped only after the user's base info has arrived.
        assertTrue(waitFor(() -> UserSession.getInstance().getMuseBaseInfo() != null));
        Thread.sleep(1100); // ClickThrottle times taps on the wall clock
        Intent chooser = tapMineRow(main, "分享给好友");
        // The row starts a system chooser that wraps an ACTION_SEND Intent, read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // the settings file's friends-card page (MainActivity loads it), which takes the channel alone
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/meditation/giveRelative?channelId=2191"));
    }

    @Test
    public void guidanceDialogsShowTheirTextLinksPageAndQrCode() throws Exception {
        logIn();
        MainActivity main = openMain();
        // as the players show a lesson's suggestion (its text with a link) and its practice note page
        SimpleSpannedTextDialogFragment text = SimpleSpannedTextDialogFragment.newInstance("<p>放松身体，<a href=\"https://medi.mindapp.example/protocol\">用户协议</a></p>");
        // The current time serves as a fresh fragment tag for each show.
        text.show(main.getSupportFragmentManager(), System.currentTimeMillis() + "");
        idle(100);
        TextView shown = text.getDialog().findViewById(R.id.dialog_textview);
        // startsWith allows for the trailing newlines that HTML paragraph rendering adds.
        assertTrue(shown.getText().toString().startsWith("放松身体，用户协议"));
        // The anchor is rendered as a URLSpan, so its target is read back from the spans.
        android.text.style.URLSpan[] links = ((android.text.Spanned) shown.getText()).getSpans(0, shown.length(), android.text.style.URLSpan.class);
        assertEquals("https://medi.mindapp.example/protocol", links[0].getURL());
        // Spans cannot be tapped unless the TextView uses LinkMovementMethod.
        assertTrue("the link can be tapped", shown.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
        text.getDialog().findViewById(R.id.menu_close).performClick();
        idle(50);
        assertTrue(!text.isAdded());

        WebViewDialogFragment note = WebViewDialogFragment.newInstance(com.velmero.muse.utils.MeditationUrls.getPracticeNoteUrl(1), 1);
        note.show(main.getSupportFragmentManager(), System.currentTimeMillis() + "");
        idle(100);
        // The note page is a child fragment inside dialog_web_view_framelayout. Its url and
        // hide_title arguments are checked.
        Fragment page = note.getChildFragmentManager().findFragmentById(R.id.dialog_web_view_framelayout);
        assertTrue(page.getArguments().getString("url").contains("meditating_id=1"));
        assertTrue(page.getArguments().getBoolean("hide_title"));

        // the clock-in guide: its QR code is saved for the chat app, and the challenge opens its page
        ToMuseClockInDialog clockIn = new ToMuseClockInDialog(main);
        clockIn.show();
        idle(100);
        // External storage is marked as mounted for that directory so the QR save can write its
        // file.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(main.getExternalFilesDir(null), android.os.Environment.MEDIA_MOUNTED);
        clockIn.findViewById(R.id.save_qr_code).performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null && findText(ShadowToast.getLatestToast().getView(), "保存成功") != null));
        // A file with a nonzero length proves the image was actually written.
        assertTrue(new java.io.File(com.velmero.muse.utils.FileUtils2.getExternalMuseDir(main), "image/muse_customer_service_wechat.png").length() > 0);
        clockIn.findViewById(R.id.to_muse_challenge).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        while (web != null && !BaseWebViewActivity.class.getName().equals(web.getComponent().getClassName())) web = shadowOf(main).getNextStartedActivity();
        assertTrue("the clock-in page opens", web.getStringExtra(BaseWebViewActivity.EXTRA_URL).contains("toClockinAct"));
    }
}
