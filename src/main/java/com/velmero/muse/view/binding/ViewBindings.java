/*
 * Static helpers that push values into views: adapter data, images, toolbar parts, icons and
 * listeners, tab styling, width alignment, page selection, flexible header settings, multi-state
 * screens, load-more states and pull-to-refresh. Most forward one value to the widget, and the
 * rest map integer codes to views or states. Tab styling and width alignment need a RelativeLayout
 * parent and return early otherwise. The list and load-more helpers act on whatever
 * BaseQuickAdapter the RecyclerView already holds.
 */
package com.velmero.muse.view.binding;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmero.muse.R;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.FakeCoordinatorLayout;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout;
import com.velmero.muse.view.widget.flexible.listener.FlexibleListener;
import com.velmero.muse.view.widget.flexible.listener.FlexibleScrollListener;

import java.util.List;

public class ViewBindings {

    /**
     * The passed adapter is installed only when the view has none; on later calls it is ignored
     * and the data goes to the adapter already attached, which must be a BaseQuickAdapter.
     */
    public static void bindAdapterList(RecyclerView recyclerView, BaseQuickAdapter adapter, List itemList) {
        if (recyclerView == null || itemList == null) return;
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        if (recyclerView.getAdapter() != null) {
            ((BaseQuickAdapter<?, ?>) recyclerView.getAdapter()).setNewData(itemList);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A null or empty url returns before loading, so the view keeps whatever image it showed;
     * otherwise the url goes to ImageLoader's loadCircle.
     */
    public static void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url))
            return;
        ImageLoader.getInstance().loadCircle(url, imageView);
    }

    /**
     * Same empty-url guard, routed to ImageLoader's plain load.
     */
    public static void loadImageFallback(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url))
            return;
        ImageLoader.getInstance().load(url, imageView);
    }

    /**
     * Same empty-url guard; defaultImageId is passed to loadAvatar ahead of the url and is not
     * applied when the url is empty.
     */
    public static void loadImageWithOption(ImageView imageView, String url, int defaultImageId) {
        if (TextUtils.isEmpty(url))
            return;
        ImageLoader.getInstance().loadAvatar(defaultImageId, url, imageView);
    }

    //toolbar 右边按钮图标
    public static void setToolBarRightIcon(MuseToolBar toolBar, int res) {
        toolBar.getTitleBarView().setRightIcon(res);
    }

    //toolbar 右边按钮点击事件
    public static void setToolBarRightClickListener(MuseToolBar toolBar, View.OnClickListener listener) {
        toolBar.getTitleBarView().setOnClickRightListener(listener);
    }

    public static void setToolBarLeftClickListener(MuseToolBar toolBar, View.OnClickListener listener) {
        toolBar.getTitleBarView().setOnClickLeftListener(listener);
    }

    public static void setTextFont(TextView textView, int font) {
        textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.dharmat_ype_bebas_kai));
    }

    /**
     * 选中时放大字号，未选中时缩小并与选中项基线对齐
     *
     * @param view
     * @param selectId
     */
    public static void bindTabSelection(TextView view, int selectId) {
        // selectId 0 means nothing is selected, and the cast below needs
        // RelativeLayout.LayoutParams, so both cases return first.
        if (selectId == 0 || !(view.getParent() instanceof RelativeLayout)) {
            return;
        }
        float selectFontSize = view.getContext().getResources().getDimension(R.dimen.x38);
        float unSelectFontSize = view.getContext().getResources().getDimension(R.dimen.x32);
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Every tab is bound with the same selectId. The matching tab grows to x38 and drops its
        // baseline rule, since addRule with 0 clears it. The rest shrink to x32 and align their
        // baseline to the selected tab, so text of both sizes sits on one line.
        if (view.getId() == selectId) {
            view.setSelected(true);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectFontSize);
            labelParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
            view.setLayoutParams(labelParams);
        } else {
            view.setSelected(false);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectFontSize);
            //bind baseline
            labelParams.addRule(RelativeLayout.ALIGN_BASELINE, selectId);
            view.setLayoutParams(labelParams);
        }
    }

    /**
     * 让他和指向的view对齐
     *
     * @param view
     * @param id
     */
    public static void alignWidthToView(View view, int id) {
        // id 0 means there is no target, and both the layout-params cast and the lookup need a
        // RelativeLayout parent.
        if (id == 0 || !(view.getParent() instanceof RelativeLayout)) {
            return;
        }
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        RelativeLayout parent = (RelativeLayout) view.getParent();
        // The target is searched only inside this view's parent and must exist there, because its
        // observer is used just below.
        View alignView = parent.findViewById(id);
        labelParams.addRule(RelativeLayout.ALIGN_LEFT, id);
        // The width is copied on each global layout pass, because getWidth is zero until the
        // target has been laid out; the same params object is reused, so the left-align rule set
        // above stays.
        alignView.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    labelParams.width = alignView.getWidth();
                    view.setLayoutParams(labelParams);
                });
    }

    public static void setCurrentPage(ViewPager viewPager, int index) {
        viewPager.setCurrentItem(index);
    }

    public static void setToolBarTitle(MuseToolBar toolBar, String title) {
        toolBar.getTitleBarView().setTitle(title);
    }

    /**
     * 等级图标
     *
     * @param icon  对应的图标
     * @param level 等级
     */
    public static void setLevelIcon(ImageView icon, int level) {
        // Levels 0 to 10 each pick their own big level icon; any other value leaves the current
        // drawable unchanged.
        if (level == 0) {
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(R.mipmap.ic_level_big_0));
        } else if (level == 1) {
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(R.mipmap.ic_level_big_1));
        } else if (level == 2) {
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(R.mipmap.ic_level_big_2));
        } else if (level == 3) {
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(R.mipmap.ic_level_big_3));
        } else if (level == 4) {
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(R.mipmap.ic_level_big_4));
        } else if (level == 5) {
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(R.mipmap.ic_level_big_5));
        } else if (level == 6) {
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(R.mipmap.ic_level_big_6));
        } else if (level == 7) {
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(R.mipmap.ic_level_big_7));
        } else if (level == 8) {
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(R.mipmap.ic_level_big_8));
        } else if (level == 9) {
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(R.mipmap.ic_level_big_9));
        } else if (level == 10) {
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(R.mipmap.ic_level_big_10));
        }
    }

    public static void setFlexibleTargetById(FakeCoordinatorFlexibleLayout layout, int idRes) {
        // The target is looked up from the root of the view hierarchy, so it may sit outside this
        // layout; an id that is not found passes null.
        layout.setFlexibleView(layout.getRootView().findViewById(idRes));
    }

    public static void setFlexibleTargetByIdAlt(FakeCoordinatorFlexibleLayout layout, int idRes) {
        layout.setFlexibleView(layout.getRootView().findViewById(idRes));
    }

    public static void setFlexibleListener(FakeCoordinatorFlexibleLayout layout, FlexibleListener listener) {
        layout.setFlexibleListener(listener);
    }

    public static void setFlexibleCallback(FakeCoordinatorFlexibleLayout layout, FlexibleScrollListener listener) {
        layout.setFlexibleScrollListener(listener);
    }

    public static void setFlexibleEnabled(FakeCoordinatorFlexibleLayout layout, boolean enabled) {
        layout.setFlexibleEnabled(enabled);
    }

    public static void setFlexibleHeaderChangeListener(FakeCoordinatorFlexibleLayout layout, FakeCoordinatorLayout.OnHeaderChangeListener listener) {
        layout.setOnHeaderChangeListener(listener);
    }

    public static void setupStateViews(MuseMultiStateView stateView, View.OnClickListener clickListener) {
        // Registers layouts under keys 3, 2, -1 and 1, with the empty-content layout serving both
        // 2 and -1; the reload button is looked up afterwards, inside the view returned by
        // getErrorView.
        stateView.setStateLayout(R.layout.include_loading, 3);
        stateView.setStateLayout(R.layout.include_empty_content, 2);
        stateView.setStateLayout(R.layout.include_empty_content, -1);
        stateView.setStateLayout(R.layout.include_reload, 1);
        stateView.getErrorView().findViewById(R.id.btn_reload).setOnClickListener(clickListener);
    }

    /**
     * 修改 state 状态
     *
     * @param stateView
     * @param state
     */
    public static void showState(MuseMultiStateView stateView, int state) {
        // 0 shows the empty state, -1 the error state and -2 the loading state, each only when the
        // view tested on its line is non-null; 1, 2 and 3 show content, and any other value
        // changes nothing.
        if (state == 0 && stateView.getLoadingView() != null) {
            stateView.showEmptyState();
        } else if (state == 1 || state == 2 || state == 3) {
            stateView.showContentState();
        }

        if (state == -1 && stateView.getErrorView() != null) {//加载错误
            stateView.showErrorState();
        }

        if (state == -2 && stateView.getEmptyView() != null) {
            stateView.showLoadingState();
        }
    }

    /**
     * 加载更多状态修改
     *
     * @param rvList
     * @param state
     */
    public static void setLoadMoreState(RecyclerView rvList, int state) {
        if (rvList == null) return;
        if (rvList.getAdapter() == null) return;
        if (rvList.getAdapter() != null) {

            // 2 completes, 3 ends and -3 fails the pending load-more on the attached
            // BaseQuickAdapter; other codes, or a list with no adapter, do nothing.
            if (state == 2) {
                ((BaseQuickAdapter<?, ?>) rvList.getAdapter()).loadMoreComplete();
            } else if (state == 3) {
                ((BaseQuickAdapter<?, ?>) rvList.getAdapter()).loadMoreEnd();
            } else if (state == -3) {
                ((BaseQuickAdapter<?, ?>) rvList.getAdapter()).loadMoreFail();
            }
        }
    }

    /**
     * 设置加载更多监听器
     *
     * @param rvList
     * @param loadMoreListener
     */
    public static void setLoadMoreListener(RecyclerView rvList, BaseQuickAdapter.RequestLoadMoreListener loadMoreListener) {
        if (rvList == null) return;
        if (rvList.getAdapter() == null) return;
        // Applies only when an adapter is already attached, so the list must be bound first or the
        // listener is dropped.
        if (rvList.getAdapter() != null) {
            ((BaseQuickAdapter<?, ?>) rvList.getAdapter())
                    .setOnLoadMoreListener(loadMoreListener, rvList);
        }
    }

    /**
     * 刷新延时
     *
     * @param smartRefreshLayout
     * @param delayed
     */
    public static void finishRefreshDelayed(SmartRefreshLayout smartRefreshLayout, int delayed) {
        smartRefreshLayout.finishRefresh(300);
    }


    public static void setOnRefreshListener(SmartRefreshLayout smartRefreshLayout, OnRefreshListener refreshListener) {
        smartRefreshLayout.setOnRefreshListener(refreshListener);
    }

    public static void setSelectedState(View view, boolean state) {
        view.setSelected(state);
    }

}
