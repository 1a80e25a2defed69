/*
 * Bundles the home page's content: banners, recommended and free exercises, recommended voice
 * items, recommended plans, a daily recommendation list and an organization status int. Five of
 * the lists start as empty ArrayLists, so their getters return a usable list even when the data
 * never mentions them. Only a setter given null, or data that sets null, breaks that. The daily
 * list has no initializer and stays null until it is set, so callers must check it before
 * iterating.
 */
package com.velmero.muse.model.entitiy;

import java.util.ArrayList;
import java.util.List;

public class MainPageModel implements IModel {

    /**
     * bannerList : [{"id":1,"localDrawble":2130837616}]
     * recommendMeditatingList : [{"id":6,"title":"这里是冥想课程的标题","embodiment":"这里是放松的内容","duration":6000,"hotValue":2}]
     * freeMeditatingList : [{"id":3,"title":"这里是冥想课程的标题","embodiment":"这里是放松的内容","duration":8000,"hotValue":20}]
     * recommendVoiceList : [{"id":3,"title":"标题","embodiment":"冥想的内容","poly_vid":"66c48eee88c93d61bfff2c53ca8d1578_6","type":1,"hotValue":4}]
     * recommendPlanList : [{"id":1,"title":"7天冥想","cover":"31828723802222524","value":"15天冥想计划","moods":"焦虑，自卑","userNum":4600}]
     */

    private List<BannerModel> bannerList = new ArrayList<>();
    private List<ExerciseModel> recommendMeditatingList = new ArrayList<>();
    private List<ExerciseModel> freeMeditatingList = new ArrayList<>();
    private List<PolyVidModel> recommendVoiceList = new ArrayList<>();
    /**
     * recommendPlanList has no setter, so it changes only through the list its getter hands out.
     * Add to it or clear it in place.
     */
    private List<PlanModel> recommendPlanList = new ArrayList<>();
    private List<RecommendEverydayListBean> recommendEverydayList;
    private int organizationStatus;

    public List<RecommendEverydayListBean> getRecommendEverydayList() {
        return recommendEverydayList;
    }

    public void setRecommendEverydayList(List<RecommendEverydayListBean> recommendEverydayList) {
        this.recommendEverydayList = recommendEverydayList;
    }

    public List<BannerModel> getBannerList() {
        return bannerList;
    }

    /**
     * Each setter stores the given list reference itself. Later changes to the caller's list
     * therefore show up here, and passing null replaces the empty default.
     */
    public void setBannerList(List<BannerModel> bannerList) {
        this.bannerList = bannerList;
    }

    public List<ExerciseModel> getRecommendMeditatingList() {
        return recommendMeditatingList;
    }

    public void setRecommendMeditatingList(List<ExerciseModel> recommendMeditatingList) {
        this.recommendMeditatingList = recommendMeditatingList;
    }

    public List<ExerciseModel> getFreeMeditatingList() {
        return freeMeditatingList;
    }

    public void setFreeMeditatingList(List<ExerciseModel> freeMeditatingList) {
        this.freeMeditatingList = freeMeditatingList;
    }

    public List<PolyVidModel> getRecommendVoiceList() {
        return recommendVoiceList;
    }

    public void setRecommendVoiceList(List<PolyVidModel> recommendVoiceList) {
        this.recommendVoiceList = recommendVoiceList;
    }

    public List<PlanModel> getRecommendPlanList() {
        return recommendPlanList;
    }

    /**
     * organizationStatus is 0 when the data lacks it, the same as an explicit zero.
     */
    public int getOrganizationStatus() {
        return organizationStatus;
    }

    public void setOrganizationStatus(int organizationStatus) {
        this.organizationStatus = organizationStatus;
    }

    /**
     * Static nested, so a JSON library can create it without an enclosing MainPageModel instance.
     * It is a thin wrapper around a single mediEveryday property.
     */
    public static class RecommendEverydayListBean {
        /**
         * mediEveryday : {"practiceTimes":10,"polyvVid":"666666666666666666666666666666666_6","planSize":123,"mediEveryday":{"id":1,"title":"标题","embodiment":"介绍64","duration":222,"status":1,"hotValue":2,"audioDate":"2018-03-22"},"playTime":4,"collect":2,"practiceNum":3}
         */

        private MediEverydayBean mediEveryday;

        public MediEverydayBean getMediEveryday() {
            return mediEveryday;
        }

        public void setMediEveryday(MediEverydayBean mediEveryday) {
            this.mediEveryday = mediEveryday;
        }

    }
}
