/*
 * Shows the VIP membership screen. On every resume it asks the injected presenter to load VIP
 * data. The presenter's showVip callback fills the avatars and member count, then shows one of two
 * button panels depending on whether the user has joined. The model from that callback is kept in
 * a field so the purchase click handler can read its price, and a web fragment in the container
 * shows the membership page. The toolbar back arrow, the back key and the try-it button all post
 * the MineFragment class name on the event bus before the screen closes.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmero.muse.R;
import com.velmero.muse.event.ActionEvent;
import com.velmero.muse.model.entitiy.VipModel;
import com.velmero.muse.presenter.VipPresenter;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.StringUtils2;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.fragment.BaseWebViewFragment;
import com.velmero.muse.view.fragment.MineFragment;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

/**
 * VIP页面
 */
public class VipActivity extends BaseActivity implements VipPresenter.VipView {

    /**
     * Each annotated field is filled from the inflated layout by id when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @BindView(R.id.vip_back)
    TextView backBtn;//返回键
    @BindView(R.id.recommend_pratise_icon1)
    ImageView icon1;//头像1
    @BindView(R.id.recommend_pratise_icon2)
    ImageView icon2;//头像2
    @BindView(R.id.recommend_pratise_icon3)
    ImageView icon3;//头像3
    @BindView(R.id.recommend_pratise_count)
    TextView vipNumTv;//VIP数量
    @BindView(R.id.v319_vip_btn_tv)
    TextView vipBtn;//加入VIP按钮
    @BindView(R.id.v319_vip_preferential_img)
    ImageView vipPreferentialImg;//新用户标签图片
    @BindView(R.id.bg9)
    ImageView bg9;//按钮背景图
    @BindView(R.id.to_exercise)
    TextView toExericise;//立即体验按钮
    @BindView(R.id.expired_time)
    TextView expiredTimeTv;//Vip过期时间
    @BindView(R.id.not_vip_btn_llyt)
    RelativeLayout notVipbtnLlyt;//非Vip按钮父布局
    @BindView(R.id.is_vip_btn_llyt)
    LinearLayout vipBtnllyt;//Vip按钮父布局
    @BindView(R.id.v319_vip_renew_btn_tv)
    TextView renewBtn;//续费按钮
    @BindView(R.id.fragment_container)
    FrameLayout frameLayout;//容器
    @BindView(R.id.tool_bar)
    MuseToolBar museToolBar;
    @BindView(R.id.state_view)
    MuseMultiStateView stateView;
    /**
     * Filled by getActivityComponent().inject in onCreate; attachView then registers this activity
     * as the VipView that receives showVip.
     */
    @Inject
    VipPresenter presenter;
    /**
     * Holds the last non-null model passed to showVip and stays null until the first load
     * succeeds, which is why onClick checks it before reading the price.
     */
    VipModel vipModel;//VIP数据

    /**
     * The intent targets the VipActivity class in the kotlincode view package, not this class, so
     * callers of this helper open that screen.
     */
    public static Intent getStartIntent(Context packageContext) {
        return new Intent(packageContext, com.velmero.muse.kotlincode.view.activity.VipActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // Binding must follow setContentView because views are looked up in the inflated layout,
        // and must precede initStateView and initToolBar, which dereference bound fields.
        ButterKnife.bind(this);
        // Injection has to come before attachView, otherwise the presenter field is still null.
        getActivityComponent().inject(this);
        presenter.attachView(this);
        initStateView();
        initToolBar();

        //加载会员说明
        Bundle bundle = new Bundle();
        // The membership page URL and hide_title=true are passed as fragment arguments, and the
        // fragment is added into fragment_container with a plain commit.
        bundle.putString("url", MeditationUrls.getVipUrl());
        bundle.putBoolean("hide_title", true);
        BaseWebViewFragment baseWebviewFragment = new BaseWebViewFragment();
        baseWebviewFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, baseWebviewFragment)
                .commit();
    }

