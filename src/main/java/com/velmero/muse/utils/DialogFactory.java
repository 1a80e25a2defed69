/*
 * Builds MyDialog holders around an Android Dialog inflated from layout resources; the caller gets
 * back the dialog plus whichever content, title and button views were filled in, attaches
 * listeners and shows it. Text dialogs all route through createFullDialog, custom-content dialogs
 * through createCustomDialogFull, and both hand the button row to bindButtons. The share dialog is
 * built on createFullScreenDialog. The two logoff dialogs wire their own click listeners,
 * dismissing before forwarding to the caller's listener.
 */
package com.velmero.muse.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.utils.image.ImageLoader;

public class DialogFactory {

    public interface InputCallback {
        void onConfirm(String inputStr);
    }

    /**
     * 创建简单的弹窗(只有文本内容，一个确定按钮)
     */
    public MyDialog createDialog(Context context, String content, String leftBtnText) {
        // An icon of -1, a null title and a null right text give a dialog with no icon, no title
        // and one button.
        return createFullDialog(context, null, content, leftBtnText, null, -1);
    }

    /**
     * 创建简单的弹窗(只有icon，文本内容，一个确定按钮)
     * @param leftBtnText
     * @return
     */
    public MyDialog createIconDialog(Context context, String content, String leftBtnText, int icon) {
        return createFullDialog(context, null, content, leftBtnText, null, icon);
    }

    /**
     * 创建带左右两个按钮的弹窗，文案内容<br/>
     * 注意：设置完监听之后，一定要dialog.dissmiss()
     * @param context
     * @param content
     * @param leftBtnText
     * @param rightBtnText
     * @return MyDialog
     */
    public MyDialog createConfirmDialog(Context context, String content, String leftBtnText, String rightBtnText) {
        return createFullDialog(context, null, content, leftBtnText, rightBtnText, -1);
    }

    /**
     * 创建弹窗(标题、内容、按钮、icon为空时不展示)<br/>
     * 注意： 设置完监听之后，一定要dialog.dissmiss()
     */
    public MyDialog createFullDialog(Context context, String titleStr, String content, String leftBtnText, String rightBtnText, int icon) {
        // Inflated without a parent; the layout params are supplied later by setContentView.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);

        // icon视图
        ImageView dialogIcon = (ImageView) dialogView.findViewById(R.id.dialog_iv_icon);
        // -1 is the sentinel for no icon; any other value is passed to setImageResource as a
        // drawable id.
        if (icon != -1) {
            // 处理icon
            dialogIcon.setImageResource(icon);
            dialogIcon.setVisibility(View.VISIBLE);
        } else {
            // 隐藏dialog头部图标
            dialogIcon.setVisibility(View.GONE);
            // Removes the top margin kept for the icon; the cast requires the content layout to
            // sit inside a RelativeLayout.
            LinearLayout contentLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_content_ll);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            contentLayout.setLayoutParams(layoutParams);
        }
        MyDialog myDialog = new MyDialog();
        // 内容
        TextView dialogContent = (TextView) dialogView.findViewById(R.id.dialog_tv_content);
        // With null content the text view keeps the layout's own visibility and myDialog.content
        // stays null.
        if (content!=null) {
            dialogContent.setText(content);
            dialogContent.setVisibility(View.VISIBLE);
            myDialog.content = dialogContent;
        }
        if (titleStr != null) {
            TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_tv_title);
            dialogTitle.setText(titleStr);
            dialogTitle.setVisibility(View.VISIBLE);
            myDialog.title = dialogTitle;

