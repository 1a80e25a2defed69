/*
 * Loads the tag list and the exercises of one tag through museRepository and hands them to a
 * MuseTagView, while the level choices are built locally and need no request. Both requests use a
 * ProgressObserver that receives the presenter and the current view. On failure, both run the base
 * handling and then call showLoadError.
 */
package com.velmero.muse.presenter;

import android.util.Pair;

import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MuseTagModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.ProgressObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.view.base.HostView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MuseTagPresenter extends BasePresenter {

    @Inject
    MuseRepository museRepository;
    @Inject
    UserDataRepository userRepository;

    /**
     * As in the other presenters, the cast selects the MuseTagView overload; any other view type
     * throws ClassCastException.
     */
    @Override
    public void attachView(HostView view) {
        attachView((MuseTagView)view);
    }

    @Inject
    public MuseTagPresenter() {
    }

    public void attachView(MuseTagView view) {
        super.attachView(view);
    }

    /**
     * getView() is read when the observer is built and again in the callbacks, so the view should
     * be attached before this call.
     */
    public void loadMuseTags(){
        subscribeTask(museRepository.getMuseTagList(1953),
        new ProgressObserver(this,getView()) {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<List<MuseTagModel>> response) {
                ((MuseTagView) MuseTagPresenter.this.getView()).showMuseTags(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                ((MuseTagView) MuseTagPresenter.this.getView()).showLoadError();
            }
        });
    }

    /**
     * Passes id, page, level, sort and order through unchanged; level is a boxed Integer and may
     * be null.
     */
    public void loadExercises(int id,int page,Integer level, int sort, String order) {
        subscribeTask(museRepository.meditatingTagList(1953, id, page, level,sort, order),
            new ProgressObserver(this,getView()) {
                @Override
                protected void onSuccessResponse(Object o) {
                    handleResponse((Response) o);
                }

                protected void handleResponse(Response<List<ExerciseModel>> response) {
                    ((MuseTagView) MuseTagPresenter.this.getView()).showExercises(response.getData());
                }
                @Override
                protected void onFailResponse(ApiException e) {
                    super.onFailResponse(e);
                    ((MuseTagView) MuseTagPresenter.this.getView()).showLoadError();
                }
            });
    }

    /**
     * Builds five label pairs in display order, keys 0 to 3 followed by an entry whose key is
     * null, and shows them at once without any request.
     */
    public void loadLevels() {
        List<Pair<Integer,String>> datas = new ArrayList<>();
        datas.add(new Pair<>(0,"零基础"));
        datas.add(new Pair<>(1,"入门"));
        datas.add(new Pair<>(2,"进阶"));
        datas.add(new Pair<>(3,"大师"));
        datas.add(new Pair<>(null,"全部"));
        ((MuseTagView) getView()).showLevels(datas);


    }

    public interface MuseTagView extends HostView{
        void showMuseTags(List<MuseTagModel> tags);
        void showExercises(List<ExerciseModel> strings);
        void showLoadError();

        void showLevels(List<Pair<Integer,String>> datas);
    }
}
