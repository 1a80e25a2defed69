/*
 * Loads and prepares the data behind the exercise page, and publishes each result through its own
 * SingleLiveEvent field. Every load method hands a repository request to addSubscribe along with
 * an anonymous observer; its success callback casts the raw result to Response and passes it to a
 * typed handleResponse that sets the matching field. loadPlayRecords chains into checkJoinStatus,
 * which reads recordData's current value, so recordData must already be set when it runs. The join
 * flags are then written back into that same RecordModel, which is published again. loadAdvert
 * publishes an advert only when shouldShowAdvert approves it; that check compares the advert's
 * time window and a per-advert last-shown time stored in AppSharePref.
 */
package com.velmero.muse.bridge.request;

import android.text.TextUtils;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.AdvertisementModel;
import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.PlayRecordModel;
import com.velmero.muse.model.entitiy.PromptModel;
import com.velmero.muse.model.entitiy.RecordModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseViewModelObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExerciseRequestViewModel extends BaseRequestViewModel {

    /**
     * Each view model instance gets its own pair of repositories, and every request below goes
     * through one of them.
     */
    UserDataRepository userDataRepository = new UserDataRepository();
    MuseRepository museRepository = new MuseRepository();

    /**
     * 个人主页信息
     */
    public final SingleLiveEvent<MineHomeInfo> homeInfo = new SingleLiveEvent<>();
    /**
     * 播放记录
     */
    public final SingleLiveEvent<RecordModel> recordData = new SingleLiveEvent<>();
    /**
     * 提示信息
     */
    public final SingleLiveEvent<PromptModel> promptData = new SingleLiveEvent<>();
    /**
     * 广告
     */
    public final SingleLiveEvent<AdvertisementModel> advertisement = new SingleLiveEvent<>();
    /**
     * 新加入用户
     */
    public final SingleLiveEvent<Boolean> newUserStatus = new SingleLiveEvent<>();

    /**
     * 获取广告信息
     */
    public void loadAdvert() {
        addSubscribe(museRepository.getAdvInfo(), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                // The cast to Response is unchecked, so the generic type of handleResponse's
                // parameter is assumed rather than verified.
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<AdvertisementModel> response) {
                // shouldShowAdvert also records the current time as the advert's last-shown time
                // whenever it returns true. Calling it therefore counts the advert as shown, and a
                // rejected advert leaves advertisement unchanged.
                if (shouldShowAdvert(response.getData())) {
                    advertisement.setValue(response.getData());
                }
            }

            @Override
            protected void onFailResponse(ApiException e) {
                // A failure is passed to the base observer only, and no event is set.
                super.onFailResponse(e);
            }
        });
    }

    /**
     * 获取播放记录
     */
    public void loadPlayRecords() {
        addSubscribe(userDataRepository.getPlayRecordList(1953, 1, 100), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<RecordModel> response) {
                // When data is null, publishing, the join check and the cache write are all
                // skipped.
                if (response.getData() != null) {
                    recordData.setValue(response.getData());
                    // This must follow setValue, because checkJoinStatus reads
                    // recordData.getValue().getPlayRecords().
                    checkJoinStatus();
                    // Caches the model's toString text under the key key_record_data, so the
                    // stored format is whatever RecordModel.toString produces.
                    AppSharePref.saveString("key_record_data", response.getData().toString());
                }
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }

    /**
     * 获取提示信息
     */
    public void loadPrompt(String signCode) {
        addSubscribe(userDataRepository.getMyPrompt(String.valueOf(1953), signCode), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<PromptModel> response) {
                // The data is published as-is, even when it is null.
                promptData.setValue(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }

    /**
     * 检测是否已经参加
     */
    public void checkJoinStatus() {
        // Works on a copy of the current play records, which the observer captures. The callback
        // can then clear and refill recordData's own list from this copy without losing the
        // entries.
        List<PlayRecordModel> records = new ArrayList<>();
        records.addAll(recordData.getValue().getPlayRecords());
        List<Integer> ids = new ArrayList<>();
        for (PlayRecordModel r : records) {
            // Each record's objectId becomes an Integer, and the resulting list of ids is what
            // checkIsJoin receives.
            ids.add(Integer.valueOf(r.objectId));
        }
        addSubscribe(museRepository.checkIsJoin(ids), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<List<PlayRecordModel>> response) {
                if (response == null || response.getData() == null) {
                    return;
                }

                if (!ListUtils.isEmpty(response.getData())) {
                    for (int i = 0; i < response.getData().size(); i++) {
                        // contains and indexOf match records through PlayRecordModel.equals, and
                        // indexOf returns the first equal entry. For example, if records holds A
                        // and B and the response holds B2 equal to B, then B's isJoin is copied
                        // from B2. A record with no equal entry in the response keeps its old
                        // isJoin.
                        if (records.contains(response.getData().get(i))) {
                            records.get(records.indexOf(response.getData().get(i))).isJoin = response.getData().get(i).isJoin;
                        }
                    }
                }

                RecordModel recordModel = recordData.getValue();
                // The same RecordModel is reused: its list is cleared and refilled from the
                // updated copy, and setValue publishes it a second time so observers receive the
                // join flags.
                recordModel.getPlayRecords().clear();
                recordModel.getPlayRecords().addAll(records);
                recordData.setValue(recordModel);
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }

    /**
     * 检测是否为新用户
     */
    public void checkNewUser() {
        addSubscribe(userDataRepository.checkNewUserKey(), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<Boolean> response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                // A null body or null data publishes nothing; otherwise the Boolean is passed
                // through unchanged.
                newUserStatus.setValue(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }

    /**
     * 获取个人主页信息
     */
    public void loadHomeInfo(String weekCode) {
        addSubscribe(userDataRepository.getMyHomeInfo(1953, weekCode), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<MineHomeInfo> response) {
                // The data is published even when it is null.
                homeInfo.setValue(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }


    /**
     * 判断是否该显示广告
     *
     * @param adv 广告数据
     * @return 是否该显示（true为该显示）
     */
    private boolean shouldShowAdvert(AdvertisementModel adv) {
        if (adv == null) {
            return false;
        }
        // An advert missing either its start or its end time is never shown.
        if (TextUtils.isEmpty(adv.start) || TextUtils.isEmpty(adv.end)) {
            return false;
        }
        LogUtils.json("Advertisement", adv.toString());
        //判断时间
        try {
            // The advert can only be shown while the current time lies between start and end. If
            // parsing throws, the exception is printed and the frequency checks run as if the time
            // window had passed.
            if (TimeUtils.parseDateTimeMillis(adv.start) > System.currentTimeMillis()
                    || TimeUtils.parseDateTimeMillis(adv.end) < System.currentTimeMillis()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //0只弹一次，1按上次弹出日期判断，2每次都弹
        if (adv.frequency == 0) {
            // The key adv_id_<id> holds the millisecond time the advert was last approved, with -1
            // meaning never. For example, id 7 uses the key adv_id_7.
            long lastPopTime = AppSharePref.getLong(String.format("adv_id_%s", "" + adv.id), -1L);
            // With frequency 0, the first check stores the time and returns true. Every later
            // check finds a stored value, falls through and returns false.
            if (lastPopTime == -1L) {
                LogUtils.e("Advertisement", "never pop this adv");
                AppSharePref.saveLong(String.format("adv_id_%s", "" + adv.id), System.currentTimeMillis());
                return true;
            }
        } else if (adv.frequency == 1) {
            long lastPopTime = AppSharePref.getLong(String.format("adv_id_%s", "" + adv.id), -1L);
            LogUtils.e("Advertisement", "frequency is 1,last pop time:"+lastPopTime);
            if (lastPopTime == -1L) {
                LogUtils.e("Advertisement", "never pop this adv2");
                AppSharePref.saveLong(String.format("adv_id_%s", "" + adv.id), System.currentTimeMillis());
                return true;
            } else {
                try {
                    //跨月、相隔两天以上，或相隔一天且已过5点时再次显示
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                    String lastDate = sdf.format(new Date(lastPopTime));
                    String nowDay=sdf.format(new Date());
                    // A different year or month always shows the advert again, whatever the day
                    // numbers are.
                    if(!lastDate.substring(0,7).equals(nowDay.substring(0,7))){
                        LogUtils.e("Advertisement", "last pop time !equals now time lastDate:"+lastDate.substring(0,7)+" nowDay:"+nowDay.substring(0,7));
                        AppSharePref.saveLong(String.format("adv_id_%s", "" + adv.id), System.currentTimeMillis());
                        return true;
                    }else{
                        LogUtils.e("Advertisement", "last pop time equals now time lastDate:"+lastDate.substring(0,7)+" nowDay:"+nowDay.substring(0,7));
                        // Within the same month, the day numbers are subtracted. Last shown on day
                        // 10 and checked on day 13 gives 3, which is more than 1, so the advert is
                        // shown. On day 10 itself the result is 0, and the method ends with false.
                        if(Integer.parseInt(nowDay.substring(8))-Integer.parseInt(lastDate.substring(8))>1){
                            LogUtils.e("Advertisement", "pop window more than 2 days");
                            AppSharePref.saveLong(String.format("adv_id_%s", "" + adv.id), System.currentTimeMillis());
                            return true;
                        }else if(Integer.parseInt(nowDay.substring(8))-Integer.parseInt(lastDate.substring(8))==1){
                            LogUtils.e("Advertisement", "pop window within 2days");
                            // HH is the local hour from 0 to 23. A gap of exactly one day, such as
                            // day 10 to day 11, shows the advert only from 05:00 onward.
                            SimpleDateFormat sdf2=new SimpleDateFormat("HH");
                            if(Integer.parseInt(sdf2.format(new Date()))>=5){
                                AppSharePref.saveLong(String.format("adv_id_%s", "" + adv.id), System.currentTimeMillis());
                                return true;
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (adv.frequency == 2) {
            // With frequency 2 the advert is shown on every check, and its time is still recorded.
            AppSharePref.saveLong(String.format("adv_id_%s", "" + adv.id), System.currentTimeMillis());
            return true;
        }
        // Any other frequency value, and any path that does not approve the advert above, ends
        // here with false.
        return false;
    }
}
