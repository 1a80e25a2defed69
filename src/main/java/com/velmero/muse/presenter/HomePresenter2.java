/*
 * Loads data for the home screen from two repositories and reports the results to the attached
 * HomeView. Each load method subscribes a BaseObserver through subscribeTask; on success the
 * observer drops responses whose data is null and otherwise calls one view method, and some
 * responses are also cached in AppSharePref. The advertisement path adds a local display rule:
 * shouldShowAdvertisement checks the start and end window, then uses the time of the last display
 * stored under the key adv_id_<id> to decide whether to show the ad again. checkJoinStatus does
 * not call the view; it updates the list it is given in place.
 */
package com.velmero.muse.presenter;

import android.text.TextUtils;

import com.velmero.muse.model.entitiy.AdvertisementModel;
import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.PlayRecordModel;
import com.velmero.muse.model.entitiy.PromptModel;
import com.velmero.muse.model.entitiy.RecordModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.base.HostView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class HomePresenter2 extends BasePresenter<HomePresenter2.HomeView> {


    /**
     * Callbacks that the presenter makes on the view; each is called only with non-null data,
     * except showLoadError.
     */
    public interface HomeView extends HostView {
        void showMineHomeInfo (MineHomeInfo mineHomeInfo);

        void showPlayRecords(RecordModel data);

        void updatePlayRecords(List<PlayRecordModel> playRecordModels);

        void showLoadError();

        void showAdvertisement(AdvertisementModel data);

        void showPrompt(PromptModel data);
    }

    /**
     * Both repositories are set by HomePresenterMembersInjector2 after construction, so they are
     * null until injection has run.
     */
    @Inject
    UserDataRepository userDataRepository;

    @Inject
    MuseRepository museRepository;


    @Inject
    public HomePresenter2() {
    }

    @Override
    public void attachView(HomeView view) {
        super.attachView(view);
    }

    public void loadMyHomeInfo(String datingId) {
        // The fixed 1953 is passed as the first argument here and in the other repository calls.
        subscribeTask(userDataRepository.getMyHomeInfo(1953, datingId), new BaseObserver<Response<MineHomeInfo>>(this) {
            @Override
            protected void onSuccessResponse(Response<MineHomeInfo> response) {
                handleResponse(response);
            }

            protected void handleResponse(Response<MineHomeInfo> response) {
                // A null response or null data produces no view call and no cache write.
                if (response == null || response.getData() == null) {
                    return;
                }
                // The view is updated before the data's toString() is saved under the key
                // my_home_info, so a failure in the cache write cannot stop the screen from
                // updating.
                getView().showMineHomeInfo(response.getData());

                //存到缓存
                AppSharePref.saveString("my_home_info", response.getData().toString());
            }
        });
    }

    public void loadPlayRecords() {
        subscribeTask(userDataRepository.getPlayRecordList(1953, 1, 100), new BaseObserver<Response<RecordModel>>(this) {
            @Override
            protected void onSuccessResponse(Response<RecordModel> response) {
                handleResponse(response);
            }

            protected void handleResponse(Response<RecordModel> response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                // The toString() form of the record data is cached under key_record_data after the
                // view has been updated.
                getView().showPlayRecords(response.getData());
                if (response.getData() != null) {
                    AppSharePref.saveString("key_record_data", response.getData().toString());
                }

            }

            @Override
            protected void onFailResponse(ApiException exception) {
                // The base handling runs first, then the view is told to show its load error.
                super.onFailResponse(exception);

                getView().showLoadError();
            }
        });
    }

    public void recordPlay(int recordId) {
        // The result is ignored; an empty handleResponse means a successful call has no effect on
        // the screen.
        subscribeTask(museRepository.recordPlay(1953, recordId), new BaseObserver<Response>(this) {
            @Override
            protected void onSuccessResponse(Response response) {
                handleResponse(response);
            }

            protected void handleResponse(Response response) {

            }
        });
    }

    public void loadPrompt(String datingId) {
        subscribeTask(userDataRepository.getMyPrompt(String.valueOf(1953), datingId), new BaseObserver<Response<PromptModel>>(this) {
            @Override
            protected void onSuccessResponse(Response<PromptModel> response) {
                handleResponse(response);
            }

            protected void handleResponse(Response<PromptModel> response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                getView().showPrompt(response.getData());

            }
        });
    }


    public void checkJoinStatus(List<PlayRecordModel> items) {
        // Collects the objectId of each item in list order; an empty list still sends a request
        // with no ids, and a null list throws here.
        List<Integer> objectIds = new ArrayList<>();
        for (PlayRecordModel item : items) {
            objectIds.add(item.objectId);
        }


        // This observer is built without the presenter argument that the other load methods pass.
        subscribeTask(museRepository.checkIsJoin(objectIds), new BaseObserver<Response<List<PlayRecordModel>>>() {
            @Override
            protected void onSuccessResponse(Response<List<PlayRecordModel>> response) {
                handleResponse(response);
            }

            protected void handleResponse(Response<List<PlayRecordModel>> response) {
                // An empty or missing result leaves every item unchanged.
                if (response == null || response.getData() == null || ListUtils.isEmpty(response.getData())) {
                    return;
                }

                for (int i = 0; i < response.getData().size(); i++) {
                    // Matching uses PlayRecordModel.equals, and only isJoin is copied onto the
                    // first item that compares equal; the view is not notified.
                    if (items.contains(response.getData().get(i))) {
                        items.get(items.indexOf(response.getData().get(i))).isJoin = response.getData().get(i).isJoin;
                    }
                }
            }
        });
    }

    /**
     * 获取广告消息
     */
    public void loadAdvertisement() {
        subscribeTask(museRepository.getAdvInfo(), new BaseObserver<Response<AdvertisementModel>>() {
            @Override
            protected void onSuccessResponse(Response<AdvertisementModel> response) {
                handleResponse(response);
            }

            protected void handleResponse(Response<AdvertisementModel> response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                LogUtils.logError("Advertisement", response.getData().toString());

                // The rule check can write a new display time to AppSharePref, so it runs only
                // once the data is known to be non-null.
                if (shouldShowAdvertisement(response.getData())) {
                    getView().showAdvertisement(response.getData());
                }
            }
        });
    }

    /**
     * 是否显示广告
     */
    private boolean shouldShowAdvertisement(AdvertisementModel data) {
        // An ad with no start or end string is never shown, whatever its frequency.
        if (data == null || TextUtils.isEmpty(data.start) || TextUtils.isEmpty(data.end)) {
            return false;
        }

        LogUtils.json("Advertisement", data.toString());


        try {
            // The ad is rejected when the current time is before start or after end; the
            // boundaries themselves count as inside the window.
            if (TimeUtils.parseDateTimeMillis(data.start) > System.currentTimeMillis() ||
                    TimeUtils.parseDateTimeMillis(data.end) < System.currentTimeMillis()) {

                //不满足条件
                return false;
            }

        } catch (Exception ex) {
            // A parse failure is only printed; execution then goes on to the frequency checks as
            // if the window had passed.
            ex.printStackTrace();

        }


        // Frequency 0 means show once: the first call stores the current time and returns true,
        // and every later call finds a stored value and falls through to the final false.
        if (data.frequency == 0) {

            //只显示一次
            long startLatestTime = AppSharePref.getLong(String.format("adv_id_%s", "" + data.id), -1);
            if (startLatestTime == -1) {
                //从未显示过

                LogUtils.logError("Advertisement", "never pop this adv");

                AppSharePref.saveLong(String.format("adv_id_%s", "" + data.id), System.currentTimeMillis());

                // 需要显示
                return true;
            }

        } else if (data.frequency == 1) {

            // -1 is the default returned when no time has been stored for this ad id.
            long lastPopTime = AppSharePref.getLong(String.format("adv_id_%s", "" + data.id), -1);

            LogUtils.logError("Advertisement", "frequency is 1,last pop time:" + lastPopTime);

            if (lastPopTime == -1) {


                //第一次的时候直接显示

                LogUtils.logError("Advertisement", "never pop this adv2");

                AppSharePref.saveLong(String.format("adv_id_%s", "" + data.id), System.currentTimeMillis());

            } else {

                //读取上次显示时间，比较日期
                try {

                    // The last and current times are formatted as yyyy-MM-dd, so substring(0, 7)
                    // compares year and month and substring(8) gives the two-digit day.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String lastDate = simpleDateFormat.format(new Date(lastPopTime));
                    String nowDate = simpleDateFormat.format(new Date());

                    //看已经显示的是不是同一个月的
                    if (!lastDate.substring(0, 7).equals(nowDate.substring(0, 7))) {


                        // A different month always allows the ad again, and the stored time moves
                        // to now.
                        LogUtils.logError("Advertisement", "last pop time !equals now time lastDate:" + lastDate.substring(0, 7) + " nowDay:" + nowDate.substring(0, 7));
                        AppSharePref.saveLong(String.format("adv_id_%s", "" + data.id), System.currentTimeMillis());

                    } else {
                        //同一个月


                        LogUtils.logError("Advertisement", "last pop time equals now time lastDate:" + lastDate.substring(0, 7) + " nowDay:" + nowDate.substring(0, 7));
                        //再看天数，已经显示过的和当前天数相隔
                        int dayCount = Integer.parseInt(nowDate.substring(8)) - Integer.parseInt(lastDate.substring(8));
                        // Within one month, for example, last shown on day 14 and now day 17 gives
                        // a dayCount of 3, so the ad shows; a count of 0 or below (same day)
                        // returns false.
                        if (dayCount > 1) {

                            LogUtils.logError("Advertisement", "pop window more than 2 days");
                            AppSharePref.saveLong(String.format("adv_id_%s", "" + data.id), System.currentTimeMillis());
                        } else if (dayCount == 1) {

                            LogUtils.logError("Advertisement", "pop window within 2days");
                            //距离上次相差一天，看时间
                            int nowHour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
                            // A count of exactly 1 also needs the current hour: last shown day 14,
                            // now day 15 at 03:00 gives 3 < 5 and false, while at 06:00 the ad
                            // shows and the stored time is updated.
                            if (nowHour < 5) {
                                //五点之前
                                return false;

                            } else {
                                //五点之后
                                AppSharePref.saveLong(String.format("adv_id_%s", "" + data.id), System.currentTimeMillis());
                            }


                        } else {
                            //同一天
                            return false;
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure while formatting or parsing the stored time suppresses the ad.
                    return false;
                }
            }

            // Reached on first display, in a new month, after more than one day, or on the next
            // day at 05:00 or later; each of these paths has already saved the current time.
            return true;


        } else if (data.frequency == 2) {

            //每次都显示
            AppSharePref.saveLong(String.format("adv_id_%s", "" + data.id), System.currentTimeMillis());

            // Frequency 2 always shows the ad and still records the time.
            return true;
        }


        // Also reached for any frequency other than 0, 1 or 2, and when a frequency-0 ad has
        // already been shown.
        return false;
    }


}
