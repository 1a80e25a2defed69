/*
 * Turns a PlanListAdapter plan click into a callback call carrying the host position given at
 * construction.
 */
package com.velmero.muse.listener;

import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.view.adapter.PlanListAdapter;

public final class PlanClickListener implements PlanListAdapter.PlanClickListener {
    final PlanClickCallback callback;
    final int position;

    public interface PlanClickCallback {
        void onPlanSelected(int position, PlanModel plan);
    }

    public PlanClickListener(PlanClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onPlanClick(PlanModel plan) {
        // The adapter passes no index here, so the callback's position is always the stored host
        // position.
        this.callback.onPlanSelected(this.position, plan);
    }
}
