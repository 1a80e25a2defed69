/*
 * Screen for writing a post of text and up to nine images, tied to whatever model came in the
 * intent. onCreate wires up the image grid, the header and the add-image hook. Picking and
 * previewing come back through onActivityResult, which edits imageUris. Publishing goes through
 * ImageUploadPresenter: compressImages leads to showUploadPairs, which uploads, and then to
 * showUploadedImages, which publishes. With no images, submitPublish publishes directly. Any
 * change to imageUris clears uploadedImgs, so the images are uploaded again on the next attempt.
 */
package com.velmero.muse.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.velmero.muse.R;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.model.entitiy.IModel;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.model.entitiy.UploadImgModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.presenter.ImageUploadPresenter;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.GlideImageEngine;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.view.adapter.PublishReviewImgListAdapter;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnViewClickListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class PublishReviewActivtiy extends BaseActivity implements TextWatcher, ImageUploadPresenter.ImageUploadView {
    /**
     * Request codes that onActivityResult uses to tell the picker's result apart from the preview
     * screen's result.
     */
    private static final int requestPickImage = 1;
    private static final int requestPreviewImages = 2;
    @BindView(R.id.notice_input_et)
    AppCompatEditText contentInputEt;
    @BindView(R.id.header_text)
    TextView titleTv;
    @BindView(R.id.publish_btn)
    TextView publishBtn;
    @BindView(R.id.header_toolbar)
    MuseToolBar toolBar;
    @BindView(R.id.img_rv)
    RecyclerView imgRv;
    PublishReviewImgListAdapter imgAdapter;
    /**
     * Shared directly with the grid adapter. Real image URIs come first and a trailing null stands
     * for the add cell, which is dropped only when nine images are chosen; for example, three
     * images give a size of four.
     */
    List<Uri> imageUris = new ArrayList<>();
    /**
     * Upload results for the current imageUris, cleared on every selection change so stale uploads
     * are never published with a different selection.
     */
    List<UploadImgModel> uploadedImgs = new ArrayList<>();
    ItemTouchHelper dragHelper;
    @Inject
    ImageUploadPresenter presenter;
    IModel model;
    /**
     * One-element list holding the model when it is a TopicModel, otherwise null; it is passed
     * only with the college_medi_dynamic publish.
     */
    List<TopicModel> topics;
    int fromWhere;
    int times;

    /**
     * These extra keys must match the ones initImgList reads back.
     */
    public static Intent createIntent(Context context, int fromWhere, IModel model, int times) {
        Intent i = new Intent(context, PublishReviewActivtiy.class);
        i.putExtra("Model", model);
        i.putExtra("fromWhere", fromWhere);
        i.putExtra("times", times);
        return i;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills presenter before attachView uses it, and the layout must be set before
        // ButterKnife.bind looks up the views.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_publish_review_activtiy);
        presenter.attachView(this);
        ButterKnife.bind(this);
        // initImgList also reads fromWhere, model and times from the intent, so it must run before
        // initHeader, and the adapter it creates must exist before setupPickListener.
        initImgList();
        initHeader();
        setupPickListener();
    }


    private void initHeader() {
        // The toolbar's left button asks for confirmation, as the back key does, instead of
        // closing at once.
        toolBar.getTitleBarView().getTvLeft().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                showExitDialog();
            }
        });
        // fromWhere 2 means the model is a PolyVidModel; a MusePlayModel gets the practice title.
        // The community tab (4, no model) and a topic (5) leave the header empty and publish a
        // feeling of its own (college_medi_dynamic); a topic's goes with that topic.
        if (fromWhere == 2) {
            // With times 7 this reads 坚持冥想第7天.
            String text = String.format("坚持冥想第%d天", times);
            titleTv.setText(text);
        } else if (model instanceof MusePlayModel) {
            String text = String.format("完成 %s %d次", (((MusePlayModel) model).getMeditatingInfo()).getTitle(), times);
            // name is used only to size the span; an empty title becomes one space so the span
            // still covers one character.
            String name = ((MusePlayModel) model).getMeditatingInfo().getTitle();
            if (TextUtils.isEmpty(name)) {
                name = " ";
            }
            SpannableString spannableString = new SpannableString(text);
            // The span starts at 3 because 完成 plus its space take three chars. For title Breath
            // and times 5 the text is 完成 Breath 5次, and chars 3 to 9 are coloured.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6387FF")), 3, name.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            titleTv.setText(spannableString);
        }

        // The activity watches its own input, and afterTextChanged enforces the length cap.
        contentInputEt.addTextChangedListener(this);
    }

    private void initImgList() {
        // Seed the list with only the placeholder, so a new post shows just the add cell.
        imageUris.add(null);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        imgRv.setLayoutManager(manager);
        imgAdapter = new PublishReviewImgListAdapter(this, imageUris);
        // The adapter holds imageUris itself, so every edit below shows after
        // notifyDataSetChanged.
        imgAdapter.bindToRecyclerView(imgRv);
        imgAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onImgItemChildClick(adapter, view, position);
        });
        //设置可拖拽
        ItemDragAndSwipeCallback dragCallback = new ItemDragAndSwipeCallback(imgAdapter) {
            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                // The last position, when it holds the placeholder, can never be a drop target, so
                // real images cannot be dragged past it.
                return (target.getAdapterPosition() != recyclerView.getAdapter().getItemCount() - 1
                        || imageUris.get(imageUris.size() - 1) != null) && super.canDropOver(recyclerView, current, target);
            }

        };
        dragHelper = new ItemTouchHelper(dragCallback);
        dragHelper.attachToRecyclerView(imgRv);
        // A long press starts the drag by hand through dragHelper, and returning false leaves the
        // press unconsumed.
        imgAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            return onImgItemLongPress(adapter, view, position);
        });
        // getIntExtra falls back to the field's current value, which is 0 on a fresh instance.
        fromWhere = getIntent().getIntExtra("fromWhere", fromWhere);
        model = ((IModel) getIntent().getSerializableExtra("Model"));
        topics = model instanceof TopicModel ? Collections.singletonList((TopicModel) model) : null;
        times = getIntent().getIntExtra("times", 0);
    }

    private void onImgItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.review_item_delete_btn) {
            // Positions past the end of the list are ignored.
            if (position < imageUris.size()) {
                imageUris.remove(position);
                // Re-append the placeholder if the removal emptied the list or left a real image
                // last; deleting one of nine full slots gives eight images plus the add cell.
                if (imageUris.isEmpty() || imageUris.get(imageUris.size() - 1) != null) {
                    imageUris.add(null);
                }
                // The selection changed, so earlier uploads no longer match it.
                uploadedImgs.clear();
                imgAdapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.review_item_img) {
            // Nulls are left out for the preview. Since the placeholder sits only at the end,
            // position still points at the same image in the filtered list.
            List<Uri> uris = new ArrayList<>();
            for (int i = 0; i < imageUris.size(); i++) {
                if (imageUris.get(i) != null) {
                    uris.add(imageUris.get(i));

                }
            }
            AppNavigator.getInstance().openImagePreview(getActivity(), uris, position, requestPreviewImages);
        }
    }

    private boolean onImgItemLongPress(BaseQuickAdapter adapter, View view, int position) {
        // No drag starts from the last position when it holds the placeholder.
        if (position != adapter.getData().size() - 1 || adapter.getData().get(position) != null) {
            dragHelper.startDrag(imgRv.getChildViewHolder(view));
        }
        return false;
    }

    @OnClick({R.id.publish_btn})
    public void onClick(View view) {
        // Taps that come too quickly after the last one are dropped, which keeps a double tap from
        // starting two publishes.
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.publish_btn) {
            // The keyboard is hidden before the loading dialog appears.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            submitPublish();
        }
    }

    private void submitPublish() {
        // A size of one or less means only the placeholder is present, so with empty text there is
        // nothing to post.
        if (imageUris.size() <= 1 && TextUtils.isEmpty(contentInputEt.getText().toString())) {
            ToastUtils2.showNormal(this, "请输入发布内容");
            return;
        }
        // The loading dialog stays up through the async chain and is dismissed in getLoadingView2
        // or onPublishError.
        showCancelableLoading("", false);
        // Both sticky events are posted as soon as publishing starts, before any result is known.
        EventBusUtils.postSticky(new StateEvent(1114));
        EventBusUtils.postSticky(new MusePlayEvent(2003));
        // Images are compressed and uploaded only if no upload has finished yet. The chain then
        // runs through showUploadPairs and showUploadedImages, which publish. A retry after a
        // publish error reuses uploadedImgs unless the selection has changed since.
        if (imageUris.size() > 1 && uploadedImgs.size() == 0) {
            presenter.compressImages(this, imageUris);
        } else {
            // The same three-way choice as in showUploadedImages: the voice id for fromWhere 2,
            // the practice id for a MusePlayModel, otherwise id 0 with topics.
            if (fromWhere == 2) {
                presenter.publishCollegeRate("college_medi_voice", (((PolyVidModel) model).voiceInfo).getId(),
                        contentInputEt.getText().toString(), uploadedImgs, null);
            } else if (model instanceof MusePlayModel) {
                presenter.publishCollegeRate("college_meditating", (((MusePlayModel) model).getMeditatingInfo()).getId(),
                        contentInputEt.getText().toString(), uploadedImgs, null);
            } else {
                presenter.publishCollegeRate("college_medi_dynamic", 0, contentInputEt.getText().toString(), uploadedImgs, topics);
            }
        }
    }

    private void setupPickListener() {
        imgAdapter.setAddImageListener(() -> {
            requestStoragePermissionAndPick();
        });
    }

    private void requestStoragePermissionAndPick() {
        // The picker opens from the callback passed along with the two storage permissions.
        requestPermissions(() -> openMatisse(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
        );
    }

    private void openMatisse() {
        // maxSelectable counts the placeholder inside imageUris, so 10 minus its size equals 9
        // minus the images already chosen; three images plus the add cell allow six more.
        Matisse.from(getActivity())
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.velmero.muse.fileProvider"))
                .maxSelectable(10 - imageUris.size())
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .forResult(requestPickImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == requestPickImage) {
                // Drop the trailing placeholder before appending the picks, then put it back
                // unless they bring the count to nine.
                imageUris.remove(imageUris.size() - 1);
                imageUris.addAll(Matisse.obtainResult(data));
                uploadedImgs.clear();
                if (imageUris.size() != 9) {
                    imageUris.add(null);
                }
                imgAdapter.notifyDataSetChanged();
            } else if (requestCode == requestPreviewImages) {
                // The preview may have removed images, so its uriList replaces the whole
                // selection; an empty or absent list leaves only the placeholder.
                imageUris.clear();
                uploadedImgs.clear();
                ArrayList<Uri> previewItems = data.getParcelableArrayListExtra("uriList");
                if (!ListUtils.isEmpty(previewItems)) {
                    imageUris.addAll(previewItems);
                }
                if (imageUris.size() != 9) {
                    imageUris.add(null);
                }
                imgAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Cap in wide characters. afterTextChanged compares countChars against twice this value, so
     * 2000 CJK chars or 4000 ASCII chars fit.
     */
    private int maxCharCount = 2000;
    private int selectionStart;
    private int selectionEnd;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The caret is saved because the setText call below would move it.
        selectionStart = contentInputEt.getSelectionStart();
        selectionEnd = contentInputEt.getSelectionEnd();

        // The listener is detached while the text is trimmed and reset, so those edits do not call
        // this method again.
        contentInputEt.removeTextChangedListener(this);
        if (!TextUtils.isEmpty(contentInputEt.getText())) {
            String noticeText = contentInputEt.getText().toString().trim();
            // Each pass deletes the char just before the caret and moves the caret back one, until
            // the weighted length fits.
            while (countChars(editable.toString()) > maxCharCount * 2) {
                editable.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
        }
        // Writing the trimmed text back and restoring the caret leaves the cursor where the
        // deletion stopped.
        contentInputEt.setText(editable);
        contentInputEt.setSelection(selectionStart);
        contentInputEt.addTextChangedListener(this);

    }

    //中英文混合时，计算算长度
    private int countChars(String str) {
        // Any char at 0x0080 or above counts as two, since the last test alone covers every such
        // char, and all others count as one; "ab中" gives 1 + 1 + 2 = 4.
        int realLength = 0;
        char[] charList = str.toCharArray();
        for (int i = 0; i < charList.length; i++) {
            if (charList[i] >= 0x2E80 && charList[i] <= 0xFE4F ||     // 中日韩文字区域
                    charList[i] >= 0xA13F && charList[i] <= 0xAA40 ||
                    charList[i] >= 0x0080) {
                realLength += 2;//按照中文字符计算宽度
            } else {
                realLength += 1;
            }
        }
        return realLength;
    }

    @Override
    public void showUploadPairs(List<Pair<String, String>> compressFiles) {
        // Presenter callback after compressImages, which passes the compressed pairs straight on
        // to the upload step.
        presenter.uploadImages(compressFiles);
    }

    @Override
    public void showUploadedImages(List<UploadImgModel> imageUploadModels) {
        // The results are stored before publishing, so a later submitPublish with the same
        // selection finds uploadedImgs non-empty.
        uploadedImgs.clear();
        uploadedImgs.addAll(imageUploadModels);
        if (fromWhere == 2) {
            presenter.publishCollegeRate("college_medi_voice", (((PolyVidModel) model).voiceInfo).getId(),
                    contentInputEt.getText().toString(), imageUploadModels, null);
        } else if (model instanceof MusePlayModel) {
            presenter.publishCollegeRate("college_meditating", (((MusePlayModel) model).getMeditatingInfo()).getId(),
                    contentInputEt.getText().toString(), imageUploadModels, null);
        } else {
            presenter.publishCollegeRate("college_medi_dynamic", 0, contentInputEt.getText().toString(), imageUploadModels, topics);
        }
    }

    @Override
    public void getLoadingView2() {
        // Dismisses the loading dialog unless the activity is already finishing, then closes the
        // screen either way.
        if (!isFinishing()) {
            dismissLoading();
        }
        finish();
    }

    @Override
    public void onPublishError(ApiException e) {
        if (!isFinishing()) {
            dismissLoading();
        }
        if (TextUtils.isEmpty(e.getDisplayMessage())) {
            // A code-based message is used only when the server sent no display text: 42005 gets
            // the too-frequent message and any other code gets the generic one.
            if (e.getCode() == 42005) {
                showToast("你的评论过于频繁，请稍后重试");
            } else {
                showToast("发布感悟失败，请稍后重试");
            }
        } else {
            showToast(e.getDisplayMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Sticky events carrying the simple class names of two other activities are posted
        // whenever this screen is destroyed, whether or not anything was published.
        EventBusUtils.postSticky(ExerciseFinishActivity.class.getSimpleName());
        EventBusUtils.postSticky(ExerciseDetailActivity.class.getSimpleName());
        super.onDestroy();

    }

    private void showExitDialog() {
        // The left button exits without keeping a draft; the right button only closes the dialog.
        final MyDialog dialog = new DialogFactory().createFullDialog(this, "退出发布动态", "退出将不会保存草稿。\r\n确定要退出发布动态吗?", "退出发布 ", "继续编辑", -1);
        dialog.left.setOnClickListener(view -> onExitConfirm(dialog, view));
        dialog.right.setOnClickListener(view -> onExitCancel(dialog, view));
        dialog.dialog.show();
    }

    private void onExitConfirm(MyDialog dialog, View v) {
        dialog.dialog.dismiss();
        finish();
    }

    private static void onExitCancel(MyDialog dialog, View v) {
        dialog.dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it opens the same confirmation as the toolbar.
        showExitDialog();
    }
}
