/*
 * Connects a ModifyUserInfoActivity's view fields to the views in its layout and sends clicks on
 * six row layouts to the activity's onViewClicked method, following ButterKnife's Unbinder
 * contract. The constructor finds each view by resource id under a root view, casts it to the
 * field's declared type and assigns it straight into the activity. The six clickable rows are also
 * kept in this object so that their listeners can be removed later. After one unbind call the
 * activity's bound fields are null and the rows have no click listener. A second call throws.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.CircleImageView;
import com.velmero.muse.view.widget.MuseToolBar;

public class ModifyUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled in. unbind sets it to null, and a repeated unbind call
     * detects that null.
     */
    private ModifyUserInfoActivity target;

    /**
     * The six clickable rows are kept here, apart from the activity's fields, because unbind
     * clears those fields first and still needs these references to detach the listeners.
     */
    private View userAvatarLayoutView;
    private View nickNameLayoutView;
    private View ageLayoutView;
    private View sexLayoutView;
    private View regionLayoutView;
    private View introductionLayoutView;

    public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // window. The activity must already have set its content view, or the required lookups
        // fail.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws if the id is missing under source or the view has another
     * type. The description string names the field in that error. Lookups run top to bottom, so a
     * failure leaves the earlier fields already assigned.
     */
    public ModifyUserInfoActivity_ViewBinding(final ModifyUserInfoActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MuseToolBar.class);
        target.avatarText = Utils.findRequiredViewAsType(source, R.id.avatar_text, "field 'avatarText'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", CircleImageView.class);
        // A two-step lookup is used where one view both fills a field and gets a listener. The raw
        // View is kept for setOnClickListener and for the unbind reference.
        view = Utils.findRequiredView(source, R.id.user_avatar_layout, "field 'userAvatarLayout' and method 'onViewClicked'");
        target.userAvatarLayout = Utils.castView(view, R.id.user_avatar_layout, "field 'userAvatarLayout'", RelativeLayout.class);
        userAvatarLayoutView = view;
        // ButterKnife's debouncing listener drops a further click that arrives before the previous
        // one has been dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six rows share one handler, so the activity must tell them apart by the id
                // of v.
                target.onViewClicked(v);
            }
        });
        target.nickNameText = Utils.findRequiredViewAsType(source, R.id.nick_name_text, "field 'nickNameText'", TextView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.nick_name_layout, "field 'nickNameLayout' and method 'onViewClicked'");
        target.nickNameLayout = Utils.castView(view, R.id.nick_name_layout, "field 'nickNameLayout'", LinearLayout.class);
        nickNameLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ageText = Utils.findRequiredViewAsType(source, R.id.age_text, "field 'ageText'", TextView.class);
        target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
        view = Utils.findRequiredView(source, R.id.age_layout, "field 'ageLayout' and method 'onViewClicked'");
        target.ageLayout = Utils.castView(view, R.id.age_layout, "field 'ageLayout'", LinearLayout.class);
        ageLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sexText = Utils.findRequiredViewAsType(source, R.id.sex_text, "field 'sexText'", TextView.class);
        target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sex_layout, "field 'sexLayout' and method 'onViewClicked'");
        target.sexLayout = Utils.castView(view, R.id.sex_layout, "field 'sexLayout'", LinearLayout.class);
        sexLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.regionText = Utils.findRequiredViewAsType(source, R.id.region_text, "field 'regionText'", TextView.class);
        target.region = Utils.findRequiredViewAsType(source, R.id.region, "field 'region'", TextView.class);
        view = Utils.findRequiredView(source, R.id.region_layout, "field 'regionLayout' and method 'onViewClicked'");
        target.regionLayout = Utils.castView(view, R.id.region_layout, "field 'regionLayout'", LinearLayout.class);
        regionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.introductionText = Utils.findRequiredViewAsType(source, R.id.introduction_text, "field 'introductionText'", TextView.class);
        target.introduction = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'introduction'", TextView.class);
        view = Utils.findRequiredView(source, R.id.introduction_layout, "field 'introductionLayout' and method 'onViewClicked'");
        target.introductionLayout = Utils.castView(view, R.id.introduction_layout, "field 'introductionLayout'", LinearLayout.class);
        introductionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is set to null before any clearing.
        // Because of this, a second call finds null and throws IllegalStateException instead of
        // clearing twice.
        ModifyUserInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the activity's fields to null drops its references into the view tree. Any later
        // use of these fields in the activity gets null.
        target.toolbar = null;
        target.avatarText = null;
        target.ivArrow = null;
        target.userAvatar = null;
        target.userAvatarLayout = null;
        target.nickNameText = null;
        target.nickName = null;
        target.nickNameLayout = null;
        target.ageText = null;
        target.age = null;
        target.ageLayout = null;
        target.sexText = null;
        target.sex = null;
        target.sexLayout = null;
        target.regionText = null;
        target.region = null;
        target.regionLayout = null;
        target.introductionText = null;
        target.introduction = null;
        target.introductionLayout = null;

        // Each anonymous listener captures the activity. Removing the listener cuts the link from
        // view to activity, and setting the field to null then releases the view.
        userAvatarLayoutView.setOnClickListener(null);
        userAvatarLayoutView = null;
        nickNameLayoutView.setOnClickListener(null);
        nickNameLayoutView = null;
        ageLayoutView.setOnClickListener(null);
        ageLayoutView = null;
        sexLayoutView.setOnClickListener(null);
        sexLayoutView = null;
        regionLayoutView.setOnClickListener(null);
        regionLayoutView = null;
        introductionLayoutView.setOnClickListener(null);
        introductionLayoutView = null;
    }
}
