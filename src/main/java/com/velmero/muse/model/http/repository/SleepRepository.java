/*
 * Exposes the sleep endpoints of SleepService as RxJava Observables, covering voice lists, saving
 * a play record, recent records, and duration and alarm statistics. Each call passes the fixed
 * value 1953 as the service's first argument, ahead of the caller's arguments. All but one chain a
 * map through HttpResultAllFunc before onErrorResumeNext with HttpResultThrowable. The three
 * service fields come from AppContext in the constructor and are replaced when field injection
 * runs.
 */
package com.velmero.muse.model.http.repository;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SaveSleepRecordModel;
import com.velmero.muse.model.entitiy.SleepAidesHistoryVoice;
import com.velmero.muse.model.entitiy.SleepDuration;
import com.velmero.muse.model.entitiy.SleepHistoryTimeListModel;
import com.velmero.muse.model.entitiy.SleepTimeDataModel;
import com.velmero.muse.model.entitiy.SleepVoiceModel;
import com.velmero.muse.model.http.httpresult.HttpResultAllFunc;
import com.velmero.muse.model.http.httpresult.HttpResultThrowable;
import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.http.service.SleepService;
import com.velmero.muse.model.http.service.UploadImgService;
import com.velmero.muse.utils.AppContext;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * @description : 睡眠相关
 */
public class SleepRepository {
    @Inject
    SleepService sleepService;

    @Inject
    UploadImgService imgService;

    @Inject
    MusePlayService musePlayerService;

    /**
     * Field injection can only run after this constructor returns, so all three fields are still
     * null here and are always assigned from AppContext. When the instance is built through
     * SleepRepository_Factory, the injector then overwrites them with the provided services. An
     * instance made with plain new keeps the AppContext services.
     */
    @Inject
    public SleepRepository() {

        if (imgService == null) {
            imgService = AppContext.getInstance().getUploadImgService();
        }

        if (musePlayerService == null) {
            musePlayerService = AppContext.getInstance().getMusePlayService();
        }

        if (sleepService == null) {
            sleepService = AppContext.getInstance().getSleepService();
        }
    }

    /**
     * 获取入睡助手和助眠 语音
     */
    public Observable<Response<List<SleepVoiceModel>>> getFallAsleepAndRouseList(int type, int page, int pageSize) {
        // 1953 is fixed here; only type, page and pageSize come from the caller.
        return sleepService.getFallAsleepAndRouseList(1953, type, page, pageSize)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 保存入睡助手和助眠记录
     */
    public Observable<Response<SaveSleepRecordModel>> saveFallAsleepAndRouseRecord(int type, int soundAidesId,
                                                                          Date startPlayTime,
                                                                          Date desiredSleepTime,
                                                                          int alarmDuration,
                                                                          int durationFinished,
                                                                          Date alarmTime,
                                                                          int soundAidesType) {
        // A new formatter is created per call, using the default time zone and locale. HH is the
        // 24-hour field, so a play start at 9:05 pm is sent with the time part 21:05:00. All three
        // Dates are formatted, so none of them may be null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Unlike the other calls here, the reply is not mapped through HttpResultAllFunc; only
        // errors go to HttpResultThrowable.
        return sleepService.saveFallAsleepAndRouseRecord(1953, type, soundAidesId, format.format(startPlayTime),
                format.format(desiredSleepTime), alarmDuration, durationFinished, format.format(alarmTime),
                soundAidesType)
                .onErrorResumeNext(new HttpResultThrowable());
    }

    public Observable<Response<List<SleepAidesHistoryVoice>>> getRecentRecord() {
        return sleepService.getRecentRecord(1953)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 睡眠时长统计
     */
    public Observable<Response<SleepDuration>> getSleepQualityCount() {
        return sleepService.sleepQualityCount(1953)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 闹钟日历记录统计
     */
    public Observable<Response<SleepTimeDataModel>> getAlarmClockRecordCount(String startDate,
                                                                    String endDate, int type) {
        // startDate and endDate are forwarded as caller-formatted strings, with no parsing or
        // validation here.
        return sleepService.getAlarmClockRecordCount(1953, startDate, endDate, type)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 闹钟列表数据
     */
    public Observable<Response<List<SleepHistoryTimeListModel>>> getAlarmClockRecordList(int type, int userId) {
        // The userId parameter is forwarded as the third argument, while 1953 still fills the
        // first.
        return sleepService.getAlarmClockRecordList(1953, type, userId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

}
