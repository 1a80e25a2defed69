/*
 * Shows a bottom-anchored dialog, two thirds of the screen tall, that holds a single-column,
 * drag-reorderable list of exercise presets. onCreateView builds the adapter through
 * setupEmptyView and setupRecycler from the models and settingListener fields. So callers must
 * hand those in with setModels and setSettingListener before the view is created. After that,
 * setAdapterData and replaceModels refresh the shown list; both use the adapter, so they need
 * onCreateView to have run first. The close button, bound through ButterKnife, dismisses the
 * dialog.
 */
package com.velmero.muse.dialog_fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.ExerciseSettingListModel;
import com.velmero.muse.view.adapter.ExerciseSettingListAdapter;
import com.velmero.muse.view.widget.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSettingDialogFragment extends DialogFragment {
    @BindView(R.id.menu_close)
    ImageView close;
    @BindView(R.id.rvSettingList)
    RecyclerView settingRv;
    View rootView;
    Unbinder unbinder;
    View emptyView;
    TextView emptyTitle;
    ExerciseSettingListAdapter adapter;
    
    /**
     * Starts as an empty list, so the adapter is never built over null when setModels was not
     * called.
     */
    List<ExerciseSettingListModel> models = new ArrayList<>();
    private ExerciseSettingListAdapter.OnItemActionListener settingListener;

    @OnClick({R.id.menu_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_close:
                dismiss();
                break;
            default:
                break;
        }
    }
    private SwipeItemLayout.OnSwipeItemTouchListener swipeTouchListener;

    public ExerciseSettingDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Width fills the screen; height is the display height times 2, then divided by 3,
        // evaluated left to right in integer math. For example, 1920 px gives 3840 / 3 = 1280 px.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (dm.heightPixels
                * 2 / 3));
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.dialog_exericse_setting_list, container, false);
        // Binding must come before setupEmptyView, since setupRecycler reads settingRv, which
        // stays null until ButterKnife assigns it.
        unbinder = ButterKnife.bind(this, rootView);
        setupEmptyView();
        getDialog().getWindow().getAttributes().windowAnimations = R.style.custom_dialog;
        return rootView;
    }
    

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because a DialogFragment's style has to be chosen before its dialog is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.HotVoiceMenuDialog);
    }

    private void setupEmptyView() {
        // Inflated without a parent and handed to the adapter in setupRecycler as the view shown
        // when the list has no items.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_feeling_content, null);
        emptyTitle = emptyView.findViewById(R.id.tv_main_empty_title);
        emptyTitle.setText("暂无预设");
        setupRecycler();
    }

    public void setModels(List<ExerciseSettingListModel> models) {
        this.models = models;
    }

    public void setSettingListener(ExerciseSettingListAdapter.OnItemActionListener listener){
        this.settingListener = listener;
    }

    private void setupRecycler() {
        // Without a context, no adapter is created and adapter stays null.
        if (getContext() == null)
            return;
        adapter = new ExerciseSettingListAdapter(getContext(), models);
        adapter.setEmptyView(emptyView);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        settingRv.setLayoutManager(manager);
        swipeTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(getContext());
        // Item swiping through this touch listener is turned off.
        swipeTouchListener.setSwipeEnable(false);
        settingRv.addOnItemTouchListener(swipeTouchListener);
        //拖动
        ItemTouchHelper.Callback callback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(settingRv);
        settingRv.setAdapter(adapter);
        adapter.enableDragItem(helper);
        // settingListener is read only here, so a setSettingListener call made after onCreateView
        // never reaches the adapter.
        adapter.setListener(this.settingListener);
    }
    /**
     * Gives the list to the adapter, then points models at the adapter's own data, so a later
     * replaceModels edits the list the adapter is showing.
     */
    public void setAdapterData(List<ExerciseSettingListModel> list){
        adapter.setNewData(list);
        this.models = adapter.getData();
        adapter.notifyDataSetChanged();
    }
    public void replaceModels(List<ExerciseSettingListModel> models){
        // Refills the current list in place instead of reassigning it, so the change reaches the
        // adapter whenever models is the adapter's list, as after setAdapterData. When models is
        // null, the adapter is only told to redraw.
        if (this.models!=null){
            this.models.clear();
            this.models.addAll(models);
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreateView, which sets close and settingRv back to null.
        unbinder.unbind();
    }
}
