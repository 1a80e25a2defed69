/*
 * Manages the user's favorites through a single repository: loading the list, saving a new order
 * and removing one entry, each reported through its own event. The constructor seeds favorites
 * with an empty list and sortResult with false. sortFavorites and loadFavorites have no failure
 * handler, so a failed request sets no event. cancelFavourite reports true on success and false on
 * failure.
 */
package com.velmero.muse.bridge.request;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.MyFavoritesModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseViewModelObserver;
import com.velmero.muse.model.http.repository.MuseRepository;

import java.util.ArrayList;
import java.util.List;

public class MyFavoritesRequestViewModel extends BaseRequestViewModel {

    public SingleLiveEvent<List<MyFavoritesModel>> favorites = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> cancelResult = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> sortResult = new SingleLiveEvent<>();

    MuseRepository museRepository = new MuseRepository();

    public MyFavoritesRequestViewModel() {
        // Starting values are set so getValue() is non-null before the first answer: an empty list
        // and a false sort flag. cancelResult has none, since a false one reports a failed removal.
        favorites.setValue(new ArrayList<MyFavoritesModel>());
        sortResult.setValue(false);
    }

    public void sortFavorites(List<MyFavoritesModel> list) {
        // The list is sent in the order it is given.
        addSubscribe(museRepository.sortFavoritesList(list), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response response) {
                // Any successful answer sets true and the response body is ignored. Nothing here
                // sets the flag back to false.
                sortResult.setValue(true);
            }
        });
    }

    public void loadFavorites() {
        addSubscribe(museRepository.getMyFavoritesList(), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<List<MyFavoritesModel>> response) {
                // This replaces the seeded empty list with the server's data, which may be null.
                favorites.setValue(response.getData());
            }
        });
    }

    public void cancelFavourite(int favouriteId, int type) {
        // Both favouriteId and type are passed through unchanged.
        addSubscribe(museRepository.cancelFavourite(favouriteId, type), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response response) {
                cancelResult.setValue(true);
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                // false is set only after the base class has handled the failure.
                cancelResult.setValue(false);
            }
        });
    }
}
