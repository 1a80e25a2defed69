/*
 * Binds the account safety screen's views to an AccountSafetyStateViewModel and a ClickHandler
 * presenter. It turns the user's bound phone and the Sina, WeChat and QQ nicknames into display
 * text, and routes row clicks to the presenter. Setters and the observed userBind LiveData raise
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, recomputes every label when the view model, the LiveData or a full invalidation
 * is dirty, and attaches listeners only after invalidateAll. Clicks reach onViewClick with a
 * source id and read mPresenter at that moment, so a presenter set after binding still receives
 * them.
 */
package com.velmero.muse.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velmero.muse.R;
import com.velmero.muse.listener.ViewClickListener;
import com.velmero.muse.view.binding.ViewBindings;

public class ActivityAccountSafetyBindingImpl extends ActivityAccountSafetyBinding implements ViewClickListener.ViewClickCallback {

    /**
     * There are no included layouts, so mapBindings receives null for this.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are found by id and stored at fixed indices 14 to 22 of
        // the bindings array, while indices 0 to 13 come from binding tags in the layout; the
        // casts in the private constructor depend on both sets of indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setting_phone_title_tv, 14);
        sViewsWithIds.put(R.id.phone_arrow, 15);
        sViewsWithIds.put(R.id.setting_wechat_title_tv, 16);
        sViewsWithIds.put(R.id.wechat_arrow, 17);
        sViewsWithIds.put(R.id.setting_qq_title_tv, 18);
        sViewsWithIds.put(R.id.qq_arrow, 19);
        sViewsWithIds.put(R.id.setting_sina_title_tv, 20);
        sViewsWithIds.put(R.id.sina_arrow, 21);
        sViewsWithIds.put(R.id.arrow, 22);
    }
    /**
     * The root LinearLayout, taken from index 0 of the bindings array; it is kept only so its
     * binding tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback3;
    @NonNull
    private final View.OnClickListener mCallback6;
    @NonNull
    private final View.OnClickListener mCallback4;
    @NonNull
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback5;
    @NonNull
    private final View.OnClickListener mCallback2;

    public ActivityAccountSafetyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the size of the bindings array, one slot for each index from 0 to 22 used in the
        // casts below; a view added at a new index needs a larger size here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityAccountSafetyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: slot 0 holds stateViewModel.userBind,
        // which is registered in executeBindings and reported back through onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[12]
            , (com.velmero.muse.view.widget.MuseToolBar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[17]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // These views were located through tags in the layout; setting the tags to null removes
        // those markers once the views are held in fields.
        this.mboundView0.setTag(null);
        this.emailText.setTag(null);
        this.passwordText.setTag(null);
        this.qqText.setTag(null);
        this.phoneLayout.setTag(null);
        this.emailLayout.setTag(null);
        this.passwordLayout.setTag(null);
        this.wechatLayout.setTag(null);
        this.qqLayout.setTag(null);
        this.phoneValue.setTag(null);
        this.passwordValue.setTag(null);
        this.toolBar.setTag(null);
        this.wechatValue.setTag(null);
        this.bindTip.setTag(null);
        // Stores this binding on the root view, so a later bind call on the same root returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback3 = new ViewClickListener(this, 3);
        // Each of the six listeners carries a fixed source id from 1 to 6 that onViewClick
        // switches on, so the ids must stay in step with the cases there and with the views they
        // are attached to in executeBindings.
        mCallback6 = new ViewClickListener(this, 6);
        mCallback4 = new ViewClickListener(this, 4);
        mCallback1 = new ViewClickListener(this, 1);
        mCallback5 = new ViewClickListener(this, 5);
        mCallback2 = new ViewClickListener(this, 2);
        // Marks everything dirty, so the first executeBindings fills every text and attaches every
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidation bit and it replaces the flags instead of ORing
                // them. That is enough because the 0xb mask in executeBindings contains 0x8 and
                // recomputes every text, and 0x8 alone attaches the listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a setter, a LiveData change or invalidateAll has run since
            // executeBindings last cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 and 2 are the variable ids handled as stateViewModel and presenter; any other id
        // returns false, which tells the caller the variable does not belong to this layout.
        if (6 == variableId) {
            setStateViewModel((com.velmero.muse.bridge.state.AccountSafetyStateViewModel) variable);
        }
        else if (2 == variableId) {
            setPresenter((com.velmero.muse.view.activity.AccountSafetyActivity.ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStateViewModel(@Nullable com.velmero.muse.bridge.state.AccountSafetyStateViewModel StateViewModel) {
        // The field is written before the flag so the next executeBindings reads the new model.
        // Because 0x2 is inside the 0xb mask, every text is recomputed and the LiveData
        // registration moves to the new model's userBind.
        this.mStateViewModel = StateViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Lets observers of property 6 on this binding learn of the change before the rebind runs.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable com.velmero.muse.view.activity.AccountSafetyActivity.ClickHandler Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // 0x4 lies outside both the 0xb and 0x8 masks, so no text is redrawn and no listener
            // is re-attached; the new presenter still takes effect because onViewClick reads
            // mPresenter at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the userBind LiveData registered in executeBindings; returning true
        // makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeStateViewModelUserBind((com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.UserBindModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateViewModelUserBind(com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.UserBindModel> StateViewModelUserBind, int fieldId) {
        switch (fieldId) {
            // Field id 0 is what a LiveData change reports; setting 0x1 makes the next pass reread
            // getValue() and redraw every text.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives while views are being
            // set raises new bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velmero.muse.bridge.state.AccountSafetyStateViewModel stateViewModel = mStateViewModel;
        boolean stateViewModelUserBindPhoneEmpty = false;
        java.lang.String stateViewModelUserBindPhoneText = null;
        java.lang.String stateViewModelUserBindPhone = null;
        com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.UserBindModel> stateViewModelUserBind = null;
        com.velmero.muse.model.entitiy.UserBindModel stateViewModelUserBindGetValue = null;
        com.velmero.muse.model.entitiy.SnsBindInfoModel stateViewModelUserBindSnsBind = null;
        com.velmero.muse.model.entitiy.SinaModel stateViewModelUserBindSnsBindSina = null;
        com.velmero.muse.model.entitiy.WeiXinInfoModel stateViewModelUserBindSnsBindWeixin = null;
        com.velmero.muse.model.entitiy.QqInfoModel stateViewModelUserBindSnsBindQq = null;
        java.lang.String stateViewModelUserBindSnsBindSinaNickname = null;
        java.lang.String stateViewModelUserBindSnsBindWeixinNickname = null;
        java.lang.String stateViewModelUserBindSnsBindQqNickname = null;
        boolean sinaBound = false;
        boolean weixinBound = false;
        boolean qqBound = false;
        java.lang.String sinaUnbindText = null;
        java.lang.String sinaStateText = null;
        java.lang.String weixinUnbindText = null;
        java.lang.String weixinStateText = null;
        java.lang.String qqStateText = null;
        java.lang.String qqUnbindText = null;

        // 0xb combines userBind changed (0x1), new view model (0x2) and full invalidation (0x8),
        // so a change to the presenter alone skips this block.
        if ((dirtyFlags & 0xbL) != 0) {

                if (stateViewModel != null) {
                    // read stateViewModel.userBind
                    stateViewModelUserBind = stateViewModel.userBind;
                }
                // Called even when the LiveData is null, so observation of the previous model's
                // LiveData ends; given a new object, it starts observing that one. LiveData
                // updates reach onFieldChange only once the binding has a lifecycle owner.
                updateLiveDataRegistration(0, stateViewModelUserBind);

                if (stateViewModelUserBind != null) {
                    // read stateViewModel.userBind.getValue()
                    stateViewModelUserBindGetValue = stateViewModelUserBind.getValue();
                }

                // Every read in the chain is guarded, so a null model, LiveData, value, snsBind or
                // platform entry leaves the matching strings null rather than throwing.
                if (stateViewModelUserBindGetValue != null) {
                    // read stateViewModel.userBind.getValue().phone
                    stateViewModelUserBindPhone = stateViewModelUserBindGetValue.phone;
                    // read stateViewModel.userBind.getValue().snsBind
                    stateViewModelUserBindSnsBind = stateViewModelUserBindGetValue.snsBind;
                }

                // read TextUtils.isEmpty(stateViewModel.userBind.getValue().phone)
                stateViewModelUserBindPhoneEmpty = TextUtils.isEmpty(stateViewModelUserBindPhone);
            if((dirtyFlags & 0xbL) != 0) {
                if(stateViewModelUserBindPhoneEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                if (stateViewModelUserBindSnsBind != null) {
                    // read stateViewModel.userBind.getValue().snsBind.sina
                    stateViewModelUserBindSnsBindSina = stateViewModelUserBindSnsBind.sina;
                    // read stateViewModel.userBind.getValue().snsBind.weixin
                    stateViewModelUserBindSnsBindWeixin = stateViewModelUserBindSnsBind.weixin;
                    // read stateViewModel.userBind.getValue().snsBind.qq
                    stateViewModelUserBindSnsBindQq = stateViewModelUserBindSnsBind.qq;
                }

                // A platform counts as bound only when its nickname is non-empty: a missing entry,
                // a null nickname and an empty nickname all give false and the not-bound texts.
                if (stateViewModelUserBindSnsBindSina != null) {
                    // read stateViewModel.userBind.getValue().snsBind.sina.nickname
                    stateViewModelUserBindSnsBindSinaNickname = stateViewModelUserBindSnsBindSina.nickname;
                }
                if (stateViewModelUserBindSnsBindWeixin != null) {
                    // read stateViewModel.userBind.getValue().snsBind.weixin.nickname
                    stateViewModelUserBindSnsBindWeixinNickname = stateViewModelUserBindSnsBindWeixin.nickname;
                }
                if (stateViewModelUserBindSnsBindQq != null) {
                    // read stateViewModel.userBind.getValue().snsBind.qq.nickname
                    stateViewModelUserBindSnsBindQqNickname = stateViewModelUserBindSnsBindQq.nickname;
                }

                // read !TextUtils.isEmpty(stateViewModel.userBind.getValue().snsBind.sina.nickname)
                sinaBound = !TextUtils.isEmpty(stateViewModelUserBindSnsBindSinaNickname);
                // read !TextUtils.isEmpty(stateViewModel.userBind.getValue().snsBind.weixin.nickname)
                weixinBound = !TextUtils.isEmpty(stateViewModelUserBindSnsBindWeixinNickname);
                // read !TextUtils.isEmpty(stateViewModel.userBind.getValue().snsBind.qq.nickname)
                qqBound = !TextUtils.isEmpty(stateViewModelUserBindSnsBindQqNickname);
            if((dirtyFlags & 0xbL) != 0) {
                if(sinaBound) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(weixinBound) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(qqBound) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
            }

                // read sinaBound ? "解绑" : ""
                sinaUnbindText = sinaBound ? "解绑" : "";
                // read sinaBound ? "已绑定" : "未绑定"
                sinaStateText = sinaBound ? "已绑定" : "未绑定";
                // read weixinBound ? "解绑" : ""
                weixinUnbindText = weixinBound ? "解绑" : "";
                // read weixinBound ? "已绑定" : "未绑定"
                weixinStateText = weixinBound ? "已绑定" : "未绑定";
                // read qqBound ? "已绑定" : "未绑定"
                qqStateText = qqBound ? "已绑定" : "未绑定";
                // read qqBound ? "解绑" : ""
                qqUnbindText = qqBound ? "解绑" : "";
        }
        // The phone text is the not-bound label when the phone is null or empty, and the phone
        // itself otherwise; for example "123" is shown as "123".
        if ((dirtyFlags & 0xbL) != 0) {

                // read stateViewModelUserBindPhoneEmpty ? "未绑定" : stateViewModel.userBind.getValue().phone
                stateViewModelUserBindPhoneText = stateViewModelUserBindPhoneEmpty ? "未绑定" : stateViewModelUserBindPhone;
        }
        // Each platform yields an unbind label, which is empty when the platform is not bound, and
        // a state label chosen from two fixed texts. emailText gets the phone text, passwordText
        // and qqText get the QQ pair, phoneValue and passwordValue the Sina pair, and wechatValue
        // and bindTip the WeChat pair. Example: a QQ nickname "abc" with empty Sina and WeChat
        // nicknames gives passwordText and qqText their bound texts, and leaves phoneValue and
        // wechatValue empty.
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailText, stateViewModelUserBindPhoneText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordText, qqUnbindText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qqText, qqStateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneValue, sinaUnbindText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordValue, sinaStateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wechatValue, weixinUnbindText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bindTip, weixinStateText);
        }
        // Listeners depend on no variable, so they are attached only on a full invalidation, which
        // the constructor triggers.
        if ((dirtyFlags & 0x8L) != 0) {

            // Source ids by view: phoneLayout 6, emailLayout 2, passwordLayout 4, wechatLayout 5,
            // qqLayout 3, and 1 for the toolbar's left button through ViewBindings.
            this.phoneLayout.setOnClickListener(mCallback6);
            this.emailLayout.setOnClickListener(mCallback2);
            this.passwordLayout.setOnClickListener(mCallback4);
            this.wechatLayout.setOnClickListener(mCallback5);
            this.qqLayout.setOnClickListener(mCallback3);
            ViewBindings.setToolBarLeftClickListener(this.toolBar, mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        com.velmero.muse.view.activity.AccountSafetyActivity.ClickHandler presenter = mPresenter;



        // Source ids: 1 is the toolbar back button, 2 the phone row, 3 WeChat, 4 QQ, 5 Weibo and 6
        // the account log-off row. With no presenter set, every click is dropped.
        switch(sourceId) {
            // mPresenter is copied into a local once before the switch, so each case tests and
            // calls the same reference. Id 3 comes from qqLayout and leads to onWeixinClick.
            case 3: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onWeixinClick();
                }
                break;
            }
            // Id 6 comes from phoneLayout and leads to onPrivacyClick.
            case 6: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onPrivacyClick();
                }
                break;
            }
            // Id 4 comes from passwordLayout and leads to onQqClick.
            case 4: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onQqClick();
                }
                break;
            }
            // Id 1 comes from the toolbar's left button and leads to onBackClick.
            case 1: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onBackClick();
                }
                break;
            }
            // Id 5 comes from wechatLayout and leads to onSinaClick.
            case 5: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onSinaClick();
                }
                break;
            }
            // Id 2 comes from emailLayout and leads to onPhoneBindClick.
            case 2: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onPhoneBindClick();
                }
                break;
            }
        }
    }
    // dirty flag
    // 0x1: stateViewModel.userBind, 0x2: stateViewModel, 0x4: presenter, 0x8: invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
