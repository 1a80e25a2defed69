/*
 * Binds daily meditation entries into rows showing title, duration, practice count, a trimmed date
 * and a playing indicator. The playing field, replaced through setPlaying, decides which row shows
 * the animation and is marked selected; changing it does not refresh rows, so the caller has to
 * trigger a rebind. Tapping a row opens the daily meditation player for that entry's id, or shows
 * a toast when there is no network.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.event.IndexNameEvent;
import com.velmero.muse.model.entitiy.MediEverydayModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

public class DailyMeditationAdapter extends BaseQuickAdapter<MediEverydayModel, BaseViewHolder> {

    private Context context;
    private IndexNameEvent playing;

    public DailyMeditationAdapter(Context context, List<MediEverydayModel> data, IndexNameEvent playing) {
        super(R.layout.item_daily_muse_info, data);
        this.context = context;
        this.playing = playing;
    }

    public IndexNameEvent getPlaying() {
        return playing;
    }
    public void setPlaying(IndexNameEvent playing) {
        this.playing = playing;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MediEverydayModel model) {
        helper.setText(R.id.title, model.getMediEveryday().getTitle());
        // The duration is multiplied by 1000 before formatting, so a value of 600 is passed as
        // 600000.
        helper.setText(R.id.time, TimeUtils.formatDurationCn(model.getMediEveryday().getDuration() * 1000));

        // In BaseViewHolder, setGone(id, true) makes the view visible and false hides it; a count
        // of 3 shows "完成练习3次".
        if (model.getPracticeNum() > 0) {
            helper.setGone(R.id.finish_time, true);
            helper.setText(R.id.finish_time, "完成练习" + model.getPracticeNum() + "次");
        } else {
            helper.setGone(R.id.finish_time, false);
        }

        // Download and last-praise views are hidden on every bind regardless of the item.
        helper.getView(R.id.download).setVisibility(View.GONE);
        helper.getView(R.id.last_time_praise).setVisibility(View.GONE);
        // The audition view shows only when the status is 1.
        if (model.getMediEveryday().getStatus() == 1) {
            helper.setGone(R.id.audition, true);
        } else {
            helper.getView(R.id.audition).setVisibility(View.GONE);
        }

        String date = model.getMediEveryday().getEverydayDate();
        // Text up to and including the first '-' is dropped and the remaining dashes become
        // slashes, so "a-b-c" shows as "b/c"; a date with no '-' gives indexOf -1, start index 0,
        // and is shown whole.
        helper.setText(R.id.tv_create_time, date.substring(date.indexOf("-") + 1).replace("-", "/"));
        ((TextView) helper.getView(R.id.tv_create_time)).setTypeface(ResourcesCompat.getFont(context, R.font.dharmat_ype_bebas_kai));

        if (playing != null) {
            // A row counts as playing only when both the name matches getPolyvVid() and the id
            // matches; either mismatch, or a null playing value, shows the status view and clears
            // the selected state.
            if (playing.name.equals(model.getPolyvVid()) && playing.id  == model.getMediEveryday().getId()) {
                helper.getView(R.id.status).setVisibility(View.GONE);
                helper.getView(R.id.plaing_iv).setVisibility(View.VISIBLE);
                helper.itemView.setSelected(true);
            } else {
                helper.getView(R.id.plaing_iv).setVisibility(View.GONE);
                helper.getView(R.id.status).setVisibility(View.VISIBLE);
                helper.itemView.setSelected(false);
            }
        } else {
            helper.getView(R.id.plaing_iv).setVisibility(View.GONE);
            helper.getView(R.id.status).setVisibility(View.VISIBLE);
            helper.itemView.setSelected(false);
        }

        // The first item gets 25dp top padding and no side padding, and all others get 16dp left
        // and right padding; both branches set padding fully so recycled holders do not keep the
        // wrong one.
        if (getItemPosition(model) == 0) {
            helper.itemView.setPadding(0, SizeUtils.dp2px(25), 0, 0);
        } else {
            helper.itemView.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
        }

        LottieAnimationView animationView = (LottieAnimationView) helper.getView(R.id.plaing_iv);
        // The playing animation is scaled by 12 on every bind.
        animationView.setScale(12);

        helper.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtils2.showSuccess(context, "请检查网络连接");
                } else {
                    AppNavigator.getInstance().openDailyMeditationPlayer(context, model.getMediEveryday().getId());
                }
            }
        });
    }
}
