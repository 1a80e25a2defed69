/*
 * Static helpers that attach adapters to RecyclerViews and refresh them: a voice list whose item
 * clicks are gated by login and VIP status, and a tag list that can be filtered by name. An
 * adapter is created only when the view has none. Later calls reuse it, replace its data and
 * redraw the whole list.
 */
package com.velmero.muse.view.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.adapter.VoiceDataListAdapter;
import com.velmero.muse.view.adapter.VoiceTagListAdapter;

import java.util.List;

public class VoiceListHelper {

    /**
     * 绑定数据显示列表
     */
    public static void bindVoiceData(RecyclerView recyclerView, List data) {
        if (recyclerView == null || data == null) {
            return;
        }
        // Assumes any existing adapter is a VoiceDataListAdapter, since it is cast without a
        // check.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new VoiceDataListAdapter(recyclerView.getContext(), data));
            ((VoiceDataListAdapter) recyclerView.getAdapter()).attachRecyclerView(recyclerView);
        }
        // The click listener is replaced on each call. A signed-out user is sent to login, and
        // payType 1 with a non-VIP user opens the VIP dialog. Anything else plays, so payType 1
        // for a VIP user or payType 0 for anyone goes straight to playback.
        if (recyclerView.getAdapter() != null) {
            ((VoiceDataListAdapter) recyclerView.getAdapter()).setItemClickListener(new VoiceDataListAdapter.VoiceDataClickListener() {
                @Override
                public void onItemClick(int index, int payType, PolyVidModel data) {
                    if (!UserSession.isLoggedIn()) {
                        AppNavigator.getInstance().openWeChatLogin(recyclerView.getContext());
                        return;
                    }
                    if (payType == 1 && !UserSession.isVip()) {
                        GuideToOpenVipDialog guideToOpenVipDialog = new GuideToOpenVipDialog(recyclerView.getContext());
                        guideToOpenVipDialog.show();
                    } else {
                        AppNavigator.getInstance().playPolyVoice(recyclerView.getContext(), data);
                    }
                }
            });
            ((VoiceDataListAdapter) recyclerView.getAdapter()).setData(data);
            // notifyDataSetChanged redraws every row, not only the rows that changed.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public static void bindVoiceTags(RecyclerView recyclerView, List tags, VoiceTagListAdapter.VoiceTagSelectListener listener) {
        if (recyclerView == null || tags == null) {
            return;
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new VoiceTagListAdapter(recyclerView.getContext(), tags));
            ((VoiceTagListAdapter) recyclerView.getAdapter()).attachRecyclerView(recyclerView);
            if (listener != null) {
                ((VoiceTagListAdapter) recyclerView.getAdapter()).setItemClickListener(listener);
            }
        }
        if (recyclerView.getAdapter() != null) {
            // A non-null listener replaces the previous one on every call; a null listener keeps
            // whatever was set before.
            if (listener != null) {
                ((VoiceTagListAdapter) recyclerView.getAdapter()).setItemClickListener(listener);
            }
            ((VoiceTagListAdapter) recyclerView.getAdapter()).setData(tags);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 过滤
     */
    public static void filterVoiceTags(RecyclerView recyclerView, String value) {
        // Unlike the bind methods, this checks the adapter type first, so it does nothing on a
        // view without a tag adapter.
        if (recyclerView == null || recyclerView.getAdapter() == null ||
                !(recyclerView.getAdapter() instanceof VoiceTagListAdapter))
            return;
        ((VoiceTagListAdapter) recyclerView.getAdapter()).selectByName(value);
    }

    public static void addScrollListener(RecyclerView recyclerView, final Runnable action) {
        // Each call adds another listener, and the action runs on every scroll-state change rather
        // than on each scrolled pixel. recyclerView must be non-null.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                action.run();
            }
        });
    }
}
