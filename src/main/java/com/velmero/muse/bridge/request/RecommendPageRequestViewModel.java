/*
 * Loads the recommend page. loadMainPage fills the banner, meditation, voice, plan and everyday
 * lists, and a second request fetches the teacher-training URL. loadExercises pages through
 * exercises. Both copy their exercises into the private lists exerciseList and recommendedList and
 * then call checkJoinStatus. For a logged-in user, that asks the server which items are joined and
 * writes the join flags into those same lists before publishing them again. pageState, inherited
 * from BaseRequestViewModel, carries the load state, and toastEvent carries failure messages
 * tagged 3.
 */
package com.velmero.muse.bridge.request;

import android.util.Pair;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.BannerModel;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MainPageModel;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseViewModelObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页面的数据请求viewmodel
 */
public class RecommendPageRequestViewModel extends BaseRequestViewModel {

    public SingleLiveEvent<List<BannerModel>> banners = new SingleLiveEvent<>();
    public SingleLiveEvent<List<ExerciseModel>> exercises = new SingleLiveEvent<>();
    public SingleLiveEvent<List<ExerciseModel>> recommendedMeditations = new SingleLiveEvent<>();
    public SingleLiveEvent<List<ExerciseModel>> freeMeditations = new SingleLiveEvent<>();
    public SingleLiveEvent<List<PolyVidModel>> voices = new SingleLiveEvent<>();
    public SingleLiveEvent<List<PlanModel>> plans = new SingleLiveEvent<>();
    public SingleLiveEvent<List<MainPageModel.RecommendEverydayListBean>> everydayRecommendations = new SingleLiveEvent<>();
    public SingleLiveEvent<Integer> organizationStatus = new SingleLiveEvent<>();
    public SingleLiveEvent<String> teacherTrainingUrl = new SingleLiveEvent<>();
    /**
     * Backing list that exercises publishes; join-status replies edit its elements in place, so it
     * must hold the same objects the page shows.
     */
    private List<ExerciseModel> exerciseList = new ArrayList<>();
    /**
     * Backing list for recommendedMeditations, edited in place the same way by join-status
     * replies.
     */
    private List<ExerciseModel> recommendedList = new ArrayList<>();
    MuseRepository repository;

    public SingleLiveEvent<Pair<Integer, String>> toastEvent = new SingleLiveEvent<>();

    public RecommendPageRequestViewModel() {
        // Starts in the loaded state, 1, before any request has run.
        pageState.setValue(1);
        repository = new MuseRepository();
    }