    /**
     * With network, this switches stateView to its empty layout before calling loadVip, and
     * showVip later switches it to content. Without network it only shows a toast and leaves the
     * current state. It runs from onResume and from the reload button, so data is fetched again
     * each time the screen returns to the foreground.
     */
    private void getLoadingView2() {
        if (networkAvailable) {
            stateView.showEmptyState();
            presenter.loadVip();
        } else {
            showNoNetworkToast();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLoadingView2();
    }

    private void initToolBar() {
        museToolBar.getTitleBarView().setTitle("加入冥想星球VIP");
        museToolBar.getTitleBarView().setOnClickLeftListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Posts the same MineFragment signal as onBackPressed and the try-it button before
                // finishing.
                EventBusUtils.post(MineFragment.class.getSimpleName());
                finish();
            }
        });
    }

    private void initStateView() {
        // The second argument is the state key. The error layout (key 1) is registered before
        // getErrorView is used below to find the reload button.
        stateView.setStateLayout(R.layout.include_loading, 3);//加载中
        stateView.setStateLayout(R.layout.include_empty_content, 2);//加载完全没有数据
        stateView.setStateLayout(R.layout.include_empty_content, View.NO_ID);                  //默认状态
        stateView.setStateLayout(R.layout.include_reload, 1);    //设置错误View
        //重新加载事件
        stateView.getErrorView().findViewById(R.id.btn_reload).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                getLoadingView2();
            }
        });

        // The initial state depends on the network flag at creation: the error layout when
        // offline, content otherwise. onResume runs right after and may replace it.
        if (!networkAvailable) {
            stateView.showErrorState();
        } else {
            stateView.showContentState();
        }

    }

    @Override
    public void showVip(VipModel vip) {
        // A null model leaves the state view and fields unchanged, so the empty layout shown
        // before loading stays visible.
        if (vip == null) {
            return;
        }
        stateView.showContentState();

        this.vipModel = vip;

        //显示3个头像

        for (int j = 0; j < vip.avatarList.size(); j++) {
            if (j == 0) {
                ImageLoader.getInstance().loadCircle(vip.avatarList.get(j), icon1);
            } else if (j == 1) {
                ImageLoader.getInstance().loadCircle(vip.avatarList.get(j), icon2);
            } else if (j == 2) {
                ImageLoader.getInstance().loadCircle(vip.avatarList.get(j), icon3);
            }
        }
        // For example, a totalVipCount of 1200 gives "已有1200人参与".
        vipNumTv.setText(String.format("已有%d人参与", vip.totalVipCount));

        //判断是否User为VIP 账户
        if (vip.isJoin == 1) {
            showVipInfo(vip);
        } else {
            showPurchaseInfo(vip);
        }

        // The page-visit event is recorded on every successful load, so it fires once per resume
        // that returns data.
        ZhugeTracker.trackWithProperty(this, "页面访问", "页面名称", "VIP详情页");

    }

    /**
     * The literal id is wired in the binding class as a click-only view and shares the purchase
     * branch with vipBtn.
     */
    @OnClick({R.id.to_exercise, 2131363316, R.id.v319_vip_btn_tv})
    public void onClick(View view) {

        // Drops a click that ClickThrottle judges too fast for the same view id, on top of the
        // debouncing done by the binding's listeners.
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.v319_vip_btn_tv:
            case 2131363316:
                // Purchase needs a loaded model with a positive price. Before the first load, or
                // with a price of 0, only the error toast appears.
                if (vipModel != null && vipModel.vipInfo.getPrice() > 0) {
                    AppNavigator.getInstance().openExerciseDemo(this, vipModel.vipInfo.getPrice());
                } else {
                    ToastUtils2.showSuccess(this, "价格获取错误，请稍后重试");
                }
                break;

            case R.id.to_exercise:
                // Posts ActionEvent(20), then the same MineFragment signal as the back paths, then
                // closes.
                EventBusUtils.post(new ActionEvent(20));
                EventBusUtils.post(MineFragment.class.getSimpleName());
                finish();
                break;
        }
    }

    /**
     * 显示VIP 用户相关信息
     */
    private void showVipInfo(VipModel vip) {

        //显示VipBtnLlyt

        notVipbtnLlyt.setVisibility(View.GONE);
        // Members see the renewal panel while the purchase panel is hidden; showPurchaseInfo does
        // the reverse.
        vipBtnllyt.setVisibility(View.VISIBLE);

        //过期时间

        try {
            // A server date in "yyyy-MM-dd" form is re-rendered with Chinese year, month and day
            // markers. If parsing throws, the raw expiredTime string is shown instead.
            Date pDate = new SimpleDateFormat("yyyy-MM-dd").parse(vip.expiredTime);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            String dStr = simpleDateFormat.format(pDate);

            expiredTimeTv.setText("有效期至：" + dStr);
        } catch (ParseException e) {
            e.printStackTrace();
            expiredTimeTv.setText("有效期至：" + vip.expiredTime);
        }

        //续费价格

        DecimalFormat df = new DecimalFormat(".00");
        // The ".00" pattern writes no integer digit for values below 1, so 0.5 becomes ".50" and
        // the check below prepends "0" to give "0.50", while 98 becomes "98.00".
        String p = df.format(vip.vipInfo.getPrice());
        if (vip.vipInfo.getPrice() < 1) {
            p = "0" + p;
        }
        // The coupon amount uses the same two-decimal pattern, for example 10 becomes "10.00".
        String cp = df.format(vip.couponPrice);

        // Equal original and current prices mean no discount: the plain background, no new-user
        // tag and a price-only label. Otherwise the alternate background and the tag appear, and
        // the coupon amount is appended only when couponPrice is above 0.
        if (vip.vipInfo.getOriginalPrice() == vip.vipInfo.getPrice()) {
            ImageLoader.getInstance().loadResource(R.mipmap.vip_bg_9, bg9);
            vipPreferentialImg.setVisibility(View.GONE);
            String s = String.format("VIP续费￥%s/年", p);
            renewBtn.setText(s);
        } else {
            ImageLoader.getInstance().loadResource(R.mipmap.vip_bg_9_1, bg9);
            vipPreferentialImg.setVisibility(View.VISIBLE);//出现"新用户价"
            if (vip.couponPrice > 0) {     //优惠券 > 0
                String s = String.format("VIP续费：¥%s/年（优惠券-%s元）", p, cp);
                renewBtn.setText(s);
            } else {                            //没有优惠券
                String s = String.format("VIP续费：¥%s/年", p);
                renewBtn.setText(s);
            }
        }

    }

    /**
     * 显示没有购买VIP的信息
     */
    private void showPurchaseInfo(VipModel vip) {
        //显示notVipbtnLlyt

        notVipbtnLlyt.setVisibility(View.VISIBLE);
        // The purchase panel is shown and the renewal panel hidden, the reverse of showVipInfo.
        vipBtnllyt.setVisibility(View.GONE);

        //价格

        DecimalFormat df = new DecimalFormat(".00");
        // Same leading-zero handling as in showVipInfo, for example 0.5 becomes "0.50".
        String p = df.format(vip.vipInfo.getPrice());
        if (vip.vipInfo.getPrice() < 1) {
            p = "0" + p;
        }
        String cp = df.format(vip.couponPrice);

        if (vip.vipInfo.getOriginalPrice() == vip.vipInfo.getPrice()) {
            ImageLoader.getInstance().loadResource(R.mipmap.vip_bg_9, bg9);
            vipPreferentialImg.setVisibility(View.GONE);
            // The label carries font and big tags and goes through StringUtils2.fromHtml, so the
            // price part renders as larger styled text.
            String s = String.format("成为VIP，全年任意听￥<font><big>%s/年</big></font>", p);
            vipBtn.setText(StringUtils2.fromHtml(s));
        } else {
            ImageLoader.getInstance().loadResource(R.mipmap.vip_bg_9_1, bg9);
            vipPreferentialImg.setVisibility(View.VISIBLE);
            if (vip.couponPrice > 0) {     //优惠券 > 0
                String s = String.format("立即购买：<font><big>¥%s/年（优惠券-%s元）</big></font>", p, cp);
                vipBtn.setText(StringUtils2.fromHtml(s));
            } else {                            //没有优惠券
                String s = String.format("立即购买：<font><big>¥%s/年</big></font>", p);
                vipBtn.setText(StringUtils2.fromHtml(s));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Posts the same MineFragment event as the toolbar arrow before the default back handling
        // closes the activity.
        EventBusUtils.post(MineFragment.class.getSimpleName());
        super.onBackPressed();
    }
}
