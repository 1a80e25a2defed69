/*
 * Dialog listing several accounts by nickname and registration date so the user can pick one; a
 * cancel text dismisses it. The layout, list and width are built in onCreate, which the platform
 * runs on first show or create(), so setAccounts needs the list created there. A tapped row
 * reports its adapter position to the item click listener, and the caller maps that position back
 * to its own list.
 */
package com.velmero.muse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.MutiUserFormModel;

import java.util.List;

/**
 * 微信授权提示框-多账号选择
 */

public class WeixinMutilAccountDialog extends Dialog {
    /**
     * Kept from the constructor for inflation and for the list's layout manager.
     */
    public Context context;
    TextView cancelView;
    RecyclerView listView;

    private OnItemClickListener itemClickListener;
    public WeixinMutilAccountDialog(Context context) {
        super(context);
        this.context = context;
    }

    public WeixinMutilAccountDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public WeixinMutilAccountDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_mutil_account, null);
        listView = view.findViewById(R.id.rv_list);
        cancelView = view.findViewById(R.id.tv_cancel);

        setContentView(view);
        // Tapping outside dismisses the dialog, the same as cancel.
        setCanceledOnTouchOutside(true);

        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Three quarters of the screen width, truncated: 1080 px gives 810.
        lp.width = (int) ((double) (ScreenUtils.getScreenWidth()) * 0.75d);
        dialogWindow.setAttributes(lp);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置列表数据
     */
    public void setAccounts(List<MutiUserFormModel> list){
        // Each call builds a new adapter and attaches it to the list, replacing any previous one;
        // listView is null until onCreate has run, so call this after show.
        WeiXinMutilAccountAdapter adapter = new WeiXinMutilAccountAdapter(list);
        adapter.bindToRecyclerView(listView);
    }

    public class WeiXinMutilAccountAdapter extends BaseQuickAdapter<MutiUserFormModel, BaseViewHolder> {
        public WeiXinMutilAccountAdapter(List<MutiUserFormModel> data) {
            super(R.layout.item_mutil_account, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, MutiUserFormModel item) {
            holder.setText(R.id.tv_name,item.nickname);
            // Shows the date followed by the registration suffix.
            holder.setText(R.id.tv_date,item.register_date + "注册");

            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set are ignored; the position is read at tap time
                    // so it matches the row's current place.
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
