package com.velmero.muse.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs an action that needs runtime permissions. When all are granted already the action runs at
 * once. Otherwise the rationale, if given, is shown first with a 「下一步」 button, then the
 * system asks; the action runs only if every permission is granted. The context must be, or wrap,
 * a ComponentActivity; without one nothing is asked and the action does not run.
 */
public class PermissionUtils {

    private static final AtomicInteger nextRequest = new AtomicInteger();

    public static void requestPermissions(Context context, Runnable onGranted, String... permissions) {
        requestPermissions(context, null, onGranted, permissions);
    }

    public static void requestPermissions(Context context, String rationale, Runnable onGranted, String... permissions) {
        if (allGranted(context, permissions)) {
            onGranted.run();
            return;
        }
        ComponentActivity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        if (rationale == null) {
            ask(activity, onGranted, permissions);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton("下一步", (dialog, which) -> ask(activity, onGranted, permissions))
                .setNegativeButton("取消", null)
                .show();
    }

    public static void request(Context context, String rationale, Runnable onGranted, String... permissions) {
        requestPermissions(context, rationale, onGranted, permissions);
    }

    public static void requestPermission(Context context, String rationale, Runnable onGranted, String... permissions) {
        requestPermissions(context, rationale, onGranted, permissions);
    }

    public static void requestWithRationale(Context context, String rationale, Runnable onGranted, String... permissions) {
        requestPermissions(context, rationale, onGranted, permissions);
    }

    private static boolean allGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A one-off registration on the activity's result registry, dropped once the answer is in.
     */
    private static void ask(ComponentActivity activity, Runnable onGranted, String[] permissions) {
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> launcher = activity.getActivityResultRegistry().register(
                "PermissionUtils#" + nextRequest.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        onGranted.run();
                    }
                });
        holder[0] = launcher;
        launcher.launch(permissions);
    }

    private static ComponentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
