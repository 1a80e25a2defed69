/*
 * Holds sound-picker state: the voice element tags, the music for the chosen element, the selected
 * tag's position and the current search text.
 */
package com.velmero.muse.bridge.state;

import androidx.lifecycle.ViewModel;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.MusicSelectionModel;
import com.velmero.muse.model.entitiy.VoiceTagModel;

import java.util.ArrayList;
import java.util.List;

public class VoicePageStateViewModel extends ViewModel {

    /**
     * 声音要素
     */
    public final SingleLiveEvent<List<VoiceTagModel>> voiceTags = new SingleLiveEvent<>();
    /**
     * 该声音要素的音乐
     */
    public final SingleLiveEvent<List<MusicSelectionModel>> musicSelections = new SingleLiveEvent<>();

    /**
     * 当前选择的声音要素位置
     */
    public final SingleLiveEvent<Integer> selectedIndex = new SingleLiveEvent<>();

    /**
     * 当前输入的搜索文本
     */
    public final SingleLiveEvent<String> searchText = new SingleLiveEvent<>();

    /**
     * Seeds empty lists, position 0 and an empty search string so each value is defined before
     * data arrives; index 0 only names a real tag once voiceTags has been filled.
     */
    public VoicePageStateViewModel() {
        voiceTags.setValue(new ArrayList<VoiceTagModel>());
        musicSelections.setValue(new ArrayList<MusicSelectionModel>());
        selectedIndex.setValue(0);
        searchText.setValue("");
    }
}
