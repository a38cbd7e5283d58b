package com.pelnemex.amcastreceiver.api.callback;

/**
 * Where the Android cast receiver's log lines go; set with AMCastReceiver.setILog.
 */
public interface ILog {
    void e(String tag, String msg);
}
