/*
 * Builds a bottom-anchored share sheet and turns a tap on one of its horizontal buttons into a
 * Umeng ShareAction. The button list comes from the ShareModel's hide flags, or is a fixed set
 * when there is no model. showAtBottom or showWithTips must run before the dialog is displayed,
 * because they inflate the layout, build the items and adapter, and size the window. A tap first
 * reports a TARGET_ code to the ShareResultListener. shareTo then builds image, music or web media
 * from shareModel, shareTag and musicUrl, and sends it with this dialog as the UMShareListener.
 * onResult and onError show toasts, and success is forwarded to the ShareSuccessListener.
 */
package com.velmero.muse.dialog;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.ItemShareDialogModel;
import com.velmero.muse.model.entitiy.ShareBtnType;
import com.velmero.muse.model.entitiy.ShareTag;
import com.velmero.muse.utils.ClipboardUtils;
import com.velmero.muse.utils.PermissionUtils;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.image.BitmapCallback;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.activity.BaseActivity;
import com.velmero.muse.view.activity.webview.entity.ShareModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog implements View.OnClickListener, UMShareListener {
    /**
     * Codes handed to ShareResultListener.onShareResult and turned into display names by
     * targetName; they are a separate numbering from ShareBtnType and SHARE_MEDIA.
     */
    public static final int TARGET_WEIXIN = 0;
    public static final int TARGET_WEIXIN_CIRCLE = 1;
    public static final int TARGET_WEIBO = 2;
    public static final int TARGET_QQ_ZONE = 3;
    public static final int TARGET_QQ = 4;
    public static final int TARGET_COPY_LINK = 5;
    public static final int TARGET_RECOMMEND_DYNAMIC = 6;

    /**
     * Rebuilt by initShareItems on every showAtBottom/showWithTips call and then used by the
     * adapter as its data list.
     */
    List<ItemShareDialogModel> items;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyAnnotation {}

    private RecyclerView recyclerView;
    private View cancelButton;
    private View tipsView;

    private Activity activity;
    /**
     * Stays null with the (sourceId, tag) constructor; initShareItems then uses the fixed button
     * set, and shareTo sends nothing.
     */
    private ShareModel shareModel = null;

    /**
     * Only TAG_SHARE_FM changes behaviour: for WEIXIN, WEIXIN_CIRCLE and QQ it switches the
     * non-image share to music media built from musicUrl.
     */
    private ShareTag shareTag = ShareTag.TAG_SHARE_APP;
    private String sourceId;
    private String musicUrl;//音频播放链接

    private ShareAdapter adapter;

    /**
     * shareTag keeps its TAG_SHARE_APP default here, so shares from this constructor are web or
     * image media, never music.
     */
    public ShareDialog(Activity context, ShareModel model) {
        super(context);

        this.activity = context;
        this.shareModel = model;
    }

    public ShareDialog(Activity activity, String sourceId, ShareTag tag) {
        super(activity);

        this.activity = activity;
        this.sourceId = sourceId;
        this.shareTag = tag;
    }

    /**
     * The only constructor that sets both musicUrl and a model, which the FM music branch of
     * shareModel needs.
     */
    public ShareDialog(Activity activity, String sourceId, ShareTag tag, String musicUrl, ShareModel model) {
        super(activity);

        this.activity = activity;
        this.sourceId = sourceId;
        this.shareTag = tag;
        this.musicUrl = musicUrl;
        this.shareModel = model;
    }

    /**
     * Same setup as showWithTips(false); it does not call show(), so the caller shows the returned
     * dialog.
     */
    public ShareDialog showAtBottom() {
        View contentView = View.inflate(getContext(), R.layout.dialog_share, null);

        bindViews(contentView);
        bindCancelAndTips(contentView, false);

        setContentView(contentView);

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_from_bottom_anim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width, content height, bottom gravity and zero decor padding together make
        // the sheet span the bottom edge with no side gaps from the window background.
        lp.width = SystemUtils.getScreenWidth(activity);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);

        return this;
    }

    public ShareDialog showWithTips(boolean tip) {
        View contentView = View.inflate(getContext(), R.layout.dialog_share, null);

        bindViews(contentView);
        bindCancelAndTips(contentView, tip);

        setContentView(contentView);

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_from_bottom_anim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = SystemUtils.getScreenWidth(activity);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);

        return this;
    }

    /**
     * Items must be built before the adapter is created, since the adapter is given that list; the
     * horizontal layout manager lets the buttons scroll sideways.
     */
    private void bindViews(View contentView) {
        this.recyclerView = contentView.findViewById(R.id.rl_share);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(layoutManager);

        initShareItems();

        this.adapter = new ShareAdapter(items);
        this.adapter.bindToRecyclerView(this.recyclerView);
    }

    private void initShareItems() {
        items = new ArrayList<>();

        // No model: six fixed buttons with "save image" first and no copy-link button.
        if (shareModel == null) {
            items.add(new ItemShareDialogModel(ShareBtnType.BTN_SAVE_IMAGE, "保存图片", R.mipmap.share_bg_btn_save));
            items.add(new ItemShareDialogModel(ShareBtnType.BTN_WEIXIN, "微信好友", R.drawable.svg_ic_share_weixin));
            items.add(new ItemShareDialogModel(ShareBtnType.BTN_WEIXIN_CICLE, "朋友圈", R.drawable.svg_ic_share_pyq));
            items.add(new ItemShareDialogModel(ShareBtnType.BTN_QQ, "QQ好友", R.drawable.svg_ic_share_qq));
            items.add(new ItemShareDialogModel(ShareBtnType.BTN_SINA_WEIBO, "新浪微博", R.drawable.svg_ic_share_weibo));
            items.add(new ItemShareDialogModel(ShareBtnType.BTN_QQ_ZONE, "QQ空间", R.drawable.svg_ic_share_zone));
        } else {
            // Each flag hides its button only when it equals 1; any other value keeps it. The add
            // order is the display order. For example, isHideSaveImage=1 and isHideCopy=1 leave
            // five buttons, starting with BTN_WEIXIN.
            if (shareModel.isHideSaveImage != 1) {
                items.add(new ItemShareDialogModel(ShareBtnType.BTN_SAVE_IMAGE, "保存图片", R.mipmap.share_bg_btn_save));
            }

            if (shareModel.isHideWeixin != 1) {
                items.add(new ItemShareDialogModel(ShareBtnType.BTN_WEIXIN, "微信", R.drawable.svg_ic_share_weixin));
            }

            if (shareModel.isHideWxCircle != 1) {
                items.add(new ItemShareDialogModel(ShareBtnType.BTN_WEIXIN_CICLE, "微信朋友圈", R.drawable.svg_ic_share_pyq));
            }

            if (shareModel.isHideQQ != 1) {
                items.add(new ItemShareDialogModel(ShareBtnType.BTN_QQ, "QQ", R.drawable.svg_ic_share_qq));
            }

            if (shareModel.isHideWeibo != 1) {
                items.add(new ItemShareDialogModel(ShareBtnType.BTN_SINA_WEIBO, "新浪微博", R.drawable.svg_ic_share_weibo));
            }

            if (shareModel.isHideQQZone != 1) {
                items.add(new ItemShareDialogModel(ShareBtnType.BTN_QQ_ZONE, "QQ空间", R.drawable.svg_ic_share_zone));
            }

            if (shareModel.isHideCopy != 1) {
                items.add(new ItemShareDialogModel(ShareBtnType.BTN_LINK, "复制链接", R.drawable.svg_ic_share_copy_link));
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden tips view takes no space in the sheet.
     */
    private void bindCancelAndTips(View contentView, boolean showTips) {
        this.cancelButton = contentView.findViewById(R.id.btn_share_cancel);
        this.cancelButton.setOnClickListener(this);

        this.tipsView = contentView.findViewById(R.id.share_tips);
        if (showTips) {
            this.tipsView.setVisibility(View.VISIBLE);
        } else {
            this.tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener; list buttons get their own
        // listeners in ShareAdapter.convert.
        switch (v.getId()) {
            case R.id.btn_share_cancel: {
                dismiss();
                break;
            }
        }
    }

    /**
     * Passes the runnable to BaseActivity.requestStoragePermission; for any other Activity type
     * the runnable is not run.
     */
    private void runOnActivity(Runnable runnable) {
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).requestStoragePermission(runnable);
        }
    }

    private void shareTo(SHARE_MEDIA share_media) {
        if (shareModel != null) {
            shareModel(shareModel, share_media);
        }
    }

    //分享系统
    private void shareModel(final ShareModel model, final SHARE_MEDIA platform) {
        // Three outcomes follow. MORE copies the link, type 1 sends an image, and everything else
        // sends music or a web page.
        if (model == null) return;

        // MORE is the marker the copy-link button uses: no ShareAction is sent, and model.url goes
        // to the clipboard.
        if (platform == SHARE_MEDIA.MORE) {
            ClipboardUtils.copy(model.url);
            ToastUtils2.showError(activity, "已复制");
        } else {
            if (model.type == 1) {//图片
                // With a cover URL, the cover is downloaded first and the share is sent from the
                // callback, so it happens asynchronously; the cover serves as both the image and,
                // once loaded, its thumbnail.
                if (!TextUtils.isEmpty(model.cover)) {
                    final UMImage thumb = new UMImage(activity, model.cover);
                    ImageLoader.getInstance().downloadBitmap(getContext(), model.cover, new BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            thumb.setThumb(new UMImage(activity, bitmap));
                            new ShareAction(activity).setPlatform(platform)
                                    .withMedia(thumb)
                                    .setCallback(ShareDialog.this).share();
                        }
                    });
                } else if (model.image != null) {
                    // model.image serves as both the main image and its thumbnail; when cover is
                    // empty and image is null, nothing is shared.
                    UMImage image = new UMImage(activity, model.image);
                    image.setThumb(new UMImage(activity, model.image));

                    new ShareAction(activity).setPlatform(platform)
                            .withMedia(image)
                            .setCallback(ShareDialog.this).share();
                }
            } else {
                // Thumbnail used when model.cover is null.
                final String defaultCover = "http://lapp.meditation.example/images/medi-wxapp/images/clockIn/daka-logo.png";

                // Music media only for the FM tag on these three platforms; an FM share to SINA or
                // QZONE falls through to the web branch.
                if (shareTag == ShareTag.TAG_SHARE_FM &&
                        (platform == SHARE_MEDIA.WEIXIN_CIRCLE ||
                                platform == SHARE_MEDIA.WEIXIN ||
                                platform == SHARE_MEDIA.QQ)) {//分享音频 微信/朋友圈/QQ
                    UMusic music = new UMusic(musicUrl);
                    music.setTitle(String.format("我正在练习「%s」，超有用！推荐给你", model.title.trim()));
                    music.setThumb(new UMImage(activity, model.cover != null ? model.cover : defaultCover));
                    // Empty content falls back to "分享", and an empty url falls back to a fixed
                    // site link, so the music card always has text and a target.
                    music.setDescription(TextUtils.isEmpty(model.content) ? "分享" : model.content);
                    music.setmTargetUrl(TextUtils.isEmpty(model.url) ? "http://www.meditation.example" : model.url);

                    new ShareAction(activity).setPlatform(platform)
                            .withMedia(music)
                            .setCallback(ShareDialog.this).share();
                } else {
                    UMWeb web = new UMWeb(model.url);
                    // object_type 5 builds profile text, putting content into the minutes
                    // sentence; 1 and 0 use title and content directly, with a single space when
                    // either is empty; any other type gets platform-specific promotional text.
                    if (model.object_type == 5) { //个人主页
                        web.setTitle(String.format("%s个人主页", model.title.trim()));
                        web.setDescription(String.format("Ta在冥想星球练习了%s分钟", model.content.trim()));
                    } else if (model.object_type == 1 || model.object_type == 0) {
                        web.setTitle(String.format("%s", TextUtils.isEmpty(model.title) ? " " : model.title.trim()));
                        web.setDescription(String.format("%s", !TextUtils.isEmpty(model.content) ? model.content.trim() : " "));
                    } else {
                        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.QQ) { // 分享到微信好友/qq好友
                            web.setTitle(String.format("我正在练习「%s」，超有用！推荐给你", model.title.trim()));
                            web.setDescription("减压、助眠、专注、身心健康...和我一起加入冥想星球，一站式满足所有冥想需求");
                        } else if (platform == SHARE_MEDIA.SINA) { // 分享微博
                            // For SINA the whole message, including model.url, goes into the title
                            // and the description is left empty.
                            web.setTitle(String.format("我正在练习「%s」，超有用！推荐给你~\n减压、助眠、专注、身心健康...和我一起加入冥想星球，一站式满足所有冥想需求。\n「链接%s」", model.title.trim(), model.url));
                            web.setDescription("");
                        } else {
                            web.setTitle(String.format("我正在练习「%s」，超有用！推荐给你~\n减压、助眠、专注、身心健康...和我一起加入冥想星球，一站式满足所有冥想需求。", model.title.trim()));
                            web.setDescription("");
                        }
                    }

                    // Same null-only fallback as the music thumbnail.
                    web.setThumb(new UMImage(activity, model.cover != null ? model.cover : defaultCover));

                    new ShareAction(activity).setPlatform(platform)
                            .withMedia(web)
                            .setCallback(ShareDialog.this).share();
                }
            }
        }

        // Runs after every branch, including copy-link and the image path, where it runs before
        // the cover download has finished.
        if (activity instanceof BaseActivity) ((BaseActivity) activity).enableShare();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils2.showError(activity, "分享成功");

        if (successListener != null) {
            successListener.onShareSuccess(this, share_media);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // A failure is reported as "not installed" when the target app is missing, named by
        // platformName; for example, a QZONE error without the app shows the "QQ" name.
        if (!UMShareAPI.get(activity).isInstall(activity, share_media)) {
            ToastUtils2.showWarning(activity, String.format("尚未安装%s", platformName(share_media)));
        } else {
            ToastUtils2.showWarning(activity, "分享失败");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }

    public void setShareListener(ShareResultListener newShareListener) {
        this.shareListener = newShareListener;
    }

    public void setSuccessListener(ShareSuccessListener successListener) {
        this.successListener = successListener;
    }

    /** The (dialog, platform) form the screens pass: the share-success listener. */
    public void setShareListener(ShareSuccessListener successListener) {
        // Delegates to setSuccessListener, so both setters fill the same successListener field.
        setSuccessListener(successListener);
    }

    /**
     * Called from the adapter before the share is attempted, so it reports which button was
     * tapped, not whether sharing worked; for example, TARGET_QQ arrives with the name "QQ".
     */
    private void notifyShareResult(int shareType) {
        if (shareListener != null) {
            shareListener.onShareResult(this, shareType, targetName(shareType));
        }
    }

    /**
     * WEIXIN_CIRCLE shares the WEIXIN name and QZONE shares the QQ name; every other platform gets
     * a generic label.
     */
    private static String platformName(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "微信";
        }

        if (media == SHARE_MEDIA.SINA) {
            return "微博";
        }

        if (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
            return "QQ";
        }

        return "相关APP";
    }

    /**
     * Any int outside the TARGET_ constants maps to the "unknown share type" text.
     */
    private static String targetName(int target) {
        switch (target) {
            case TARGET_WEIXIN:
                return "微信";
            case TARGET_WEIXIN_CIRCLE:
                return "朋友圈";
            case TARGET_WEIBO:
                return "微博";
            case TARGET_QQ_ZONE:
                return "QQ空间";
            case TARGET_QQ:
                return "QQ";
            case TARGET_COPY_LINK:
                return "复制链接";
            case TARGET_RECOMMEND_DYNAMIC:
                return "推荐到动态";
        }

        return "未知分享类型";
    }

    /**
     * All three listeners are optional; each call site checks for null and skips the callback when
     * none is set.
     */
    private ShareResultListener shareListener;
    private ShareSuccessListener successListener;
    private SaveImageListener saveImageListener;

    public void setSaveImageListener(SaveImageListener saveImageListener) {
        this.saveImageListener = saveImageListener;
    }

    /**
     * Inner class, so its click handlers can call the dialog's shareTo, notifyShareResult and
     * dismiss directly.
     */
    public class ShareAdapter extends BaseQuickAdapter<ItemShareDialogModel, BaseViewHolder> {
        public ShareAdapter(List<ItemShareDialogModel> data) {
            super(R.layout.item_share_btn, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ItemShareDialogModel item) {
            helper.setText(R.id.item_name, item.name);
            helper.setImageResource(R.id.item_image, item.imageResource);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SHARE_MEDIA media = null;
                    switch (item.type) {
                        case BTN_SINA_WEIBO:
                            media = SHARE_MEDIA.SINA;
                            // Each platform case records its SHARE_MEDIA and reports the tap, then
                            // falls through to the permission check below.
                            notifyShareResult(TARGET_WEIBO);
                            break;
                        case BTN_WEIXIN:
                            media = SHARE_MEDIA.WEIXIN;
                            notifyShareResult(TARGET_WEIXIN);
                            break;
                        case BTN_WEIXIN_CICLE:
                            media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            notifyShareResult(TARGET_WEIXIN_CIRCLE);
                            break;
                        case BTN_QQ_ZONE:
                            media = SHARE_MEDIA.QZONE;
                            notifyShareResult(TARGET_QQ_ZONE);
                            break;
                        case BTN_QQ:
                            media = SHARE_MEDIA.QQ;
                            notifyShareResult(TARGET_QQ);
                            break;
                        case BTN_LINK:
                            // Copy link goes straight through shareModel's MORE branch and
                            // dismisses, skipping the permission step.
                            media = SHARE_MEDIA.MORE;
                            notifyShareResult(TARGET_COPY_LINK);
                            shareTo(media);

                            dismiss();
                            return;
                        case BTN_SAVE_IMAGE:
                            // Save image is handed entirely to the SaveImageListener; the dialog
                            // only dismisses.
                            if (saveImageListener != null) saveImageListener.onClick();
                            dismiss();
                            return;
                        case BTN_RECOMMEND_DYNAMIC:
                            dismiss();
                            return;
                    }

                    // QQ and QZONE defer sharing and dismissing into the runnable given to
                    // PermissionUtils.requestPermissions with the two storage permissions, so the
                    // dialog stays open until that runnable runs.
                    if (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
                        final SHARE_MEDIA shareMedia = media;
                        PermissionUtils.requestPermissions(ShareAdapter.this.mContext, "分享图片需要获得你的许可，请点击「下一步」", new Runnable() {
                            @Override
                            public void run() {
                                shareTo(shareMedia);

                                dismiss();
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        // Other platforms share immediately and dismiss; the share callbacks still
                        // reach this dialog after it is dismissed.
                        shareTo(media);

                        dismiss();
                    }
                }
            });
        }
    }

    public interface ShareResultListener {
        void onShareResult(ShareDialog dialog, int shareTo, String shareTarget);
    }

    public interface ShareSuccessListener {
        void onShareSuccess(ShareDialog dialog, SHARE_MEDIA shareMedia);
    }

    public interface SaveImageListener {
        void onClick();
    }
}
