/*
 * Binds three exercise-screen lists to adapters nested in ExerciseFragment and swaps an arrow
 * icon. Each list binder returns on a null view or list, installs its adapter only when the view
 * has none, then replaces the data and notifies on every call; none of them adds decorations or
 * listeners.
 */
package com.velmero.muse.view.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.muse.R;
import com.velmero.muse.view.fragment.ExerciseFragment;
import com.velmero.muse.view.textview.VectorCompatTextView;

import java.util.List;

/**
 * @包名 com.velmero.muse.view.binding.adapter
 */

public class ExerciseListBindings {

    /**
     * The existing adapter is cast to LessonAdapter, so the RecyclerView must not already hold
     * another adapter type.
     */
    public static void bindLessonList(RecyclerView recyclerView, List itemList) {
        if (recyclerView == null || itemList == null) return;
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new ExerciseFragment.LessonAdapter(recyclerView.getContext()));
        }
        if (recyclerView.getAdapter() != null) {
            ((ExerciseFragment.LessonAdapter) recyclerView.getAdapter()).setNewData(itemList);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Same flow as bindLessonList with MuseAdapter; a view already holding a LessonAdapter fails
     * at the cast.
     */
    public static void bindMuseList(RecyclerView recyclerView, List itemList) {
        if (recyclerView == null || itemList == null) return;
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new ExerciseFragment.MuseAdapter(recyclerView.getContext()));
        }
        if (recyclerView.getAdapter() != null) {
            ((ExerciseFragment.MuseAdapter) recyclerView.getAdapter()).setNewData(itemList);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public static void bindExerciseList(RecyclerView recyclerView, List itemList) {
        if (recyclerView == null || itemList == null) return;
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new ExerciseFragment.ExerciseAdapter(recyclerView.getContext()));
        }
        if (recyclerView.getAdapter() != null) {
            ((ExerciseFragment.ExerciseAdapter) recyclerView.getAdapter()).setNewData(itemList);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * true picks the up arrow drawable and false the down arrow.
     */
    public static void setArrowDirection(VectorCompatTextView textView, boolean arrowUp) {
        if (arrowUp) {
            textView.setCompatDrawable(R.drawable.svg_up_arrow);
        } else {
            textView.setCompatDrawable(R.drawable.svg_down_arrow);
        }
    }
}
