/*
 * Opens a WebSocket to the device's IP on a background pool as soon as it is constructed, and
 * reports the outcome through ConnClientCallback. Once the socket opens, it sends an authority
 * request, and the JSON reply is turned into a MsgCallback call. Both callbacks are read when each
 * event fires and are skipped while null, so they should be set right after construction. The
 * Jetty client factory is kept in a volatile field so that the error path and close() can both
 * stop it.
 */
package com.pelnemex.mirrorreceiver.vnc.webclient;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.discovery.model.DeviceModel;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClient;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class VNCSocketClient {
	private static final String TAG = "VNCSocketClient";
	private WebSocket.Connection mConnection;
	/**
	 * These match the integer in the reply's "MacVNCErrorType" field; onMessage acts only on 0x00
	 * to 0x02.
	 */
	public static final int VNC_ERROR_NO_ERROR = 0x00;
	public static final int VNC_ERROR_EXCESS_CONNECT = 0x01;
	public static final int VNC_ERROR_MIRROR_OCCUPY = 0x02;
	public static final int VNC_ERROR_PASSWORD_ERROR = 0x03;
	public static final int VNC_ERROR_VNC_SERVER_NOT_OPEN = 0x04;
	public static final int VNC_ERROR_CONNECT_TIMEOUT = 0x05;
	public static final int VNC_ERROR_UNKNOWN = 0x06;

	/**
	 * Null or empty input gives "" after logging; otherwise UTF-8 form encoding is applied, e.g.
	 * "a b&c" becomes "a+b%26c", and any exception also yields "".
	 */
	public static String toURLEncoded(String paramString) {
		if (paramString == null || paramString.equals("")) {
			Log.d(TAG, "toURLEncoded error:" + paramString);
			return "";
		}
		try {
			String str = new String(paramString.getBytes(), "UTF-8");
			str = URLEncoder.encode(str, "UTF-8");
			return str;
		} catch (Exception localException) {
			Log.d(TAG, "toURLEncoded error:" + paramString, localException);
		}
		return "";
	}

	/**
	 * Listener handed to open(); it handles text frames only.
	 */
	private WebSocket mWebSocket = new WebSocket.OnTextMessage() {
		@Override
		public void onOpen(final WebSocket.Connection connection) {
			Log.d(TAG, "与服务器相连的webSocket onOpen!");
			// Must be stored before sendMsg below, because sendMsg drops the message while
			// mConnection is null.
			mConnection = connection;
			// 600000 ms is 10 minutes for this connection, shorter than the 30 minutes set on the
			// client.
			mConnection.setMaxIdleTime(600000);
			mConnection.setMaxBinaryMessageSize(2048);
			try {
				JSONObject mac_vnc_authority_request = new JSONObject();
				// Sends {"MacVNCAuthorityRequest":""}; the answer arrives later in onMessage.
				mac_vnc_authority_request.put("MacVNCAuthorityRequest", "");
				sendMsg(mac_vnc_authority_request.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Success is reported as soon as the request is sent, before the authority reply;
			// permission is signalled separately through MsgCallback.
			if (mConnClientCallback != null) {
				mConnClientCallback.onConnectSuc(VNCSocketClient.this);
			}
		}

		@Override
		public void onClose(int code, String message) {
			if(mConnClientCallback!=null)
			{
				mConnClientCallback.onConnectClose();
			}
			Log.d(TAG, "与服务器相连的webSocket onClose! code:" + code
					+ " message:" + message);
		}

		@Override
		public void onMessage(String data) {
			Logger.d(TAG, "client onMessage:" + data);
			try {
				JSONObject check_json = new JSONObject(data);
				Iterator<String> iterator = check_json.keys();
				// Only the first key is examined, e.g.
				// {"MacVNCAuthorityResponse":{"MacVNCErrorType":2}} leads to mirrorOccupy().
				if (iterator.hasNext()) {
					String key = iterator.next();
					switch (key) {
						case "MacVNCAuthorityResponse":
							JSONObject msgObj = check_json.getJSONObject(key);
							int error_code = msgObj.getInt("MacVNCErrorType");
							// Any other code falls through without a callback.
							switch (error_code) {
								case VNC_ERROR_NO_ERROR:
									if (mMsgCallback != null) {
										mMsgCallback.canLink();
									}
									break;
								case VNC_ERROR_EXCESS_CONNECT:
									if (mMsgCallback != null) {
										mMsgCallback.excessConnect();
									}
									break;
								case VNC_ERROR_MIRROR_OCCUPY:
									if (mMsgCallback != null) {
										mMsgCallback.mirrorOccupy();
									}
									break;
							}
							break;
						case "kMacVNCDisconnectResponse":
							break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	public interface ConnClientCallback {
		void onConnectSuc(VNCSocketClient webSocketClient);

		void onConnectClose();

		void onConnectError();
	}

	private ConnClientCallback mConnClientCallback;

	public void setConnClientCallback(ConnClientCallback callback) {
		mConnClientCallback = callback;
	}

	private MsgCallback mMsgCallback;

	public void setMsgCallback(MsgCallback callback) {
		mMsgCallback = callback;
	}

	public interface MsgCallback {
		void canLink();

		void mirrorOccupy();

		void excessConnect();
	}

	private DeviceModel mDeviceModel;

	public DeviceModel getDeviceModel() {
		return mDeviceModel;
	}

	public boolean isOpen() {
		// False until onOpen has stored a connection.
		if (mConnection == null) {
			return false;
		}
		return mConnection.isOpen();
	}

	public VNCSocketClient(DeviceModel deviceModel) {
		mDeviceModel = deviceModel;
		// An empty IP is reported on the pool thread, and only if a callback is set by the time
		// that task runs.
		if (TextUtils.isEmpty(mDeviceModel.getIp())) {
			ThreadManager.getSinglePool().execute(new Runnable() {
				@Override
				public void run() {
					if (mConnClientCallback != null) {
						mConnClientCallback.onConnectError();
					}
				}
			});
			return;
		}
		ThreadManager.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Fixed port 16620 on the device's IP.
					final String wsUri = "ws://" + mDeviceModel.getIp() + ":16620/";
					Log.d(TAG, "channel uri:" + wsUri);
					WebSocketClientFactory webSocketClientFactory = new WebSocketClientFactory();
					// Stored before start() so the catch blocks or close() can stop it.
					mClientFactory = webSocketClientFactory;
					webSocketClientFactory.start();
					WebSocketClient webSocketClient = webSocketClientFactory.newWebSocketClient();
					webSocketClient.setOrigin(wsUri);
					webSocketClient.setProtocol("ApowerMirrorVNC");
					webSocketClient.setMaxIdleTime(30 * 60 * 1000);
					// Blocks the pool thread for up to 8 seconds; a timeout throws and ends in
					// onConnectError.
					webSocketClient.open(new URI(wsUri), mWebSocket).get(8, TimeUnit.SECONDS);
				} catch (Exception e) {
					Logger.e(TAG, "connect server exception:" + e.getLocalizedMessage());
					stopClientFactory();
					if (mConnClientCallback != null) {
						mConnClientCallback.onConnectError();
					}
				} catch (Error e) {
					Logger.e(TAG, "connect server error:" + e.getLocalizedMessage());
					stopClientFactory();
					if (mConnClientCallback != null) {
						mConnClientCallback.onConnectError();
					}
				}
			}
		});

	}

	public void sendMsg(String msg) {
		Logger.d(TAG, "sendMsg:" + msg);
		// A message sent while not open is silently dropped; a send IOException is only printed.
		if (mConnection != null && isOpen()) {
			try {
				mConnection.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public void close() {
		if (mConnection != null && mConnection.isOpen()) {
			mConnection.close();
		}
		stopClientFactory();
	}

	/**
	 * Volatile because it is written on the pool thread and read from close() on the caller's
	 * thread.
	 */
	private volatile WebSocketClientFactory mClientFactory;

	private void stopClientFactory() {
		// Taking and clearing the field first means a second call sees null and does not stop the
		// factory again.
		WebSocketClientFactory factory = mClientFactory;
		mClientFactory = null;
		if (factory != null) {
			try {
				factory.stop();
			} catch (Exception e) {
				Logger.e(TAG, "stop client factory exception:" + e.getLocalizedMessage());
			}
		}
	}
}
