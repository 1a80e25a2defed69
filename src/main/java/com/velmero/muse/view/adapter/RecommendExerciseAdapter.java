/*
 * Shows a row of daily practice dates. Each cell carries a weekday name, or a today or yesterday
 * label for the last two entries, along with the day-of-month part of its date. The views of the
 * one highlighted cell are kept in shared fields. Binding the last item or tapping any cell first
 * clears the old highlight through those fields and then marks the new cell. A tap also passes
 * that entry's day data to an optional DailyMuseListener. Every cell's width is set on each bind
 * to one sixth of the screen width left after a 140dp reduction.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.MainPageModel;
import com.velmero.muse.model.entitiy.MediEverydayBean;
import com.velmero.muse.utils.ScreenUtils2;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 推荐 -- 每日一乐 适配器
 */

public class RecommendExerciseAdapter extends RecyclerView.Adapter {
    /**
     * Optional tap receiver. While it is null, a tap only moves the highlight.
     */
    DailyMuseListener listener;
    private List<MainPageModel.RecommendEverydayListBean> exerciseList;
    private Context context;
    /**
     * These four fields point at the views of the currently highlighted cell and are always
     * assigned together, so a non-null selectedBgView means the others are set as well. They stay
     * null until the last item is bound or a cell is tapped.
     */
    private LinearLayout selectedBgView;
    private TextView selectedWeekView;
    private TextView selectedDataView;
    private ImageView selectedShadowView;

    public interface DailyMuseListener {
        void onDailyMuselick(MediEverydayBean item);
    }

    /**
     * Order matters: the last entry is labelled today and the one before it yesterday.
     */
    public RecommendExerciseAdapter(Context context, List<MainPageModel.RecommendEverydayListBean> exerciseList) {
        this.exerciseList = exerciseList;
        this.context = context;
    }

    public ExerciseViewHolder createExerciseHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_exercise, parent, false);
        return new ExerciseViewHolder(view);
    }

    public void bindExerciseHolder(final ExerciseViewHolder holder, final int position) {
        // The date is parsed only to get a Date for the weekday name. If parsing throws, the
        // labels and highlight are left untouched, but the click listener and width below are
        // still applied.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(exerciseList.get(position).getMediEveryday().getEverydayDate());
            // Strips everything up to and including the first dash, turning "yyyy-MM-dd" into
            // "MM-dd". The dataView line below strips once more, leaving only "dd".
            String miFormatDateString =exerciseList.get(position).getMediEveryday().getEverydayDate().substring(exerciseList.get(position).getMediEveryday().getEverydayDate().indexOf("-")+1);


            // With a single entry only the today branch applies, since size minus 2 is then -1.
            if (position == exerciseList.size() - 1) {
                holder.weekView.setText("今天");
            } else if (position == exerciseList.size() - 2) {
                holder.weekView.setText("昨日");
            } else {
                holder.weekView.setText(TimeUtils.getWeekdayName(date));
            }
            holder.dataView.setText(miFormatDateString.substring(miFormatDateString.indexOf("-")+1));

            // Binding the newest entry always moves the highlight back to it, for example when it
            // scrolls into view again. Every other entry is explicitly unhighlighted, which also
            // clears a highlight a recycled holder may still carry.
            if (position == exerciseList.size() - 1) {

                if (selectedBgView != null) {
                    selectedBgView.setSelected(false);
                    selectedWeekView.setSelected(false);
                    selectedDataView.setSelected(false);
                    selectedShadowView.setVisibility(View.GONE);
                }
                holder.bgView.setSelected(true);
                holder.dataView.setSelected(true);
                holder.weekView.setSelected(true);
                holder.shadowView.setVisibility(View.VISIBLE);

                selectedDataView = holder.dataView;
                selectedWeekView = holder.weekView;
                selectedBgView = holder.bgView;
                selectedShadowView = holder.shadowView;
                holder.dataView.setSelected(true);

            } else {
                holder.dataView.setSelected(false);
                holder.weekView.setSelected(false);
                holder.bgView.setSelected(false);
                holder.shadowView.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The position used for the lookup is captured at bind time, not read when the tap
        // happens.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(listener!=null){
                    listener.onDailyMuselick(exerciseList.get(position).getMediEveryday());
                }
                // The listener is notified first. Then the previous cell's highlight is cleared
                // and this cell becomes the highlighted one.
                if (selectedBgView != null) {
                    selectedBgView.setSelected(false);
                    selectedWeekView.setSelected(false);
                    selectedDataView.setSelected(false);
                    selectedShadowView.setVisibility(View.GONE);
                }
                holder.bgView.setSelected(true);
                holder.dataView.setSelected(true);
                holder.weekView.setSelected(true);
                holder.shadowView.setVisibility(View.VISIBLE);

                selectedBgView = holder.bgView;
                selectedWeekView = holder.weekView;
                selectedDataView = holder.dataView;
                selectedShadowView = holder.shadowView;


            }
        });

        // For example, if dip2px returns 420 for 140 on a 1080-pixel-wide screen, each cell
        // becomes (1080 - 420) / 6 = 110 pixels wide.
        int itemWidth = ScreenUtils2.getScreenWidth(context) - com.uuzuche.lib_zxing.DisplayUtil.dip2px(context, 140.0F);
        // This cast requires the parent RecyclerView to use a GridLayoutManager. Other layout
        // params would throw ClassCastException.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        params.width = itemWidth / 6;
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createExerciseHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindExerciseHolder((ExerciseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return exerciseList.size();
    }

    /**
     * Looks up the four views once per holder and gives the date text its custom font.
     */
    class ExerciseViewHolder extends RecyclerView.ViewHolder {
        private TextView dataView;
        private TextView weekView;
        private LinearLayout bgView;
        private ImageView shadowView;

        public ExerciseViewHolder(@NonNull View itemView) {
            super(itemView);
            dataView = itemView.findViewById(R.id.tv_exercise_data);
            weekView = itemView.findViewById(R.id.tv_exercise_Week);
            bgView = itemView.findViewById(R.id.lly_exercise_item_bg);
            shadowView = itemView.findViewById(R.id.item_exercise_shadow);
            dataView.setTypeface(ResourcesCompat.getFont(context, R.font.dharmat_ype_bebas_kai));
        }
    }

    public DailyMuseListener getListener() {
        return listener;
    }

    public void setListener(DailyMuseListener listener) {
        this.listener = listener;
    }
}
