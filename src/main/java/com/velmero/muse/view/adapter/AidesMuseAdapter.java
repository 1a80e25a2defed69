/*
 * Binds SleepVoiceModel items into cards and tracks one selected item by matter id. The adapter
 * remembers the ImageView of the current selection marker in selectedCover, so picking a new item
 * hides the old marker directly instead of rebinding rows. Bind and click both go through
 * selectSleepVoice, which gates VIP-marked items on UserSession.isVip(), shows
 * GuideToOpenVipDialog when that check fails, and otherwise updates the marker, the id and the
 * SelectListener.
 */
package com.velmero.muse.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.model.entitiy.SleepVoiceModel;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.fragment.SleepVoiceListFragment;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class AidesMuseAdapter extends BaseQuickAdapter<SleepVoiceModel, BaseViewHolder> {
    WeakReference<SleepVoiceListFragment> fragmentRef;
    private SelectListener selectListener;
    private long selectedId;
    SleepVoiceListFragment fragment;
    private ImageView selectedCover;
    private int itemWidth;
    public AidesMuseAdapter(int layoutResId, List<SleepVoiceModel> data,
                            SleepVoiceListFragment fragment, long selectedId,
                            SelectListener selectListener) {
        super(layoutResId, data);
        fragmentRef = new WeakReference<>(fragment);
        this.fragment = fragmentRef.get();
        // Width is computed once from the screen width; on a 1080-pixel-wide display each type-2
        // item gets a minimum width of 270 pixels.
        itemWidth = fragment.getResources().getDisplayMetrics().widthPixels / 4;
        this.selectListener = selectListener;
        this.selectedId = selectedId;
    }

    @Override
    protected void convert(BaseViewHolder helper, SleepVoiceModel sleepVoice) {
        // View type 2 rows get the quarter-screen minimum width and no subtitle; every other row
        // sets the subtitle from the description instead.
        if (helper.getItemViewType() == 2) {
            helper.itemView.setMinimumWidth(itemWidth);
        } else {
            helper.setText(R.id.sleep_voice_subtitle, sleepVoice.getDescription());
        }

        // The VIP badge shows when either vipAttribute or isVip equals 1; the else branch is
        // needed because holders are recycled and may still show a badge from a previous item.
        if (sleepVoice.getMediSleep().getVipAttribute() == 1 || sleepVoice.getMediSleep().getIsVip() == 1) {
            helper.getView(R.id.voice_vip_logo).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.voice_vip_logo).setVisibility(View.GONE);
        }

        helper.setText(R.id.sleep_voice_title, sleepVoice.getMediSleep().getTitle());

        // When the bound item matches selectedId and a marker is already tracked, the old marker
        // is hidden and this row's marker becomes the tracked one without notifying the listener.
        // With no tracked marker, selectSleepVoice runs, so the first bind of a preselected item
        // also fires onSelect, or opens the VIP dialog for a VIP item when the user is not VIP.
        if (sleepVoice.getMediSleep() != null && sleepVoice.getMediSleep().getMatterId() == selectedId) {
            if (selectedCover != null) {
                selectedCover.setVisibility(View.GONE);
                helper.getView(R.id.iv_sleep_aides_select).setVisibility(View.VISIBLE);
                selectedCover = (ImageView) helper.getView(R.id.iv_sleep_aides_select);
            } else {
                selectSleepVoice(sleepVoice, (ImageView) helper.getView(R.id.iv_sleep_aides_select));
            }
        } else {
            // Non-selected rows hide the marker explicitly, since a recycled holder may still show
            // it from the item it held before.
            helper.getView(R.id.iv_sleep_aides_select).setVisibility(View.GONE);
        }

        // The cover is loaded with loadAvatar, passing 10 as its first argument.
        ImageLoader.getInstance().loadAvatar(10, sleepVoice.getMediSleep().getCover(), (ImageView) helper.getView(R.id.sleep_voice_cover));

        helper.getView(R.id.sleep_voice_item).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Items without a MediSleep are ignored on click.
                if (sleepVoice.getMediSleep() == null) return;
                selectSleepVoice(sleepVoice, (ImageView) helper.getView(R.id.iv_sleep_aides_select));
            }
        });
    }

    /**
     * A VIP-marked item is selected only for VIP users; otherwise nothing changes and the dialog
     * opens. A free item is always selected. Selecting hides the previous marker, shows this one,
     * records the new matter id and calls onSelect.
     */
    private void selectSleepVoice(SleepVoiceModel sleepVoice, ImageView view) {
        if (sleepVoice.getMediSleep().getVipAttribute() == 1 || sleepVoice.getMediSleep().getIsVip() == 1) {
            if (UserSession.isVip()) {
                if (selectedCover != null) {
                    selectedCover.setVisibility(View.GONE);
                }

                view.setVisibility(View.VISIBLE);
                selectedCover = view;
                selectedId = sleepVoice.getMediSleep().getMatterId();

                if (selectListener != null) {
                    selectListener.onSelect(sleepVoice, null);
                }
            } else {
                new GuideToOpenVipDialog(view.getContext()).show();
            }
        } else {
            if (selectedCover != null) {
                selectedCover.setVisibility(View.GONE);
            }

            view.setVisibility(View.VISIBLE);
            selectedCover = view;
            selectedId = sleepVoice.getMediSleep().getMatterId();

            if (selectListener != null) {
                selectListener.onSelect(sleepVoice, null);
            }
        }

    }

    /**
     * Both calls in this adapter pass null as the view argument, so listeners get only the model
     * from here.
     */
    public interface SelectListener {
        void onSelect(SleepVoiceModel model, ImageView view);

    }
}
