// Stand-in for the Polyv VOD SDK's PolyvDownloaderErrorReason: why a download failed.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {

    public enum ErrorType {
        /** PolyvSDKClient has no download folder or no URL prefix. */
        NOT_CONFIGURED,
        /** The server answered with an error status. */
        HTTP_ERROR,
        /** Reading from the network or writing the file failed. */
        IO_ERROR
    }

    private final ErrorType type;
    private final Throwable cause;

    public PolyvDownloaderErrorReason(ErrorType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public ErrorType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "PolyvDownloaderErrorReason{type=" + type + ", cause=" + cause + "}";
    }
}
