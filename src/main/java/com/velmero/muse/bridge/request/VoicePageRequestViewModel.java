/*
 * Loads the voice page. loadVoiceTags publishes the tag list, and loadVoiceContent flattens
 * grouped voice content into one sectioned list for musicSelections. Both share loadState, which
 * is set to 1 on success and -1 on failure, so whichever reply arrives last decides its value.
 */
package com.velmero.muse.bridge.request;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.MusicSelectionModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.VoiceDataModel;
import com.velmero.muse.model.entitiy.VoiceTagModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseViewModelObserver;
import com.velmero.muse.model.http.repository.MuseRepository;

import java.util.ArrayList;
import java.util.List;

public class VoicePageRequestViewModel extends BaseRequestViewModel {
    public final SingleLiveEvent<Integer> loadState = new SingleLiveEvent<>();
    public final SingleLiveEvent<List<VoiceTagModel>> voiceTags = new SingleLiveEvent<>();
    public final SingleLiveEvent<List<MusicSelectionModel>> musicSelections = new SingleLiveEvent<>();

    MuseRepository repository = new MuseRepository();

    /**
     * Empty lists and state 0 give observers a defined starting value before any request returns.
     */
    public VoicePageRequestViewModel() {
        loadState.setValue(0);
        voiceTags.setValue(new ArrayList<>());
        musicSelections.setValue(new ArrayList<>());
    }

    public void loadVoiceTags() {
        request(repository.getVoiceTagList(1953), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                applyVoiceTagsResponse((Response<List<VoiceTagModel>>) response);
            }

            protected void applyVoiceTagsResponse(Response<List<VoiceTagModel>> response) {
                voiceTags.setValue(response.getData());
                loadState.setValue(1);
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                loadState.setValue(-1);
            }
        });
    }

    public void loadVoiceContent() {
        request(repository.getVoiceContentList(1953), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                applyVoiceContentResponse((Response<VoiceDataModel>) response);
            }

            protected void applyVoiceContentResponse(Response<VoiceDataModel> response) {
                musicSelections.setValue(flattenVoices(response.getData()));
                loadState.setValue(1);
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                loadState.setValue(-1);
            }
        });
    }

    /**
     * Emits one header entry per group, built with true and the group name, followed by one entry
     * per content item with header set to that group name. Example: group A with items a1 and a2
     * and group B with b1 give five entries: A header, a1, a2, B header, b1.
     */
    private List<MusicSelectionModel> flattenVoices(VoiceDataModel data) {
        List<MusicSelectionModel> result = new ArrayList<>();
        for (int i = 0; i < data.voice_list.size(); i++) {
            result.add(new MusicSelectionModel(true, data.voice_list.get(i).name));
            for (int j = 0; j < data.voice_list.get(i).content.size(); j++) {
                MusicSelectionModel model = new MusicSelectionModel(data.voice_list.get(i).content.get(j));
                // Each item keeps its group name, so a row knows its section without searching
                // back for the header.
                model.header = data.voice_list.get(i).name;
                result.add(model);
            }
        }
        return result;
    }
}
