/*
 * Receives a length-prefixed H.264 stream over TCP and hands it to a hardware AirplayDecoder on a
 * Surface or to a software VideoBufferSoftDecode on a MyGlSurfaceView, as chosen by
 * MirrorReceiverApplication.isSoftDecode(). Each constructor queues initServer on a pool thread,
 * which binds the port and stays in startServer's accept loop. Each connection becomes a
 * SocketClient keyed by host address and runs on the SocketThread pool. The client reads frames
 * with readH264Data and routes them in start, using the server-level fields bFirst, reStart and
 * head, which start resets per connection.
 */
package com.pelnemex.mirrorreceiver.vnc.socket;

import android.view.Surface;

import com.pelnemex.WXMedia.H264Decoder;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.decoder.callback.AirplayDecoderCallback;
import com.pelnemex.decoder.opengles.MyGlSurfaceView;
import com.pelnemex.decoder.video.AirplayDecoder;
import com.pelnemex.decoder.video.VideoBufferSoftDecode;
import com.pelnemex.mirrorreceiver.MirrorReceiverApplication;
import com.pelnemex.mirrorreceiver.vnc.mgr.VNCSocketManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class H264SocketServer {
    private final String TAG = "H264SocketServer";
    ServerSocket serverSocket;
    /**
     * Live clients keyed by remote host address, guarded by synchronizing on the map itself.
     */
    Map<String, SocketClient> mSocketMap = new HashMap();
    /**
     * Hardware path: true until the first frame of a connection has prepared mDecoder.
     */
    private boolean bFirst = true;
    Surface mSurface;
    /**
     * Software path: true until the first frame of a connection has been saved into head.
     */
    private boolean reStart = true;
    private boolean open = true;
    private int port;
    private VideoBufferSoftDecode bufferSoftDecode;
    /**
     * First frame of a software-decoded connection. It is held until the next frame arrives, so
     * both are passed to the decoder together and the size is parsed from it.
     */
    private byte[] head;
    private MyGlSurfaceView myGlSurfaceView;
    /**
     * Stays 0 until setScreenDisplay or the software path sets it; a 0 makes the hardware path
     * prepare with 1920x1080.
     */
    public int videoWidth;
    public int videoHeight;
    private OnSocketListener onSocketListener;
    H264SocketServerCallback mCallback;

    public H264SocketServer(final Surface mSurface, final int port, final H264SocketServerCallback mCallback) {
        this.mSurface = mSurface;
        this.mCallback = mCallback;
        this.port = port;

        ThreadManager.getSinglePool("initServer").execute(new Runnable() {
            @Override
            public void run() {
                initServer(mSurface, port, mCallback);
            }
        });
    }

    /**
     * Uses the GL view for software decoding; the mSurface and port fields stay unset.
     */
    public H264SocketServer(final MyGlSurfaceView myGlSurfaceView, final int port, final H264SocketServerCallback mCallback) {
        ThreadManager.getSinglePool("initServer").execute(new Runnable() {
            @Override
            public void run() {
                initServer(myGlSurfaceView, port, mCallback);
            }
        });
    }

    public OnSocketListener getOnSocketListener() {
        return onSocketListener;
    }

    public void setOnSocketListener(OnSocketListener onSocketListener) {
        this.onSocketListener = onSocketListener;
    }

    private void initServer(Surface mSurface, final int port, H264SocketServerCallback mCallback) {
        try {
            this.mCallback = mCallback;
            this.mSurface = mSurface;
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(port));
            startServer();
        } catch (IOException e) {
            Logger.e(TAG, e.toString());
        }
    }

    private void initServer(final MyGlSurfaceView myGlSurfaceView, final int port, H264SocketServerCallback mCallback) {
        try {
            this.mCallback = mCallback;
            this.myGlSurfaceView = myGlSurfaceView;
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(port));
            startServer();
        } catch (IOException e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * TCP server 开始
     */
    public void startServer() {
        try {
            Logger.d(TAG, "H264SocketServer start");
            while (open) {
                if (serverSocket.isClosed()) {
                    open = false;
                    return;
                }
                // accept blocks until a connection arrives; closing serverSocket from closeServer
                // throws out of it into the catch, ending the loop.
                Socket socket = serverSocket.accept();
                final String ip = socket.getInetAddress().getHostAddress();
                final SocketClient socketClient = new SocketClient(socket);
                // A new connection from a host already in the map first closes the old client,
                // which releases its decoder and removes its entry, before the new client is
                // registered.
                synchronized (mSocketMap) {
                    if (mSocketMap.containsKey(ip)) {
                        Logger.d(TAG, "containsKey ip:" + ip + ",need close!");
                        SocketClient client = mSocketMap.get(ip);
                        client.close(true);
                    }
                    Logger.d(TAG, "start put socket!");
                    mSocketMap.put(ip, socketClient);
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        socketClient.start();
                    }
                };
                ThreadManager.getSinglePool("SocketThread").execute(runnable);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, e.toString());
        }
    }

    public void closeServer() {
        try {
            // Clearing open alone does not wake a blocked accept; serverSocket.close() below does.
            open = false;
            Logger.d(TAG, "closeServer");
            closeAllClients();
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeAllClients() {
        Logger.d(TAG, "closeAllClients");
        synchronized (mSocketMap) {
            // close() removes the client from the map, so iterate over a copy
            Iterator<SocketClient> it = new ArrayList<>(mSocketMap.values()).iterator();
            while (it.hasNext()) {
                SocketClient socketClient = it.next();
                if (socketClient != null) {
                    socketClient.close(true);
                }
            }
            mSocketMap.clear();
        }
    }

    /**
     * In software mode the size is also forwarded to the callback. In both modes it is stored, and
     * the hardware path prepares with it on the first frame of a connection that has not yet
     * prepared.
     */
    public void setScreenDisplay(int width, int height) {
        if (MirrorReceiverApplication.getInstance().isSoftDecode()) {
            if (mCallback != null) {
                mCallback.resetFormat(width, height);
            }
        }

        videoWidth = width;
        videoHeight = height;
    }



    /**
     * In hardware mode each client owns an AirplayDecoder bound to the server's Surface, whose
     * format callbacks are forwarded to mCallback. In software mode mDecoder stays null and the
     * decoder lives in the server field bufferSoftDecode.
     */
    public class SocketClient {
        Socket sock;//java.net
        DataInputStream is;//java.io
        Object readSocketLock = new Object();
        String host;
        boolean isStop = false;
        final int MAX_BUFFER = 10240;
        AirplayDecoder mDecoder;//airplay的解码

        public SocketClient(Socket sock) {
            Logger.d(TAG, "SocketClient new");
            this.sock = sock;
            host = this.sock.getInetAddress().getHostAddress();
            if (!MirrorReceiverApplication.getInstance().isSoftDecode()) {//如果不是软解码
                mDecoder = new AirplayDecoder(mSurface);//airplay解码类
                //解码器的回调
                mDecoder.setCallback(new AirplayDecoderCallback() {
                    @Override
                    public void resetFormat(int width, int height) {
                        if (mCallback != null) {
                            mCallback.resetFormat(width, height);
                        }
                    }

                    public void pixNotSupport() {
                        if (mCallback != null) {
                            mCallback.pixNotSupport();
                        }
                    }
                });
            }

        }

        /**
         * Resets the shared per-connection flags, then loops: null frames are skipped, empty
         * results pause 100 ms, and real frames go to the decoder. The loop ends when isStop is
         * set by close or by an end-of-stream header, or when an exception is logged.
         */
        public void start() {
            try {
                Logger.d(TAG, "SocketClient start");
                is = new DataInputStream(sock.getInputStream());
                isStop = false;
                reStart = true;
                bFirst = true;
                while (!isStop) {
                    if (sock.isClosed()) {//关闭
                        Logger.d(TAG, "SocketClient Closed");
                        isStop = true;
                        return;
                    }
                    byte[] h264Buf = readH264Data();//执行完后得到h264Buf
                    // null means a length above 1,000,000 or below 0; the loop simply reads the
                    // next header.
                    if (h264Buf == null) {
                        continue;
                    }
                    int h264Len = h264Buf.length;
                    if (h264Len == 0) {
                        Thread.sleep(100L);
                        continue;
                    }
                    if (MirrorReceiverApplication.getInstance().isSoftDecode()) {//软解码
                        // Software path, first frame: keep a copy as head and decode nothing yet.
                        if (reStart) {//重启
                            head = new byte[h264Len];
                            System.arraycopy(h264Buf, 0, head, 0, h264Len);
                            reStart = false;
                        } else {
                            // head is null once the decoder has been built, so every later frame
                            // is written straight to it.
                            if (head == null) {
                                bufferSoftDecode.videoWriteByteBuffer(h264Buf);
                                continue;
                            }

                            //默认宽高
                            if (videoHeight == 0 || videoWidth == 0) {
                                videoWidth = 1920;
                                videoHeight = 1080;
                            }

                            // Second frame: prepend the saved first frame, read the size from it
                            // via H264Decoder, build the software decoder on the GL view and feed
                            // it the merged buffer. Example: a 30-byte head and a 5000-byte frame
                            // give a 5030-byte buffer.
                            byte[] buffer = byteMerger(head, h264Buf);

                            videoWidth = H264Decoder.GetWidth(head, head.length);
                            videoHeight = H264Decoder.GetHeight(head, head.length);

                            Logger.d(TAG, "videoWidth: " + videoWidth + " videoHeight:" + videoHeight);
                            bufferSoftDecode = new VideoBufferSoftDecode();
                            bufferSoftDecode.initGlVideo(myGlSurfaceView, myGlSurfaceView, videoWidth, videoHeight);
                            bufferSoftDecode.videoWriteByteBuffer(buffer);
                            head = null;
                        }
                    } else {//硬解码
                        // Hardware path, first frame: prepare with the stored size or 1920x1080. A
                        // false return posts REQUEST_REDUCE_SCREEN_PIX to VNCSocketManager, and
                        // the frame is still queued below.
                        if (bFirst) {
                            if (videoHeight == 0 || videoWidth == 0) {
                                if (!mDecoder.prepare(1920, 1080)) {
                                    VNCSocketManager.getInstance().notifyDataChanged(VNCSocketManager.REQUEST_REDUCE_SCREEN_PIX, null);
                                }
                            } else {
                                if (!mDecoder.prepare(videoWidth, videoHeight)) {
                                    VNCSocketManager.getInstance().notifyDataChanged(VNCSocketManager.REQUEST_REDUCE_SCREEN_PIX, null);
                                }
                            }
                            bFirst = false;
                        }
                        mDecoder.putDataToList(h264Buf);//解码要播放的数据放到列表里
                    }
                }
            } catch (Exception e) {
                Logger.e(e, TAG + "start error:");
            }
        }

        /**
         * isRightNow is only logged. The software decoder is released and cleared on a separate
         * thread, and the hardware decoder is released at once. Closing the socket next makes a
         * blocked read in start throw, and then whatever client is mapped under host is removed.
         */
        public void close(boolean isRightNow) {
            Logger.d(TAG, "SocketClient close isRightNow:" + isRightNow);
            try {
                if (MirrorReceiverApplication.getInstance().isSoftDecode()) {
                    //异步释放软解码
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (bufferSoftDecode != null) {
                                    bufferSoftDecode.releaseVideo();
                                    bufferSoftDecode = null;
                                }
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                } else {
                    mDecoder.rightNowRelease();
                }
                isStop = true;
                if (sock != null && !sock.isClosed()) {
                    sock.close();
                }
                sock = null;
                Logger.d(TAG, "socket close over!");
                synchronized (mSocketMap) {
                    if (mSocketMap.containsKey(host)) {
                        mSocketMap.remove(host);
                    }
                }
                Logger.d(TAG, "socket mSocketMap remove over!");
            } catch (IOException e) {
                Logger.e(e, TAG + "close over!");
            }
        }

        //这里是4个字节长度+h264数据
        private byte[] readH264Data() throws Exception {
            // Returns an empty array when stopped, on a zero length, or at end of stream, which
            // also sets isStop and calls socketNoData. Returns null for a length above 1,000,000
            // or below 0, and otherwise exactly that many payload bytes. I/O errors, including a
            // stream that ends inside a header, are logged and rethrown to start.
            synchronized (readSocketLock) {
                try {
                    byte[] buffer = new byte[4];
                    if (isStop) {
                        return new byte[0];
                    } else {
                        int read = is.read(buffer, 0, 4);//读取到buffer
                        // A header split across TCP segments is completed rather than dropped.
                        if (read > 0 && read < 4) {
                            is.readFully(buffer, read, 4 - read);
                            read = 4;
                        }
                        // After the completion step, read is either 4 or -1, so this branch means
                        // the stream ended at a frame boundary.
                        if (read < 4) {
                            if (onSocketListener != null) {
                                onSocketListener.socketNoData(host);
                            }
                            isStop = true;
                            return new byte[0];
                        }

                        // The 4 header bytes are decoded as a little-endian length by
                        // byteArrayToInt.
                        int readH264DataLen = byteArrayToInt(buffer);
                        if (readH264DataLen == 0) {
                            Logger.d(TAG, "readH264Data 0");
                            return new byte[0];
                        } else if (readH264DataLen > 1000000) {
                            Logger.d(TAG, "socket数据异常");
                            return null;
                        } else if (readH264DataLen < 0) {
                            return null;
                        }

                        byte[] result = new byte[readH264DataLen];
                        // The payload is read in pieces of at most MAX_BUFFER, and each piece is
                        // written at the count already received, readH264DataLen minus readCount.
                        // Example: a length of 25000 with full reads copies 10240 at 0, 10240 at
                        // 10240 and 4520 at 20480.
                        int readCount = readH264DataLen;
                        while (readCount > 0) {
                            byte[] tempBuffer = null;
                            if (MAX_BUFFER < readCount) {
                                tempBuffer = new byte[MAX_BUFFER];
                            } else {
                                tempBuffer = new byte[readCount];
                            }
                            if (isStop) {
                                return new byte[0];
                            } else {
                                int tempReadCount = is.read(tempBuffer);
                                System.arraycopy(tempBuffer, 0, result, readH264DataLen - readCount, tempReadCount);
                                readCount -= tempReadCount;
                            }
                        }
                        return result;
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "readH264Data Exception");
                    e.printStackTrace();
                    throw e;
                }
            }
        }

        /**
         * (b + 256) % 256 turns a signed byte into 0..255, so -1 becomes 255. Example: {0x10,
         * 0x27, 0, 0} gives 16 + 39*256 = 10000. A last byte of 0x80 or more overflows int and
         * comes out negative, which readH264Data treats as invalid.
         */
        public int byteArrayToInt(byte[] b) {
            return (b[0] + 256) % 256 + ((b[1] + 256) % 256) * 256 + ((b[2] + 256) % 256) * 256 * 256 + ((b[3] + 256) % 256) * 256 * 256 * 256;
        }
    }

    /**
     * Returns a new array holding bt1 followed by bt2; neither input may be null.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * resetFormat receives size changes from AirplayDecoder or from setScreenDisplay in software
     * mode, and pixNotSupport is relayed from AirplayDecoder.
     */
    public interface H264SocketServerCallback {
        void resetFormat(int width, int height);

        void pixNotSupport();
    }

    /**
     * socketNoData receives the host whose stream ended at a frame boundary.
     */
    public interface OnSocketListener {
        void socketNoData(String host);
    }

}
