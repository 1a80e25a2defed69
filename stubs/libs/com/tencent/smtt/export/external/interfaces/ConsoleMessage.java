// Stand-in for Tencent X5 (TBS) ConsoleMessage: the framework's android.webkit.ConsoleMessage behind the X5 type.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage {

    private final android.webkit.ConsoleMessage message;

    public ConsoleMessage(android.webkit.ConsoleMessage message) {
        this.message = message;
    }

    public String message() {
        return message.message();
    }

    public String sourceId() {
        return message.sourceId();
    }

    public int lineNumber() {
        return message.lineNumber();
    }
}
