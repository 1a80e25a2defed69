/*
 * Collects Android helpers for intents, the soft keyboard, screen metrics, device identity, and
 * installed-app or notification checks. The only shared state is screen width, content height and
 * status bar height. These are static fields where 0 means not yet measured; they are filled from
 * the first Activity that asks and reused for the rest of the process. getContentHeight calls
 * getStatusBarHeight and caches the difference. The other methods work only on their arguments and
 * on system services.
 */
package com.velmero.muse.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velmero.muse.exception.AppException;
import com.velmero.muse.view.activity.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class SystemUtils {
	/**
	 * Once set, a cached value is returned whatever Activity is passed later.
	 */
	private static int screenWidth;;
	private static int contentHeight;
	private static int statusBarHeight;

	/**
	 * 获取安装App的意图
	 *
	 * @param file 文件
	 */
	public static Intent getInstallApkIntent(File file) {
		// The checks run in order: null throws NullPointerException, then a directory or a missing
		// file throws AppException, and only after that is the Intent built.
		if (file == null) throw new NullPointerException("apk file cannot be null");
		if (file.isDirectory()) throw new AppException("not a file!");
		if (!file.exists()) throw new AppException("the apk file not exists!");
		Intent it = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		// The package-archive MIME type routes the file Uri to the system package installer.
		it.setDataAndType(uri, "application/vnd.android.package-archive");
		return it;
	}

	/**
	 * Turn on application details setting screen
	 *
	 * @param context
	 */
	public static void openAppSettings(Context context) {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package:" scheme selects this app's own details page.
		Uri uri = Uri.parse("package:" + context.getPackageName());
		intent.setData(uri);
		context.startActivity(intent);
	}

	/**
	 * Open or close the soft keyboard
	 *
	 * @param context your context, can be activity or others
	 */
	public static void toggleSoftKeyboard(Context context) {
		if (context == null) return;
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * hide soft keyboard
	 *
	 * @param context
	 * @param edittext
	 */
	public static void hideSoftKeyboard(Context context, EditText edittext) {
		if (context == null || edittext == null) return;
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The EditText's window token tells the input method which window's keyboard to hide;
		// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 界面总宽度
	 */
	public static int getScreenWidth(Activity context) {
		// A null Activity returns -1 and does not touch the cache.
		if (context == null) return -1;
		if (screenWidth == 0) {
			Display display = context.getWindowManager().getDefaultDisplay();
			// getSize is used from API 13; older devices fall back to getWidth.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Point size = new Point();
				display.getSize(size);
				screenWidth = size.x;
			} else {
				screenWidth = display.getWidth();
			}
		}
		return screenWidth;
	}

	/**
	 * 界面可见高度
	 */
	public static int getContentHeight(Activity context) {
		// There is no null check here, so a null Activity throws unless the value is already
		// cached.
		if (contentHeight == 0) {
			Display display = context.getWindowManager().getDefaultDisplay();
			int statusBarHeight = getStatusBarHeight(context);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Point size = new Point();
				display.getSize(size);
				// Display height minus status bar height, e.g. 1920 - 72 gives 1848.
				contentHeight = size.y - statusBarHeight;
			} else {
				contentHeight = display.getHeight() - statusBarHeight;
			}
		}
		return contentHeight;
	}

	/**
	 * 状态栏高度
	 */
	public static int getStatusBarHeight(Activity context) {
		if (statusBarHeight == 0) {
			Rect frame = new Rect();
			context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The top of the visible display frame is taken as the status bar height. A result of
			// 0 is not cached and is measured again on the next call.
			statusBarHeight = frame.top;
		}
		return statusBarHeight;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(Context context, int dp) {
		// Multiplies dp by the display density and truncates: 10 dp at density 2.75 gives 27.5,
		// returned as 27.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, context.getResources().getDisplayMetrics());
	}


	/**
	 * isActivityDestroyed
	 * context is not activity return false
	 */
	public static boolean isActivityDestroyed(Context context) {
		// Non-Activity contexts, including null, count as not destroyed.
		if (!(context instanceof Activity)) return false;
		Activity activity = (Activity) context;
		if (activity.isFinishing()) {
			return true;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// isDestroyed exists from API 17; older devices rely on isFinishing alone.
			if (activity.isDestroyed()) return true;
		}

		return false;
	}

	public static void dismissProgress(Context context) {
		if (context == null) return;
		AppNavigator.getInstance().openLogin(context);
	}

	/**
	 * 拨号
	 */
	public static void dialPhone(Context context, String phone) {
		if (context == null) return;
		// ACTION_DIAL only opens the dialer with the number filled in and places no call.
		Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
				+ phone));
		context.startActivity(phoneIntent);
	}

	/**
	 * 获取设备编号
	 */
	public static String getDeviceId() {
		// Builds a fixed prefix followed by 13 digits, each the last digit of a Build field's
		// length; a 6-letter brand gives 6. The hash of this string becomes the UUID's high bits
		// and the serial's hash its low bits, so the same device yields the same id.
		StringBuilder devIDShort = new StringBuilder();
		devIDShort.append("35");
		devIDShort.append(Build.BOARD.length() % 10)
				.append(Build.BRAND.length() % 10)
				.append(Build.CPU_ABI.length() % 10)
				.append(Build.DEVICE.length() % 10)
				.append(Build.DISPLAY.length() % 10)
				.append(Build.HOST.length() % 10)
				.append(Build.ID.length() % 10)
				.append(Build.MANUFACTURER.length() % 10)
				.append(Build.MODEL.length() % 10)
				.append(Build.PRODUCT.length() % 10)
				.append(Build.TAGS.length() % 10)
				.append(Build.TYPE.length() % 10)
				.append(Build.USER.length() % 10);

		//硬件序列号
		String serial;
		try {
			// Build.SERIAL is read by reflection. On any failure the fixed string "serial" is
			// hashed instead, so only the Build-derived half still differs between devices.
			serial = Build.class.getField("SERIAL").get(null).toString();
			return new UUID(devIDShort.toString().hashCode(), serial.hashCode()).toString();
		} catch (Exception exception) {
			serial = "serial"; // some value
			return new UUID(devIDShort.toString().hashCode(), serial.hashCode()).toString();
		}
	}

	/**
	 * 判断app是否安装
	 * @param context
	 * @param pkgName app包名
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String pkgName) {
		if(context == null || pkgName == null) {
			return false;
		}
		try {
			PackageManager pkgManager = context.getPackageManager();
			// getPackageInfo throws when the package is unknown, and that is mapped to false;
			// GET_GIDS only selects which extra data the lookup returns.
			pkgManager.getPackageInfo(pkgName, PackageManager.GET_GIDS);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 微信是否安装
	 * @param context
	 * @return
	 */
	public static boolean isWeChatInstalled(Context context) {
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		if (iwxapi.isWXAppInstalled()){
			return true;
		}
		return false;
	}

	public static final String ACTION_COURSE_PAY_SUCCESS =
			"com.xinli.velmero.action.COURSE_PAY_SUCCESS";
	public static final String ACTION_COURSE_PAY_CANCEL =
			"com.xinli.velmero.action.COURSE_PAY_CANCEL";

	/**
	 * isMainActivityRunning
	 */
	public static boolean isMainActivityRunning(Context context) {
		if(context == null) return false;
		ActivityManager activityManager =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if(activityManager == null){
			return false;
		}
		//判断MainActivity是否运行，注意ActivityName都带包名
		String mainActivityClassName = MainActivity.class.getName();

		// Looks at up to 100 tasks. Since API 21 getRunningTasks returns only the caller's own
		// tasks, so this effectively asks whether MainActivity is the root of one of this app's
		// tasks.
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);

		for(ActivityManager.RunningTaskInfo info : list) {
			// Compares the fully qualified class name of each task's root activity.
			if(mainActivityClassName.equals(info.baseActivity.getClassName())){
				//说明MainActivity在当前正在运行的Task栈中
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否开启推送
	 * @param context
	 * @return
	 */
	public static boolean isNotificationEnabled(Context context) {

		AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = appInfo.uid;

		Class<?> appOpsClass = null;

		try {
			// checkOpNoThrow and OP_POST_NOTIFICATION are hidden AppOpsManager members, so both
			// are reached by reflection; the field is static, so the argument passed to get is
			// ignored.
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
			Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

			int value = (int) opPostNotificationValue.get(Integer.class);
			// Notifications count as enabled only when the app-op mode for this uid and package is
			// MODE_ALLOWED; any reflection failure gives false.
			return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
