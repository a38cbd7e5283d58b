package com.pelnemex.sdk.model;

/**
 * An activation answer: server status and message, and the grant when the status is 200.
 */
public class ActiveResponse {
    private int status;
    private String message;
    private ActiveInfo data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ActiveInfo getData() {
        return data;
    }

    public void setData(ActiveInfo data) {
        this.data = data;
    }
}
