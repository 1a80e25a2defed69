/*
 * A square home-screen widget that shows the daily meditation. onUpdate calls fetchAndUpdate,
 * which requests the entry, stores its text in AppSharePref and then calls updateViews.
 * updateViews can also run from whatever is already cached, for example after a failed request.
 * updateViews parses the cached text, fills the square layout with the title, day, month, a fixed
 * image and a label, and makes a tap open the player for the entry's id. The preference key is the
 * same one the rectangular widget uses, so a fetch by either widget refreshes the data both
 * display.
 */
package com.velmero.muse.view.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.WidgetEverydayModel;
import com.velmero.muse.model.http.ApiClient;
import com.velmero.muse.model.http.ApiConfiguration;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.httpresult.HttpResultThrowable;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.ApiUrls;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.view.activity.DailyMeditationPlayActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 桌面小控件, 每日冥想
 * Implementation of App Widget functionality.
 */
public class DailyWidgetSquare extends AppWidgetProvider {


    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        fetchAndUpdate(appWidgetManager, context);
    }

    /**
     * A separate entry point for fetching, so code in the same package can trigger a refresh
     * without going through onUpdate.
     */
    void fetchAndUpdate(final AppWidgetManager appWidgetManager, final Context context) {

        // The client is built per call, using the default interceptors on the service's base URL.
        MusePlayService service = ApiClient.getService(
                ApiConfiguration.builder()
                        .host(ApiUrls.getKcBaseUrl())
                        .clz(MusePlayService.class)
                        .addDefaultInterceptor(true)
                        .build());

        // Subscribing on io and observing on the main thread keeps the network call off the UI
        // thread, while widget updates happen in the observer callbacks.
        service.everydayModule(1953).onErrorResumeNext(new HttpResultThrowable<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<WidgetEverydayModel>>() {
                    @Override
                    protected void onSuccessResponse(Response<WidgetEverydayModel> data) {
                        onDailyLoaded(data);
                    }

                    protected void onDailyLoaded(Response<WidgetEverydayModel> response) {
                        // Only non-null data is cached and displayed; a null payload leaves both
                        // the cache and the widget untouched.
                        if (response.getData() != null) {
                            // The entry is stored as its toString text, and updateViews parses
                            // that text back with fastjson.
                            AppSharePref.saveString("KEY_NEW_DAILY_MUSE", response.getData().toString());
                            updateViews(appWidgetManager, context);
                        }
                    }

                    @Override
                    protected void onFailResponse(ApiException e) {
                        super.onFailResponse(e);
                        // A failed request still redraws from any earlier cache, so the widget is
                        // filled even offline once something has been stored.
                        updateViews(appWidgetManager, context);

                    }
                });


    }


    void updateViews(AppWidgetManager appWidgetManager, Context context) {
        // Addressing the provider class instead of single ids updates every placed square widget
        // in one call.
        ComponentName thisWidget = new ComponentName(AppContext.getApplication(), DailyWidgetSquare.class);
        // Reads the same key that fetchAndUpdate and the rectangular widget write.
        String weighString = AppSharePref.getString(String.format("KEY_NEW_DAILY_MUSE"));
        // An empty or missing cache means there is nothing to show, and the widget's layout is
        // left as it is.
        if (TextUtils.isEmpty(weighString)) {
            return;
        }
        WidgetEverydayModel model;
        try {
            // Malformed cached text makes the method return early instead of crashing the
            // provider.
            model = JSON.parseObject(weighString, WidgetEverydayModel.class);
        } catch (JSONException e) {
            return;
        }

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_daily_mediation);
        views.setTextViewText(R.id.title, model.getTitle());

        String date = model.getEverydayDate();
        // The day and month labels are cut out of getEverydayDate around its first '-', which must
        // be present or substring throws.
        String day = date.substring(date.indexOf("-")).substring(date.indexOf("-"));
        String month = "/" + date.substring(date.indexOf("-"), date.indexOf("-") + 3).substring(1);

        views.setTextViewText(R.id.day, day);
        views.setTextViewText(R.id.month, month);

        views.setImageViewResource(R.id.ivWidgetImage, R.mipmap.ic_bg_daily_widget_square);

        views.setTextViewText(R.id.describe, "每日冥想");
        // Construct an Intent that opens the daily meditation player.
        Intent intent = DailyMeditationPlayActivity.newIntent(context, model.getId());
        // In widget we need to set an PendingIntent to open the player.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.llyDailyWidget, pi);


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(thisWidget, views);
    }


    /**
     * These overrides add nothing beyond the AppWidgetProvider behaviour.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

}
