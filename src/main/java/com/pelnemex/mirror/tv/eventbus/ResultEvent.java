/*
 * Mutable result event whose message, label and numeric code are filled in through setters after
 * construction. The label can be set but has no getter, so readers see only the message and the
 * code.
 */
package com.pelnemex.mirror.tv.eventbus;

/**
 * 通用结果 事件
 */
public class ResultEvent {
    private String message;
    private String label;
    private int code;


    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
