// Stand-in for Zhuge analytics' set-up parameters (obfuscated name as the app calls it), built with a_3.
package com.zhuge.analysis.stat;

public class a_2 {

    final String appKey;
    final String channel;
    final String deviceId;

    a_2(String appKey, String channel, String deviceId) {
        this.appKey = appKey;
        this.channel = channel;
        this.deviceId = deviceId;
    }

    /** Builder: a(app key), b(channel), c(device id), a() builds. */
    public static class a_3 {

        private String appKey;
        private String channel;
        private String deviceId;

        public a_3 a(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public a_3 b(String channel) {
            this.channel = channel;
            return this;
        }

        public a_3 c(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public a_2 a() {
            return new a_2(appKey, channel, deviceId);
        }
    }
}
