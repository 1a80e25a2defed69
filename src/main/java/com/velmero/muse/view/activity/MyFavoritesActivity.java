/*
 * Shows the user's favorites in a list where each row can be deleted or opened, or, in edit mode,
 * dragged into a new order and saved. MyFavoritesRequestViewModel supplies the list and the
 * results of the cancel and sort requests. The Boolean `loading` LiveData of
 * MyFavoritesStateViewModel is the edit-mode switch, and two observers turn each change into
 * toolbar, swipe, drag and row updates. The `favorites` list is the list the adapter is built from
 * and also the list the "完成" button sends. The adapter must be created before the observers in
 * observeViewModels run, and the load request is issued after all of them are registered.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.velmero.muse.R;
import com.velmero.muse.bridge.request.MyFavoritesRequestViewModel;
import com.velmero.muse.bridge.state.MyFavoritesStateViewModel;
import com.velmero.muse.dialog.PopupMenuDialog;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.MyFavoritesModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.binding.ContentListBindings;
import com.velmero.muse.view.fragment.ExerciseFragment;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;
import com.velmero.muse.view.widget.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyFavoritesActivity extends BaseViewModelActivity {
    @BindView(R.id.my_favorites_rv)
    RecyclerView MyFavoritesRv;
    @BindView(R.id.toolBar)
    MuseToolBar toolBar;

    /**
     * Its `loading` LiveData holds the edit-mode flag: the sort menu sets it to true, and a
     * successful sort or a discard sets it to false.
     */
    MyFavoritesStateViewModel stateViewModel;
    MyFavoritesRequestViewModel requestViewModel;

    MyFavoritesAdapter adapter;
    private SwipeItemLayout.OnSwipeItemTouchListener swipeTouchListener;

    /**
     * Local copy of the edit flag, read by convert, onBackPressed and the left toolbar button;
     * both `loading` observers write it.
     */
    boolean editing = false;

    /**
     * Backing list handed to the adapter at construction; it is refilled in place (clear then
     * addAll) and never reassigned in this class.
     */
    List<MyFavoritesModel> favorites = new ArrayList<>();

    /**
     * Intent factory; the activity needs no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MyFavoritesActivity.class);
    }

    @Override
    protected void initViews() {
        // stateViewModel stays null until this runs, and provideBindingConfig passes it into the
        // binding.
        requestViewModel = getViewModel(MyFavoritesRequestViewModel.class);
        stateViewModel = getViewModel(MyFavoritesStateViewModel.class);
    }

    @Override
    protected BindingItem provideBindingConfig() {
        return new BindingItem(R.layout.activity_my_favorites, stateViewModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields; toolBar and MyFavoritesRv are null before this, and every
        // setup step after it uses them.
        ButterKnife.bind(this);
        // Creates the adapter and wires the toolbar and drag handling; this must come before
        // observeViewModels, whose observers call adapter.notifyDataSetChanged.
        initNetworkMonitor();
        observeViewModels();
    }

    private void initNetworkMonitor() {
        // The right text button opens the popup menu whose only item enters edit mode.
        toolBar.getTitleBarView().getTvRight().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSortDialog();
            }
        });

        // Matches onBackPressed: in edit mode it asks before discarding the new order, and
        // otherwise it closes the screen.
        toolBar.getTitleBarView().getTvLeft().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (editing) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });

        toolBar.getTitleBarView().getTvRightTwo().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Sends the current order of favorites, the list the adapter was built from; edit
                // mode ends only when sortResult reports success.
                requestViewModel.sortFavorites(favorites);
            }
        });
        // The edit-mode observer switches which is visible: this "完成" button or the menu button.
        toolBar.getTitleBarView().getTvRightTwo().setText("完成");
        toolBar.getTitleBarView().setRightVisibility(true);

        adapter = new MyFavoritesAdapter(favorites);
        // The adapter shows this empty-state view, with its own title, when there are no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_feeling_content, null);
        TextView mTvMainEmptyTitle = emptyView.findViewById(R.id.tv_main_empty_title);
        mTvMainEmptyTitle.setText("暂无练习");
        adapter.setEmptyView(emptyView);

        // Swipe is enabled in normal mode and turned off in edit mode, so horizontal swipes do not
        // compete with drag reordering.
        swipeTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(this);
        swipeTouchListener.setSwipeDisabled(false);
        MyFavoritesRv.addOnItemTouchListener(swipeTouchListener);

        // While a row is dragged, its top and bottom lines are shown with a shadow drawable; they
        // are hidden again when the drag ends.
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                View topLine = viewHolder.itemView.findViewById(R.id.top_line);
                topLine.setVisibility(View.VISIBLE);
                ShadowDrawable.setShadowDrawable(topLine,
                        getResources().getColor(R.color.d_0d6387ff_n_202020),
                        0,
                        Color.parseColor("#1A6387FF"),
                        20,
                        0,
                        0);

                View bottomLine = viewHolder.itemView.findViewById(R.id.bottom_line);
                bottomLine.setVisibility(View.VISIBLE);
                ShadowDrawable.setShadowDrawable(bottomLine,
                        getResources().getColor(R.color.d_0d6387ff_n_202020),
                        0,
                        Color.parseColor("#1A6387FF"),
                        20,
                        0,
                        0);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int pos, RecyclerView.ViewHolder target, int targetPos) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                viewHolder.itemView.findViewById(R.id.top_line).setVisibility(View.GONE);
                viewHolder.itemView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            }
        });

        // ItemTouchHelper feeds drag gestures to the adapter's callback; the edit-mode observer
        // switches dragging on and off with enableDragItem and disableDragItem.
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(MyFavoritesRv);
        MyFavoritesRv.setAdapter(adapter);

        // On each edit-mode change this swaps the menu and "完成" buttons, blocks or allows swipe
        // and toggles drag; leaving edit mode reverses every step.
        stateViewModel.loading.observe(this, new Observer() { // 编辑状态修改
            @Override
            public void onChanged(Object o) {
                onEditingChanged((Boolean) o);
            }

            public void onEditingChanged(Boolean editing) {
                MyFavoritesActivity.this.editing = editing;
                if (editing) {
                    toolBar.getTitleBarView().setRightVisibility(false);
                    toolBar.getTitleBarView().setRightTwoVisibility(true);
                    swipeTouchListener.setSwipeDisabled(true);
                    adapter.enableDragItem(itemTouchHelper);
                } else {
                    toolBar.getTitleBarView().setRightVisibility(true);
                    toolBar.getTitleBarView().setRightTwoVisibility(false);
                    swipeTouchListener.setSwipeDisabled(false);
                    adapter.disableDragItem();
                }
                // Rebinds every row so that convert re-reads editing and swaps the delete button
                // for the order icon.
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * The menu is anchored to the window's decor view; choosing "更改练习排序" dismisses it and sets
     * loading to true, which enters edit mode through both loading observers.
     */
    private void showSortDialog() {
        PopupMenuDialog popupMenuDialog = new PopupMenuDialog(this, getWindow().getDecorView());
        popupMenuDialog.addMenuItem(new PopupMenuDialog.MenuItem("更改练习排序", R.color.c_6387ff, R.dimen.x32, true),
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        popupMenuDialog.dismiss();
                        stateViewModel.loading.setValue(true);
                    }
                });
        popupMenuDialog.show();
    }

    /**
     * Registers the list, cancel, sort and edit-flag observers, then requests the list.
     */
    private void observeViewModels() {
        requestViewModel.favorites.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onFavoritesChanged((List<MyFavoritesModel>) o);
            }

            public void onFavoritesChanged(List<MyFavoritesModel> favoritesModelList) {
                // Refills favorites in place; when the result is empty, the menu button is hidden
                // because there is nothing to reorder.
                favorites.clear();
                favorites.addAll(favoritesModelList);
                adapter.notifyDataSetChanged();
                if (ListUtils.isEmpty(favorites)) {
                    toolBar.getTitleBarView().getTvRight().setVisibility(View.GONE);
                }
            }
        });

        requestViewModel.cancelResult.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onCancelResult((Boolean) o);
            }

            public void onCancelResult(Boolean cancelSuccess) {
                // The row was already removed in convert before this result arrives, so success
                // needs only a toast and the empty check. On failure the list is reloaded, and the
                // favorites observer rebuilds the local list from the loaded data.
                if (cancelSuccess) {
                    showToast("取消成功");
                    if (ListUtils.isEmpty(favorites)) {
                        toolBar.getTitleBarView().getTvRight().setVisibility(View.GONE);
                    }
                } else {
                    showToast("取消失败");
                    requestViewModel.loadFavorites();
                }
            }
        });

        requestViewModel.sortResult.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onSortResult((Boolean) o);
            }

            public void onSortResult(Boolean isSuccess) {
                // Only success leaves edit mode; on failure editing stays true, so the user can
                // press "完成" again or discard. The posted event carries ExerciseFragment's simple
                // class name.
                if (isSuccess) {
                    stateViewModel.loading.setValue(false);
                    showToast("更改成功");
                    EventBusUtils.post(ExerciseFragment.class.getSimpleName());
                }
            }
        });

        // Second observer on the same LiveData as the one in initNetworkMonitor; both write the
        // same value to editing and rebind the rows, so the order in which they run does not
        // change the result.
        stateViewModel.loading.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onLoadingChanged((Boolean) o);
            }

            public void onLoadingChanged(Boolean loading) {
                editing = loading;
                adapter.notifyDataSetChanged();
            }
        });

        // Issued after every observer is registered; the favorites observer then fills the list.
        requestViewModel.loadFavorites();
    }

    /**
     * System back follows the same rule as the left toolbar button.
     */
    @Override
    public void onBackPressed() {
        if (editing) { // 编辑状态
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        // The left button ("退出 ") discards the new order through discardOrder; the right button
        // ("取消") only closes the dialog and keeps edit mode.
        MyDialog dialog = new DialogFactory().createFullDialog(this, null, "退出将放弃排序操作\n是否继续", "退出 ", "取消", -1);
        dialog.left.setOnClickListener(v -> discardOrder(dialog, v));
        dialog.right.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.dialog.show();
    }

    private void discardOrder(MyDialog dialog, View v) {
        // Leaves edit mode and reloads the saved order. No order is sent; sortFavorites is called
        // only from the "完成" button.
        stateViewModel.loading.setValue(false);
        requestViewModel.loadFavorites();
        dialog.dialog.dismiss();
    }

    private static void dismissDialog(MyDialog dialog, View v) {
        dialog.dialog.dismiss();
    }


    /**
     * Inner, non-static adapter, so convert can read the activity's editing flag and call
     * requestViewModel.
     */
    public class MyFavoritesAdapter extends BaseItemDraggableAdapter<MyFavoritesModel, BaseViewHolder> {
        public MyFavoritesAdapter(List<MyFavoritesModel> data) {
            super(R.layout.item_my_favorites, data);
        }

        /**
         * Binds one row. Listeners are set on every bind because a recycled holder gets a
         * different model each time, and the click handlers capture myFavoritesModel.
         */
        @Override
        protected void convert(BaseViewHolder holder, MyFavoritesModel myFavoritesModel) {
            ImageView img = (ImageView) holder.getView(R.id.cover);
            holder.setText(R.id.title, myFavoritesModel.title);
            if (editing) { // 编辑状态
                holder.getView(R.id.delete).setVisibility(View.GONE);
                holder.setVisible(R.id.order_icon, true);
            } else {
                holder.getView(R.id.delete).setVisibility(View.VISIBLE);
                holder.setVisible(R.id.order_icon, false);
            }

            // Deletes optimistically: it sends the cancel request, removes the row at its current
            // adapter position right away and posts the refresh event without waiting for
            // cancelResult.
            holder.getView(R.id.delete).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    requestViewModel.cancelFavourite(myFavoritesModel.visitedType, myFavoritesModel.id);
                    remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                    EventBusUtils.post(ExerciseFragment.class.getSimpleName());
                }
            });

            // Only type 3 rows show the level label; other types hide it so a recycled view does
            // not keep an old label.
            if (myFavoritesModel.visitedType == 3) { // 练习
                holder.getView(R.id.level).setVisibility(View.VISIBLE);
                ContentListBindings.setLevelLabel((TextView) holder.getView(R.id.level), myFavoritesModel.practiceLevel);
            } else {
                holder.getView(R.id.level).setVisibility(View.GONE);
            }

            if (myFavoritesModel.visitedType == 3) {
                // Minutes come from integer division: a duration of 150 gives 2分钟, and anything
                // under 60 gives 0分钟.
                holder.setText(R.id.time, (myFavoritesModel.duration / 60) + "分钟");
                holder.setVisible(R.id.coverTime, false);
                ImageLoader.getInstance().loadAvatar(20, myFavoritesModel.cover, img);
            } else if (myFavoritesModel.visitedType == 7) {
                // Type 7 rows use a fixed local cover with coverTime shown over it.
                holder.setVisible(R.id.coverTime, true);
                ImageLoader.getInstance().loadResourceWithRadius(R.mipmap.ic_daily_muse_play_cover, 20, img);
                // Keeps what follows the first '-' and turns the remaining dashes into slashes, so
                // "a-b-c" becomes "b/c"; with no dash, indexOf returns -1 and the whole string is
                // kept.
                holder.setText(R.id.coverTime, myFavoritesModel.coverThumbnail.substring(myFavoritesModel.coverThumbnail.indexOf("-") + 1)
                        .replace("-", "/"));
                ((TextView) holder.getView(R.id.coverTime)).setTypeface(ResourcesCompat.getFont(mContext, R.font.dharmat_ype_bebas_kai));
                // Below 60 it shows seconds, otherwise whole minutes: 45 gives 45秒, and 125 gives
                // 2分钟.
                holder.setText(R.id.time, myFavoritesModel.duration < 60 ? myFavoritesModel.duration + "秒" : (myFavoritesModel.duration / 60) + "分钟");
            } else {
                // Every other type shows planSize with the 课时 suffix and the remote cover.
                holder.setText(R.id.time, myFavoritesModel.planSize + "课时");
                holder.setVisible(R.id.coverTime, false);
                ImageLoader.getInstance().loadAvatar(20, myFavoritesModel.cover, img);
            }

            holder.getView(R.id.item).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Types 6, 3 and 7 open a plan, an exercise detail or the daily player; any
                    // other type does nothing on tap.
                    if (myFavoritesModel.visitedType == 6) {
                        AppNavigator.getInstance().openPlanDetail(mContext, myFavoritesModel.id);
                    } else if (myFavoritesModel.visitedType == 3) {
                        ExerciseModel model = new ExerciseModel();
                        model.setId(myFavoritesModel.id);
                        model.setTitle(myFavoritesModel.title);
                        AppNavigator.getInstance().openExerciseDetail(mContext, model);
                    } else if (myFavoritesModel.visitedType == 7) {
                        AppNavigator.getInstance().openDailyMeditationPlayer(mContext, myFavoritesModel.id);
                    }
                }
            });

            // Rows are not clickable while editing, so a tap during reordering does not navigate
            // away.
            if (editing) {
                holder.getView(R.id.item).setClickable(false);
            } else {
                holder.getView(R.id.item).setClickable(true);
            }
        }
    }
}
