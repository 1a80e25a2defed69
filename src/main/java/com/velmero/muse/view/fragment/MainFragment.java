/*
 * onCreate injects the PlayDataPresenter and attaches this fragment as its view. onCreateView
 * binds the layout and builds the four pages into a pager. A radio group drives the pager through
 * showTab, which also keeps the checked tab in step. Each resume, when online and signed in, it
 * reads two per-user caches of play records from AppSharePref and hands each one that parses to
 * the presenter. The presenter's success and failure callbacks then clear one cache key each.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.velmero.muse.R;
import com.velmero.muse.bridge.state.MainPageViewModel;
import com.velmero.muse.databinding.FragmentMainBinding;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.presenter.PlayDataPresenter;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.adapter.UnRecycleFragmentAdapter;
import com.velmero.muse.view.widget.FragmentInfo;

import javax.inject.Inject;

/**
 * The four main tabs in a fragment, in MainActivity's order (explore, exercise, mine, community),
 * opening on exercise. On resume it uploads the play records cached while offline.
 */
public class MainFragment extends BaseFragment implements PlayDataPresenter.PlayDataView {

    /**
     * Package-private so the activity component's injection can set it.
     */
    @Inject
    PlayDataPresenter playDataPresenter;

    private FragmentMainBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before attachView, or the presenter would still be null.
        getActivityComponent().inject(this);
        playDataPresenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMainBinding.inflate(inflater, container, false);
        // The page's ViewModel is scoped to this fragment, so it survives view recreation while
        // the fragment lives.
        binding.setViewModel(new ViewModelProvider(this).get(MainPageViewModel.class));

        Bundle exploreArgs = new Bundle();
        exploreArgs.putString("url", MeditationUrls.getHomeUrl());
        Bundle mineArgs = new Bundle();
        mineArgs.putString("url", MeditationUrls.getMineUrl());
        FragmentInfo[] tabs = new FragmentInfo[]{
                new FragmentInfo(ExploreFragment.class, exploreArgs),
                new FragmentInfo(ExerciseFragment.class, exploreArgs),
                new FragmentInfo(MineFragment.class, mineArgs),
                new FragmentInfo(CommunityFragment.class)};
        // A limit equal to the page count keeps all four pages alive, so switching tabs never
        // recreates one.
        binding.pager.setOffscreenPageLimit(tabs.length);
        binding.pager.setAdapter(new UnRecycleFragmentAdapter(getContext(), getChildFragmentManager(), tabs, true));
        // Each tab selection goes through showTab, which maps the radio id to a page index.
        binding.tabGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        showTab(R.id.tab_exercise);
        return binding.getRoot();
    }

    /**
     * Pages are indexed as in MainActivity: explore 0, exercise 1, mine 2, community 3.
     */
    private void showTab(int tabId) {
        int index;
        if (tabId == R.id.tab_explore) {
            index = 0;
        } else if (tabId == R.id.tab_mine) {
            index = 2;
        } else if (tabId == R.id.tab_community) {
            index = 3;
        } else {
            // tab_exercise and any unknown id land here, on page 1.
            index = 1;
        }
        // false switches pages without the scroll animation.
        binding.pager.setCurrentItem(index, false);
        binding.tabGroup.check(tabId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when the network is up and a user is signed in; otherwise the caches stay until a
        // later resume.
        if (networkConnected && UserSession.isLoggedIn()) {
            // The offline cache is handled before the online one. Keys carry the user id, e.g.
            // user 42 reads "key_off_line_data_list_42".
            uploadCachedPlayData("key_off_line_data_list_%s", false);
            uploadCachedPlayData("key_on_line_data_list_%s", true);
        }
    }

    /**
     * The success flag tells the presenter which cache the upload came from; an unreadable cache
     * is left alone.
     */
    private void uploadCachedPlayData(String keyFormat, boolean online) {
        String json = AppSharePref.getString(String.format(keyFormat, UserSession.getInstance().getUserId()));
        // A missing or empty cache means there is nothing to upload.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            MeditatingOfflineRender render = JSON.parseObject(json, MeditatingOfflineRender.class);
            if (render != null) {
                playDataPresenter.uploadPlayData(render, online);
            }
        } catch (Exception e) {
            // A cache that fails to parse is kept as it is and read again on the next resume.
            e.printStackTrace();
        }
    }

    @Override
    public void showUploadSuccess() {
        // Saving null empties the online cache for the current user, so it is not uploaded again.
        AppSharePref.saveString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()), null);
    }

    @Override
    public void showUploadFailure() {
        // Saving null empties the offline cache for the current user.
        AppSharePref.saveString(String.format("key_off_line_data_list_%s", UserSession.getInstance().getUserId()), null);
    }
}
