/*
 * Wraps account, profile, badge and play-record endpoints of two services behind RxJava
 * Observables. Each public method builds a form body or call arguments, sends null strings in form
 * fields as empty strings, calls userService or kcUserService, maps the reply through
 * HttpResultAllFunc (getMyHomeInfo alone uses HttpResultAllFuncIgonre302) and hands errors to
 * HttpResultThrowable. Login, bind and userService profile-edit chains then pass the reply to
 * saveLoginData, which may log the user into UserSession. Phone binding instead patches the cached
 * user through updatePhone. Calls through kcUserService never touch UserSession.
 */
package com.velmero.muse.model.http.repository;

import android.text.TextUtils;

import com.velmero.muse.model.entitiy.CheckMoreAccountModel;
import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.MyBadgeDetailsModel;
import com.velmero.muse.model.entitiy.MyBadgeModel;
import com.velmero.muse.model.entitiy.PromptModel;
import com.velmero.muse.model.entitiy.RecordModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserBindModel;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.model.entitiy.UserPageModel;
import com.velmero.muse.model.entitiy.UserVipModel;
import com.velmero.muse.model.http.httpresult.HttpResultAllFunc;
import com.velmero.muse.model.http.httpresult.HttpResultAllFuncIgonre302;
import com.velmero.muse.model.http.httpresult.HttpResultThrowable;
import com.velmero.muse.model.http.service.KcUserService;
import com.velmero.muse.model.http.service.MuseService;
import com.velmero.muse.model.http.service.UserService;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserDataRepository {
    /**
     * Serves phone, email and third-party login, phone and third-party binding, multiple-account
     * checks, avatar upload and the profile edits whose replies go to saveLoginData.
     */
    @Inject
    UserService userService;
    /**
     * Serves home page, VIP, prompt, play record, profile save, account removal and badge
     * endpoints; many of its calls pass the fixed value 1953, which the profile saves send as
     * channelId.
     */
    @Inject
    KcUserService kcUserService;
    @Inject
    MuseService museService;


    /**
     * The fields have no initializers, so every null check below passes while the constructor runs
     * and all three services come from AppContext's component, which must already exist at this
     * point or the calls throw. When UserDataRepository_Factory builds the repository, the members
     * injector overwrites all three right after construction.
     */
    @Inject
    public UserDataRepository() {
        LogUtils.debug("chris", "UserDataRepository init");
        if (userService == null) {
            userService = AppContext.getAppComponent().getUserBaseService();
        }
        if (kcUserService == null) {
            kcUserService = AppContext.getAppComponent().getKcUserService();
        }
        if (museService == null) {
            museService = AppContext.getAppComponent().getCommService();
        }
    }

    /**
     * /// 获取验证码
     * @param phone
     * @return
     */
    public Observable<Response> getVerificationCode(String phone) {
        // Null is sent as an empty string, since FormBody.Builder.add does not accept a null
        // value; every nullable form field in this class is handled the same way.
        FormBody body = new FormBody.Builder()
                .add("phone", phone == null ? "" : phone)
                .add("_version", "6.6.0")
                .build();
        // map comes before onErrorResumeNext, so an exception raised by HttpResultAllFunc while
        // converting the reply reaches HttpResultThrowable just as a network failure does.
        return userService.getVerificationCode(body).map(new HttpResultAllFunc<Response>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取海外验证码
     * @param phone
     * @param area 区号
     * @return
     */
    public Observable<Response> getOverseasVerificationCode(String phone, String area) {
        FormBody body = new FormBody.Builder()
                .add("phone", phone == null ? "" : phone)
                .add("area", area == null ? "" : area)
                .add("_version", "6.6.0")
                .build();
        return userService.getOverseasVerificationCode(body).map(new HttpResultAllFunc<Response>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取海外验证码
     * @param phone
     * @param area
     * @param type
     * @return
     */
    public Observable<Response> getOverseasVerificationCode(String phone, String area, String type) {
        // Same request as the two-argument overload plus a type field, empty when null; both
        // overloads post to the same getOverseasVerificationCode endpoint.
        FormBody body = new FormBody.Builder()
                .add("phone", phone == null ? "" : phone)
                .add("area", area == null ? "" : area)
                .add("type", type == null ? "" : type)
                .add("_version", "6.6.0")
                .build();
        return userService.getOverseasVerificationCode(body).map(new HttpResultAllFunc<Response>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 海外登录
     * @param phone
     * @param area
     * @param validCode
     * @return
     */
    public Observable<Response<UserModel>> doOverseaLoginByPhone(String phone, String area, String validCode) {
        // Unlike doLoginByPhone, this body also carries area and the fixed _version field.
        FormBody body = new FormBody.Builder()
                .add("phone", phone == null ? "" : phone)
                .add("area", area == null ? "" : area)
                .add("_version", "6.6.0")
                .add("validcode", validCode == null ? "" : validCode)
                .build();
        // doOnNext sits after onErrorResumeNext, so saveLoginData sees only items that come out of
        // error handling, and an exception it throws reaches the subscriber as onError instead of
        // passing through HttpResultThrowable. Every session-updating chain below keeps this
        // order.
        return userService.doOverseasLoginByPhone(body).map(new HttpResultAllFunc<Response<UserModel>>()).onErrorResumeNext(new HttpResultThrowable()).doOnNext(new Consumer<Response<UserModel>>() {
            @Override
            public void accept(Response<UserModel> httpUserResult) throws Exception {
                saveLoginData(httpUserResult);
            }
        });
    }


    /**
     * 获取修改验证码
     * @param phone
     * @return
     */
    public Observable<Response> getModifyVerificationCode(String phone) {
        FormBody body = new FormBody.Builder()
                .add("_version", "6.6.0")
                .add("phone", phone == null ? "" : phone)
                .build();
        return userService.getModifyVerificationCode(body).map(new HttpResultAllFunc<Response>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 绑定手机号码
     * @param phone
     * @param validCode
     * @return
     */
    public Observable<Response> bindPhone(String phone, String validCode,int type) {
        // A builder is kept instead of a built body so the optional confirm_cancel field can be
        // added after the fixed fields.
        FormBody.Builder builder = new FormBody.Builder()
                .add("phone", phone == null ? "" : phone)
                .add("validcode", validCode == null ? "" : validCode)
                .add("_version", "6.6.0");
        // confirm_cancel is added only when type is exactly 1 and then holds "1"; type 0, 2 or any
        // other value leaves the field out of the form.
        if (type == 1) {
            builder.add("confirm_cancel",""+type);
        }
        return userService.bindPhone(
                builder.build()).map(new HttpResultAllFunc<Response>()).onErrorResumeNext(new HttpResultThrowable()).doOnNext(new Consumer<Response>() {
            @Override
            public void accept(Response response) throws Exception {
                // Uses the phone the caller passed, not anything from the reply, so the cached
                // user shows the new number masked by updatePhone right after a successful bind.
                updatePhone(phone);
            }
        });
    }

    /**
     * 授权登录绑定手机
     * @param phone
     * @param validCode
     * @param authKey
     * @param token
     * @return
     */
    public Observable<Response<UserModel>> oAuthbindPhone(String phone, String validCode, String authKey,String token,int type) {
        // agree is always sent as 1; authKey goes with the phone so the server can tie the binding
        // to the pending third-party login.
        FormBody.Builder builder = new FormBody.Builder()
                .add("phone", phone == null ? "" : phone)
                .add("validcode", validCode == null ? "" : validCode)
                .add("agree", "1")
                .add("_version", "6.6.0")
                .add("authKey", authKey == null ? "" : authKey);
        // Same confirm_cancel rule as bindPhone: present with value "1" only for type 1.
        if (type == 1) {
            builder.add("confirm_cancel",""+type);
        }
                return userService.oAuthbindPhone(builder.build()).map(new HttpResultAllFunc<Response<UserModel>>()).onErrorResumeNext(new HttpResultThrowable()).doOnNext(new Consumer<Response<UserModel>>() {
            @Override
            public void accept(Response<UserModel> listResponse) throws Exception {
                // Unlike bindPhone, the reply is typed with a UserModel and goes to saveLoginData,
                // so a returned token or user can replace the whole session instead of only the
                // phone.
                saveLoginData(listResponse);
            }
        });
    }

    /**
     * 修改绑定手机号（国内）
     * @param phone
     * @param validCode
     * @return
     */
    public Observable<Response> changeBindPhone(String oldPhone, String phone, String validCode) {
        // oldphone, phone and validcode are all sent; nothing here checks that the old and new
        // numbers differ.
        FormBody body = new FormBody.Builder()
                .add("oldphone", oldPhone == null ? "" : oldPhone)
                .add("phone", phone == null ? "" : phone)
                .add("validcode", validCode == null ? "" : validCode)
                .add("_version", "6.6.0")
                .build();
        return userService.changeBindPhone(
                body).map(new HttpResultAllFunc<Response>()).onErrorResumeNext(new HttpResultThrowable()).doOnNext(new Consumer<Response>() {
            @Override
            public void accept(Response response) throws Exception {
                // Only the new phone reaches the cached user; oldPhone is sent to the server and
                // never compared locally.
                updatePhone(phone);
            }
        });
    }

    /**
     * 手机登录
     * @param phone
     * @param validCode
     * @return
     */
    public Observable<Response<UserModel>> doLoginByPhone(String phone, String validCode) {
        // Unlike the overseas login, this body carries neither area nor _version.
        FormBody body = new FormBody.Builder()
                .add("phone", phone == null ? "" : phone)
                .add("validcode", validCode == null ? "" : validCode)
                .build();
        return userService.doLoginByPhone(body).map(new HttpResultAllFunc<Response<UserModel>>()).onErrorResumeNext(new HttpResultThrowable()).doOnNext(new Consumer<Response<UserModel>>() {
            @Override
            public void accept(Response<UserModel> listResponse) throws Exception {
                saveLoginData(listResponse);
            }
        });
    }

    /**
     * 邮箱登录
     * @param username
     * @param password
     * @return
     */
    public Observable<Response<UserModel>> doLoginByEmail(String username, String password) {
        // Username and password are sent as plain form fields in the body; any protection of them
        // depends on the transport the service uses.
        FormBody body = new FormBody.Builder()
                .add("username", username == null ? "" : username)
                .add("password", password == null ? "" : password)
                .build();
        return userService.doLoginByEmail(body).map(new HttpResultAllFunc<Response<UserModel>>()).onErrorResumeNext(new HttpResultThrowable()).doOnNext(new Consumer<Response<UserModel>>() {
            @Override
            public void accept(Response<UserModel> listResponse) throws Exception {
                saveLoginData(listResponse);
            }
        });
    }

    /**
     * 第三方登录
     * @param flag
     * @param open_id
     * @param nickname
     * @param avatar
     * @param union_id
     * @param more_oauth
     * @param gender
     * @return
     */
    public Observable<Response<UserModel>> doLoginByOauth(String flag, String open_id, String nickname, String avatar, String union_id, String more_oauth, String gender) {
        // All seven values are sent as form fields, each null replaced by an empty string.
        FormBody body = new FormBody.Builder().add("flag", flag == null ? "" : flag).add("open_id", open_id == null ? "" : open_id).add("nickname", nickname == null ? "" : nickname).add("avatar", avatar == null ? "" : avatar).add("union_id", union_id == null ? "" : union_id).add("more_oauth", more_oauth == null ? "" : more_oauth).add("gender", gender == null ? "" : gender).build();
        return userService.doLoginByOauth(body).map(new HttpResultAllFunc<Response<UserModel>>()).onErrorResumeNext(new HttpResultThrowable()).doOnNext(new Consumer<Response<UserModel>>() {
            @Override
            public void accept(Response<UserModel> listResponse) throws Exception {
                // The session is written only when the reply has data and ListUtils.isEmpty
                // reports its lists empty. A reply without data, or with a non-empty lists,
                // reaches the subscriber without any login, so the caller must handle that case
                // itself.
                if (listResponse.getData()!=null&& ListUtils.isEmpty(listResponse.getData().lists)) {
                    saveLoginData(listResponse);
                }
            }
        });
    }

    /**
     * Patches the phone on the user cached by UserSession and stores it back; with no cached user
     * it returns and changes nothing.
     */
    private void updatePhone(String phone) {
        UserModel user = UserSession.getInstance().getUser();
        if (user == null) {
            return;
        }
        // An 11-character all-digit value is masked in the middle: 12345678901 becomes
        // 123****8901. An 11-character value containing any non-digit fails the regex and is
        // stored unchanged, as is any other length, an empty string or null.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            user.phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }else{
            user.phone = phone;
        }
        UserSession.getInstance().setUser(user);
    }

    /**
     * Logs in when the reply's token is non-empty, or when it has a user whose authKey is empty.
     * Despite its name, isUserEmpty is true only for a non-null user with an empty authKey.
     * Traced: empty token with authKey set, no login; empty token with null user, no login;
     * non-empty token, login even with a null user.
     */
    private void saveLoginData(Response<UserModel> data) {
        UserModel user = data.getData();
        String token = data.getToken();
        boolean isUserEmpty = false;
        if (user != null) {
            isUserEmpty = TextUtils.isEmpty(user.authKey);
        }
        boolean isTokenNoEmpty = !TextUtils.isEmpty(token);
        if (isUserEmpty || isTokenNoEmpty) {
            // The user is passed even when null, which happens when only the token is present.
            UserSession.getInstance().login(AppContext.getApplication(), data.getToken(), user);
        }
    }

    /**
     * 授权登录绑定手机(国外)
     * @param phone
     * @param area
     * @param validCode
     * @param authKey
     * @param token
     * @return
     */
    public Observable<Response<UserModel>> doOverseasBindPhone(String phone, String area, String validCode, String authKey,String token) {
        // Same fields as oAuthbindPhone plus area, but there is no confirm_cancel option here.
        FormBody body = new FormBody.Builder()
                .add("phone", phone == null ? "" : phone)
                .add("area", area == null ? "" : area)
                .add("validcode", validCode == null ? "" : validCode)
                .add("agree", "1")
                .add("authKey", authKey == null ? "" : authKey)
                .add("_version", "6.6.0")
                .build();
        // As with the domestic bind, the reply goes to saveLoginData so a returned token logs the
        // user in.
        return userService.doOverseasBindPhone(body).map(new HttpResultAllFunc<Response<UserModel>>()).onErrorResumeNext(new HttpResultThrowable()).doOnNext(new Consumer<Response<UserModel>>() {
            @Override
            public void accept(Response<UserModel> listResponse) throws Exception {
                saveLoginData(listResponse);
            }
        });
    }

    /**
     * 后端推送登录信息
     * @param token
     * @return
     */
    public Observable<Response> doKcLogin(String token) {

        // The token and the fixed value 1953 go as call arguments rather than a form body, and the
        // reply is not written to UserSession.
        return kcUserService.kcLogin("1953", token).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取用户的绑定信息
     * @param appId
     * @return
     */
    public Observable<Response<UserBindModel>>  getUserBindInfo(String appId) {
        // appId is passed as given; the reply is mapped and error-handled with no side effect.
        return  userService.getUserBindInfo(appId).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 微信、QQ解绑/绑定
     * @param flag
     * @param operation
     * @param open_id
     * @param union_id
     * @param nickname
     * @return
     */
    public Observable<Response<UserBindModel>> bindThirdAccount(String token, String flag, String operation, String open_id, String union_id, String nickname) {
        // This overload never sends confirm_cancel; the seven-argument overload adds it when type
        // is 1.
        FormBody body = new FormBody.Builder()
                .add("flag", flag == null ? "" : flag)
                .add("operation", operation == null ? "" : operation)
                .add("open_id", open_id == null ? "" : open_id)
                .add("union_id", union_id == null ? "" : union_id)
                .add("nickname", nickname == null ? "" : nickname)
                .add("_version", "6.6.0")
                .build();
        return userService.bindThirdAccount(body).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 微信、QQ解绑/绑定
     * @param flag
     * @param operation
     * @param open_id
     * @param union_id
     * @param nickname
     * @return
     */
    public Observable<Response<UserBindModel>> bindThirdAccount(String token, String flag, String operation, String open_id, String union_id, String nickname,int type) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("flag", flag == null ? "" : flag)
                .add("operation", operation == null ? "" : operation)
                .add("open_id", open_id == null ? "" : open_id)
                .add("union_id", union_id == null ? "" : union_id)
                .add("nickname", nickname == null ? "" : nickname)
                .add("_version", "6.6.0");
        if (type == 1) {
            builder.add("confirm_cancel",""+type);
        }
        // Neither bindThirdAccount overload updates UserSession, so any cached binding state must
        // be refreshed by the caller.
        return userService.bindThirdAccount(builder.build()).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取个人主页
     * @param userId
     * @return
     */
    public Observable<Response<MineHomeInfo>> getMyHomeInfo(int userId, String token) {

        // The only call here mapped with HttpResultAllFuncIgonre302 instead of HttpResultAllFunc;
        // userId is turned into its decimal string before sending, so 42 goes out as "42".
        return kcUserService.getMyHomeInfo(String.valueOf(userId),token).map(new HttpResultAllFuncIgonre302<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 上传用户头像
     * @param file
     * @return
     */
    public Observable<Response<UserModel>> updateUserProfile(File file) {
        // The file goes into one form part named avatar with file.getName() as its filename; only
        // the parts list, not the built multipart body, is handed to updateAvatarProfile.
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // RequestBody.create with a File reads the file when the request body is written, so the
        // file must still exist at that moment, not only when this method runs.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);;
        multipartBodyBuilder.addFormDataPart("avatar", file.getName(), fileRequestBody);
        // The reply's user goes to saveLoginData, so the session follows the server's copy after
        // the upload.
        return userService.updateAvatarProfile(multipartBodyBuilder.build().parts()).map(new HttpResultAllFunc<Response<UserModel>>()).onErrorResumeNext(new HttpResultThrowable<>()).doOnNext(listResponse -> saveLoginData(listResponse));
    }

    /**
     * 修改昵称
     * @param nickName
     * @return
     */
    public Observable<Response<UserModel>> updateUserNickName(String nickName) {
        FormBody body = new FormBody.Builder()
                .add("nickname", (nickName == null ? "" : nickName))
                .build();
        // Nickname, introduce, birthday, gender and area edits all post to updateUserProfile with
        // only their own fields and pass the reply to saveLoginData, which logs in again only
        // under its token and authKey rule.
        return userService.updateUserProfile(body).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable<>()).doOnNext(listResponse -> saveLoginData(listResponse));
    }

    /**
     * 修改我的介绍
     * @param introduce
     * @return
     */
    public Observable<Response<UserModel>> updateUserIntroduce(String introduce) {
        FormBody body = new FormBody.Builder()
                .add("introduce", (introduce == null ? "" : introduce))
                .build();
        return userService.updateUserProfile(body).map(new HttpResultAllFunc<Response<UserModel>>()).onErrorResumeNext(new HttpResultThrowable<>()).doOnNext(listResponse -> saveLoginData(listResponse));
    }

    /**
     * 修改生日
     * @param birthday
     * @return
     */
    public Observable<Response<UserModel>> updateUserBirthday(String birthday) {
        // The birthday string is sent exactly as given; no date format is checked here.
        FormBody body = new FormBody.Builder()
                .add("birthday", (birthday == null ? "" : birthday))
                .build();
        return userService.updateUserProfile(body).map(new HttpResultAllFunc<Response<UserModel>>()).onErrorResumeNext(new HttpResultThrowable<>()).doOnNext(listResponse -> saveLoginData(listResponse));
    }

    /**
     * 修改性别
     * @param gender
     * @return
     */
    public Observable<Response<UserModel>> updateUserGender(String gender) {
        FormBody body = new FormBody.Builder()
                .add("gender", (gender == null ? "" : gender))
                .build();
        return userService.updateUserProfile(body).map(new HttpResultAllFunc<Response<UserModel>>()).onErrorResumeNext(new HttpResultThrowable<>()).doOnNext(listResponse -> saveLoginData(listResponse));
    }

    /**
     * 省份城市
     * @param province
     * @param city
     * @return
     */
    public Observable<Response<UserModel>> updateUserArea(String province, String city) {
        // Province and city always go in one request; a null for either is sent as an empty string
        // alongside the other.
        FormBody body = new FormBody.Builder()
                .add("province", (province == null ? "" : province))
                .add("city", (city == null ? "" : city))
                .build();
        return userService.updateUserProfile(body).map(new HttpResultAllFunc<Response<UserModel>>()).onErrorResumeNext(new HttpResultThrowable()).doOnNext(new Consumer<Response<UserModel>>() {
            @Override
            public void accept(Response<UserModel> listResponse) throws Exception {
                saveLoginData(listResponse);
            }
        });
    }

    /**
     * 我的vip页面的数据
     * @param page
     * @param pageSize
     * @return
     */
    public Observable<Response<UserVipModel>> mediVipInfo(int page, int pageSize) {
        // page and pageSize are forwarded unchanged; no range checks are made here.
        return kcUserService.mediVipUserInfo(page,pageSize).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 我的提醒信息
     * @param appId
     * @param limit
     * @return
     */
    public Observable<Response<PromptModel>> getMyPrompt(String appId,String limit) {
        // appId and limit are passed as strings exactly as the caller gives them, including null.
        return kcUserService.getMyPrompt(appId, limit).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 清空提醒消息
     * @param appId
     * @param date
     * @return
     */
    public  Observable<Response>  clearMyPrompt(String appId,String date) {
        // date is forwarded as given; the reply is a bare Response with no side effect.
        return kcUserService.clearMyPrompt(appId, date).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());

    }

    /**
     * 获取播放记录
     * @param page
     * @param pageSize
     * @param type 
     * @return
     */
    public Observable<Response<RecordModel>> getPlayRecordList(int  page , int  pageSize,int type) {
        // Paging values and type are forwarded unchanged to the play-record call.
        return kcUserService.getPlayRecordList(page,pageSize,type).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取个人信息
     * @return
     */
    public Observable<Response<UserMuseBaseModel>> mediaUser() {
        // The fixed value 1953 is the same one the profile saves send as channelId.
        return kcUserService.mdeiaUser(1953).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 保存昵称
     * @param nickName
     * @return
     */
    public Observable<Response> saveUserNickName(String nickName){
        // The kc profile saves each send one field prefixed with info. plus channelId 1953; none
        // of them writes to UserSession, unlike the userService edits above, so the cached user
        // keeps its old values.
        FormBody body = new FormBody.Builder()
                .add("info.nickname", (nickName == null ? "" : nickName))
                .add("channelId","1953")
                .build();
             return kcUserService.saveUserProfile(body).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 保存背景图
     * @param backGround
     * @return
     */
    public Observable<Response> saveUserBackgroud(String backGround){
        // Same request shape as saveUserNickName with info.background as the only profile field.
        FormBody body = new FormBody.Builder()
                .add("info.background", (backGround == null ? "" : backGround))
                .add("channelId","1953")
                .build();
        return kcUserService.saveUserProfile(body).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 保存简介
     * @param intro
     * @return
     */
    public Observable<Response> saveUserIntroduce(String intro){
        FormBody body = new FormBody.Builder()
                .add("info.intro", (intro == null ? "" : intro))
                .add("channelId","1953")
                .build();
        return kcUserService.saveUserProfile(body).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 保存电话
     * @param mobile
     * @return
     */
    public Observable<Response> saveUserMobile(String mobile){
        // The mobile is sent exactly as given; unlike updatePhone, no masking is applied and the
        // cached user is untouched.
        FormBody body = new FormBody.Builder()
                .add("info.mobile", (mobile == null ? "" : mobile))
                .add("channelId","1953")
                .build();
        return kcUserService.saveUserProfile(body).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 保存城市
     * @param province
     * @param city
     * @return
     */
    public Observable<Response> saveUserCity(String province,String city){
        // info.province and info.city travel together, each empty when null.
        FormBody body = new FormBody.Builder()
                .add("info.province", (province == null ? "" : province))
                .add("info.city", (city == null ? "" : city))
                .add("channelId","1953")
                .build();
        return kcUserService.saveUserProfile(body).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 保存生日
     * @param birthday
     * @return
     */
    public Observable<Response> saveUserBirthday(String birthday){
        FormBody body = new FormBody.Builder()
                .add("info.birthday", (birthday == null ? "" : birthday))
                .add("channelId","1953")
                .build();
        return kcUserService.saveUserProfile(body).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 保存性别
     * @param  gender
     * @return
     */
    public Observable<Response> saveUserGender(String  gender){
        FormBody body = new FormBody.Builder()
                .add("info.gender", (gender == null ? "" : gender))
                .add("channelId","1953")
                .build();
        return kcUserService.saveUserProfile(body).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 保存用户头像
     * @param  avatar 用户头像的地址
     * @return
     */
    public Observable<Response> saveUserAvatar(String  avatar){
        // Sends the avatar as a string; uploading image bytes goes through updateUserProfile(File)
        // instead.
        FormBody body = new FormBody.Builder()
                .add("info.avatar", (avatar == null ? "" : avatar))
                .add("channelId","1953")
                .build();
        return kcUserService.saveUserProfile(body).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 检查是否有多个账号(手机登录)
     * @param  phone
     * @param  area
     * @return
     */
    public Observable<Response<CheckMoreAccountModel>> checkMoreAccount(String phone,String area){
        // Phone, area and the fixed version string are call arguments, and nulls are passed
        // through as they are, unlike the form-building methods.
        return  userService.checkMoreAccount(phone,area, "6.6.0").map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }


    /**
     * 检查是否有多个账号（第三方登录）
     * @param open_id
     * @param union_id
     * @param flag
     * @return
     */
    public Observable<Response<CheckMoreAccountModel>> checkMoreAccountThird(String open_id,String union_id,String flag){
        // open_id, union_id and flag are forwarded without null replacement, alongside the same
        // fixed version string.
        return  userService.checkMoreAccountThird(open_id,union_id,flag, "6.6.0").map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 个人主页
     * @param appId
     * @return
     */
    public Observable<Response<UserPageModel>> getUserPage(int appId,String token) {
        // appId and token are forwarded unchanged; the reply is a UserPageModel with no side
        // effect.
        return kcUserService.getHomePageInfo(appId,token).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 海外修改绑定手机号
     * @param oldPhone
     * @param phone
     * @param validCode
     * @param area
     * @return
     */
    public Observable<Response<String>> changeOverSeaBindPhone(String oldPhone, String phone, String validCode, String area) {
        FormBody body = new FormBody.Builder()
                .add("oldphone", oldPhone == null ? "" : oldPhone)
                .add("phone", phone == null ? "" : phone)
                .add("validcode", validCode == null ? "" : validCode)
                .add("area", area == null ? "" : area)
                .build();
        // Unlike changeBindPhone, success does not update the cached user's phone, and this body
        // has no _version field.
        return userService.doOverseasChangeBindPhone(body).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 检查账号是否存在注销条件
     * @return
     */
    public Observable<Response> checkIfCanLogOff(){
        // Only asks the server; the reply is returned with no local effect.
        return kcUserService.checkIfCanLogOff(1953).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 注销账号
     * @return
     */
    public Observable<Response> logOffAccount(){
        // Sends the removal request only; this method does not clear UserSession.
        return kcUserService.logOffAccount(1953).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 我的徽章列表
     * @return
     */
    public Observable<Response<List<MyBadgeModel>>> getMyBadgeList(){
        // The list and detail calls return lists of MyBadgeModel, while getUserBadgeList returns a
        // single MyBadgeDetailsModel.
        return kcUserService.getMyBadgeList(1953).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 我的徽章详情
     * @param badgeId
     * @return
     */
    public Observable<Response<List<MyBadgeModel>>> getBadgeDetails(String badgeId){
        return kcUserService.getBadgeDetails(1953,badgeId).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 他人徽章列表
     * @param userId
     * @return
     */
    public Observable<Response<MyBadgeDetailsModel>> getUserBadgeList(String userId){
        // userId is passed with 1953; the reply is mapped and error-handled like the rest.
        return kcUserService.getBadgeList(1953,userId).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 检查是否为新用户
     * @return
     */
    public Observable<Response<Boolean>> checkNewUserKey(){
        return kcUserService.checkNewUserKey(1953).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 他人徽章详情
     * @param id
     * @return
     */
    public Observable<Response<List<MyBadgeModel>>> getUserBadgeDetails(String id,String unionId){
        // id and unionId are forwarded together with 1953, unchanged and without null replacement.
        return kcUserService.getUserBadgeDetails(1953,id,unionId).map(new HttpResultAllFunc<>()).onErrorResumeNext(new HttpResultThrowable());
    }
}
