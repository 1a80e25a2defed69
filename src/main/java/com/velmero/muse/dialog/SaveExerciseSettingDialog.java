/*
 * A dialog that asks the user for a name for a set of exercise settings and passes the typed name
 * to a ConfirmListener. Each constructor inflates a layout, binds the view fields to it and makes
 * it the content view; the two-argument and custom-view constructors also size the window to 80%
 * of the screen width and centre it. Callers then fill in the icon and text, add the confirm or
 * custom buttons, and call show or showWithWidth. Both show methods do nothing while the owning
 * activity is finishing.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.ToastUtils2;

public class SaveExerciseSettingDialog extends BaseDialog {
    @BindView(R.id.dialog_icon)
    ImageView dialogIcon;
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_text)
    EditText dialogText;
    @BindView(R.id.dialog_confirm_btn)
    TextView dialogConfirm;
    @BindView(R.id.dialog_cancel_btn)
    TextView dialogCancel;
    private Unbinder unbinder;
    private Context context;
    private View rootView;
    /**
     * Unlike the other two constructors, this one leaves the window width and gravity as the theme
     * sets them.
     */
    public SaveExerciseSettingDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        this.context=context;
        initContent(-1);
    }

    public SaveExerciseSettingDialog(Context context) {
        super(context, R.style.ConfirmDialogStyle);
        setCanceledOnTouchOutside(false);
        this.context=context;
        initContent(-1);
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // For example, a 1080 px wide screen gives 864 px; the cast truncates any fraction.
        lp.width = (int) (d.widthPixels * 0.8); // 使用80%的屏幕宽
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER); // center horizontal and vertical
    }

    public SaveExerciseSettingDialog(Context context, int theme, int customView) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        this.context=context;
        initContent(customView);
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        lp.width = (int) (d.widthPixels * 0.8); // 使用80%的屏幕宽
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER); // center horizontal and vertical
    }

    /**
     * A viewId of -1 selects the default layout. A custom layout must still contain every bound
     * view id, or binding fails. The confirm button starts hidden until setConfirmButton is
     * called. Cancel hides the soft keyboard before dismissing, so the keyboard does not stay open
     * after the dialog closes.
     */
    private void initContent(int viewId) {
        if (viewId == -1)  {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_save_exercise_setting, null);
        }  else {
            rootView = LayoutInflater.from(context).inflate(viewId, null);
        }

        unbinder = ButterKnife.bind(this, rootView);
        setContentView(rootView);
        dialogConfirm.setVisibility(View.GONE);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideSoftKeyboard(getContext(),dialogText);
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * An empty or null title or content hides its view, and this method never makes a view visible
     * again. A null icon keeps the layout's default image.
     */
    public void setIconAndText(Bitmap icon,String title, String content) {
        if (icon != null) {
            dialogIcon.setImageBitmap(icon);
        }
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            dialogText.setText(content);
        } else {
            dialogText.setVisibility(View.GONE);
        }
    }

    /**
     * Here only null hides a view, so an empty string is still shown. A non-null value also makes
     * a view visible again after an earlier hide. A resourceId of 0 keeps the current icon.
     */
    public void setIconResourceAndText(int resourceId,String title, String content) {
        if (resourceId != 0) {
            dialogIcon.setImageResource(resourceId);
        }
        if (title != null) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }
        if (content != null) {
            dialogText.setVisibility(View.VISIBLE);
            dialogText.setText(content);
        } else {
            dialogText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置确认按钮
     *
     * @param text     按钮文字
     * @param listener 监听
     */
    public void setConfirmButton(String text, final ConfirmListener listener) {
        if (text != null) {
            dialogConfirm.setText(text);
        }
        // The dialog stays open after confirming, so the listener must dismiss it if needed. The
        // listener must be non-null, or the click throws a NullPointerException.
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is rejected with a toast, and the listener is not called.
                if (TextUtils.isEmpty(dialogText.getText().toString())) {
                    ToastUtils2.showSuccess(getContext(),"请输入预设名称");
                    return;
                }
                SystemUtils.hideSoftKeyboard(getContext(),dialogText);
                listener.onConfirm(dialogText.getText().toString());
            }
        });
        dialogConfirm.setVisibility(View.VISIBLE);
        // The background depends on whether cancel is visible at this moment. setButton hides
        // cancel, so it must be called first to get the one-button background.
        if (dialogCancel.getVisibility() == View.VISIBLE) {
            dialogConfirm.setBackgroundResource(R.drawable.selector_confirm_dialog_right);
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            dialogCancel.setBackgroundResource(R.drawable.selector_confirm_dialog_left);
        } else {
            dialogConfirm.setBackgroundResource(R.drawable.selector_confirm_dialog_onebtn);
            findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the cancel button, then wires the view with id viewId as the given class. Any class
     * other than TextView or ImageView is cast to Button. An ImageView ignores content.
     */
    public void setButton(int viewId,Class classz, String content, View.OnClickListener listener) {
        dialogCancel.setVisibility(View.GONE);
        if (classz == TextView.class) {
            TextView tv = ((TextView)rootView.findViewById(viewId));
            tv.setText(content);
            tv.setOnClickListener(listener);
        } else if (classz == ImageView.class) {
            ImageView iv = ((ImageView) rootView.findViewById(viewId));
            iv.setOnClickListener(listener);
        } else {
            Button button = (Button) rootView.findViewById(viewId);
            button.setText(content);
            button.setOnClickListener(listener);
        }
    }


    @Override
    public void show() {
        // Skipping show while the activity is finishing avoids attaching a window to an activity
        // that is going away.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        super.show();
    }


    public void showWithWidth(int width ,boolean changeWidth) {

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // When changeWidth is false the existing width is kept, for example the 80% width set by a
        // constructor.
        if (changeWidth) {
            lp.width = width;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER); // center horizontal and vertical
        super.show();
    }

    /**
     * onConfirm receives the typed name, which is never empty.
     */
    public interface ConfirmListener {
        void onConfirm(String setName);
    }
}
