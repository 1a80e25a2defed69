/*
 * Wires the plan detail screen's views into a PlanDetailActivity and later releases them. The
 * two-argument constructor looks up each id in the source view and stores the typed view in the
 * matching activity field. For the nine clickable views it also keeps a private reference and
 * installs a debouncing listener, and every one of those listeners forwards to the activity's
 * single onClick. unbind has to run after binding: it clears the activity fields, detaches those
 * nine listeners and marks the binding spent, so a second call throws.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.FixedViewPager;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout;

/**
 * The target field marks whether the binding is live. It is non-null from construction until
 * unbind and null afterwards, and unbind relies on that to reject a repeat call.
 */
public class PlanDetailActivity_ViewBinding implements Unbinder {
    private PlanDetailActivity target;

    /**
     * These are private copies of the clickable views, held apart from the activity's fields.
     * unbind nulls the activity fields first, so it reaches the views through these copies when it
     * removes their listeners.
     */
    private View introTvView;
    private View listTvView;
    private View feelingsTvView;
    private View auditionIvView;
    private View buyLlytView;
    private View vipLlytView;
    private View onlyPriceLlytView;
    private View joinLlytView;
    private View downloadIvView;

    /**
     * Binds against the window's decor view, so each id is searched across the whole activity
     * window. The activity's layout must already be set when this runs, or the first required
     * lookup throws.
     */
    public PlanDetailActivity_ViewBinding(PlanDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Utils.findRequiredView and findRequiredViewAsType throw if an id is absent from source or
     * the view has the wrong type. Binding therefore either fills every field or stops at the
     * first bad id, with the fields before it already assigned.
     */
    public PlanDetailActivity_ViewBinding(final PlanDetailActivity target, View source) {
        this.target = target;

        // Scratch holder reused for each view that needs both a typed field and a click listener.
        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.plan_detail_tbv_title, "field 'titleBar'", MuseToolBar.class);
        target.planDeatilImg = Utils.findRequiredViewAsType(source, R.id.plan_detail_cover_aciv, "field 'planDeatilImg'", ImageView.class);
        target.vipLogo = Utils.findRequiredViewAsType(source, R.id.muse_vip_logo, "field 'vipLogo'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.plan_detail_title_aciv, "field 'title'", TextView.class);
        target.summary = Utils.findRequiredViewAsType(source, R.id.plan_detail_desc_aciv, "field 'summary'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.plan_detail_time_aciv, "field 'time'", TextView.class);
        target.avatarRv = Utils.findRequiredViewAsType(source, R.id.plan_detail_avatar_rv, "field 'avatarRv'", RecyclerView.class);
        target.numberTv = Utils.findRequiredViewAsType(source, R.id.plan_praise_time_sum, "field 'numberTv'", TextView.class);
        // line is stored as a plain View because no narrower type is requested, so no cast can
        // fail here.
        target.line = Utils.findRequiredView(source, R.id.tag_line, "field 'line'");
        // The description names both the field and the handler, so a lookup failure message shows
        // which binding needs this id.
        view = Utils.findRequiredView(source, R.id.intro_tv, "field 'introTv' and method 'onClick'");
        target.introTv = Utils.castView(view, R.id.intro_tv, "field 'introTv'", TextView.class);
        introTvView = view;
        // In the library, all debouncing listeners share one enabled flag that a click clears and
        // a task posted to the main thread sets again. A second tap on this or any other bound
        // view before that task runs is dropped, so two quick taps produce one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All nine clickable views call the same onClick, which must tell them apart by
                // the id of the passed view.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.list_tv, "field 'listTv' and method 'onClick'");
        target.listTv = Utils.castView(view, R.id.list_tv, "field 'listTv'", TextView.class);
        listTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.feelings_tv, "field 'feelingsTv' and method 'onClick'");
        target.feelingsTv = Utils.castView(view, R.id.feelings_tv, "field 'feelingsTv'", TextView.class);
        feelingsTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.audition_iv, "field 'auditionIv' and method 'onClick'");
        target.auditionIv = Utils.castView(view, R.id.audition_iv, "field 'auditionIv'", ImageView.class);
        auditionIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // viewPager, coordinatorLayout and btnLlyt are only assigned; they get no listener and no
        // private copy.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.plan_deatil_view_pager, "field 'viewPager'", FixedViewPager.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", FakeCoordinatorFlexibleLayout.class);
        target.btnLlyt = Utils.findRequiredViewAsType(source, R.id.btn_llyt, "field 'btnLlyt'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.plan_detail_buy_ll, "field 'buyLlyt' and method 'onClick'");
        target.buyLlyt = Utils.castView(view, R.id.plan_detail_buy_ll, "field 'buyLlyt'", LinearLayout.class);
        buyLlytView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.plan_detail_vip_ll, "field 'vipLlyt' and method 'onClick'");
        target.vipLlyt = Utils.castView(view, R.id.plan_detail_vip_ll, "field 'vipLlyt'", LinearLayout.class);
        vipLlytView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // onlyVipLlyt sits between clickable layouts but has no listener, so unbind only nulls its
        // field and detaches nothing from it.
        target.onlyVipLlyt = Utils.findRequiredViewAsType(source, R.id.plan_detail_only_vip_ll, "field 'onlyVipLlyt'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.plan_only_price_llyt, "field 'onlyPriceLlyt' and method 'onClick'");
        target.onlyPriceLlyt = Utils.castView(view, R.id.plan_only_price_llyt, "field 'onlyPriceLlyt'", LinearLayout.class);
        onlyPriceLlytView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.plan_detail_join_ll, "field 'joinLlyt' and method 'onClick'");
        target.joinLlyt = Utils.castView(view, R.id.plan_detail_join_ll, "field 'joinLlyt'", LinearLayout.class);
        joinLlytView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // onlyPricebtn and buyBtn are text views inside the clickable onlyPriceLlyt and buyLlyt
        // ids bound above; they have no listeners of their own.
        target.onlyPricebtn = Utils.findRequiredViewAsType(source, R.id.plan_only_price_btn, "field 'onlyPricebtn'", VectorCompatTextView.class);
        target.buyBtn = Utils.findRequiredViewAsType(source, R.id.plan_detail_buy_tv, "field 'buyBtn'", VectorCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.download_iv, "field 'downloadIv' and method 'onClick'");
        target.downloadIv = Utils.castView(view, R.id.download_iv, "field 'downloadIv'", ImageView.class);
        downloadIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
        target.mMiniPlayerView = Utils.findRequiredViewAsType(source, R.id.mini_player, "field 'mMiniPlayerView'", MiniPlayerView.class);
    }

