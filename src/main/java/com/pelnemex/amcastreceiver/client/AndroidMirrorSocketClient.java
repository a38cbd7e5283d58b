/*
 * Holds the WebSocket that carries one sender's mirror stream and hands reassembled frames to the
 * app's VideoChannelCallback. The constructor connects on its own thread; on failure or close the
 * factory is stopped and the IP is removed from MirrorDisplayManager, and a close also sends
 * onStop. Binary messages are framed by a 4-byte marker: chunks starting with the start marker are
 * buffered, and a chunk starting with the end marker completes the buffer and delivers it. Other
 * messages are read as text commands that report the display resolution, the original resolution
 * and rotation (kept for the getters), or a failure.
 */
package com.pelnemex.amcastreceiver.client;

import com.pelnemex.amcastreceiver.AMCastReceiverApplication;
import com.pelnemex.amcastreceiver.api.log.AMCastLog;
import com.pelnemex.amcastreceiver.manager.MirrorDisplayManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClient;
import org.eclipse.jetty.websocket.WebSocketClientFactory;

public class AndroidMirrorSocketClient {
    /**
     * Public and set only in onOpen, so it stays null until the connection succeeds.
     */
    public WebSocket.Connection mConnection;
    private final String TAG = "MirrorSocketClient";
    /**
     * Static, so it holds the flag of whichever instance last connected successfully, shared
     * across all instances.
     */
    public static boolean bUseH265 = false;
    /**
     * Set at the start of the connect thread and used as the key when removing the device and as
     * the IP in callbacks.
     */
    String mIP = "";
    private volatile WebSocketClientFactory mFactory;
    private int originalWidth;
    private int originalHeight;
    private int originalRotation;

    public AndroidMirrorSocketClient(final String ip, final int port, final boolean useH265) {
        new Thread(new Runnable() {
            public void run() {

                try {
                    // Assigned before anything can fail, so the catch below removes the right
                    // device.
                    mIP = ip;
                    String uri = "ws://" + ip + ":" + port + "/mirror.do";
                    uri = uri + "?pkg=com.pelnemex.mirror&module=mirror";
                    AMCastLog.d(TAG, "mirror uri:" + uri);
                    WebSocketClientFactory factory = new WebSocketClientFactory();
                    mFactory = factory;
                    factory.start();
                    WebSocketClient client = factory.newWebSocketClient();
                    client.setOrigin(uri);
                    client.setMaxBinaryMessageSize(1024 * 500);
                    client.setMaxTextMessageSize(1024 * 100);
                    client.setProtocol("ApowerMirror");
                    client.setMaxIdleTime(1000 * 3600);
                    java.util.concurrent.Future<WebSocket.Connection> fu = client.open(new URI(uri), mWebSocket);
                    // Waits up to 8 seconds for the connection; bUseH265 is set only if this
                    // returns without throwing.
                    fu.get(8, TimeUnit.SECONDS);
                    bUseH265 = useH265;
                } catch (Exception e) {
                    AMCastLog.e(TAG, "connect server error:" + e.getLocalizedMessage());
                    stopFactory();
                    MirrorDisplayManager.getInstance().removeDevice(mIP);
                }
            }
        }).start();
    }

