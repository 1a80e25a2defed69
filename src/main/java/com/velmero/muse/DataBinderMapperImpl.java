/*
 * Maps the app's layout resource ids to their generated binding classes. getDataBinder turns the
 * resource id into a small local code and checks the root view's tag. It then builds the matching
 * binding, or returns null for layouts it does not know, so the merged mapper can ask the other
 * mappers. getLayoutId and convertBrIdToString read two lazily loaded reverse tables.
 * collectDependencies names the base adapters mapper, so the merged mapper consults it as well.
 */
package com.velmero.muse;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velmero.muse.databinding.ActivityAccountLogOffctivityBindingImpl;
import com.velmero.muse.databinding.ActivityAccountSafetyBindingImpl;
import com.velmero.muse.databinding.ActivityMyFavoritesBindingImpl;
import com.velmero.muse.databinding.ActivityUserPageBindingImpl;
import com.velmero.muse.databinding.FragmentCommunityBindingImpl;
import com.velmero.muse.databinding.FragmentExerciseBindingImpl;
import com.velmero.muse.databinding.FragmentExploreBindingImpl;
import com.velmero.muse.databinding.FragmentMainBindingImpl;
import com.velmero.muse.databinding.FragmentMineBindingImpl;
import com.velmero.muse.databinding.FragmentMuseBindingImpl;
import com.velmero.muse.databinding.FragmentPlanBindingImpl;
import com.velmero.muse.databinding.FragmentRecommendBindingImpl;
import com.velmero.muse.databinding.FragmentVoiceBindingImpl;
import com.velmero.muse.databinding.LayoutPracticeGuideBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 14. None is 0, because SparseIntArray.get answers 0 for a missing
   * key and getDataBinder reads 0 as "not mine".
   */
  private static final int LAYOUT_ACTIVITYACCOUNTLOGOFFCTIVITY = 1;
  private static final int LAYOUT_ACTIVITYACCOUNTSAFETY = 2;
  private static final int LAYOUT_ACTIVITYMYFAVORITES = 3;
  private static final int LAYOUT_ACTIVITYUSERPAGE = 4;
  private static final int LAYOUT_FRAGMENTCOMMUNITY = 5;
  private static final int LAYOUT_FRAGMENTEXERCISE = 6;
  private static final int LAYOUT_FRAGMENTEXPLORE = 7;
  private static final int LAYOUT_FRAGMENTMAIN = 8;
  private static final int LAYOUT_FRAGMENTMINE = 9;
  private static final int LAYOUT_FRAGMENTMUSE = 10;
  private static final int LAYOUT_FRAGMENTPLAN = 11;
  private static final int LAYOUT_FRAGMENTRECOMMEND = 12;
  private static final int LAYOUT_FRAGMENTVOICE = 13;
  private static final int LAYOUT_LAYOUTPRACTICEGUIDE = 14;

  /**
   * Maps each R.layout id to its local code. A layout missing from here is never bound by this
   * mapper.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.activity_account_log_offctivity, LAYOUT_ACTIVITYACCOUNTLOGOFFCTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.activity_account_safety, LAYOUT_ACTIVITYACCOUNTSAFETY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.activity_my_favorites, LAYOUT_ACTIVITYMYFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.activity_user_page, LAYOUT_ACTIVITYUSERPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.fragment_community, LAYOUT_FRAGMENTCOMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.fragment_exercise, LAYOUT_FRAGMENTEXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.fragment_explore, LAYOUT_FRAGMENTEXPLORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.fragment_muse, LAYOUT_FRAGMENTMUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.fragment_plan, LAYOUT_FRAGMENTPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.fragment_recommend, LAYOUT_FRAGMENTRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.fragment_voice, LAYOUT_FRAGMENTVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.muse.R.layout.layout_practice_guide, LAYOUT_LAYOUTPRACTICEGUIDE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0. That skips the switch and returns null, so another mapper can
    // try.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view names the layout variant it was inflated from, in the form
      // "layout/<name>_0".
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be matched to a binding, so this fails
        // loudly instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTLOGOFFCTIVITY: {
          // Example: R.layout.fragment_main looks up to 8. Its root's tag must be
          // "layout/fragment_main_0" for a FragmentMainBindingImpl to be built. Any other tag
          // throws below.
          if ("layout/activity_account_log_offctivity_0".equals(tag)) {
            return new ActivityAccountLogOffctivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_log_offctivity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTSAFETY: {
          if ("layout/activity_account_safety_0".equals(tag)) {
            return new ActivityAccountSafetyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_safety is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYFAVORITES: {
          if ("layout/activity_my_favorites_0".equals(tag)) {
            return new ActivityMyFavoritesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERPAGE: {
          if ("layout/activity_user_page_0".equals(tag)) {
            return new ActivityUserPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMUNITY: {
          if ("layout/fragment_community_0".equals(tag)) {
            return new FragmentCommunityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_community is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXERCISE: {
          if ("layout/fragment_exercise_0".equals(tag)) {
            return new FragmentExerciseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exercise is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXPLORE: {
          if ("layout/fragment_explore_0".equals(tag)) {
            return new FragmentExploreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_explore is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMUSE: {
          if ("layout/fragment_muse_0".equals(tag)) {
            return new FragmentMuseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_muse is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAN: {
          if ("layout/fragment_plan_0".equals(tag)) {
            return new FragmentPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECOMMEND: {
          if ("layout/fragment_recommend_0".equals(tag)) {
            return new FragmentRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICE: {
          if ("layout/fragment_voice_0".equals(tag)) {
            return new FragmentVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPRACTICEGUIDE: {
          if ("layout/layout_practice_guide_0".equals(tag)) {
            return new LayoutPracticeGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_practice_guide is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP; every known id either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed here, so a known layout reaching this point passes the tag check and
      // then returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The reverse of the tag check in getDataBinder, e.g. "layout/fragment_voice_0" gives
    // R.layout.fragment_voice; unlisted tags give 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in the table, e.g. 6 gives "viewModel" and 8
    // gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper is the only dependency. The merged mapper also asks it for layouts
    // this one does not list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder, so the table is filled when first read rather than when the mapper class
   * loads. Its entries have to match the numbers in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "listPageState");
      sKeys.put(2, "presenter");
      sKeys.put(3, "handler");
      sKeys.put(4, "exerciseAdapter");
      sKeys.put(5, "shareViewModel");
      sKeys.put(6, "viewModel");
      sKeys.put(7, "museAdapter");
    }
  }

  /**
   * Holds the same 14 layouts as INTERNAL_LAYOUT_ID_LOOKUP. Its keys have to match the tag strings
   * tested in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_account_log_offctivity_0", com.velmero.muse.R.layout.activity_account_log_offctivity);
      sKeys.put("layout/activity_account_safety_0", com.velmero.muse.R.layout.activity_account_safety);
      sKeys.put("layout/activity_my_favorites_0", com.velmero.muse.R.layout.activity_my_favorites);
      sKeys.put("layout/activity_user_page_0", com.velmero.muse.R.layout.activity_user_page);
      sKeys.put("layout/fragment_community_0", com.velmero.muse.R.layout.fragment_community);
      sKeys.put("layout/fragment_exercise_0", com.velmero.muse.R.layout.fragment_exercise);
      sKeys.put("layout/fragment_explore_0", com.velmero.muse.R.layout.fragment_explore);
      sKeys.put("layout/fragment_main_0", com.velmero.muse.R.layout.fragment_main);
      sKeys.put("layout/fragment_mine_0", com.velmero.muse.R.layout.fragment_mine);
      sKeys.put("layout/fragment_muse_0", com.velmero.muse.R.layout.fragment_muse);
      sKeys.put("layout/fragment_plan_0", com.velmero.muse.R.layout.fragment_plan);
      sKeys.put("layout/fragment_recommend_0", com.velmero.muse.R.layout.fragment_recommend);
      sKeys.put("layout/fragment_voice_0", com.velmero.muse.R.layout.fragment_voice);
      sKeys.put("layout/layout_practice_guide_0", com.velmero.muse.R.layout.layout_practice_guide);
    }
  }
}
