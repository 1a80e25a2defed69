/*
 * Shares two UnPeekLiveData streams among observers of one ViewModel: a user model event and a
 * Boolean flag event.
 */
package com.velmero.muse.bridge.callback;

import androidx.lifecycle.ViewModel;

import com.velmero.muse.model.entitiy.UserMuseBaseModel;

public class UserShareViewModel extends ViewModel {

    public final UnPeekLiveData<UserMuseBaseModel> userMuseEvent = new UnPeekLiveData<>();

    public final UnPeekLiveData<Boolean> flagEvent = new UnPeekLiveData<>();
}
