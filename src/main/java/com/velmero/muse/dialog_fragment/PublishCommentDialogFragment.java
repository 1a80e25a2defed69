/*
 * Shows a bottom-anchored comment box with a hint built from the userName argument, a character
 * counter, and cancel and done buttons. The dialog and its views are built in onCreateDialog, and
 * the fragment itself is the TextWatcher. afterTextChanged cuts input whose weighted length
 * exceeds twice maxLength and stores that weighted length in contentLength, which the done button
 * checks before passing the text to ContentListener. focusEditor opens the keyboard once layout
 * allows it, and hideKeyboard reuses the InputMethodManager obtained there. onDismiss notifies
 * DismissListener and resets the text and the counter.
 */
package com.velmero.muse.dialog_fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.view.widget.OnSingleClickListener;

public class PublishCommentDialogFragment extends DialogFragment implements TextWatcher {
    Unbinder unbinder;
    private InputMethodManager inputMethodManager;
    String userName;
    EditText contentEdit;
    TextView fontCountView;
    ContentListener contentListener;
    /**
     * Cursor positions captured at the start of afterTextChanged and moved left as characters are
     * deleted.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * Weighted length from countChars, updated after each edit; the done button compares it with
     * maxLength * 2.
     */
    int contentLength;
    DismissListener dismissListener;
    /**
     * Because of the doubled comparison, the effective weighted limit is 1000 units: for example
     * 1000 one-unit chars or 500 two-unit ones.
     */
    private int maxLength = 500;


    public static PublishCommentDialogFragment newInstance(String userName) {
        PublishCommentDialogFragment fragment = new PublishCommentDialogFragment();
        Bundle args = new Bundle();
        args.putString("userName", userName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view is set on the dialog directly, so the views below are found through
        // dialog.findViewById.
        Dialog dialog = new Dialog(getActivity(), R.style.PublishCommentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_publish_comment);
        dialog.setCanceledOnTouchOutside(true);
        // 设置宽度
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
        }
        // These lookups must run before initEditor, which uses contentEdit.
        contentEdit = dialog.findViewById(R.id.introduce_et);
        fontCountView = dialog.findViewById(R.id.font_count);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });
        dialog.findViewById(R.id.btn_done).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Done is refused while the weighted count is above maxLength * 2; nothing is sent
                // and the dialog stays open.
                if (contentLength > maxLength * 2) {
                    ToastUtils2.showWarning(getActivity(), "超出字数范围");
                    return;
                }

                if (null != contentListener) {
                    contentListener.onGetContent(contentEdit.getText().toString());
                }
                hideKeyboard();
                dismiss();
            }
        });

        // Read before initEditor because the hint includes it; the arguments come from
        // newInstance.
        userName = getArguments().getString("userName");
        initEditor();
        return dialog;
    }

    private void initEditor() {
        contentEdit.setHint("回复：" + userName + "...");
        contentEdit.addTextChangedListener(this);
        focusEditor();
    }

    /**
     * Each char adds one unit, and each char passing the range test adds a second. Since the last
     * test accepts every value of 128 or more, every char from 128 upward counts twice. Example:
     * "ab" gives 2, while "a" followed by one char of value 200 gives 3.
     */
    private int countChars(final String str) {
        char[] bfs = str.toCharArray();
        int countNumber = bfs.length;

        for (int i = 0; i < bfs.length; i++) {
            if ((bfs[i] >= 11904 && bfs[i] <= 65103) || (bfs[i] >= 41279 && bfs[i] <= 43584) ||
                    (bfs[i] >= 128)) {
                countNumber++;
            }
        }
        return countNumber;
    }


    private void focusEditor() {
        // 让edittext获取焦点
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();

        // showSoftInput can fail before the view is attached to a window, so the request is
        // retried on each layout pass. The listener removes itself only after a call succeeds.
        contentEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); //显示输入法
                if (null != inputMethodManager && inputMethodManager.showSoftInput(contentEdit, 0)) {
                    contentEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });

    }

    public void setContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // inputMethodManager is only set once focusEditor's layout callback has run; until then,
        // nothing is hidden.
        final View suspectedFocus = getDialog().getWindow().peekDecorView();
        if (inputMethodManager != null && suspectedFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(suspectedFocus.getWindowToken(), 0);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
        // Clearing the text fires afterTextChanged, which resets contentLength to 0 before the
        // counter is set to 0/500.
        contentEdit.setText("");
        fontCountView.setText("0/500");
        super.onDismiss(dialog);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface ContentListener {
        void onGetContent(String content);
    }

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = contentEdit.getSelectionStart();
        selectionEnd = contentEdit.getSelectionEnd();
        // The watcher is detached while the text is edited and set back; otherwise the delete and
        // setText calls would re-enter this method.
        contentEdit.removeTextChangedListener(this);

        if (!TextUtils.isEmpty(contentEdit.getText())) {
            contentEdit.getText().toString().trim();
            // Deletes the char just before the cursor until the weighted count is within 1000. For
            // example, input that reaches 1001 units loses one char at a time from the cursor
            // backwards until it fits.
            while (countChars(s.toString()) > maxLength * 2) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
        }

        contentEdit.setText(s);
        contentEdit.setSelection(selectionStart);
        String str = contentEdit.getText().toString();
        contentLength = countChars(str);
        // The counter shows the raw char count against 500, not the weighted count used for the
        // limit.
        fontCountView.setText(s.length()
                + "/" + 500);
        contentEdit.addTextChangedListener(this);
    }

}
