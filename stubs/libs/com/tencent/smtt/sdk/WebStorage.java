// Stand-in for Tencent X5 (TBS) WebStorage: only its QuotaUpdater, which the framework's
// android.webkit.WebStorage.QuotaUpdater is handed on as.
package com.tencent.smtt.sdk;

public class WebStorage {

    public interface QuotaUpdater {
        void updateQuota(long newQuota);
    }
}
