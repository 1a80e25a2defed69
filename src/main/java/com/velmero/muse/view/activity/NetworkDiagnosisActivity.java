/*
 * Runs a network diagnosis screen. The start button first checks connectivity. The UI thread then
 * writes a header of device and network details into a shared report buffer and hands off to a
 * worker thread. The worker pings three fixed hosts and appends each ping's output to the same
 * buffer. When every ping finishes, the report is sent as JSON through LogReporter, and a message
 * to a main-thread Handler swaps the loading and tip views for a success panel. Helpers for
 * country code, carrier name, clipboard and other ping variants sit alongside.
 */
package com.velmero.muse.view.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ShellUtils;
import com.velmero.muse.R;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.LogReporter;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.widget.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * des:网络诊断
 */
public class NetworkDiagnosisActivity extends BaseActivity {
    @BindView(R.id.network_tbv_title)
    TitleBarView networkTbvTitle;
    @BindView(R.id.network_btn_start)
    Button networkBtnStart;
    @BindView(R.id.network_tv_tip)
    TextView networkTvTip;
    @BindView(R.id.ll_network_success_tips)
    LinearLayout llNetworkSuccessTips;
    /**
     * Filled by ButterKnife.bind in onCreate; the binding's unbind can set these to null, which is
     * why the Handler checks each one before use.
     */
    @BindView(R.id.net_include_loading)
    View netIncludeLoading;

    private static final String API_HOST = "api.example";
    private static final String STATIC_HOST = "static.example";
    private static final String MOBILE_HOST = "m.example";
    /**
     * The only message code that handleMessage acts on; any other code falls through with no
     * effect.
     */
    private static final int MSG_SHOW_RESULT = 0X01;
    private static final int MSG_RESERVED = 0X02;
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private Handler uiHandler;
    /**
     * When the worker sees this set while reading ping output, it clears the flag and abandons the
     * whole run without uploading or posting a result.
     */
    private boolean stopRequested;
    private String[] hostsToPing;
    /**
     * A StringBuffer, whose methods are synchronized; it is appended first on the UI thread and
     * then on the ping thread, and it is emptied at the start of each run.
     */
    private StringBuffer reportBuilder = new StringBuffer();

