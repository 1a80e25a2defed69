/*
 * Drives the home screen with two independent requests: one for a page of featured exercises, and
 * one for the main page's banners, free meditations, plans, recommended meditations and voices.
 * Each success hands its pieces straight to the HomeView. Each handler sets its own flag and then
 * calls showAllLoaded once both flags are set, so the view hears "all loaded" after whichever
 * request finishes second. Exercise lists that come back non-empty go on to checkJoinedMuse. It
 * asks the server about them only for a logged-in user and uses a boolean to pick one of two view
 * methods for the answer.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.BannerModel;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MainPageModel;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.observer.ProgressObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.base.HostView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomePresenter extends BasePresenter<HomePresenter.HomeView> {

    /**
     * Filled by the members injector after construction; every request method here reads it, so
     * none of them may run before injection.
     */
    @Inject
    MuseRepository museRepository;

    // 主页面已经加载完
    private boolean mainPageLoaded = false;

    // 精选冥想已经加载完
    private boolean featureLoaded = false;

    @Inject
    public HomePresenter() {

    }

    @Override
    public void attachView(HomeView view) {
        super.attachView(view);
    }

    /**
     * Requests one page of featured exercises, passing the fixed value 1953 as the first argument.
     * A failure shows the load error after the base observer's own failure handling.
     */
    public void loadFeatureList(int pageNo, int pageSize) {
        subscribeTask(museRepository.getmuseFeatureList(1953, pageNo, pageSize), new ProgressObserver(this, getView()) {

            @Override
            protected void onSuccessResponse(Object object) {
                handleFeatureList((Response) object);
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                getView().showLoadError();
            }

            // The page is shown even when empty, but only a non-empty list starts the join check
            // with joined=true, so its answer goes to showJoinedExercises. featureLoaded is set
            // before the combined test so that this handler completes the pair when the main page
            // arrived first.
            protected void handleFeatureList(Response<List<ExerciseModel>> response) {
                getView().showFeatureExercises(response.getData());
                if (!ListUtils.isEmpty(response.getData())) {
                    checkJoinedMuse(response.getData(), true);
                }
                featureLoaded = true;
                if (mainPageLoaded && featureLoaded)
                    getView().showAllLoaded();
            }
        });
    }

    /**
     * Loads every main-page section in one request; each section is read from getData(), so a
     * successful response is expected to carry a MainPageModel.
     */
    public void loadMainPage() {
        subscribeTask(museRepository.getMainPageData(1953), new ProgressObserver(this, getView()) {

            @Override
            protected void onSuccessResponse(Object object) {
                handleMainPage((Response) object);
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                getView().showLoadError();
            }

            protected void handleMainPage(Response<MainPageModel> response) {
                getView().showBanners(response.getData().getBannerList());
                getView().showFreeMeditating(response.getData().getFreeMeditatingList());
                getView().showRecommendPlans(response.getData().getRecommendPlanList());
                // The join check for recommended meditations starts before they are shown. It is
                // asynchronous, so its answer arrives after showRecommendMeditating has run;
                // joined=false sends it to showUnjoinedExercises.
                if (!ListUtils.isEmpty(response.getData().getRecommendMeditatingList())) {
                    checkJoinedMuse(response.getData().getRecommendMeditatingList(), false);
                }
                getView().showRecommendMeditating(response.getData().getRecommendMeditatingList());
                getView().showRecommendVoices(response.getData().getRecommendVoiceList());
                // Nothing here sets either flag back to false, so after the first full load any
                // later success from either request calls showAllLoaded again at once.
                mainPageLoaded = true;
                if (mainPageLoaded && featureLoaded)
                    getView().showAllLoaded();
            }
        });
    }

    /**
     * 请求服务器数据，检查冥想是否已添加
     */
    public void checkJoinedMuse(final List<ExerciseModel> recommendExercises, boolean joined) {
        // A logged-out user gets no request and no view call at all.
        if (!UserSession.isLoggedIn())
            return;
        // Ids are collected in list order; for example, exercises with ids 7, 12 and 30 send [7,
        // 12, 30]. An empty list would still send a request, which is why both callers test for
        // emptiness first.
        List<Integer> museIdList = new ArrayList<>();
        for (ExerciseModel exerciseModel : recommendExercises) {
            museIdList.add(exerciseModel.getId());
        }
        subscribeTask(museRepository.checkMuseIsJoin(museIdList), new BaseObserver() {

            @Override
            protected void onSuccessResponse(Object object) {
                handleCheckJoined((Response) object);
            }

            protected void handleCheckJoined(Response<List<ExerciseModel>> response) {
                if (response == null || response.getData() == null)//如果有任意一个为空 return
                    return;
                // The flag only chooses the view method; the same response data is passed either
                // way.
                if (joined) {
                    getView().showJoinedExercises(response.getData());
                } else {
                    getView().showUnjoinedExercises(response.getData());

                }
            }
        });
    }

    public interface HomeView extends HostView {

        void showFeatureExercises(List<ExerciseModel> data);

        void showAllLoaded();

        void showUnjoinedExercises(List<ExerciseModel> exerciseModels);

        void showJoinedExercises(List<ExerciseModel> exerciseModels);

        void showRecommendMeditating(List<ExerciseModel> data);

        void showRecommendVoices(List<PolyVidModel> data);

        void showLoadError();

        void showFreeMeditating(List<ExerciseModel> data);

        void showRecommendPlans(List<PlanModel> data);

        void showBanners(List<BannerModel> data);
    }
}
