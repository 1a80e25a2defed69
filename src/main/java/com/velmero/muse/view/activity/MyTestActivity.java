/*
 * Debug screen for switching the API host, copying the device token stored under
 * "um_device_token", opening any URL through UrlRouter, finishing all activities and sharing log
 * files. The host is read from and written to AppContext. It changes either by typing in etHost,
 * which saves on each keystroke, or by picking from hostOptions, which also logs the user out. Log
 * files are listed from a folder under the app's external files dir, and tapping a row shares that
 * file through an ACTION_SEND intent. onCreate builds the file adapter before loadLogFiles
 * notifies it.
 */
package com.velmero.muse.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClipboardUtils;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.ApiUrls;
import com.velmero.muse.view.activity.webview.UrlRouter;
import com.velmero.muse.view.widget.DelectableEditText;
import com.velmero.muse.view.widget.OnSingleClickListener;
import com.velmero.muse.view.widget.TitleBarView;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 测试所需功能实现
 */
public class MyTestActivity extends BaseActivity {
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.setting_tbv_title)
    TitleBarView settingTbvTitle;

    @BindView(R.id.tv_current_host)
    TextView tvCurrentHost;

    @BindView(R.id.et_host)
    EditText etHost;

    @BindView(R.id.tv_device_token)
    TextView tvDeviceToken;

    @BindView(R.id.file_list)
    RecyclerView fileList;


    @BindView(R.id.btn_select)
    Button btnSelect;

    @BindView(R.id.et_to_url)
    DelectableEditText etToUrl;

    @BindView(R.id.tv_url_go)
    TextView tvUrlGo;

    @BindView(R.id.ll_url_layout)
    LinearLayout llUrlLayout;

    @BindView(R.id.btn_reboot)
    Button btnReboot;

    @BindView(R.id.tv_qr_code_go)
    TextView tvQrCodeGo;

    @BindView(R.id.tv_copy_device_token)
    Button copyDeviceToken;

    /**
     * Kept so the picker's item handler can dismiss the dialog it belongs to.
     */
    private AlertDialog dialog;
    private MyTestActivity.LogFileAdapter fileAdapter;

    /**
     * Backing list of the log adapter; loadLogFiles refills it.
     */
    private List<File> logFiles = new ArrayList<>();

    /**
     * Choices for the host picker; the chosen string is saved unchanged through
     * AppContext.saveHost.
     */
    private String[] hostOptions={"1","-box1","-box2","-box3","-box4","-box5","-box6","-box7","-qc1","-qc2","-qc3","-qc4","-qc5","-qc6","-qc7"};


    private List<String> urlList=new ArrayList<>();

    /**
     * Read once when the activity is constructed, so a token saved later shows only after the
     * screen is reopened.
     */
    public String deviceToken=AppSharePref.getString("um_device_token");

    public static Intent newIntent(Context context) {
        return new Intent(context, MyTestActivity.class);
    }

    int limit=10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);

        initTitleBar();
        initHostSettings();
        initUrlButton();

        // Shows the device token and lets a long press copy it.
        getLoadingView2();

        // The adapter must exist before loadLogFiles, which calls
        // fileAdapter.notifyDataSetChanged.
        initFileList();
        loadLogFiles();

    }

    private void getLoadingView2() {
        tvDeviceToken.setText(deviceToken);
        tvDeviceToken.setOnLongClickListener(view -> {
            ClipboardUtils.copyText(deviceToken);
            showToast("复制成功");
            // Returning false leaves the long press unconsumed.
            return false;
        });
    }

    private void initFileList() {
        fileAdapter = new LogFileAdapter(logFiles);
        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileList.setAdapter(fileAdapter);
    }

    private void loadLogFiles() {
        // Only the direct entries of this folder are listed, with no filtering or sorting.
        String logPath = getExternalFilesDir("") + "/museDebugXlog/log";
        File file = new File(logPath);
        logFiles.clear();
        File[] files = file.listFiles();
        // 日志目录不存在时 listFiles() 返回 null
        if (files != null) {
            logFiles.addAll(Arrays.asList(files));
        }
        fileAdapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        settingTbvTitle.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 域名设置
     */
    private void initHostSettings() {
        // Shows the resolved API base URL at first; after any edit, the label shows the raw saved
        // host instead.
        tvCurrentHost.setText("当前地址：" + ApiUrls.getYiApiBaseUrl());
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(MyTestActivity.this);
            }
        });
        // Shows the saved host, or "-box5" when none is saved; the watcher is attached afterwards,
        // so the default is displayed but not saved.
        String hostUrl = AppContext.getSavedHost();
        if (!TextUtils.isEmpty(hostUrl)) {
            etHost.setText(hostUrl);
        }else {
            etHost.setText("-box5");
        }
        etHost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saves the trimmed text on every keystroke, so a partly typed value is already
                // the saved host.
                AppContext.saveHost(s.toString().trim());
                tvCurrentHost.setText("当前地址：" + AppContext.getSavedHost());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        urlList = new ArrayList<>();
        urlList.add("http://api.example");
        for (int i=0;i<7;i++){
            urlList.add("https://api-box" + (i+1) + ".example");
        }
        for (int i=0;i<7;i++){
            urlList.add("https://api-qc" + (i+1) + ".example");
        }
    }

    /**
     * 控件点击事件
     */
    @OnClick({R.id.btn_open_test, R.id.btn_reboot, R.id.btn_select, R.id.tv_url_go, R.id.tv_qr_code_go, R.id.tv_current_host, R.id.tv_copy_device_token, R.id.et_host})
    public void onViewClicked(View view) {
        // tv_url_go and tv_qr_code_go both send etToUrl's text to UrlRouter; IDs without a case
        // fall to default and do nothing.
        switch (view.getId()) {
            case R.id.btn_open_test:
                AppNavigator.getInstance().openJsTestPage(this);
                break;

            case R.id.btn_reboot:
                // Finishes all activities, including this one.
                ActivityUtils.finishAllActivities();
                break;

            case R.id.btn_select:
                showList(null);
                break;

            case R.id.tv_url_go:
            case R.id.tv_qr_code_go:
                String url = etToUrl.getText().toString();
                UrlRouter.getInstance().dispatch(this, null, url);
                break;
            case R.id.tv_copy_device_token:
                ClipboardUtils.copyText(deviceToken);
                showToast("复制成功");
                break;
            default:
                break;
        }
    }

    private void initUrlButton(){
        // Set after ButterKnife.bind, so this listener replaces the @OnClick one on tvUrlGo; both
        // dispatch the same text.
        tvUrlGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = etToUrl.getText().toString();
                UrlRouter.getInstance().dispatch(MyTestActivity.this, null, url);
            }
        });
    }

    public void showList(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择地址");
        // Picking an entry saves it, and setText then fires the watcher, which saves it again and
        // refreshes the label; the current user is then logged out.
        builder.setItems(hostOptions, (dialogInterface, i) -> {
            AppContext.saveHost(hostOptions[i]);
            etHost.setText(hostOptions[i]);
            tvCurrentHost.setText("当前地址：" + AppContext.getSavedHost());
            UserSession.getInstance().logout(getContext());
            dialog.dismiss();
        });
        // dialog is assigned before show, so it is set by the time an item is tapped.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    class LogFileAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

        public LogFileAdapter(List<File> data) {
            super(R.layout.local_file_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, File file) {
            helper.setText(R.id.name, file.getName());
            try {
                helper.setText(R.id.create_time, file.getPath() + "  " + TimeUtils.formatDateTime(file.lastModified()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(MyTestActivity.this.getContext(), "com.velmero.muse.fileProvider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareIntent);
                }
            });
        }
    }
}
