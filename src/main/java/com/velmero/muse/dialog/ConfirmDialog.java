/*
 * Builds a modal confirm dialog from an inflated layout and binds its icon, title, text and two
 * action views through ButterKnife in setupView. Both buttons start hidden until a caller enables
 * them. Callers fill the content with setIconAndText or setIconResAndText, then call
 * setConfirmButton and/or setCancelButton. Each of those setters checks whether the other button
 * is visible: if it is, the buttons get a left/right background pair and the divider with id line
 * appears; if not, the button gets a single-button background. So calling both setters in either
 * order ends with the paired look. Neither show method does anything when the context is a
 * finishing Activity.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velmero.muse.R;

public class ConfirmDialog extends BaseDialog {

    @BindView(R.id.dialog_icon)
    ImageView dialogIcon;

    @BindView(R.id.dialog_title)
    TextView dialogTitle;

    @BindView(R.id.dialog_text)
    TextView dialogText;

    @BindView(R.id.dialog_confirm_btn)
    TextView dialogConfirm;

    @BindView(R.id.dialog_cancel_btn)
    TextView dialogCancel;

    /**
     * Holds the current ButterKnife binding; it is replaced each time the window detaches.
     */
    private Unbinder unbinder;

    private View contentView;
    /**
     * Kept for inflation, for the isFinishing check and for the display metrics read in show.
     */
    private Context context;

    public ConfirmDialog(Context context) {
        super(context, R.style.ConfirmDialogStyle);
        // Touches outside the dialog never close it; every constructor sets this.
        setCanceledOnTouchOutside(false);
        this.context = context;
        setupView(-1);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        this.context = context;
        setupView(-1);
    }

    /**
     * contentLayout replaces dialog_confirm, so it must still contain every bound id (dialog_icon,
     * dialog_title, dialog_text, dialog_confirm_btn, dialog_cancel_btn), because the binding
     * requires them; it also needs the line view if the button setters are used.
     */
    public ConfirmDialog(Context context, int themeResId, int contentLayout) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        this.context = context;
        setupView(contentLayout);
    }

    private void setupView(int contentLayout) {
        // -1 marks the default layout; the first two constructors pass it.
        if (contentLayout == -1) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(contentLayout, null);
        }
        // Binding must run before the visibility calls below, because the bound fields are null
        // until then.
        unbinder = ButterKnife.bind(this, contentView);
        setContentView(contentView);

        // Both buttons start GONE, so the visibility checks in the button setters only ever see
        // buttons a caller has enabled.
        dialogConfirm.setVisibility(View.GONE);
        dialogCancel.setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears and rebinds the view references from setupView so the dialog can be shown again.
        unbinder.unbind();
        // Each unbinder can be unbound only once, so the next detach releases the fresh binding
        // made here.
        unbinder = ButterKnife.bind(this, contentView);
    }

    /**
     * A null icon keeps the layout's image. A null or empty title or text hides that view, but
     * this method never sets it back to VISIBLE, so a view hidden by an earlier call stays hidden.
     */
    public void setIconAndText(Bitmap icon, String title, String text) {
        if (icon != null) {
            dialogIcon.setImageBitmap(icon);
        }
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(text)) {
            dialogText.setText(text);
        } else {
            dialogText.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setIconAndText, only null hides the title or text, so an empty string shows an empty
     * view. A non-null value makes the view visible again, and iconRes 0 keeps the current image.
     */
    public void setIconResAndText(int iconRes, String title, String text) {
        if (iconRes != 0) {
            dialogIcon.setImageResource(iconRes);
        }

        if (title != null) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }

        if (text != null) {
            dialogText.setVisibility(View.VISIBLE);
            dialogText.setText(text);
        } else {
            dialogText.setVisibility(View.GONE);
        }
    }

    public void setConfirmButton(String text, View.OnClickListener confirmListener) {
        if (text != null) {
            dialogConfirm.setText(text);
        }
        dialogConfirm.setOnClickListener(confirmListener);
        dialogConfirm.setVisibility(View.VISIBLE);

        // Example: setCancelButton ran first, so cancel is VISIBLE; confirm takes the right
        // background, cancel takes the left one, and the line divider appears.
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
     * With show true, this sets the listener and visibility without touching the backgrounds or
     * the divider. With show false, it delegates to setConfirmButton, which makes the button
     * visible and restyles it.
     */
    public void setConfirmButtonWithFlag(String text, boolean show, View.OnClickListener confirmListener) {
        if (text != null) {
            dialogConfirm.setText(text);
        }

        if (!show) {
            setConfirmButton(text, confirmListener);
            return;
        }

        dialogConfirm.setOnClickListener(confirmListener);
        dialogConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the cancel button and wires a view chosen by the caller's id. btnType picks the cast:
     * an ImageView gets only the listener, and any class other than TextView or ImageView is cast
     * to Button.
     */
    public void setNeutralButton(int btnId, Class btnType, String text, View.OnClickListener listener) {
        dialogCancel.setVisibility(View.GONE);
        if (btnType == TextView.class) {
            TextView button = (TextView) contentView.findViewById(btnId);
            button.setText(text);
            button.setOnClickListener(listener);
        } else if (btnType == ImageView.class) {
            ImageView button = (ImageView) contentView.findViewById(btnId);
            button.setOnClickListener(listener);
        } else {
            Button button = (Button) contentView.findViewById(btnId);
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }

    public void setCancelButton(String text, View.OnClickListener cancelListener) {
        if (text != null) {
            dialogCancel.setText(text);
        }
        dialogCancel.setOnClickListener(cancelListener);
        dialogCancel.setVisibility(View.VISIBLE);

        // Mirrors setConfirmButton: a visible confirm button means paired backgrounds and the
        // divider; otherwise cancel alone takes the single-button background.
        if (dialogConfirm.getVisibility() == View.VISIBLE) {

            dialogConfirm.setBackgroundResource(R.drawable.selector_confirm_dialog_right);

            findViewById(R.id.line).setVisibility(View.VISIBLE);
            dialogCancel.setBackgroundResource(R.drawable.selector_confirm_dialog_left);
        } else {
            dialogCancel.setBackgroundResource(R.drawable.selector_confirm_dialog_onebtn);

            findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    /**
     * Performs the same steps as setNeutralButton.
     */
    public void setNeutralButtonAlt(int btnId, Class btnType, String text, View.OnClickListener listener) {
        dialogCancel.setVisibility(View.GONE);
        if (btnType == TextView.class) {
            TextView button = (TextView) contentView.findViewById(btnId);
            button.setText(text);
            button.setOnClickListener(listener);
        } else if (btnType == ImageView.class) {
            ImageView button = (ImageView) contentView.findViewById(btnId);
            button.setOnClickListener(listener);
        } else {
            Button button = (Button) contentView.findViewById(btnId);
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }

    @Override
    public void show() {
        // Showing the dialog is skipped while its Activity is finishing.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
        }
        super.show();
        Window window = getWindow();

        if (window == null) return;

        // Sizing runs after super.show. The width is 80% of the screen width; for example, a
        // screen 1080 px wide gives (int)(1080 * 0.8) = 864.
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        //设置宽度
        params.width = (int) (screenWidth * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Sets the window attributes, then shows the dialog. The width is applied only when
     * enableWidthSetting is true, otherwise the theme's width stays; the height is always
     * WRAP_CONTENT.
     */
    public void showWithWidth(int width, boolean enableWidthSetting) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
        }
        Window window = getWindow();

        if (window == null) return;

        WindowManager.LayoutParams params = window.getAttributes();

        if (enableWidthSetting) {
            //设置宽度
            params.width = width;
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        super.show();
    }
}
