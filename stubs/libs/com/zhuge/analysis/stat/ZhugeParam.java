// Stand-in for Zhuge analytics' set-up parameters (ZhugeParam), built with its Builder.
package com.zhuge.analysis.stat;

/**
 * Carries the app key, channel and device id that Builder gathers and build() passes in.
 */
public class ZhugeParam {

    final String appKey;
    final String channel;
    final String deviceId;

    ZhugeParam(String appKey, String channel, String deviceId) {
        this.appKey = appKey;
        this.channel = channel;
        this.deviceId = deviceId;
    }

        public static class Builder {

        private String appKey;
        private String channel;
        private String deviceId;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder did(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public ZhugeParam build() {
            return new ZhugeParam(appKey, channel, deviceId);
        }
    }
}
