/*
 * Shows a bottom sheet that asks the user to turn on notifications before continuing, driven by
 * the hasPermission flag. onResume re-reads that flag through SystemUtils.isNotificationEnabled
 * each time the fragment comes to the front, so returning from the system settings screen
 * refreshes the icon and button text through updateViewState. While notifications are off, the
 * main button and the check icon open the app's notification settings, and fall back to the app
 * details screen if that fails. Once notifications are on, the main button and the back view call
 * the listener's onConfirm and dismiss the dialog. ButterKnife binds the views in onCreateView and
 * releases them in onDestroy.
 */
package com.velmero.muse.dialog_fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.socialize.utils.ContextUtil;
import com.velmero.muse.R;
import com.velmero.muse.utils.SystemUtils;

public class PermissionDialogFragment extends DialogFragment {
    /**
     * Optional callback; every call site checks it for null, and this class only ever calls
     * onConfirm on it.
     */
    PermissionDialogListener listener;
    private Unbinder unbinder;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.btnCapsOFF)
    TextView btnCapsOFF;
    @BindView(R.id.rl_permission)
    RelativeLayout rlPermission;
    /**
     * Cached result of the notification check; it stays false until the first onResume sets it.
     */
    boolean hasPermission;
    /**
     * Stays null until onCreateView runs; onResume relies on that to skip updating views that do
     * not exist yet.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The window fills the screen width and the full display height, anchored to the bottom
        // edge.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.dialog_permission, container, false);
        // Binding must happen before onResume, which touches ivCheck, btnCapsOFF and rlPermission
        // through updateViewState.
        unbinder = ButterKnife.bind(this, rootView);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.VoiceMenuDialog;
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.SleepMenuStyle);

    }

    /**
     * Both branches keep rlPermission visible; only the icon and the button label change, to a
     * confirm label when notifications are on and a go-to-settings label when they are off.
     */
    private void updateViewState() {
        if (hasPermission) {
            ivCheck.setImageResource(R.mipmap.select_sleep_voice_true);
            rlPermission.setVisibility(View.VISIBLE);
            btnCapsOFF.setText("开始睡觉");
        } else {
            ivCheck.setImageResource(R.drawable.shape_radius_30_303030);
            rlPermission.setVisibility(View.VISIBLE);
            btnCapsOFF.setText("开启权限");
        }

    }

    @OnClick({R.id.tvBack, R.id.btnCapsOFF, R.id.ivCheck})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCapsOFF:
                // With notifications off, the button first tries the per-app notification settings
                // screen, passing the package and uid under both the standard and the alternative
                // extra keys. If startActivity throws, for example because no activity handles
                // that action, it opens the app details settings page instead.
                if (!hasPermission) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, ContextUtil.getPackageName());
                        intent.putExtra("android.intent.extra.CHANNEL_ID", getActivity().getApplicationInfo().uid);
                        intent.putExtra("app_package", ContextUtil.getPackageName());
                        intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", ContextUtil.getPackageName(), null));
                        startActivity(intent);
                    }
                } else {
                    // With notifications on, the button acts as the confirm step and closes the
                    // dialog even when no listener is set.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dismiss();
                }
                break;
            case R.id.ivCheck:

                // The check icon only reacts while notifications are off, with the same two-step
                // settings launch as the button; when they are on, tapping it does nothing.
                if (!hasPermission) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, ContextUtil.getPackageName());
                        intent.putExtra("android.intent.extra.CHANNEL_ID", getActivity().getApplicationInfo().uid);
                        intent.putExtra("app_package", ContextUtil.getPackageName());
                        intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", ContextUtil.getPackageName(), null));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tvBack:

                // The back view also reports onConfirm, not onCancel, before closing.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public PermissionDialogListener getListener() {
        return listener;
    }

    public void setListener(PermissionDialogListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreateView; unbind throws if called twice, so this
        // relies on exactly one bind per fragment instance.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume so that coming back from the settings screen updates the UI
        // without reopening the dialog.
        hasPermission = SystemUtils.isNotificationEnabled(getActivity());
        if (null != rootView) {
            updateViewState();
        }
    }

    /**
     * Callback for the host; only onConfirm is called by this fragment.
     */
    public interface PermissionDialogListener {
        void onConfirm();

        void onCancel();
    }
}