    public static Intent newIntent(Context context) {
        return new Intent(context, NetworkDiagnosisActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_diagnosis);
        ButterKnife.bind(this);

        // The no-argument Handler attaches to the looper of the thread running onCreate, the main
        // thread, so handleMessage may change views even though postResult is called from the ping
        // thread.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // INVISIBLE keeps the start button's layout space, while GONE frees the space of
                // the loading and tip views.
                if (msg.what == MSG_SHOW_RESULT) {
                    if (netIncludeLoading != null)
                        netIncludeLoading.setVisibility(View.GONE);
                    if (networkTvTip != null)
                        networkTvTip.setVisibility(View.GONE);
                    if (networkBtnStart != null)
                        networkBtnStart.setVisibility(View.INVISIBLE);
                    if (llNetworkSuccessTips != null)
                        llNetworkSuccessTips.setVisibility(View.VISIBLE);
                }
            }
        };
        initTitleBar();
        initHosts();
    }

    private void onBackClicked(final View v) {
        this.finish();
    }

    private void initTitleBar() {
        networkTbvTitle.setOnClickLeftListener(v -> onBackClicked(v));
    }

    private void initHosts() {
        // The array order is the order in which hosts are pinged and appear in the report.
        hostsToPing = new String[]{API_HOST, STATIC_HOST, MOBILE_HOST};
    }

    @OnClick(R.id.network_btn_start)
    public void onViewClicked(View view) {
        // ClickThrottle filters rapid repeats, keyed on the view id, before any work starts.
        if (ClickThrottle.isRapidKeyClick(view.getId()))
            return;
        if (view.getId() == R.id.network_btn_start) {
            if(!NetworkUtils.isConnected(this)){
                Toast.makeText(NetworkDiagnosisActivity.this, "网络未连接，请检查网络设置", Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabling the button before the thread starts stops a second click from launching an
            // overlapping run on the shared reportBuilder.
            networkBtnStart.setEnabled(false);
            startDiagnosis();
        }
    }

    private void startDiagnosis() {
        netIncludeLoading.setVisibility(View.VISIBLE);

        reportBuilder.setLength(0);
        int sysVersion = Build.VERSION.SDK_INT;
        String appVersionName = "3.3.3";
        String systemVer = "Android" + Build.VERSION.RELEASE;
        // For example, brand Acme and model X1 give "Acme:X1".
        String machineTp = Build.BRAND + ":" + Build.MODEL;
        String netStatus = NetworkUtils.isConnected(this) ? "已联网" : "未联网";
        // May return null or empty; TextUtils.isEmpty below treats both the same and skips the
        // carrier line.
        String operatorName = getOperatorName(AppContext.getApplication());

        reportBuilder.append("开始诊断...");
        reportBuilder.append(LINE_SEPARATOR);
        reportBuilder.append("应用名称：冥想星球");
        reportBuilder.append(LINE_SEPARATOR);
        reportBuilder.append("应用版本：" + appVersionName);
        reportBuilder.append(LINE_SEPARATOR);
        reportBuilder.append("系统版本：" + systemVer);
        reportBuilder.append(LINE_SEPARATOR);
        reportBuilder.append("机型类型：" + machineTp);
        reportBuilder.append(LINE_SEPARATOR);
        if (!TextUtils.isEmpty(operatorName)){
            reportBuilder.append("运营商：" + operatorName);
            reportBuilder.append(LINE_SEPARATOR);
        }
        reportBuilder.append("ISOCountryCode：" + getCountryCode(NetworkDiagnosisActivity.this));
        reportBuilder.append(LINE_SEPARATOR);
        reportBuilder.append(LINE_SEPARATOR);
        reportBuilder.append("诊断域名...");
        reportBuilder.append(LINE_SEPARATOR);
        reportBuilder.append("当前是否联网：" + netStatus);
        reportBuilder.append(LINE_SEPARATOR);
        reportBuilder.append("当前网络类型：" + NetworkUtils.getNetworkType(this));
        reportBuilder.append(LINE_SEPARATOR);
        reportBuilder.append(LINE_SEPARATOR);
        reportBuilder.append("-------------------------------分割线-------------------------------");
        reportBuilder.append(LINE_SEPARATOR);
        reportBuilder.append("开始诊断接口");
        reportBuilder.append(LINE_SEPARATOR);
        reportBuilder.append(LINE_SEPARATOR);
        // Each ping blocks for several seconds, so it runs on a plain thread; Thread.start also
        // makes the header appended above visible to that thread.
        new Thread(() -> runPingChecks()).start();
    }

    private void runPingChecks() {
        // Hosts are pinged one after another; a stop request during any ping returns at once and
        // skips the closing text, the upload and the UI update.
        for (String host : hostsToPing) {
            reportBuilder.append("开始ping " + host);
            // -c 4 sends four echo requests, and -q limits the output to the summary lines, which
            // runCommand copies into the report.
            if (runCommand(String.format("ping -c 4 -q %s", host), reportBuilder)) {
                return;
            }
            reportBuilder.append(LINE_SEPARATOR);
        }
        reportBuilder.append("诊断结束");
        try {
            // The whole report goes under the single key result; a JSONException skips only the
            // upload, and the result is still posted to the UI.
            JSONObject obj = new JSONObject();
            obj.put("result",reportBuilder.toString());
            LogReporter.sendNetworkDiagnosis(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postResult("诊断完成，已生成诊断报告");
    }

    /**
     * Takes the country from the locale in the current configuration, not from the SIM or network,
     * so it follows the device's language settings and can be an empty string.
     */
    public static String getCountryCode(Context context) {
        String countryCode = context.getResources().getConfiguration().locale.getCountry();
        return countryCode;
    }

    /**
     * Returns true only when stopRequested is seen mid-read; no output, a normal end of output and
     * any exception all return false. The first line is read only to check that there is output
     * and is not added to the report. The finally block closes the reader and destroys the process
     * on every path.
     */
    public boolean runCommand(String cmd, StringBuffer reportBuilder) {
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));

            if (reader.readLine() == null) {
                return false;
            }

            String line = null;
            while ((line = reader.readLine()) != null) {
                // 多线程判断停止标记
                if (stopRequested) {
                    // Clearing the flag as it is consumed lets the next run start without a
                    // pending stop.
                    stopRequested = false;
                    return true;
                }
                LogUtils.d("diag", "line-->" + line);
                reportBuilder.append(line);
                reportBuilder.append(LINE_SEPARATOR);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != process) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Safe to call from the worker thread; the message is delivered through uiHandler on the main
     * thread.
     */
    private void postResult(String obj) {
        Message msg = uiHandler.obtainMessage();
        msg.what = MSG_SHOW_RESULT;
        msg.obj = obj;
        uiHandler.sendMessage(msg);
    }

    public void getLoadingView2() {
        // Runs pingApiHost on the RxJava io scheduler; subscribe() has no callbacks, so the ping's
        // only effect is its logged output.
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> pingApiHost(subscriber)).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).subscribe();
    }

    private void pingApiHost(rx.Subscriber subscriber) {
        String pingUrl = String.format("ping -c 4 %s", API_HOST);
        readCommandOutput(pingUrl);
    }

    /**
     * 通过ping的方式检测是否可用
     */
    private static ShellUtils.CommandResult pingByShell(String domian) {
        // A null or empty host falls back to a fixed address. execCmd with false runs ping without
        // root, and the error and success text are each logged when present. The whole
        // CommandResult is returned to the caller.
        if (domian == null || domian.length() <= 0) {
            domian = "223.5.5.5";
        }
        ShellUtils.CommandResult result = ShellUtils.execCmd(String.format("ping -c 4 %s", domian), false);
        int ret = result.result;
        if (result.errorMsg != null) {
            LogUtils.e("NetworkUtils", "isAvailableByPing() called" + result.errorMsg);
        }
        if (result.successMsg != null) {
            LogUtils.e("NetworkUtils", "isAvailableByPing() called" + result.successMsg);
        }
        return result;
    }

    /**
     * Joins every output line with a separator after each, so output lines a and b give "a"
     * separator "b" separator. An IOException returns what was read so far, and an empty string if
     * nothing was read.
     */
    private String readCommandOutput(String cmd) {
        Process p = null;
        BufferedReader reader = null;
        String output = "";
        try {
            p = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                LogUtils.d("diag", line);
                output = output + line + LINE_SEPARATOR;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (p != null) {
                p.destroy();
            }
        }
        return output;
    }

    /**
     * 获取当前运营商
     */
    public String getOperatorName(Context context) {

        // The array gives the anonymous Runnable a slot it can write; only index 0 is used. It is
        // returned as it stands when requestPermissions returns, so it is null if the Runnable has
        // not run or no prefix matched.
        final String[] result = new String[2];

        requestPermissions(new Runnable() {
            @Override
            public void run() {

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Reading the subscriber ID needs READ_PHONE_STATE, which is why this runs inside
                // the permission request.
                String operator = telephonyManager.getSubscriberId();
                LogUtils.d("qweqwes", "运营商代码" + operator);
                if (operator != null) {
                    // Compares the leading digits of the ID with fixed prefixes; the first
                    // matching branch picks one of three carrier names, and an unmatched or null
                    // ID leaves the result null.
                    if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007"))
                    {
                        result[0] = "中国移动";
                    } else if (operator.startsWith("46001") || operator.startsWith("46006"))
                    {
                        result[0] = "中国联通";
                    } else if (operator.startsWith("46003")) {
                        result[0] = "中国电信";
                    }
                }
            }
        }, Manifest.permission.READ_PHONE_STATE);
        return result[0];
    }

    /**
     * Replaces the current primary clip with a plain-text clip labelled "text".
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }

}