    public void loadExercises(int pageNum, int pageSize) {
        request(repository.getmuseFeatureList(1953, pageNum, pageSize), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                applyExercisePageResponse((Response<List<ExerciseModel>>) response);
            }

            protected void applyExercisePageResponse(Response<List<ExerciseModel>> response) {
                // Page 1 clears and refills the list so that a refresh does not stack onto old
                // entries. It leaves pageState alone; only the join-status reply, for logged-in
                // users, sets it to 1.
                if (pageNum == 1) {
                    exerciseList.clear();
                    exerciseList.addAll(response.getData());
                } else {
                    // Later pages set 2 when items arrived and 3 when the page came back empty,
                    // the codes the load-more footer reads.
                    if (ListUtils.isEmpty(response.getData())) {
                        pageState.setValue(3);
                    } else {
                        pageState.setValue(2);
                    }
                    exerciseList.addAll(response.getData());
                }
                exercises.setValue(exerciseList);
                // Only the page just received is checked, but the reply is matched against the
                // whole exerciseList.
                checkJoinStatus(response.getData(), true);
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                // A failed later page is -3 for the footer; a failed first page is -1 for the
                // whole page.
                if (pageNum > 1) {
                    pageState.setValue(-3);
                } else {
                    pageState.setValue(-1);
                }
                toastEvent.setValue(new Pair<>(3, exception.getDisplayMessage()));
            }
        });
    }

    public void loadMainPage() {
        request(repository.getMainPageData(1953), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                applyMainPageResponse((Response<MainPageModel>) response);
            }

            protected void applyMainPageResponse(Response<MainPageModel> response) {
                pageState.setValue(1);
                banners.setValue(response.getData().getBannerList());
                // recommendedList is cleared and refilled here, so a repeated loadMainPage
                // replaces the earlier entries.
                recommendedList.clear();
                recommendedList.addAll(response.getData().getRecommendMeditatingList());
                recommendedMeditations.setValue(recommendedList);
                freeMeditations.setValue(response.getData().getFreeMeditatingList());
                voices.setValue(response.getData().getRecommendVoiceList());
                plans.setValue(response.getData().getRecommendPlanList());
                everydayRecommendations.setValue(response.getData().getRecommendEverydayList());
                //判断推荐静心列表是不是已经加入
                checkJoinStatus(response.getData().getRecommendMeditatingList(), false);
                organizationStatus.setValue(response.getData().getOrganizationStatus());
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                pageState.setValue(-1);
                toastEvent.setValue(new Pair<>(3, exception.getDisplayMessage()));
            }
        });

        //获取导师培训课程网页
        request(repository.getTeacherTrainingUrl(1953), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                applyTeacherUrlResponse((Response<String>) response);
            }

            protected void applyTeacherUrlResponse(Response<String> response) {
                teacherTrainingUrl.setValue(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
            }
        });
    }

    public void checkJoinStatus(List<ExerciseModel> exerciseModels, boolean isExerciseList) {
        // Guests skip the lookup, so join flags keep whatever the server sent with the list.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        if (exerciseModels == null) {
            return;
        }
        // Collects ids in list order; an empty list still sends a request with no ids.
        List<Integer> muses = new ArrayList<>();
        for (ExerciseModel exercise :
                exerciseModels) {
            muses.add(exercise.getId());
        }

        request(repository.checkMuseIsJoin(muses), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                applyJoinStatusResponse((Response<List<ExerciseModel>>) response);
            }

            protected void applyJoinStatusResponse(Response<List<ExerciseModel>> response) {
                // Sets pageState back to 1, replacing a 2 or 3 that loadExercises set just before
                // this call.
                pageState.setValue(1);
                if (isExerciseList) {
                    for (int i = 0; i < response.getData().size(); i++) {
                        // contains and indexOf use ExerciseModel equality, so each reply item
                        // updates the first cached element equal to it, and items with no equal
                        // element are ignored. Example: if the reply holds one item equal to the
                        // list's second element, only that element takes the reply's join flag.
                        if (exerciseList.contains(response.getData().get(i))) {
                            exerciseList.get(exerciseList.indexOf(response.getData().get(i))).setJoin(response.getData().get(i).isJoin());
                        }
                    }
                    // Republishes the same list object so that observers pick up the changed
                    // flags.
                    exercises.setValue(exerciseList);
                } else {
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (recommendedList.contains(response.getData().get(i))) {
                            recommendedList.get(recommendedList.indexOf(response.getData().get(i))).setJoin(response.getData().get(i).isJoin());
                        }
                    }
                    recommendedMeditations.setValue(recommendedList);
                }
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
            }
        });
    }

    public SingleLiveEvent<List<BannerModel>> getBanners() {
        return banners;
    }

    public SingleLiveEvent<List<ExerciseModel>> getExercises() {
        return exercises;
    }

    public SingleLiveEvent<List<PolyVidModel>> getVoices() {
        return voices;
    }

    public SingleLiveEvent<List<PlanModel>> getPlans() {
        return plans;
    }

    public SingleLiveEvent<List<ExerciseModel>> getFreeMeditations() {
        return freeMeditations;
    }

    public SingleLiveEvent<List<ExerciseModel>> getRecommendedMeditations() {
        return recommendedMeditations;
    }

    public SingleLiveEvent<List<MainPageModel.RecommendEverydayListBean>> getEverydayRecommendations() {
        return everydayRecommendations;
    }

    public SingleLiveEvent<Integer> getOrganizationStatus() {
        return organizationStatus;
    }

    public SingleLiveEvent<String> getTeacherTrainingUrl() {
        return teacherTrainingUrl;
    }

    public SingleLiveEvent<Pair<Integer, String>> getToastEvent() {
        return toastEvent;
    }

    /**
     * pageState as the load-more footer reads it: 2 more loaded, 3 no more, -3 failed.
     */
    public SingleLiveEvent<Integer> getLoadMoreStatus() {
        return pageState;
    }
}
