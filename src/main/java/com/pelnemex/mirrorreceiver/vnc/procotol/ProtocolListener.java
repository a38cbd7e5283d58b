/*
 * Callback contract for a remote-display protocol session: server info and pixel format, remote
 * pointer position and button mask, connection, pause, resume, quality, refresh and close events,
 * plus access to a Decoder.
 */
package com.pelnemex.mirrorreceiver.vnc.procotol;

import com.pelnemex.mirrorreceiver.vnc.decode.Decoder;

public interface ProtocolListener {
    public void onServerInfo(String msg, int width, int height, int bpp, int format);

    public void onMouseMove(int x, int y);

    public void onButton(int mask);

    public Decoder getDecoder();

    public void onConnected();

    public void onQuality(int width);

    public void onDisconnected();

    public void onPause();

    public void onResume();

    public void setInteractive(boolean enabled);

    public void onRefresh();

    public void onClose();
}
