/*
 * Loads voice tags and grouped voice content from MuseRepository and hands the results to a view
 * that must implement MusicSelectionView. Each load subscribes a repository call with a
 * ProgressObserver built from this presenter and the view attached at call time. On success the
 * data goes to the view; on failure the base observer handling runs, then showError. Content is
 * flattened into one list in which each group's header item comes before its entries. Attach a
 * view before loading, since the callbacks call methods on getView() without a null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.MusicSelectionModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.VoiceDataModel;
import com.velmero.muse.model.entitiy.VoiceTagModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.ProgressObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.view.base.HostView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

// 音乐播放选择

public class MusicSelectionPresenter extends BasePresenter {

    @Inject     // 自动注入
    UserDataRepository userDataRepository;
    /**
     * Set by MusicSelectionPresenterMembersInjector after construction. Both load methods call it,
     * so a presenter made with plain new and never injected throws NullPointerException when
     * loading.
     */
    @Inject
    MuseRepository museRepository;

    @Override
    public void attachView(HostView view) { // 选择音乐 视图
        // The cast means attaching any HostView that is not a MusicSelectionView throws
        // ClassCastException.
        attachSelectionView((MusicSelectionView) view);
    }

    @Inject
    public MusicSelectionPresenter() {
    }

    public void attachSelectionView(MusicSelectionView view) {
        // Goes to the base implementation on purpose, because calling attachView here would
        // re-enter the override above and recurse without end.
        super.attachView(view);
    }

    public interface MusicSelectionView extends HostView {
        void showError();

        /**
         * Receives both the raw response data and the flat list derived from it, so the view can
         * use either.
         */
        void showMusicSelections(VoiceDataModel voiceData, List<MusicSelectionModel> musicSelections);

        void showVoiceTags(List<VoiceTagModel> voiceTags);
    }

    public void loadVoiceTags() {   // 播放标签
        subscribeTask(museRepository.getVoiceTagList(1953),
                new ProgressObserver<Response<List<VoiceTagModel>>>(this, getView()) {
                    @Override
                    protected void onSuccessResponse(Response<List<VoiceTagModel>> response) {
                        handleVoiceTags(response);
                    }

                    protected void handleVoiceTags(Response<List<VoiceTagModel>> response) {
                        ((MusicSelectionView) getView()).showVoiceTags(response.getData());
                    }

                    @Override
                    protected void onFailResponse(ApiException ex) {
                        // The base failure handling runs first, then the view switches to its
                        // error state.
                        super.onFailResponse(ex);
                        ((MusicSelectionView) getView()).showError();
                    }
                });
    }

    public void loadMusicSelections() {
        subscribeTask(museRepository.getVoiceContentList(1953),
                new ProgressObserver<Response<VoiceDataModel>>(this, getView()) {
                    @Override
                    protected void onSuccessResponse(Response<VoiceDataModel> response) {
                        handleMusicSelections(response);
                    }

                    // getData() is read twice: once passed as is, and once flattened by
                    // buildMusicSelections.
                    protected void handleMusicSelections(Response<VoiceDataModel> response) {
                        ((MusicSelectionView) getView()).showMusicSelections(response.getData(), buildMusicSelections(response.getData()));
                    }

                    @Override
                    protected void onFailResponse(ApiException ex) {
                        super.onFailResponse(ex);
                        ((MusicSelectionView) getView()).showError();
                    }
                });
    }

    // 播放音乐选择：每组先加标题项，再加该组内容
    private List<MusicSelectionModel> buildMusicSelections(VoiceDataModel data) {
        // Example: groups A with items A1 and A2, and B with item B1, give five entries in this
        // order: header A, A1, A2, header B, B1.
        List<MusicSelectionModel> musicSelections = new ArrayList<>();
        // An empty voice_list gives an empty list. A null data or voice_list throws
        // NullPointerException.
        for (int i = 0; i < data.voice_list.size(); i++) {
            // The constructor taking true builds the group's header entry from its name, ahead of
            // that group's items.
            musicSelections.add(new MusicSelectionModel(true, data.voice_list.get(i).name));
            for (int j = 0; j < data.voice_list.get(i).content.size(); j++) {
                musicSelections.add(new MusicSelectionModel(data.voice_list.get(i).content.get(j)));
            }
        }
        return musicSelections;
    }
}
