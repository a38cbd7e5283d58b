/*
 * Host-side hooks a VNC protocol handler calls: mode and update requests, creating a bitmap
 * decoder and sizing its buffer, connect success or error code, screen count, presentation
 * start/end, and an RTSP link.
 */
package com.pelnemex.mirrorreceiver.vnc.procotol;

import com.pelnemex.mirrorreceiver.vnc.decode.VNCBitmapDecoder;

public interface VNCConnectCallback {
	public void setModes();
	public void syncScroll();
	public void writeFullUpdateRequest(boolean incremental);
	public void doneWaiting();
	public VNCBitmapDecoder initBitmapDecoder();
	public void initBitmapData(int width, int height);
	public void connect_suc();
	public void connect_fail(int nErr);
	public void screenCount(int count);
	public void pptStart();
	public void pptEnd();
	//mira data
	public void linkRTSP(String ip, int port, int percent, int encode_bitrate, int frame_rate);
}
