/*
 * Immutable settings for building an API service: the base host, the service interface class, and
 * the connect, write and read timeouts. Instances come only from the nested Builder, whose setters
 * return the builder for chaining. build copies the builder's values into a new object that offers
 * only getters.
 */
package com.velmero.muse.model.http;

import com.velmero.muse.AppConstants;

public class ApiConfiguration {

    private String host;
    private Class<?> clz;
    private int connectTimeOut;
    private int writeTimeOut;
    private int readTimeOut;


    private ApiConfiguration(Builder builder) {
        initialize(builder);
    }


    private void initialize(Builder builder) {
        host = builder.host;
        clz = builder.clz;
        connectTimeOut = builder.connectTimeOut;
        writeTimeOut = builder.writeTimeOut;
        readTimeOut = builder.readTimeOut;
    }


    /**
     * All three timeouts start at 30 and clz starts unset. clz must be set before the result
     * reaches ApiClient, which calls getName on it.
     */
    public static final class Builder {
        private String host = AppConstants.DEVICE_ID;
        private Class<?> clz;
        private int connectTimeOut = 30;
        private int writeTimeOut = 30;
        private int readTimeOut = 30;
        private boolean addDefaultInterceptor = true;

        private Builder() {
        }


        /**
         * Each call copies the builder's current values, so one builder can produce several
         * configurations.
         */
        public ApiConfiguration build() {
            return new ApiConfiguration(this);
        }


        public Builder clz(Class<?> clz) {
            this.clz = clz;
            return this;
        }


        public Builder host(String val) {
            host = val;
            return this;
        }

        public Builder connectTimeOut(int val) {
            connectTimeOut = val;
            return this;
        }

        public Builder writeTimeOut(int val) {
            writeTimeOut = val;
            return this;
        }


        public Builder readTimeOut(int val) {
            readTimeOut = val;
            return this;
        }

        public Builder addDefaultInterceptor(boolean val) {
            addDefaultInterceptor = val;
            return this;
        }


    }


    public static Builder builder() {
        return new Builder();
    }


    public String getHost() {
        return host;
    }

    public Class<?> getClz() {
        return clz;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public int getWriteTimeOut() {
        return writeTimeOut;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }
}
