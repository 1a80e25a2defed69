/*
 * Binds each community post row: the author's avatar, name, badges and subtitle; a practice
 * summary line chosen by the post's object name; like and collect counts and icons; an expandable
 * text body; an image grid; and a list of topics. convert calls the bind helpers for every row.
 * Rows are recycled, so each helper sets every view it touches in both branches. Whether the body
 * is expanded is kept on the model (isOpenContent), so a recycled row comes back in the same
 * state. Image taps open a gallery through the nested ImageAdapter, and topic taps open that
 * topic.
 */
package com.velmero.muse.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.TextLayoutUtils;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.LineFeedLayoutManager;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SentimentAdapter extends BaseQuickAdapter<SentimentModel, BaseViewHolder> {

    private WeakReference<Activity> activityRef;
    /**
     * Read once from activityRef in the constructor; this is the activity each row's ImageAdapter
     * receives for opening the gallery.
     */
    private Activity activity;

    /**
     * Stays -1 when the two-argument constructor is used. Only 0 changes behaviour:
     * bindAttestation then replaces the subtitle with the post's creation time.
     */
    private int mode = -1;

    public SentimentAdapter(Activity activity, List<SentimentModel> data) {
        super(R.layout.item_sentiment, data);
        this.activityRef = new WeakReference<>(activity);
        this.activity = activityRef.get();
    }

    public SentimentAdapter(Activity activity, List<SentimentModel> data, int mode) {
        super(R.layout.item_sentiment, data);
        this.activityRef = new WeakReference<>(activity);
        this.activity = activityRef.get();
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, SentimentModel item) {
        // Hides the divider under the last row only. setGone(id, false) makes the view GONE and
        // true makes it VISIBLE, so both branches are needed to reset recycled rows.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setGone(R.id.bottom_line, false);
        } else {
            helper.setGone(R.id.bottom_line, true);
        }
        bindActionButtons(helper);
        bindUserInfo(helper, item);
        bindExerciseInfo(helper, item);
        bindPraise(helper, item);
        bindCollect(helper, item);
        bindAttestation(helper, item);
        bindIntro(helper, item);
        bindImages(helper, item);
        bindTopics(helper, item);
        bindLevel(helper, item);
    }

    /**
     * Registers these child views with BaseQuickAdapter, so their taps arrive through the
     * adapter's item-child click callback; nothing handles them here.
     */
    private void bindActionButtons(BaseViewHolder helper) {
        helper.addOnClickListener(R.id.sentiment_praise_vctv);
        helper.addOnClickListener(R.id.sentiment_collect_vctv);
        helper.addOnClickListener(R.id.sentiment_more_vctv);
        helper.addOnClickListener(R.id.sentiment_avatar_aciv);
        helper.addOnClickListener(R.id.sentiment_comment_actv);
        helper.addOnClickListener(R.id.sentiment_intro_actv);
        helper.addOnClickListener(R.id.sentiment_exercise_plan_muse_actv);
        helper.addOnClickListener(R.id.sentiment_exercise_count_actv);
        helper.addOnClickListener(R.id.sentiment_avatar_aciv_rlyt);
        helper.addOnClickListener(R.id.sentiment_content_rlyt);
    }

    private void bindUserInfo(BaseViewHolder helper, SentimentModel item) {
        ImageLoader.getInstance().loadCircle(item.getUserAvatar(), helper.getView(R.id.sentiment_avatar_aciv));
        helper.setText(R.id.sentiment_nickname_actv, item.getUserNickname());

        // Only the value 1 shows the VIP badge; any other value hides it.
        if (item.getIsVip() == 1) {
            helper.getView(R.id.sentiment_vip_aciv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.sentiment_vip_aciv).setVisibility(View.GONE);
        }
        // The lock icon is hidden only when isOpen is 0; any other value shows it.
        if (item.getIsOpen() == 0) {
            helper.getView(R.id.lock).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.lock).setVisibility(View.VISIBLE);
        }
        // Appending "" turns the count into a string, so setText takes the text overload instead
        // of treating the int as a string resource id.
        helper.setText(R.id.sentiment_comment_actv, item.getCommentNum() + "");
    }

    private void bindExerciseInfo(BaseViewHolder helper, SentimentModel item) {
        // One colour span, created per bind and used by whichever branch runs.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6387FF"));
        VectorCompatTextView vectorCompatTextView = helper.getView(R.id.sentiment_exercise_count_actv);
        // Made visible first because a recycled row may have been hidden by the final else branch
        // on an earlier bind.
        helper.getView(R.id.sentiment_exercise_info_rlyt).setVisibility(View.VISIBLE);
        if (item.getObjectName().equals("college_meditating")) {
            // Muse 练习
            helper.getView(R.id.sentiment_exercise_plan_muse_actv).setVisibility(View.GONE);
            vectorCompatTextView.setDrawableRes(R.mipmap.ic_publish_muse);
            // The title starts right after the 3-character prefix "完成 ", so the span covers
            // indices 3 up to 3 + title length. For example, the title "Calm" colours indices 3 to
            // 6 of "完成 Calm 2次".
            String key = "完成 " + item.getMeditatingTitle() + " " + item.getPracticeNum() + "次";
            String highLightStr = item.getMeditatingTitle();
            // With an empty title the text is cleared, so the view shows nothing from another row.
            if (!TextUtils.isEmpty(highLightStr)) {
                SpannableString builder = new SpannableString(key);
                builder.setSpan(foregroundColorSpan, 3, highLightStr.length() + 3,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                vectorCompatTextView.setText(builder);
            } else {
                vectorCompatTextView.setText("");
            }
        } else if (item.getObjectName().equals("college_medi_voice")) {
            // 声音练习
            helper.getView(R.id.sentiment_exercise_plan_muse_actv).setVisibility(View.GONE);
            vectorCompatTextView.setDrawableRes(R.mipmap.ic_publish_voice);
            // The prefix "听 " is 2 characters, hence offset 2 here. For example, the title "Rain"
            // colours indices 2 to 5.
            String key = "听 " + item.getMeditatingTitle() + " 声音";
            String highLightStr = item.getMeditatingTitle();
            if (!TextUtils.isEmpty(highLightStr)) {
                SpannableString builder = new SpannableString(key);
                builder.setSpan(foregroundColorSpan, 2, highLightStr.length() + 2,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                vectorCompatTextView.setText(builder);
            } else {
                vectorCompatTextView.setText("");
            }
        } else if (item.getObjectName().equals("college_medi_plan")) {
            // Plan
            vectorCompatTextView.setDrawableRes(R.mipmap.ic_publish_plan);
            // Plans also show a second line, filled with the plan's own practice title and count.
            // It stays visible only when the main title is non-empty; otherwise both lines are
            // cleared or hidden.
            helper.getView(R.id.sentiment_exercise_plan_muse_actv).setVisibility(View.VISIBLE);

            // "参与 " is also 3 characters, so the same offset of 3 as in the practice branch
            // applies.
            String key = "参与 " + item.getMeditatingTitle() + " 计划";
            String highLightStr = item.getMeditatingTitle();
            if (!TextUtils.isEmpty(highLightStr)) {
                SpannableString builder = new SpannableString(key);
                builder.setSpan(foregroundColorSpan, 3, highLightStr.length() + 3,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                vectorCompatTextView.setText(builder);

                helper.setText(R.id.sentiment_exercise_plan_muse_actv, "完成 " + item.getPlanMeditatingTitle() + " " + item.getPracticeNum() + "次");
            } else {
                vectorCompatTextView.setText("");
                helper.getView(R.id.sentiment_exercise_plan_muse_actv).setVisibility(View.GONE);
            }
        } else if (item.getObjectName().equals("college_everyday_meditating")) {
            // 每日冥想
            vectorCompatTextView.setDrawableRes(R.mipmap.ic_daily_meditation_finish);
            helper.getView(R.id.sentiment_exercise_plan_muse_actv).setVisibility(View.VISIBLE);
            // Here the item title feeds only the second line; the headline text is fixed.
            String highLightStr = item.getMeditatingTitle();
            // Fixed text: indexOf finds the highlight at 3, so the span is always indices 3 to 6,
            // whatever the item.
            String key = "参与 每日冥想";
            String highLightStr2 = "每日冥想";
            SpannableString builder = new SpannableString(key);
            builder.setSpan(foregroundColorSpan, key.indexOf(highLightStr2), key.indexOf(highLightStr2) + highLightStr2.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            vectorCompatTextView.setText(builder);
            if (!TextUtils.isEmpty(highLightStr)) {
                helper.setText(R.id.sentiment_exercise_plan_muse_actv, "完成 " + highLightStr + " " + item.getPracticeNum() + "次");
            } else {
                helper.getView(R.id.sentiment_exercise_plan_muse_actv).setVisibility(View.GONE);
            }
        } else if (item.getObjectName().equals("college_medi_freedom_practice")) {
            // 自由练习
            helper.getView(R.id.sentiment_exercise_plan_muse_actv).setVisibility(View.GONE);
            vectorCompatTextView.setDrawableRes(R.mipmap.ic_free_exercise_finish);

            // Same fixed-text approach: the highlight starts at index 3 and covers its 4
            // characters, and no second line is shown.
            String key = "完成 自由练习";
            String highLightStr = "自由练习";

            SpannableString builder = new SpannableString(key);
            builder.setSpan(foregroundColorSpan, key.indexOf(highLightStr), key.indexOf(highLightStr) + highLightStr.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            vectorCompatTextView.setText(builder);
        } else {
            // Any other object name hides the whole practice block.
            helper.getView(R.id.sentiment_exercise_info_rlyt).setVisibility(View.GONE);
        }
    }


    private void bindIntro(BaseViewHolder helper, SentimentModel item) {
        // Empty or null content hides the body, its cover and the expand row, and returns before
        // any listener is attached.
        if (TextUtils.isEmpty(item.getContent())) {
            helper.getView(R.id.sentiment_intro_actv).setVisibility(View.GONE);
            helper.getView(R.id.sentiment_intro_aciv_bg).setVisibility(View.GONE);
            helper.getView(R.id.review_open_all_content_llyt).setVisibility(View.GONE);
            return;
        }
        helper.getView(R.id.sentiment_intro_actv).setVisibility(View.VISIBLE);
        helper.setText(R.id.sentiment_intro_actv, item.getContent());

        // The line count depends on the view's laid-out width, which may not be set while binding.
        // Posting defers updateIntroCover to the view's message queue, so it runs after this bind.
        helper.getView(R.id.sentiment_intro_actv).post(() -> updateIntroCover(helper, item));

        // Toggle: maxLines of exactly 3 is taken to mean collapsed. Expanding removes the limit,
        // turns the arrow to 270 and hides the cover. Collapsing restores 3 lines, turns the arrow
        // to 90, and shows the cover again only if the text needs more than 3 lines.
        helper.getView(R.id.review_open_all_content_llyt).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (((TextView) helper.getView(R.id.sentiment_intro_actv)).getMaxLines() == 3) {
                    // Stored on the model so updateIntroCover restores the same state when this
                    // item is bound again.
                    item.isOpenContent = true;
                    ((TextView) helper.getView(R.id.sentiment_intro_actv)).setMaxLines(Integer.MAX_VALUE);
                    ((ImageView) helper.getView(R.id.review_open_all_content_btn)).setRotation(270);
                    helper.getView(R.id.sentiment_intro_aciv_bg).setVisibility(View.INVISIBLE);
                } else {
                    item.isOpenContent = false;
                    int shortLineCount = TextLayoutUtils.getLineCount2(((TextView) helper.getView(R.id.sentiment_intro_actv)), helper.getView(R.id.sentiment_intro_actv).getWidth());
                    if (shortLineCount > 3) {
                        helper.getView(R.id.sentiment_intro_aciv_bg).setVisibility(View.VISIBLE);
                    }
                    ((TextView) helper.getView(R.id.sentiment_intro_actv)).setMaxLines(3);
                    ((ImageView) helper.getView(R.id.review_open_all_content_btn)).setRotation(90);
                }
            }
        });

        // The cover is tappable too and runs the same toggle as the expand row.
        helper.getView(R.id.sentiment_intro_aciv_bg).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (((TextView) helper.getView(R.id.sentiment_intro_actv)).getMaxLines() == 3) {
                    item.isOpenContent = true;
                    ((TextView) helper.getView(R.id.sentiment_intro_actv)).setMaxLines(Integer.MAX_VALUE);
                    ((ImageView) helper.getView(R.id.review_open_all_content_btn)).setRotation(270);
                    helper.getView(R.id.sentiment_intro_aciv_bg).setVisibility(View.INVISIBLE);
                } else {
                    item.isOpenContent = false;
                    int shortLineCount = TextLayoutUtils.getLineCount2(((TextView) helper.getView(R.id.sentiment_intro_actv)), helper.getView(R.id.sentiment_intro_actv).getWidth());
                    if (shortLineCount > 3) {
                        helper.getView(R.id.sentiment_intro_aciv_bg).setVisibility(View.VISIBLE);
                    }
                    ((TextView) helper.getView(R.id.sentiment_intro_actv)).setMaxLines(3);
                    ((ImageView) helper.getView(R.id.review_open_all_content_btn)).setRotation(90);
                }
            }
        });
    }

    /**
     * Decides whether the body needs collapsing, using the line count reported at the view's
     * current width. With more than 3 lines it shows the expand row, and either collapses to 3
     * lines with the cover and the arrow at 90, or, if the model is marked open, shows every line
     * with the arrow at 270. Otherwise it removes the expand row and makes the cover INVISIBLE,
     * which keeps its layout space.
     */
    private static void updateIntroCover(BaseViewHolder helper, SentimentModel item) {
        int shortLineCount = TextLayoutUtils.getLineCount2(((TextView) helper.getView(R.id.sentiment_intro_actv)), helper.getView(R.id.sentiment_intro_actv).getWidth());
        if (shortLineCount > 3) {
            item.isNeedShowCover = true;
            if (!item.isOpenContent) {
                ((TextView) helper.getView(R.id.sentiment_intro_actv)).setMaxLines(3);
                helper.getView(R.id.sentiment_intro_aciv_bg).setVisibility(View.VISIBLE);
                helper.getView(R.id.review_open_all_content_llyt).setVisibility(View.VISIBLE);
                ((ImageView) helper.getView(R.id.review_open_all_content_btn)).setRotation(90);
            } else {
                helper.getView(R.id.review_open_all_content_llyt).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.sentiment_intro_actv)).setMaxLines(Integer.MAX_VALUE);
                ((ImageView) helper.getView(R.id.review_open_all_content_btn)).setRotation(270);
                helper.getView(R.id.sentiment_intro_aciv_bg).setVisibility(View.INVISIBLE);
            }
        } else {
            item.isNeedShowCover = false;
            helper.getView(R.id.sentiment_intro_aciv_bg).setVisibility(View.INVISIBLE);
            helper.getView(R.id.review_open_all_content_llyt).setVisibility(View.GONE);
        }
    }

    /**
     * The attestation text takes priority over the user intro for the subtitle and also shows the
     * attestation badge; with neither text, the subtitle is hidden.
     */
    private void bindAttestation(BaseViewHolder helper, SentimentModel item) {
        if (TextUtils.isEmpty(item.getUserAttestation())) {
            helper.getView(R.id.attestation).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getUserIntro())) {
                helper
                        .getView(R.id.sentiment_exercise_user_intro_actv)
                        .setVisibility(View.VISIBLE);
                helper.setText(R.id.sentiment_exercise_user_intro_actv, item.getUserIntro());
            } else {
                helper
                        .getView(R.id.sentiment_exercise_user_intro_actv)
                        .setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.attestation).setVisibility(View.VISIBLE);
            helper.getView(R.id.sentiment_exercise_user_intro_actv).setVisibility(View.VISIBLE);
            helper.setText(R.id.sentiment_exercise_user_intro_actv, item.getUserAttestation());
        }
        // Mode 0 overrides whatever was chosen above: it shows the creation time and forces the
        // line visible, leaving the badge as set.
        if (mode == 0) {
            helper.getView(R.id.sentiment_exercise_user_intro_actv).setVisibility(View.VISIBLE);
            helper.setText(R.id.sentiment_exercise_user_intro_actv, item.getCreated());
        }
    }

    private void bindCollect(BaseViewHolder helper, SentimentModel item) {
        VectorCompatTextView vCollectionTvw = helper.getView(R.id.sentiment_collect_vctv);
        // Any nonzero isCollect shows the filled icon.
        if (item.getIsCollect() == 0) {
            vCollectionTvw.setDrawableRes(R.mipmap.ic_collect);
        } else {
            vCollectionTvw.setDrawableRes(R.mipmap.ic_collected);
        }
        helper.setText(R.id.sentiment_collect_vctv, item.getCollectNum() + "");
    }

    private void bindPraise(BaseViewHolder helper, SentimentModel item) {
        VectorCompatTextView vPraiseTvw = helper.getView(R.id.sentiment_praise_vctv);
        vPraiseTvw.setText(item.getZanNum() + "");
        // Any nonzero isZan counts as liked.
        if (item.getIsZan() == 0) {
            vPraiseTvw.setDrawableRes(R.mipmap.ic_praise);
        } else {
            vPraiseTvw.setDrawableRes(R.mipmap.ic_praise_sel);
        }
    }

    private void bindImages(BaseViewHolder helper, SentimentModel item) {
        RecyclerView imageRlv = helper.getView(R.id.sentiment_image_rv);
        // A new 3-column grid manager and a new ImageAdapter are attached on every bind, so the
        // grid never keeps images from the previous item. An empty list still gets an adapter, but
        // the view is hidden.
        imageRlv.setLayoutManager(new GridLayoutManager(mContext, 3));
        if (ListUtils.isEmpty(item.getCollegeRateImgs())) {
            imageRlv.setVisibility(View.GONE);
        } else {
            imageRlv.setVisibility(View.VISIBLE);
        }
        ImageAdapter imageAdapter = new ImageAdapter(activity, item.getCollegeRateImgs());
        imageAdapter.setPostId(item.getId());
        imageAdapter.setPosition(helper.getAdapterPosition());
        imageAdapter.bindToRecyclerView(imageRlv);
    }

    private void bindLevel(BaseViewHolder helper, SentimentModel item) {
        // Levels 0 to 10 each map to their own icon. Any other value matches no case, so the image
        // view keeps whatever it showed before.
        switch (item.getMeditatingLevel()) {
            case 0:
                helper.setImageResource(R.id.sentiment_level_aciv, R.mipmap.ic_level_0);
                break;
            case 1:
                helper.setImageResource(R.id.sentiment_level_aciv, R.mipmap.ic_level_1);
                break;
            case 2:
                helper.setImageResource(R.id.sentiment_level_aciv, R.mipmap.ic_level_2);
                break;
            case 3:
                helper.setImageResource(R.id.sentiment_level_aciv, R.mipmap.ic_level_3);
                break;
            case 4:
                helper.setImageResource(R.id.sentiment_level_aciv, R.mipmap.ic_level_4);
                break;
            case 5:
                helper.setImageResource(R.id.sentiment_level_aciv, R.mipmap.ic_level_5);
                break;
            case 6:
                helper.setImageResource(R.id.sentiment_level_aciv, R.mipmap.ic_level_6);
                break;
            case 7:
                helper.setImageResource(R.id.sentiment_level_aciv, R.mipmap.ic_level_7);
                break;
            case 8:
                helper.setImageResource(R.id.sentiment_level_aciv, R.mipmap.ic_level_8);
                break;
            case 9:
                helper.setImageResource(R.id.sentiment_level_aciv, R.mipmap.ic_level_9);
                break;
            case 10:
                helper.setImageResource(R.id.sentiment_level_aciv, R.mipmap.ic_level_10);
                break;
        }
    }

    private void bindTopics(BaseViewHolder helper, SentimentModel item) {
        // A fresh adapter is built on every bind, so a recycled row never shows another post's
        // topics; the list is hidden when it is empty.
        TopicSelectedAdapter topicSelectedAdapter = new TopicSelectedAdapter(item.getMediTopics(), true);
        RecyclerView recyclerView = helper.getView(R.id.sentiment_exercise_topic_rv);
        if (ListUtils.isEmpty(item.getMediTopics())) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        LineFeedLayoutManager lineFeedLayoutManager = new LineFeedLayoutManager();
        // Auto-measure lets the nested RecyclerView size itself to its content inside the row.
        lineFeedLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(lineFeedLayoutManager);
        // Topic taps are sent to onTopicClick; postType is not used there.
        topicSelectedAdapter.setItemClickListener((postType, object) -> onTopicClick(postType, object));
        recyclerView.setAdapter(topicSelectedAdapter);
    }

    /*
     *  Click Activities
     */
    private void onTopicClick(int postType, TopicModel item) {
        // Opens the tapped topic using the adapter's context.
        AppNavigator.getInstance().openTopic(mContext, item);
    }

    /**
     * Shows one post's images. The URL list is built once in the constructor, so a tap can open a
     * gallery over all of the post's images.
     */
    public static class ImageAdapter extends BaseQuickAdapter<SentimentModel.SentimentImageModel, BaseViewHolder> {

        WeakReference<Activity> activityRef;
        Activity activity;

        int position;
        int postId;
        List<String> imageUrls;

        ImageAdapter(Activity activity, List<SentimentModel.SentimentImageModel> data) {
            super(R.layout.item_sentiment_image, data);
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
            imageUrls = new ArrayList<>();

            // Null or empty data gives an empty URL list instead of failing in the loop.
            if (ListUtils.isEmpty(data)) {
                data = new ArrayList<>();
            }
            for (int i = 0; i < data.size(); i++) {
                imageUrls.add(data.get(i).getImg());
            }
        }

        void setPosition(int p) {
            this.position = p;
        }

        public void setPostId(int postId) {
            this.postId = postId;
        }

        @Override
        protected void convert(BaseViewHolder helper, SentimentModel.SentimentImageModel item) {
            ImageLoader.getInstance().loadAvatar(20, item.getImg(), helper.getView(R.id.sentiment_image_aciv));
            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The holder's current adapter position is the start index; it matches
                    // imageUrls because both follow the same data order.
                    AppNavigator.getInstance().openImageGallery(ImageAdapter.this.activity, imageUrls, helper.getAdapterPosition());
                }
            });
        }
    }
}
