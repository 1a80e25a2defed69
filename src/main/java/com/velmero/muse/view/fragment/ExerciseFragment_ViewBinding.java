/*
 * Fills twenty view fields of ExerciseFragment from the inflated view in its constructor, and
 * unbind sets the same twenty fields back to null. The field names do not always follow their ids:
 * musicMyExerciseEmpty is read from music_my_music_empty, smartRefreshLayout from
 * exercise_refresh_layout and has the type FlexibleLayout, bg and header come from the
 * bg_main_title ids, and scrollView comes from exericise_scrollview. Each lookup throws if its id
 * is missing from the layout or the view has another type, so the layout must contain every one of
 * these ids.
 */
package com.velmero.muse.view.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.CircleImageView;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.flexible.FlexibleLayout;

public class ExerciseFragment_ViewBinding implements Unbinder {
    private ExerciseFragment target;

    /**
     * Every lookup uses source, so all twenty views must be in the one view tree this object is
     * given.
     */
    public ExerciseFragment_ViewBinding(ExerciseFragment target, View source) {
        this.target = target;

        // The text argument names the field in the exception that is thrown when the view is not
        // found.
        target.exerciseMusicRv = Utils.findRequiredViewAsType(source, R.id.exercise_music_rv,
                "field 'exerciseMusicRv'", RecyclerView.class);
        target.musicMyExerciseEmpty = Utils.findRequiredViewAsType(source, R.id.music_my_music_empty,
                "field 'musicMyExerciseEmpty'", RelativeLayout.class);
        target.musicMyMusic = Utils.findRequiredViewAsType(source, R.id.music_my_music,
                "field 'musicMyMusic'", RelativeLayout.class);
        target.exerciseMyExerciseRv = Utils.findRequiredViewAsType(source, R.id.exercise_my_exercise_rv,
                "field 'exerciseMyExerciseRv'", RecyclerView.class);
        target.exerciseMyExerciseEmpty = Utils.findRequiredViewAsType(source, R.id.exercise_my_exercise_empty,
                "field 'exerciseMyExerciseEmpty'", RelativeLayout.class);
        target.exerciseMyExercise = Utils.findRequiredViewAsType(source, R.id.exercise_my_exercise,
                "field 'exerciseMyExercise'", RelativeLayout.class);
        target.exerciseMyExerciseMoreVctv = Utils.findRequiredViewAsType(source, R.id.exercise_my_exercise_more_vctv,
                "field 'exerciseMyExerciseMoreVctv'", VectorCompatTextView.class);
        target.mMiniPlayerView = Utils.findRequiredViewAsType(source, R.id.mini_player,
                "field 'mMiniPlayerView'", MiniPlayerView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.exercise_avatar_actv,
                "field 'avatar'", CircleImageView.class);
        target.exerciseNewHandbook = Utils.findRequiredViewAsType(source, R.id.exercise_new_handbook,
                "field 'exerciseNewHandbook'", ImageView.class);
        target.exerciseGuideImage = Utils.findRequiredViewAsType(source, R.id.iv_exercise_guide,
                "field 'exerciseGuideImage'", ImageView.class);
        target.loadMorellyt = Utils.findRequiredViewAsType(source, R.id.exercise_my_exercise_more_ll,
                "field 'loadMorellyt'", LinearLayout.class);
        // The field is named smartRefreshLayout, but the view it receives must be a
        // FlexibleLayout.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.exercise_refresh_layout,
                "field 'smartRefreshLayout'", FlexibleLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.exericise_scrollview,
                "field 'scrollView'", NestedScrollView.class);
        target.bg = Utils.findRequiredViewAsType(source, R.id.bg_main_title_bg,
                "field 'bg'", ImageView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.bg_main_title,
                "field 'header'", ConstraintLayout.class);
        // The stub is looked up here as a ViewStub, so this id must still belong to the stub when
        // binding happens.
        target.vsbPracticeGuide = Utils.findRequiredViewAsType(source, R.id.vsb_practice_guide,
                "field 'vsbPracticeGuide'", ViewStub.class);

        target.favoritesCover = Utils.findRequiredViewAsType(source, R.id.favorites_cover,
                "field 'favoritesCover'", ImageView.class);

        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time,
                "field 'tvCreateTime'", TextView.class);

        target.totalExerciseBg = Utils.findRequiredViewAsType(source, R.id.lly_total_exercise_bg,
                "field 'totalExerciseBg'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ExerciseFragment target = this.target;
        // A binding object can be unbound only once; a second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is set to null before the fields are cleared, which is what makes the check above
        // fail on a repeated call.
        this.target = null;

        // Each field set in the constructor is cleared, so the fragment keeps no view references
        // after its view is destroyed.
        target.exerciseMusicRv = null;
        target.musicMyExerciseEmpty = null;
        target.musicMyMusic = null;
        target.exerciseMyExerciseRv = null;
        target.exerciseMyExerciseEmpty = null;
        target.exerciseMyExercise = null;
        target.exerciseMyExerciseMoreVctv = null;
        target.mMiniPlayerView = null;
        target.avatar = null;
        target.exerciseNewHandbook = null;
        target.exerciseGuideImage = null;
        target.loadMorellyt = null;
        target.smartRefreshLayout = null;
        target.scrollView = null;
        target.bg = null;
        target.header = null;
        target.vsbPracticeGuide = null;
        target.favoritesCover = null;
        target.tvCreateTime = null;
        target.totalExerciseBg = null;
    }
}
