/*
 * Presents a bottom dialog two thirds of the screen height that hosts one child list fragment,
 * chosen by the fromWhere argument given to newInstance. onCreateView sizes the window, binds the
 * close button and immediately calls showChildFragment. That method forwards planId to either
 * PlanMuseListFragment or DailyMeditationListFragment inside the dialog_web_view_framelayout
 * container. Create the dialog through newInstance, since showChildFragment reads both arguments
 * from getArguments.
 */
package com.velmero.muse.dialog_fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.view.fragment.DailyMeditationListFragment;
import com.velmero.muse.view.fragment.PlanMuseListFragment;

public class PlanMuseListDiaglogFragment extends DialogFragment {
    Unbinder unbinder;
    /**
     * Accepted values for fromWhere; any other value leaves the container empty.
     */
    public static final int FROM_PLAN_LIST = 1;
    public static final int FROM_DAILY_MEDITATION = 2;
    PlanMuseListFragment planListFragment;
    DailyMeditationListFragment dailyListFragment;

    /**
     * Both values go into the arguments bundle so they survive fragment recreation.
     */
    public static PlanMuseListDiaglogFragment newInstance(int planId, int fromWhere) {
        PlanMuseListDiaglogFragment fragment = new PlanMuseListDiaglogFragment();
        Bundle args = new Bundle();
        args.putInt("planId", planId);
        args.putInt("fromWhere", fromWhere);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.PlanMenuialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Height is two thirds of the display height using integer division; for example, 1920 px
        // gives 1280 px.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels * 2 / 3);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_muse_list_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs on every view creation; replace swaps out any child already in the container.
        showChildFragment();
        return view;
    }

    @OnClick(R.id.menu_close)
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.menu_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the close-button binding made in onCreateView.
        unbinder.unbind();

    }

    /**
     * 展示子页面
     */
    private void showChildFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A missing fromWhere reads as 0, which matches neither branch; a missing planId is
        // forwarded as -1.
        int type = getArguments().getInt("fromWhere", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("planId", getArguments().getInt("planId", -1));
        // Only one child is created per call, so the other child field stays null.
        if (type == FROM_PLAN_LIST) {
            planListFragment = new PlanMuseListFragment();
            planListFragment.setArguments(bundle);
            transaction.replace(R.id.dialog_web_view_framelayout, planListFragment);
            transaction.commit();
        } else if (type == FROM_DAILY_MEDITATION) {
            dailyListFragment = new DailyMeditationListFragment();
            dailyListFragment.setArguments(bundle);
            transaction.replace(R.id.dialog_web_view_framelayout, dailyListFragment);
            transaction.commit();
        }
    }

    private void reserved() {

    }
}
