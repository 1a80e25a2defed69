/*
 * Routes the muse "open_exercise_detail" URL to the native exercise detail screen. It takes the
 * numeric id from the query parameters and hands a minimal ExerciseModel to AppNavigator.
 */
package com.velmero.muse.view.activity.webview;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.utils.AppNavigator;

import java.util.Map;

public class ExerciseDetailUrlHandler implements UrlHandler {
    public static final String EXERCISE_DETAIL_URL = MUSE_PREFIX + "open_exercise_detail";


    @Override
    public boolean handleUrl(Context context, WebView webView, String url, String path, Map<String, String> params) {
        switch (path) {
            case EXERCISE_DETAIL_URL:
                openExerciseDetail(context, params);
                return true;
        }
        return false;
    }

    /**
     * Builds an ExerciseModel carrying only the id. An empty or absent id opens nothing. A
     * non-numeric id makes parseInt throw, which is caught here, so the URL still counts as
     * handled.
     */
    private void openExerciseDetail(Context context, Map<String, String> params) {
        String id = params.get("id");
        ExerciseModel exerciseModel = new ExerciseModel();
        try {
            if (!TextUtils.isEmpty(id)) {
                exerciseModel.setId(Integer.parseInt(id));
                AppNavigator.getInstance().openExerciseDetail(context, exerciseModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