    @Override
    public void unbind() {
        PlanDetailActivity target = this.target;
        // Reading target into a local and nulling the field before any other step means a repeated
        // unbind hits this check and throws rather than touching views a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields removes the activity's references to the view tree once the binding
        // is released.
        target.titleBar = null;
        target.planDeatilImg = null;
        target.vipLogo = null;
        target.title = null;
        target.summary = null;
        target.time = null;
        target.avatarRv = null;
        target.numberTv = null;
        target.line = null;
        target.introTv = null;
        target.listTv = null;
        target.feelingsTv = null;
        target.auditionIv = null;
        target.viewPager = null;
        target.coordinatorLayout = null;
        target.btnLlyt = null;
        target.buyLlyt = null;
        target.vipLlyt = null;
        target.onlyVipLlyt = null;
        target.onlyPriceLlyt = null;
        target.joinLlyt = null;
        target.onlyPricebtn = null;
        target.buyBtn = null;
        target.downloadIv = null;
        target.bg = null;
        target.mMiniPlayerView = null;

        // Each anonymous listener captures target, so the views keep the activity reachable until
        // their listeners are removed. The private copies are used because the activity fields are
        // already null at this point.
        introTvView.setOnClickListener(null);
        introTvView = null;
        listTvView.setOnClickListener(null);
        listTvView = null;
        feelingsTvView.setOnClickListener(null);
        feelingsTvView = null;
        auditionIvView.setOnClickListener(null);
        auditionIvView = null;
        buyLlytView.setOnClickListener(null);
        buyLlytView = null;
        vipLlytView.setOnClickListener(null);
        vipLlytView = null;
        onlyPriceLlytView.setOnClickListener(null);
        onlyPriceLlytView = null;
        joinLlytView.setOnClickListener(null);
        joinLlytView = null;
        downloadIvView.setOnClickListener(null);
        downloadIvView = null;
    }
}
