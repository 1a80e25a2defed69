// Stand-in for the Polyv VOD SDK's PolyvSDKClient: the download settings. Polyv's own service, which
// turns a video id into a file address, is not rebuilt: the downloader fetches each file from the URL
// prefix given here followed by the file's name, into the download folder given here.
package com.easefun.polyvsdk;

import java.io.File;

public class PolyvSDKClient {

    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

    private volatile File downloadDir;
    private volatile String downloadUrlPrefix;

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    private PolyvSDKClient() {
    }

    /** null until set. */
    public File getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(File dir) {
        downloadDir = dir;
    }

    public String getDownloadUrlPrefix() {
        return downloadUrlPrefix;
    }

    public void setDownloadUrlPrefix(String prefix) {
        downloadUrlPrefix = prefix;
    }
}
