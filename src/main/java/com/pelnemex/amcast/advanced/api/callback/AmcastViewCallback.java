package com.pelnemex.amcast.advanced.api.callback;

import com.pelnemex.amcast.advanced.receiver.AndroidMirrorLayout;

/**
 * The player screen's side of a mirror: a layout to show when a phone's stream starts, and to
 * take away when it ends. Both are called on the main thread.
 */
public interface AmcastViewCallback {
    void onAddView(AndroidMirrorLayout layout, String ip);

    void onRemoveView(AndroidMirrorLayout layout, String ip, int errorCode, String msg);
}
