/*
 * Account flows tested under Robolectric through the real screens against StubServer: phone,
 * overseas, e-mail and the other sign-in button, changing the bound phone, the profile with an
 * avatar crop and upload, settings, account safety and log-off. setUp starts the stub, pauses the
 * choreographer, installs a Tee on System.out once, and logs out any session the sandbox kept from
 * an earlier test. The static helpers are shared by all tests. settle and tap advance both real
 * time and the main looper. next polls for the next started intent and builds that screen. codeFor
 * reads the sign-in code from the copied console, and texts, withText and toastText read what
 * screens and toasts show.
 */
package com.velmero.muse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.velmero.muse.R;
import com.velmero.muse.databinding.FragmentMineBinding;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.stubserver.StubServer;
import com.velmero.muse.utils.UserSession;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.muse.kotlincode.view.activity.SettingActivity;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.view.activity.AccountLogOffActivity;
import com.velmero.muse.view.activity.AccountSafetyActivity;
import com.velmero.muse.view.activity.CountryListActivity;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.ModifyPhoneActivity;
import com.velmero.muse.view.activity.ModifyUserInfoActivity;
import com.velmero.muse.view.activity.SplashActivity;
import com.velmero.muse.view.activity.WeChatLoginActivity;
import com.velmero.muse.view.activity.webview.BaseWebViewActivity;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.clip.ClipImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Log in, phone binding, profile, settings, account safety and log-off, from the program's start against the stub. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Every byte written through the Tee is kept here for the whole run and never cleared, which
     * is why codeFor takes the last match for a phone; all access is synchronized on this stream.
     */
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        StubServer.start();
        ShadowChoreographer.setPaused(true);
        // The instanceof check stops each test from wrapping another Tee around the previous one,
        // which would copy every printed byte into console more than once.
        if (!(System.out instanceof Tee)) System.setOut(new Tee(System.out));
        // the sandbox keeps the session's statics from one test to the next: each test starts logged out
        if (UserSession.isLoggedIn()) UserSession.getInstance().logout(Robolectric.buildActivity(Activity.class).get());
    }

    /** Copies the console so that the code the stub prints can be read, as a person reads the text message. */
    private static final class Tee extends PrintStream {
        /**
         * Autoflush is on so printed lines reach the real console straight away.
         */
        Tee(PrintStream out) {
            super(out, true);
        }

        /**
         * Text printed through this PrintStream ends up in this write; it first goes to the
         * wrapped console and is then copied into console under its lock, since writers may be on
         * io threads while codeFor reads.
         */
        @Override
        public void write(byte[] b, int off, int len) {
            super.write(b, off, len);
            synchronized (console) {
                console.write(b, off, len);
            }
        }
    }

    private static String codeFor(String phone) throws InterruptedException {
        // Pattern.quote makes the phone match literally, so a number containing '+' or other regex
        // characters still works.
        Pattern p = Pattern.compile("sign-in code for " + Pattern.quote(phone) + ": (\\d+)");
        for (int i = 0; i < 50; i++) {
            // Keeps only the last match, so if the same phone got a code earlier in the run, the
            // newest code is the one returned.
            String last = null;
            synchronized (console) {
                Matcher m = p.matcher(console.toString());
                while (m.find()) last = m.group(1);
            }
            if (last != null) return last;
            // Up to 50 tries with settle(100) between them, about 5 s, before failing with the
            // phone in the message.
            settle(100);
        }
        throw new AssertionError("no code sent to " + phone);
    }

    /** Lets the stub's answers arrive (RxJava io threads) and runs the main looper. */
    static void settle(int millis) throws InterruptedException {
        // Steps from 0 while below millis, so the count rounds up: settle(100) is 2 steps,
        // settle(120) is 3 (0, 50, 100), and settle(0) is none.
        for (int t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A tap as a person makes it: the screens throttle taps less than a second apart (on either clock). */
    static void tap(View v) throws InterruptedException {
        // Sleeping and idling 1001 ms clears the throttle on both the wall clock and the looper's
        // clock.
        Thread.sleep(1001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        v.performClick();
        // Idling right after the click runs whatever it posted, so a toast or dialog is in place
        // when the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null until some toast has been shown; after that it always reports the latest one,
     * which may be from an earlier step.
     */
    static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A toast without a custom view gives its text directly; a custom-view toast is read by
        // joining its TextViews.
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        StringBuilder b = new StringBuilder();
        texts(t.getView(), b);
        return b.toString();
    }

    /**
     * Unlike the visible-only walk elsewhere, this one includes hidden views too and separates
     * texts with newlines.
     */
    static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /**
     * Settles before each check, up to 50 × 100 ms, until the screen records a started intent; it
     * then asserts the target class and builds that screen from the intent so its extras arrive.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent i = null;
        for (int n = 0; n < 50 && i == null; n++) {
            settle(100);
            i = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("a screen opens from " + from.getClass().getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The start, logged out: the main screen asks for the log-in screen. */
    static MainActivity startLoggedOut() throws InterruptedException {
        // Polls on real time only, without idling the looper, for the splash screen's intent to
        // the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent i = null;
        for (int n = 0; n < 50 && i == null; n++) {
            Thread.sleep(100);
            i = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(i);
        // Returned without settling; the next call on main settles while it waits for the log-in
        // request.
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    /** Logs in by phone and code from the main screen as a person would; returns the main screen. */
    static MainActivity logInByPhone(String phone) throws InterruptedException {
        MainActivity main = startLoggedOut();
        WeChatLoginActivity wechat = next(main, WeChatLoginActivity.class);
        tap(wechat.findViewById(R.id.tv_phone_login));
        LoginActivity login = next(wechat, LoginActivity.class);
        ((TextView) login.findViewById(R.id.det_phone)).setText(phone);
        tap(login.findViewById(R.id.tv_send_verification_code));
        ((TextView) login.findViewById(R.id.det_verification_code)).setText(codeFor(phone));
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(login.findViewById(R.id.tv_login_confirm));
        // Waits up to 5 s for the sign-in answer to finish the log-in screen.
        for (int n = 0; n < 50 && !login.isFinishing(); n++) settle(100);
        assertTrue("the log-in screen closes once logged in", login.isFinishing());
        return main;
    }

    @Test
    public void logInByPhoneStoresTheSessionAndTheScreensShowTheUser() throws Exception {
        MainActivity main = startLoggedOut();
        // Holds only because setUp logged out whatever session an earlier test left.
        assertFalse(UserSession.isLoggedIn());
        WeChatLoginActivity wechat = next(main, WeChatLoginActivity.class);
        tap(wechat.findViewById(R.id.tv_phone_login));
        LoginActivity login = next(wechat, LoginActivity.class);

        // an empty phone is refused with the app's own message
        tap(login.findViewById(R.id.tv_send_verification_code));
        // An empty phone is refused before any request; the check uses the string resource, so it
        // follows the app's own wording.
        assertTrue(toastText().contains(login.getString(R.string.tips_phone_empty)));

        ((TextView) login.findViewById(R.id.det_phone)).setText("13900000001");
        tap(login.findViewById(R.id.tv_send_verification_code));
        String code = codeFor("13900000001");
        ((TextView) login.findViewById(R.id.det_verification_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(login.findViewById(R.id.tv_login_confirm));
        for (int n = 0; n < 50 && !login.isFinishing(); n++) settle(100);

        assertTrue(login.isFinishing());
        assertTrue(UserSession.isLoggedIn());
        // The session's token must be the same value stored under "token" in AppSharePref.
        assertEquals(UserSession.getInstance().getToken(), AppSharePref.getString("token"));
        // Only the last four digits of the stored phone are checked.
        assertTrue(UserSession.getInstance().getUser().phone.endsWith("0001"));
        assertNotNull(UserSession.getInstance().getUser().nickname);

        // Opens the Mine tab and searches the whole decor view for the user's nickname.
        tap(main.findViewById(R.id.tab_mine));
        settle(1500);
        StringBuilder b = new StringBuilder();
        texts(main.getWindow().getDecorView(), b);
        assertTrue(b.toString(), b.toString().contains(UserSession.getInstance().getUser().nickname));
    }

    @Test
    public void overseasLogInWithTheAreaCodePickedFromTheCountryList() throws Exception {
        MainActivity main = startLoggedOut();
        WeChatLoginActivity wechat = next(main, WeChatLoginActivity.class);
        tap(wechat.findViewById(R.id.tv_phone_login));
        LoginActivity login = next(wechat, LoginActivity.class);
        // The default area code is shown as "86", without a plus.
        assertEquals("86", ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());

        tap(login.findViewById(R.id.tv_country_code));
        CountryListActivity countries = next(login, CountryListActivity.class);
        RecyclerView rv = countries.findViewById(R.id.rv_country);
        // Gives the RecyclerView time to lay out rows, so getChildCount counts rendered items.
        settle(200);
        View row = null;
        // Picks the first laid-out row whose number is visible and is not "+86"; rows with a
        // hidden number view are skipped.
        for (int i = 0; i < rv.getChildCount() && row == null; i++) {
            TextView number = rv.getChildAt(i).findViewById(R.id.tv_country_number);
            if (number != null && number.getVisibility() == View.VISIBLE && !"+86".equals(number.getText().toString())) row = rv.getChildAt(i);
        }
        assertNotNull("the list shows countries under their letters", row);
        // substring(1) drops the leading '+', because the log-in screen shows the code bare: "+44"
        // becomes "44".
        String area = ((TextView) row.findViewById(R.id.tv_country_number)).getText().toString().substring(1);
        tap(row);
        assertTrue(countries.isFinishing());
        // Robolectric doesn't pass results between hand-built screens, so the country list's
        // result code and intent are handed to the log-in screen explicitly.
        shadowOf(login).receiveResult(countries.getIntent(), shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals(area, ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());

        ((TextView) login.findViewById(R.id.det_phone)).setText("5550001");
        tap(login.findViewById(R.id.tv_send_verification_code));
        ((TextView) login.findViewById(R.id.det_verification_code)).setText(codeFor("5550001"));
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(login.findViewById(R.id.tv_login_confirm));
        for (int n = 0; n < 50 && !login.isFinishing(); n++) settle(100);
        assertTrue(UserSession.isLoggedIn());
        // After sign-in, the picked area code is stored under "key_country_code".
        assertEquals(area, AppSharePref.getString("key_country_code"));
    }

    @Test
    public void weChatSignInEndsNotDoneAndLeavesTheUserLoggedOut() throws Exception {
        MainActivity main = startLoggedOut();
        WeChatLoginActivity wechat = next(main, WeChatLoginActivity.class);
        // The first tap is made without agreeing to the protocol, so it is refused with the
        // protocol message.
        tap(wechat.findViewById(R.id.tv_wechat_login));
        assertTrue(toastText().contains(wechat.getString(R.string.protocol_unselect_tips)));
        ((CheckBox) wechat.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(wechat.findViewById(R.id.tv_wechat_login));
        // Until the package is present, the screen refuses with "请先安装微信".
        assertTrue(toastText().contains("请先安装微信"));

        // Registers a package with that name on the shadow PackageManager so the installed check
        // passes; the test then expects no session and an open screen.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(wechat.getPackageManager()).installPackage(weChat);
        tap(wechat.findViewById(R.id.tv_wechat_login));
        settle(300);
        assertFalse(UserSession.isLoggedIn());
        assertFalse(wechat.isFinishing());
        tap(wechat.findViewById(R.id.iv_close));
        // Closing the screen sets RESULT_CANCELED as its result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wechat).getResultCode());
    }

    @Test
    public void wrongCodeIsRefusedAndNothingIsStored() throws Exception {
        MainActivity main = startLoggedOut();
        WeChatLoginActivity wechat = next(main, WeChatLoginActivity.class);
        tap(wechat.findViewById(R.id.tv_phone_login));
        LoginActivity login = next(wechat, LoginActivity.class);
        tap(login.findViewById(R.id.help_and_feedback));
        // The help link opens a web screen whose EXTRA_URL is the feedback URL.
        assertEquals(MeditationUrls.getFeedbackUrl(), shadowOf(login).getNextStartedActivity().getStringExtra(BaseWebViewActivity.EXTRA_URL));
        ((TextView) login.findViewById(R.id.det_phone)).setText("13900000002");
        // Refusals come in order: empty code first, then the unticked protocol, and only then a
        // request to the stub.
        tap(login.findViewById(R.id.tv_login_confirm));
        assertTrue(toastText().contains(login.getString(R.string.verify_code_empty)));
        ((TextView) login.findViewById(R.id.det_verification_code)).setText("000000");
        tap(login.findViewById(R.id.tv_login_confirm));
        assertTrue(toastText().contains(login.getString(R.string.protocol_unselect_tips)));
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(login.findViewById(R.id.tv_login_confirm));
        settle(1000);
        // The test expects the stub to answer "000000" with "验证码错误", leaving the screen open and
        // nothing stored.
        assertTrue(toastText().contains("验证码错误"));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLoggedIn());
        assertNull(AppSharePref.getString("token"));
    }

    /**
     * Depth-first search for the first TextView whose text, as a String, equals the given text;
     * returns null when none does.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void accountSafetyShowsTheBindStateAndLogOffForgetsTheUser() throws Exception {
        MainActivity main = logInByPhone("13900000004");
        // Opens the settings through AppNavigator on the main screen instead of through the Mine
        // tab.
        AppNavigator.getInstance().openSetting(main);
        Activity setting = next(main, SettingActivity.class);
        tap(setting.findViewById(R.id.setting_rl_safety));
        AccountSafetyActivity safety = next(setting, AccountSafetyActivity.class);
        settle(1000);
        StringBuilder b = new StringBuilder();
        texts(safety.getWindow().getDecorView(), b);
        // The masked form keeps the first three and last four digits: 13900000004 shows as
        // 139****0004.
        assertTrue("the bound phone shows masked: " + b, b.toString().contains("139****0004"));

        // Taps the label's parent, the row, rather than the label itself.
        tap((View) withText(safety.getWindow().getDecorView(), "注销账号").getParent());
        AccountLogOffActivity logOff = next(safety, AccountLogOffActivity.class);
        tap(withText(logOff.getWindow().getDecorView(), "确认注销"));
        // getLatestDialog is the most recently shown dialog, which here is the confirmation.
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure.isShowing());
        tap(sure.findViewById(R.id.tv_ok));
        settle(1500);
        Dialog done = ShadowDialog.getLatestDialog();
        // Comparing by identity proves a second, different dialog appeared after the stub
        // answered.
        assertTrue(done != sure && done.isShowing());
        tap(done.findViewById(R.id.tv_cancel));
        assertFalse(UserSession.isLoggedIn());
        assertNull(AppSharePref.getString("token"));
        assertTrue(logOff.isFinishing());
        // After log-off, the screen opens the log-in entry screen.
        assertEquals(WeChatLoginActivity.class.getName(), shadowOf(logOff).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeTheBoundPhoneWithACodeFromAccountSafety() throws Exception {
        MainActivity main = logInByPhone("13900000005");
        AppNavigator.getInstance().openAccountSafety(main);
        AccountSafetyActivity safety = next(main, AccountSafetyActivity.class);
        settle(800);
        // Taps the row that holds the phone title, as on the log-off row above.
        tap((View) safety.findViewById(R.id.setting_phone_title_tv).getParent());
        ModifyPhoneActivity modify = next(safety, ModifyPhoneActivity.class);

        View submit = modify.findViewById(R.id.bind_action_btn);
        ((TextView) modify.findViewById(R.id.modify_phone_setting_old_phone)).setText("13900000005");
        ((TextView) modify.findViewById(R.id.modify_phone_setting_new_phone)).setText("13900000006");
        // The code is sent to the new phone, so codeFor reads it under that number.
        tap(modify.findViewById(R.id.get_vcode_btn));
        ((TextView) modify.findViewById(R.id.modify_phone_setting_verification_code)).setText(codeFor("13900000006"));
        // With old phone, new phone and code all filled in, the submit button must be enabled.
        assertTrue(submit.isEnabled());
        tap(submit);
        // Waits up to 3 s for the change to be accepted and the screen to finish.
        for (int n = 0; n < 30 && !modify.isFinishing(); n++) settle(100);
        assertTrue(toastText().contains("修改成功"));
        assertTrue(UserSession.getInstance().getUser().phone.endsWith("0006"));

        // the screens that read the bind info show the new phone
        AppNavigator.getInstance().openAccountSafety(main);
        // A freshly opened safety screen reads the bind info again and must mask the new number as
        // 139****0006.
        AccountSafetyActivity again = next(main, AccountSafetyActivity.class);
        settle(1000);
        StringBuilder b = new StringBuilder();
        texts(again.getWindow().getDecorView(), b);
        assertTrue(b.toString(), b.toString().contains("139****0006"));
    }

    @Test
    public void eMailLogInThroughTheButtonStoresTheSession() throws Exception {
        MainActivity main = startLoggedOut();
        WeChatLoginActivity wechat = next(main, WeChatLoginActivity.class);
        tap(wechat.findViewById(R.id.tv_phone_login));
        LoginActivity login = next(wechat, LoginActivity.class);
        // Switches the log-in screen to its account and password form.
        tap(login.findViewById(R.id.tv_email_login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_account_login).getVisibility());

        // empty input is refused with the field's own prompt
        TextView account = login.findViewById(R.id.det_account), password = login.findViewById(R.id.det_password);
        tap(login.findViewById(R.id.tv_login_account_confirm));
        // Each refusal's toast carries the empty field's hint: account first, then password, then
        // the protocol.
        assertTrue(toastText().contains(account.getHint()));
        account.setText("demo@meditation.example");
        tap(login.findViewById(R.id.tv_login_account_confirm));
        assertTrue(toastText().contains(password.getHint()));
        password.setText("muse12");
        tap(login.findViewById(R.id.tv_login_account_confirm));
        assertTrue(toastText().contains(login.getString(R.string.protocol_unselect_tips)));
        ((CheckBox) login.findViewById(R.id.cb_account_protocol)).setChecked(true);
        tap(login.findViewById(R.id.tv_login_account_confirm));
        settle(1000);
        // The test expects "muse12" to be refused with "账号或密码错误", and "muse123" below to be
        // accepted.
        assertTrue(toastText().contains("账号或密码错误"));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLoggedIn());

        password.setText("muse123");
        tap(login.findViewById(R.id.tv_login_account_confirm));
        for (int n = 0; n < 50 && !login.isFinishing(); n++) settle(100);
        assertTrue(login.isFinishing());
        assertTrue(UserSession.isLoggedIn());
        assertEquals(UserSession.getInstance().getToken(), AppSharePref.getString("token"));
        // For this sign-in, the session user's username is the e-mail typed in.
        assertEquals("demo@meditation.example", UserSession.getInstance().getUser().username);
    }

    static String text(Activity a, int id) {
        // Reads a TextView's current text by id as a String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editTheProfileWithANewAvatarAndTheMineTabShowsIt() throws Exception {
        MainActivity main = logInByPhone("13900000007");
        tap(main.findViewById(R.id.tab_mine));
        settle(1500);
        // Grants both storage permissions on the shadow application before the avatar step below.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap((View) withText(main.getWindow().getDecorView(), "编辑资料").getParent());
        ModifyUserInfoActivity edit = next(main, ModifyUserInfoActivity.class);

        tap(edit.findViewById(R.id.nick_name_layout));
        Dialog nick = ShadowDialog.getLatestDialog();
        ((TextView) nick.findViewById(R.id.nick_name_et)).setText("");
        tap(nick.findViewById(R.id.btn_done));
        assertTrue(toastText().contains("请输入昵称"));
        assertTrue(nick.isShowing());
        ((TextView) nick.findViewById(R.id.nick_name_et)).setText("晨光");
        tap(nick.findViewById(R.id.btn_done));
        settle(800);
        assertEquals("晨光", text(edit, R.id.nick_name));
        tap(edit.findViewById(R.id.introduction_layout));
        Dialog intro = ShadowDialog.getLatestDialog();
        ((TextView) intro.findViewById(R.id.introduce_et)).setText("每天十分钟");
        tap(intro.findViewById(R.id.btn_done));
        tap(edit.findViewById(R.id.sex_layout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.female_tv));
        tap(edit.findViewById(R.id.age_layout));
        // Age and region are accepted at their dialog defaults, which the checks below expect to
        // be 25 and 北京.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        tap(edit.findViewById(R.id.region_layout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        settle(800);
        assertEquals("每天十分钟", text(edit, R.id.introduction));
        assertEquals("女", text(edit, R.id.sex));
        assertEquals("25", text(edit, R.id.age));
        assertEquals("北京", text(edit, R.id.region));

        // a new avatar: picked, cropped, compressed, uploaded and saved
        tap(edit.findViewById(R.id.user_avatar_layout));
        // The picker's intent is only recorded, so the picked image is supplied by hand below.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // A 300 × 200 red PNG in the cache dir stands as the picked image; it is not square, so
        // the crop's square output can be checked at the end.
        File picked = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file back as a RESULT_OK result with the file Uri as data, which leads the
        // edit screen to request the crop screen.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult clip = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), clip.intent.getComponent().getClassName());
        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip.intent).setup().get();
        tap(clipper.findViewById(R.id.tv_clip_confirm));
        assertTrue(clipper.isFinishing());
        String before = UserSession.getInstance().getMuseBaseInfo().avatar;
        // Delivering the crop result starts the compress and upload; 1.5 s of settling lets the
        // new avatar URL reach the session.
        shadowOf(edit).receiveResult(clip.intent, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        settle(1500);
        String avatar = UserSession.getInstance().getMuseBaseInfo().avatar;
        assertFalse(avatar.equals(before));
        // The new avatar is a URL under the stub's /stub/upload/ path.
        assertTrue(avatar, avatar.contains("/stub/upload/"));

        // the mine tab reloads the user from the stub and shows the new name and avatar
        settle(1500);
        StringBuilder b = new StringBuilder();
        texts(main.getWindow().getDecorView(), b);
        assertTrue(b.toString(), b.toString().contains("晨光"));
        // findBinding on the view that shows the name returns the binding of the Mine layout
        // holding it, giving access to its shared view model.
        FragmentMineBinding mine = DataBindingUtil.findBinding(withText(main.getWindow().getDecorView(), "晨光"));
        assertEquals(avatar, mine.getShareViewModel().userMuseEvent.getValue().avatar);
        // the stub keeps the cropped (square) red picture
        byte[] kept = new URL(avatar).openConnection().getInputStream().readAllBytes();
        Bitmap bm = BitmapFactory.decodeByteArray(kept, 0, kept.length);
        // Equal sides show the crop was kept; the centre pixel's red channel must be 0xff within
        // 8, allowing for compression.
        assertEquals(bm.getWidth(), bm.getHeight());
        assertEquals(0xff, Color.red(bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2)), 8);
    }

    @Test
    public void settingsMeasureAndClearTheCacheOpenTheirPagesAndLogOut() throws Exception {
        MainActivity main = logInByPhone("13900000008");
        // 4096 bytes in the cache dir make sure the measured size is not "0KB" before clearing.
        File cached = new File(main.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        AppNavigator.getInstance().openSetting(main);
        SettingActivity setting = next(main, SettingActivity.class);
        settle(500);
        assertEquals("3.3.3", text(setting, R.id.setting_actv_version));
        assertFalse("0KB".equals(text(setting, R.id.setting_ctv_cache_size)));

        tap(setting.findViewById(R.id.setting_rl_clean_cache));
        // Confirms the clear in the dialog the row opened.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn));
        settle(1000);
        assertEquals("0KB", text(setting, R.id.setting_ctv_cache_size));
        assertFalse(cached.exists());
        assertTrue(toastText().contains("清除成功"));

        // the upgrade check finds no new version: nothing opens; the test page stays shut in this build
        Dialog before = ShadowDialog.getLatestDialog();
        tap(setting.findViewById(R.id.setting_rl_check_update));
        // Taps the toolbar's title view; the checks below expect no screen and no dialog from
        // either tap.
        tap(((MuseToolBar) setting.findViewById(R.id.setting_tbv_title)).getTitleBarView());
        settle(300);
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertTrue(before == ShadowDialog.getLatestDialog());

        tap(setting.findViewById(R.id.setting_rl_privacy_policy));
        Intent page = shadowOf(setting).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());

        tap(setting.findViewById(R.id.setting_rl_logout));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.more_list);
        // Settling lets the ListView lay out its rows, so getChildAt(1) returns a view.
        settle(300);
        assertEquals("退出", menu.getAdapter().getItem(1).toString());
        // Clicks the second item, "退出", at position 1 with id 1.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        // Idling runs the log-out the click posted before the session is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSession.isLoggedIn());
        assertNull(AppSharePref.getString("token"));
        assertTrue(setting.isFinishing());
        assertEquals(WeChatLoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
