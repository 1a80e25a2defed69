/*
 * Binds plan items into rows with a cover, title, description, lesson count and a VIP badge, and
 * passes a clicked plan to an optional PlanClickListener. Callers can pick the layout and the
 * starting list through three constructors; the default layout is item_recommend_plan. Any layout
 * used must contain every view id that convert looks up.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class PlanListAdapter extends BaseQuickAdapter<PlanModel, BaseViewHolder> {

    Context context;
    PlanClickListener clickListener;

    public PlanListAdapter(Context context, int layoutResId, List<PlanModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public PlanListAdapter(Context context, int layoutResId) {
        super(layoutResId, new ArrayList<PlanModel>());
        this.context = context;
        // The base adapter sets mContext when it creates view holders; filling it here gives it a
        // value before any row exists.
        if (null == mContext) {
            mContext = context;
        }
    }


    public PlanListAdapter(Context context, List<PlanModel> data) {
        super(R.layout.item_recommend_plan, data);
        this.context = context;
    }

    public interface PlanClickListener {
        void onPlanClick(PlanModel plan);
    }

    public void setPlanClickListener(PlanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final PlanModel plan) {
        ImageView plan_avatar = holder.getView(R.id.img);
        // planInfo is read with no null check here and below, so every plan must carry one.
        ImageLoader.getInstance().loadAvatar(16, plan.planInfo.cover, plan_avatar);
        holder.setText(R.id.title, plan.planInfo.title);
        holder.setText(R.id.summray, plan.planInfo.description);
        holder.setText(R.id.time, plan.planSize + "课时");
        // Only vipAttribute 1 shows the VIP badge; any other value hides it.
        if (plan.planInfo.vipAttribute == 1) {
            holder.setGone(R.id.vip_logo, true);
        } else {
            holder.setGone(R.id.vip_logo, false);
        }
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickListener != null) {
                    clickListener.onPlanClick(plan);
                }
            }
        });
    }


}