            // A title pushes the content down by the x36 dimension; the cast requires the content
            // view's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogContent.getLayoutParams();
            layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.x36);
            dialogContent.setLayoutParams(layoutParams);
        }
        // Buttons live inside dialogView, so they are bound before it is handed to the Dialog.
        bindButtons(leftBtnText, rightBtnText, dialogView, myDialog);
        Dialog dialog = new Dialog(context, R.style.custom_dialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);// -2 表示自适应
        dialog.setContentView(dialogView, layoutParams);// 自定义对话框样式
        // Taps outside do not close the dialog, so the caller's button listeners must dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        myDialog.dialog = dialog;
        return myDialog;
    }

    public MyDialog createShareDialog(Context context, String avatarUrl, String userName, String title, String content, String url) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_share_pic, null);
        NestedScrollView nestedScrollView = dialogView.findViewById(R.id.nsv_share_pic);
        ImageView avatar = dialogView.findViewById(R.id.aciv_share_pic_avatar);
        // Avatar is shown circle-cropped through the app's ImageLoader.
        ImageLoader.getInstance().loadCircle(avatarUrl, avatar);
        TextView name = dialogView.findViewById(R.id.aciv_share_pic_name);
        name.setText(userName + " 回答了");
        TextView titleTv = dialogView.findViewById(R.id.aciv_share_pic_title);
        titleTv.setText(title);
        WebView contentTv = dialogView.findViewById(R.id.aciv_share_pic_content);
        // Transparent background lets the dialog's own background show behind the HTML.
        contentTv.setBackgroundColor(Color.argb(0, 0, 0, 0));
        String css = "<style>* {font-size:16px;line-height:30px;color:#6D7588;letter-spacing:1px}</style>";
        // The style block is prepended to the HTML content so every element gets the same font
        // size, line height and colour.
        contentTv.loadDataWithBaseURL(null, css+content, "text/html", "UTF-8", null);

        // Encodes the url as a 180 by 180 QR bitmap, passing the launcher icon bitmap to the
        // encoder.
        Bitmap qrcode = QrCodeEncoder.encodeQrCode(url, 180, 180,
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        LinearLayout root = dialogView.findViewById(R.id.ll_share_pic);
        ImageView qrcodeIv = dialogView.findViewById(R.id.aciv_share_pic_qr_code);
        qrcodeIv.setImageBitmap(qrcode);

        // The share layout becomes the content of a full-screen dialog; content points at the
        // scroll view rather than a text view.
        MyDialog myDialog = createFullScreenDialog(context, dialogView);
        myDialog.content = nestedScrollView;
        // Unlike the text dialogs, this one may be closed by tapping outside.
        myDialog.dialog.setCanceledOnTouchOutside(true);
        // Tapping the share card or the surrounding container dismisses; the isShowing check keeps
        // a second tap from dismissing twice.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog.dialog.isShowing()) {
                    myDialog.dialog.dismiss();
                }
            }
        });
        ((RelativeLayout) myDialog.dialog.findViewById(R.id.dialog_content_rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog.dialog.isShowing()) {
                    myDialog.dialog.dismiss();
                }
            }
        });
        return myDialog;
    }

    /**
     * 创建自定义dialog
     * @param context
     * @param contentView
     * @return
     */
    public MyDialog createCustomDialog(Context context, View contentView) {
        // No icon, no buttons, and the side margins are kept.
        return createCustomDialogFull(context, contentView, -1, null,null, false);
    }

    /**
     * 创建自定义FrameLayout的Dialog(needPadding为true时去掉左右外边距)
     * @param context
     * @param contentView
     * @return
     */
    public MyDialog createFlushCustomDialog(Context context, View contentView, boolean needPadding) {
        // Passing needPadding true removes the left and right margins, as the comment above says.
        return createCustomDialogFull(context, contentView, -1, null,null, needPadding);
    }

    /**
     * 创建自定义dialog
     * @param context
     * @param contentView
     * @param icon
     * @param leftBtnText
     * @param rightBtnText
     */
    public MyDialog createCustomDialogFull(Context context, View contentView, int icon, String leftBtnText, String rightBtnText, boolean needPadding) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_base, null);
        FrameLayout dialogContentWrap = (FrameLayout) dialogView.findViewById(R.id.dialog_content_fl);
        ImageView dialogIcon = (ImageView) dialogView.findViewById(R.id.dialog_iv_icon);
        LinearLayout contentLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_content_ll);
        // The same params object carries both the icon and the margin changes, and is set again
        // after each change.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (icon != -1) {
            // 处理icon
            dialogIcon.setImageResource(icon);
            dialogIcon.setVisibility(View.VISIBLE);
        } else {
            // 隐藏dialog头部图标
            dialogIcon.setVisibility(View.GONE);
            params.topMargin = 0;
            contentLayout.setLayoutParams(params);
        }
        if (needPadding) {
            params.leftMargin = 0;
            params.rightMargin = 0;
            contentLayout.setLayoutParams(params);
        }
        MyDialog myDialog = new MyDialog();
        // 内容
        dialogContentWrap.addView(contentView);
        // With both texts null, bindButtons changes nothing and the button rows keep the layout's
        // visibility.
        bindButtons(leftBtnText, rightBtnText, dialogView, myDialog);
        Dialog dialog = new Dialog(context, R.style.custom_dialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);// -2 表示自适应
        dialog.setContentView(dialogView, layoutParams);// 自定义对话框样式
        dialog.setCanceledOnTouchOutside(false);
        myDialog.dialog = dialog;
        return myDialog;
    }

    /**
     * 绑定按钮，文字
     * @param leftBtnText
     * @param rightBtnText
     * @param dialogView
     * @param myDialog
     */
    private void bindButtons(String leftBtnText, String rightBtnText, View dialogView, MyDialog myDialog) {
        // A null left text skips all binding, even when a right text is given. Both texts show the
        // two-button row (left in dialog_tv_left); left alone shows the single row
        // (dialog_tv_single_left). myDialog.right is set only in the two-button case, so callers
        // must check it for null.
        LinearLayout llOneBtn = (LinearLayout) dialogView.findViewById(R.id.ll_one_btn);
        LinearLayout llTwoBtn = (LinearLayout) dialogView.findViewById(R.id.ll_two_btn);
        if (leftBtnText != null) {
            TextView dialogBtn;
            if (rightBtnText != null) {//两个按钮
                llOneBtn.setVisibility(View.GONE);
                llTwoBtn.setVisibility(View.VISIBLE);

                dialogBtn = (TextView) dialogView.findViewById(R.id.dialog_tv_left);
                // 绑定确定按钮
                TextView rightBtn = (TextView) dialogView.findViewById(R.id.dialog_tv_right);
                rightBtn.setText(rightBtnText);
                rightBtn.setVisibility(View.VISIBLE);
                myDialog.right = rightBtn;

            } else {//一个按钮
                llOneBtn.setVisibility(View.VISIBLE);
                llTwoBtn.setVisibility(View.GONE);

                dialogBtn = (TextView) dialogView.findViewById(R.id.dialog_tv_single_left);
            }

            dialogBtn.setText(leftBtnText);
            dialogBtn.setVisibility(View.VISIBLE);
            myDialog.left = dialogBtn;
        }

    }

    public MyDialog createFullScreenDialog(Context context, View contentView) {
        // Uses the no-margin layout and style so the content can span the screen.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_base_no_margin, null);
        FrameLayout dialogContentWrap = (FrameLayout) dialogView.findViewById(R.id.dialog_content_fl);
        MyDialog myDialog = new MyDialog();
        // 内容
        dialogContentWrap.addView(contentView);
        Dialog dialog = new Dialog(context, R.style.custom_dialog_no_margin);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Width and height MATCH_PARENT make the window fill the screen, centred horizontally.
        attr.gravity = Gravity.CENTER_HORIZONTAL;
        //设置dialog的宽高为屏幕的宽高
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
        //去掉padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The minimum width of the screen width keeps the decor view from shrinking below full
        // width.
        window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        dialog.setContentView(dialogView, layoutParams);// 自定义对话框样式
        myDialog.dialog = dialog;
        return myDialog;
    }

    public MyDialog createLogoffConfirmDialog(Context context, View.OnClickListener listenerConfirm, View.OnClickListener listenerCancel) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_logoff_sure, null);
        View cancelView = dialogView.findViewById(R.id.tv_cancel);
        View confirmView = dialogView.findViewById(R.id.tv_ok);
        TextView tipView1 = dialogView.findViewById(R.id.tv1);
        TextView tipView2 = dialogView.findViewById(R.id.tv2);
        TextView tipView3 = dialogView.findViewById(R.id.tv3);
        // Each tip is parsed from HTML so the key phrase shows in red.
        tipView1.setText(StringUtils2.fromHtml("您的订单服务（已购VIP、练习、声音、计划、课程等）将被彻底删除且<font color='#ff5b5b'>无法找回</font>；"));
        tipView2.setText(StringUtils2.fromHtml("您的用户ID以及练习记录、收藏记录等将被彻底删除且<font color='#ff5b5b'>无法找回</font>；"));
        tipView3.setText(StringUtils2.fromHtml("您所发布的感悟、评论等记录将<font color='#ff5b5b'>匿名保留</font>。"));
        // 创建Dialog
        Dialog dialog = new Dialog(context, R.style.custom_dialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);// -2 表示自适应
        dialog.setContentView(dialogView, layoutParams);// 自定义对话框样式
        // Both listeners dismiss first and then forward the click; a null listener would throw on
        // click.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listenerConfirm.onClick(v);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listenerCancel.onClick(v);
            }
        });
        dialog.setCanceledOnTouchOutside(false);

        // 返回Dialog
        MyDialog myDialog = new MyDialog();
        myDialog.dialog = dialog;
        return myDialog;
    }

    public MyDialog createLogoffSuccessDialog(Context context, View.OnClickListener listenerConfirm) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_logoff_success, null);
        // The tv_cancel view is the only action and triggers listenerConfirm after dismissing.
        View cancelView = dialogView.findViewById(R.id.tv_cancel);
        // 创建Dialog
        Dialog dialog = new Dialog(context, R.style.custom_dialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);// -2 表示自适应
        dialog.setContentView(dialogView, layoutParams);// 自定义对话框样式
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listenerConfirm.onClick(v);
            }
        });
        dialog.setCanceledOnTouchOutside(false);

        // 返回Dialog
        MyDialog myDialog = new MyDialog();
        myDialog.dialog = dialog;
        return myDialog;
    }

}
