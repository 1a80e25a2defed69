/*
 * Drives search. Hot keywords come from the server, and three kinds of search (voices, exercises,
 * plans) each fetch one page of results. A keyword history is kept for each user in a private file
 * named after the user id. Each history method reads or writes that file and then passes the list
 * to the view, so historyKeywords only mirrors the last read or write. History errors are printed
 * and otherwise ignored, and search failures give the view null in place of results.
 */
package com.velmero.muse.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.ProgressObserver;
import com.velmero.muse.model.http.repository.SearchDataRepository;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.base.HostView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SearchPresenter extends BasePresenter<SearchPresenter.SearchView> {

    @Inject
    SearchDataRepository searchRepository;
    List<String> historyKeywords;//搜索历史
    @Inject
    public SearchPresenter() {
        // Starts empty, so the field is non-null before the first history call.
        historyKeywords = new ArrayList<>();
    }

    @Override
    public void attachView(SearchView view) {
        super.attachView(view);
    }

    public void loadHotKeywords() {
        // Passes the fixed value 1953 as the first argument; the returned keyword list goes to the
        // view as it is.
        subscribeTask(searchRepository.getHotKeyWords(1953), new ProgressObserver(this, getView()) {

            @Override
            protected void onSuccessResponse(Object object) {
                handleHotKeywords((Response) object);
            }

            protected void handleHotKeywords(Response<List<String>> response) {
                getView().showHotKeywords(response.getData());
            }
        });
    }

    /**
     * 清除搜索历史
     */
    public void clearHistory(Context context) {
        // The empty list is written before the view is told, so a failed write skips
        // showHistoryCleared while the in-memory list is already empty.
        try {
            historyKeywords = new ArrayList<>();
            writeHistory(context, historyKeywords);
            getView().showHistoryCleared();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Newest keywords go first and the list holds at most 10: with 10 saved, a new keyword is
     * inserted at index 0, making 11, and the last, oldest entry is dropped. A keyword already
     * present keeps its place and is not moved to the front, but the file is still rewritten. An
     * empty or null keyword leaves the file and view untouched, though the list is still reloaded
     * into historyKeywords.
     */
    public void saveHistory(Context context, String keyword) {
        try {
            historyKeywords = readHistory(context);
            if (!TextUtils.isEmpty(keyword)) {
                if (!historyKeywords.contains(keyword)) {
                    historyKeywords.add(0, keyword);
                    //大于最大记录时删除最早的一条
                    if (historyKeywords.size() > 10) {
                        historyKeywords.remove(historyKeywords.size() - 1);
                    }
                }
                writeHistory(context, historyKeywords);
                getView().showHistory(historyKeywords);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * readHistory creates the file holding an empty list on first use, so a user with no saved
     * searches sees an empty history.
     */
    public void loadHistory(Context context) {
        try {
            historyKeywords = readHistory(context);
            getView().showHistory(historyKeywords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void searchVoices(String keyword, int pageNo, int pageSize) {
        subscribeTask(searchRepository.searchVoice(1953,
                keyword, pageNo, pageSize), new ProgressObserver(this, getView()) {

            @Override
            protected void onSuccessResponse(Object object) {
                handleVoices((Response) object);
            }

            @Override
            protected void onFailResponse(ApiException e) {
                // None of the three search failure handlers calls the base onFailResponse; the
                // view only receives null as the result.
                getView().showVoiceResults(null);
            }

            protected void handleVoices(Response<List<PolyVidModel>> response) {
                // Skips the call when getView() returns null by the time the response arrives.
                if (getView() != null)
                    getView().showVoiceResults(response.getData());
            }
        });
    }

    public void searchExercises(String keyword, int pageNo, int pageSize) {
        subscribeTask(searchRepository.searchExercise(1953,
                keyword, pageNo, pageSize), new ProgressObserver(this, getView()) {

            @Override
            protected void onSuccessResponse(Object object) {
                handleExercises((Response) object);
            }

            protected void handleExercises(Response<List<ExerciseModel>> response) {
                if (getView() != null)
                    getView().showExerciseResults(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                if (getView() != null)
                    getView().showExerciseResults(null);
            }
        });
    }

    public void searchPlans(String keyword, int pageNo, int pageSize) {
        subscribeTask(searchRepository.searchPlan(1953,
                keyword, pageNo, pageSize), new ProgressObserver(this, getView()) {

            @Override
            protected void onSuccessResponse(Object object) {
                handlePlans((Response) object);
            }

            protected void handlePlans(Response<List<PlanModel>> response) {
                if (getView() != null)
                    getView().showPlanResults(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                getView().showPlanResults(null);
            }
        });
    }


    public interface SearchView extends HostView {

        void showHotKeywords(List<String> data);

        void showHistory(List<String> data);

        void showVoiceResults(List<PolyVidModel> data);

        void showHistoryCleared();

        void showExerciseResults(List<ExerciseModel> data);

        void showPlanResults(List<PlanModel> data);
    }

    /**
     * Writes the whole list with Java serialization to an app-private file named after the user id
     * plus "_keyword.obj", replacing its previous content. The object stream is closed before the
     * underlying file stream, and any exception propagates to the caller.
     */
    private void writeHistory(Context context, List<String> list) throws Exception, IOException {
        FileOutputStream out = null;
        ObjectOutputStream oos = null;
        String keyword = UserSession.getInstance().getUserId() + "_keyword.obj";
        out = context.openFileOutput(keyword, Context.MODE_PRIVATE);
        oos = new ObjectOutputStream(out);
        oos.writeObject(list);
        oos.flush();
        oos.close();
        if (out != null) {
            out.flush();
            out.close();
        }
    }

    /**
     * Returns a fresh list on each call, and a missing file is first created holding an empty
     * list. Because the return sits in finally, any exception is printed and the list is returned
     * as it stood, which is empty unless readObject had already succeeded. This includes a failed
     * open, read or cast.
     */
    private List<String> readHistory(Context context) throws Exception, IOException {
        String keyword = UserSession.getInstance().getUserId() + "_keyword.obj";
        File file = context.getFileStreamPath(keyword);
        List<String> historyList = new ArrayList<>();
        FileInputStream in = null;
        ObjectInputStream ois = null;
        try {
            boolean isExists = file.exists();
            if (!isExists) {
                writeHistory(context, historyList);
                return historyList;
            }
            in = context.openFileInput(keyword);
            ois = new ObjectInputStream(in);
            // The stored object is cast to a string list without checking its element types.
            historyList = (ArrayList<String>) ois.readObject();
            if (in != null) {
                in.close();
            }
            ois.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            return historyList;
        }
    }
}