    boolean isFirst = true;
    private WebSocket mWebSocket = new WebSocket.OnBinaryMessage() {
        // Buffered payloads of start-marker chunks, with their summed length in allDataLength,
        // kept until an end-marker chunk arrives.
        List<byte[]> dataList = new ArrayList<>();
        int allDataLength = 0;

        @Override
        public void onOpen(Connection mConnection) {
            AMCastLog.d(TAG, "与服务器相连的webSocket onOpen!");
            // The parameter shadows the outer field, hence the qualified assignment to the outer
            // class.
            AndroidMirrorSocketClient.this.mConnection = mConnection;
            AndroidMirrorSocketClient.this.mConnection.setMaxBinaryMessageSize(1024 * 500);
            AndroidMirrorSocketClient.this.mConnection.setMaxTextMessageSize(1024 * 100);
            isFirst = true;
        }

        @Override
        public void onClose(int code, String message) {
            AMCastLog.d(TAG, "与服务器相连的webSocket onClose! code:" + code + " message:" + message);
            // The device is removed and onStop sent on every close, whether the sender or this
            // side closed it.
            stopFactory();
            MirrorDisplayManager.getInstance().removeDevice(mIP);
            if (AMCastReceiverApplication.getInstance().getVideoChannelCallback() != null) {
                AMCastReceiverApplication.getInstance().getVideoChannelCallback().onStop(mIP);
            }

        }

        // True when the four bytes at offset are all 0x00; the caller checks length >= 4 first so
        // the reads stay inside the message.
        private boolean checkStartHead(byte[] dataByte, int offset) {
            return dataByte[offset] == 0x00 && dataByte[offset + 1] == 0x00
                    && dataByte[offset + 2] == 0x00 && dataByte[offset + 3] == 0x00;
        }

        private boolean isJEPGHead(byte[] dataByte, int offset) {
            return dataByte[offset] == (byte) 0xFF && dataByte[offset + 1] == (byte) 0xD8
                    && dataByte[offset + 2] == (byte) 0xFF;
        }

        // True for the bytes 0x00 0x00 0x00 0x02 at offset; it is tested only after the start
        // check fails, so the two markers never overlap.
        private boolean checkEndHead(byte[] dataByte, int offset) {
            return dataByte[offset] == 0x00 && dataByte[offset + 1] == 0x00
                    && dataByte[offset + 2] == 0x00 && dataByte[offset + 3] == 0x02;
        }

        // allDataLength must grow with each added chunk, since the end branch sizes the output
        // array from it.
        private void addData(byte[] data) {
            dataList.add(data);
            allDataLength += data.length;
        }

        private void clearData() {
            dataList.clear();
            allDataLength = 0;
        }

        @Override
        public void onMessage(byte[] data, int offset, int length) {
            System.currentTimeMillis();
            if (length >= 4 && checkStartHead(data, offset)) {
                // If adding this chunk would push the running total past Integer.MAX_VALUE, the
                // buffered chunks are discarded first and this chunk starts a new buffer.
                if (length - 4 > Integer.MAX_VALUE - allDataLength) {
                    clearData();
                }
                byte[] videoData = new byte[length - 4];
                System.arraycopy(data, 4 + offset, videoData, 0, videoData.length);
                addData(videoData);
                return;
            } else if (length >= 4 && checkEndHead(data, offset)) {
                if (length - 4 > Integer.MAX_VALUE - allDataLength) {
                    clearData();
                    // On overflow the buffer and this end chunk are both dropped, so no frame is
                    // delivered.
                    return;
                }
                byte[] bytes = new byte[allDataLength + length - 4];
                int copyOffset = 0;
                for (byte[] bytes1 : dataList) {
                    System.arraycopy(bytes1, 0, bytes, copyOffset, bytes1.length);
                    copyOffset += bytes1.length;
                }
                // The end chunk's payload goes after all buffered bytes at index allDataLength;
                // that value is read before clearData resets it.
                System.arraycopy(data, 4 + offset, bytes, allDataLength, length - 4);
                clearData();
                if (AMCastReceiverApplication.getInstance().getVideoChannelCallback() != null) {
                    AMCastReceiverApplication.getInstance().getVideoChannelCallback().onVideoDataReceive(bytes, mIP);
                }
                return;
            }
            // Anything without either marker, including messages shorter than 4 bytes, is decoded
            // as text with the platform default charset.
            String message = new String(data, offset, length);
            if (message.startsWith("cmd-Resolution-Resp:")) {
                // 20 is the length of the prefix, so "cmd-Resolution-Resp:1080_1920" yields width
                // 1080 and height 1920; a value with no "_" or a non-number throws out of
                // onMessage.
                String resolution = message.substring(20);
                String[] split = resolution.split("_");
                int width = Integer.valueOf(split[0]);
                int height = Integer.valueOf(split[1]);
                if (AMCastReceiverApplication.getInstance().getVideoChannelCallback() != null) {
                    AMCastReceiverApplication.getInstance().getVideoChannelCallback().onStart(mIP, width, height);
                }
                if (AMCastReceiverApplication.getInstance().getAmCastMsgCallback() != null) {
                    AMCastReceiverApplication.getInstance().getAmCastMsgCallback().onPrepareSuccess();
                }
            } else if (message.startsWith("cmd-GetMP-Resp:")) {
                if (AMCastReceiverApplication.getInstance().getAmCastMsgCallback() != null) {
                    AMCastReceiverApplication.getInstance().getAmCastMsgCallback().onFail();
                }
            } else if (message.startsWith("cmd-OriginalResolution-Resp:")) {
                // 28 skips "cmd-OriginalResolution-Resp:"; the two numbers are stored for the
                // getters rather than sent to a callback.
                String resolution = message.substring(28);
                String[] split = resolution.split("_");
                originalWidth = Integer.valueOf(split[0]);
                originalHeight = Integer.valueOf(split[1]);
            } else if (message.startsWith("cmd-Rotation-Resp:")) {
                // 18 skips "cmd-Rotation-Resp:", leaving a single integer, for example
                // "cmd-Rotation-Resp:90" gives 90.
                String resolution = message.substring(18);
                originalRotation = Integer.valueOf(resolution);
            }
        }
    };

    /**
     * Clears the field before stopping, so a later call, such as onClose after a failed connect,
     * finds null and returns; the stop runs on a new thread and its errors are only logged.
     */
    private void stopFactory() {
        final WebSocketClientFactory factory = mFactory;
        mFactory = null;
        if (factory == null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    factory.stop();
                } catch (Exception e) {
                    AMCastLog.e(TAG, "stop factory error:" + e.getLocalizedMessage());
                }
            }
        }).start();
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public int getOriginalRotation() {
        return originalRotation;
    }

    public void setOriginalRotation(int originalRotation) {
        this.originalRotation = originalRotation;
    }

    public boolean isOpen() {
        if (mConnection == null) {
            return false;
        }
        return mConnection.isOpen();
    }

    /**
     * Closing an open connection triggers onClose, which stops the factory, removes the device and
     * sends onStop.
     */
    public void close() {
        if (mConnection != null && mConnection.isOpen()) {
            mConnection.close();
        }
    }
}
