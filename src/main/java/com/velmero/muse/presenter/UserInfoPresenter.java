/*
 * Updates the user's profile fields: avatar, nickname, introduction, birthday, gender and area.
 * Each update sends the change with an updateUser call and stores it with the matching save call.
 * It then patches the copies cached in UserSession, meaning the UserModel from getUser and the
 * UserMuseBaseModel from getMuseBaseInfo, before telling the UserInfoView. For avatar and nickname
 * the save starts only after the update succeeds; for the other four fields both requests start
 * together, so they may finish in either order.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserBaseModel;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.observer.ProgressObserver;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.base.HostView;
import com.velmero.muse.view.base.LoadingView;

import java.io.File;

import javax.inject.Inject;

public class UserInfoPresenter extends BasePresenter {

    @Inject
    UserDataRepository userRepository;

    /**
     * The cast selects the UserInfoView overload; any other view type throws ClassCastException.
     */
    @Override
    public void attachView(HostView view) {
        attachView((UserInfoView) view);
    }

    @Inject
    public UserInfoPresenter(){
    }

    public void attachView(UserInfoView view){
        super.attachView(view);
    }

    /**
     * 上传头像
     *
     * @param avatar 头像文件
     */
    public void updateUserAvatar(final File avatar) {

        // avatar.length() is read for the log, so a null avatar throws NullPointerException before
        // any request is made.
        LogUtils.logDebug("dana","updateUserInfo-->"+avatar.length());
        // Here and in every update below, ProgressObserver receives null where a view would go.
        subscribeTask(userRepository.updateUserProfile(avatar),
                new ProgressObserver(this,null) {
                    @Override
                    public void onSuccessResponse(Object o) {
                        handleResponse((Response) o);
                    }

                    public void handleResponse(Response<UserModel> response) {
                        final UserModel user = response.getData();
                        // A reply without user data ends here: nothing is saved and the view is
                        // not called.
                        if (user == null) {
                            return;
                        }
                        // The avatar that gets saved is the one the server returned, not the local
                        // file; if the reply has no avatar, the save step is skipped.
                        if (user.avatar != null) {
                                subscribeTask(userRepository.saveUserAvatar(user.avatar),
                                        new BaseObserver() {
                                            @Override
                                            protected void onSuccessResponse(Object o) {
                                                handleResponse((Response) o);
                                            }

                                            protected void handleResponse(Response response) {
                                                // The cached base info is patched only if it exists,
                                                // but getLoadingView2 is called either way once the
                                                // save succeeds.
                                                UserMuseBaseModel fragmentBaseInfo = UserSession.getInstance().getMuseBaseInfo();
                                                if (fragmentBaseInfo != null) {
                                                    fragmentBaseInfo.avatar = user.avatar;
                                                    UserSession.getInstance().setMuseBaseInfo(fragmentBaseInfo);
                                                }
                                                ((UserInfoView) UserInfoPresenter.this.getView()).getLoadingView2();
                                            }
                                        });
                        }
                    }
                });
    }

    /**
     * 修改昵称
     */
    public void updateUserNickname(final String nickName) {
        // As with the avatar, the nickname is saved only from inside the update's success handler.
        subscribeTask(userRepository.updateUserNickName(nickName),
                new ProgressObserver(this,null) {
                    @Override
                    public void onSuccessResponse(Object o) {
                        handleResponse((Response) o);
                    }

                    public void handleResponse(Response<UserModel> response) {
                        UserModel data = response.getData();
                        // The cached UserModel takes the nickname passed in, not a value from the
                        // reply.
                        UserModel user = UserSession.getInstance().getUser();
                        if(user!=null) {
                            user.nickname = nickName;
                            // setUser receives the same object fetched from the session again, so
                            // the patched user is stored back.
                            UserSession.getInstance().setUser(UserSession.getInstance().getUser());
                        }
                        // Because the save starts in the update's success handler, a failed update
                        // means the nickname is never saved.
                        subscribeTask(userRepository.saveUserNickName(nickName),
                            new BaseObserver() {
                                @Override
                                protected void onSuccessResponse(Object o) {
                                    handleResponse((Response) o);
                                }

                                protected void handleResponse(Response response) {
                                    UserMuseBaseModel fragmentBaseInfo = UserSession.getInstance().getMuseBaseInfo();
                                    // onNicknameUpdated is called only when cached base info
                                    // exists; without it the view hears nothing, even though both
                                    // requests succeeded.
                                    if(fragmentBaseInfo!=null) {
                                        fragmentBaseInfo.nickname = nickName;
                                        UserSession.getInstance().setMuseBaseInfo(fragmentBaseInfo);
                                        ((UserInfoView) UserInfoPresenter.this.getView()).onNicknameUpdated();
                                    }
                                }
                            });
                    }
                });
    }

    /**
     * Starts the update and the save as two independent requests: the first patches brief in the
     * cached user, and the second patches intro in the cached base info and then calls
     * onIntroduceUpdated.
     */
    public void updateUserIntroduce(final String intro) {
        subscribeTask(userRepository.updateUserIntroduce(intro),
                new ProgressObserver(this,null) {
                    @Override
                    public void onSuccessResponse(Object o) {
                        handleResponse((Response) o);
                    }

                    public void handleResponse(Response<UserModel> response) {
                        UserModel data = response.getData();
                        // getUser().base is read without a check, so a user must be present in
                        // UserSession; a null base only skips the patch.
                        UserBaseModel fragmentBaseInfo = UserSession.getInstance().getUser().base;
                        if (fragmentBaseInfo != null) {
                            fragmentBaseInfo.brief = intro;
                            UserSession.getInstance().setUser(UserSession.getInstance().getUser());
                        }
                    }
                });

        // This save does not wait for the update above and runs even if that update fails.
        subscribeTask(userRepository.saveUserIntroduce(intro),
                new BaseObserver() {
                    @Override
                    protected void onSuccessResponse(Object o) {
                        handleResponse((Response) o);
                    }

                    protected void handleResponse(Response response) {
                        UserMuseBaseModel fragmentBaseInfo = UserSession.getInstance().getMuseBaseInfo();
                        if (fragmentBaseInfo != null) {
                            fragmentBaseInfo.intro = intro;
                            UserSession.getInstance().setMuseBaseInfo(fragmentBaseInfo);
                            ((UserInfoView) UserInfoPresenter.this.getView()).onIntroduceUpdated();
                        }
                    }
                });

    }

    public void updateUserBirthday(int year,int month,int day){
        // Builds the date without zero padding: year 1990, month 3 and day 7 give "1990-3-7", and
        // the same string goes to both requests and to the cache.
        final String birthday = year+"-"+month+"-"+day;
        subscribeTask(userRepository.updateUserBirthday(birthday),
                new ProgressObserver(this,null) {
                    @Override
                    public void onSuccessResponse(Object o) {
                        handleResponse((Response) o);
                    }

                    // The update's reply changes nothing locally; only the save path patches the
                    // cache and calls onBirthdayUpdated.
                    public void handleResponse(Response<UserModel> response) {
                        UserModel data = response.getData();
                    }
                });

        subscribeTask(userRepository.saveUserBirthday(birthday),
                new BaseObserver() {
                    @Override
                    protected void onSuccessResponse(Object o) {
                        handleResponse((Response) o);
                    }

                    protected void handleResponse(Response response) {
                        UserMuseBaseModel fragmentBaseInfo = UserSession.getInstance().getMuseBaseInfo();
                        if (fragmentBaseInfo != null) {
                            fragmentBaseInfo.birthday = birthday;
                            UserSession.getInstance().setMuseBaseInfo(fragmentBaseInfo);
                            ((UserInfoView) UserInfoPresenter.this.getView()).onBirthdayUpdated();
                        }
                    }
                });

    }

    /**
     * 修改性别
     * @param gender 性别简写
     */
    public void updateUserGender(final String gender) {
        // The server update sends gender exactly as given and patches it into the cached user's
        // base; as with the introduction, getUser() must not be null.
        subscribeTask(
                userRepository.updateUserGender(gender),
                new ProgressObserver(this,null) {
                    @Override
                    public void onSuccessResponse(Object o) {
                        handleResponse((Response) o);
                    }

                    public void handleResponse(Response<UserModel> response) {
                        UserModel data = response.getData();
                        UserBaseModel fragmentBaseInfo = UserSession.getInstance().getUser().base;
                        if (fragmentBaseInfo != null) {
                            fragmentBaseInfo.gender = gender;
                            UserSession.getInstance().setUser(UserSession.getInstance().getUser());
                        }
                    }
                });

        // Maps the given string to a code: "male" gives "1", and any other value, for example
        // "female", gives "2"; gender must be non-null because equals is called on it.
        final String genderCode = gender.equals("male")?"1":"2";
        subscribeTask(
            userRepository.saveUserGender(genderCode),
            new BaseObserver() {
                @Override
                protected void onSuccessResponse(Object o) {
                    handleResponse((Response) o);
                }

                protected void handleResponse(Response response) {
                    UserMuseBaseModel fragmentBaseInfo = UserSession.getInstance().getMuseBaseInfo();
                    if(fragmentBaseInfo!=null) {
                        // Repeats the same mapping for the cached base info instead of using
                        // genderCode, which gives the same "1" or "2".
                        if(gender.equals("male")) {
                            fragmentBaseInfo.gender = "1";
                        }else{
                            fragmentBaseInfo.gender = "2";
                        }
                        UserSession.getInstance().setMuseBaseInfo(fragmentBaseInfo);
                        ((UserInfoView) UserInfoPresenter.this.getView()).onGenderUpdated();
                    }
                }
            });
    }

    /**
     * 更新城市信息
     *
     * @param province 省份
     */
    public void updateUserArea(String province,String city) {
        // Province and city go unchanged to both requests: the update patches the cached user's
        // base, and the save patches the cached base info and then calls onAreaUpdated.
        subscribeTask(
            userRepository.updateUserArea(province,city),
            new ProgressObserver(this,null) {
                @Override
                public void onSuccessResponse(Object o) {
                    handleResponse((Response) o);
                }

                public void handleResponse(Response<UserModel> response) {
                    UserModel data = response.getData();
                    // As in the introduction and gender updates, getUser() must not be null here.
                    UserBaseModel fragmentBaseInfo = UserSession.getInstance().getUser().base;
                    if (fragmentBaseInfo != null) {
                        fragmentBaseInfo.province = province;
                        fragmentBaseInfo.city = city;
                        UserSession.getInstance().setUser(UserSession.getInstance().getUser());
                    }
                }
            });

        subscribeTask(
            userRepository.saveUserCity(province, city),
            new BaseObserver() {
                @Override
                protected void onSuccessResponse(Object o) {
                    handleResponse((Response) o);
                }

                protected void handleResponse(Response response) {
                    UserMuseBaseModel fragmentBaseInfo = UserSession.getInstance().getMuseBaseInfo();
                    if(fragmentBaseInfo!=null) {
                        fragmentBaseInfo.province = province;
                        fragmentBaseInfo.city = city;
                        UserSession.getInstance().setMuseBaseInfo(fragmentBaseInfo);
                        ((UserInfoView) UserInfoPresenter.this.getView()).onAreaUpdated();
                    }
                }
            });
    }

    /**
     * Callbacks the profile screen implements: getLoadingView2 follows a successful avatar save,
     * and each on...Updated method follows the matching save when cached base info exists.
     */
    public interface UserInfoView extends HostView {
        LoadingView getLoadingView();

        void getLoadingView2();

        void onNicknameUpdated();

        void onIntroduceUpdated();

        void onBirthdayUpdated();

        void onGenderUpdated();

        void onAreaUpdated();
    }
}
