/*
 * Receives raw audio over TCP and feeds it to one shared AudioBufferDecode. The constructor queues
 * initServer on a named pool thread, which binds the port, creates the decoder and then stays in
 * startServer's accept loop. Each accepted connection gets a SocketClient, which is registered in
 * mSocketMap under the sender's host address and read on its own thread. A second connection from
 * the same host closes the first. closeServer ends the loop by closing the listening socket, which
 * makes the blocked accept throw, and releaseDecode drops the decoder so that clients stop writing
 * to it.
 */
package com.pelnemex.mirrorreceiver.vnc.socket;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.decoder.audio.AudioBufferDecode;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 处理音频的socketserver
 */
public class AudioSocketServer {
    private final String TAG = "AudioSocketServer";
    ServerSocket server;
    /**
     * Live clients keyed by remote host address. Every access is synchronized on the map itself
     * because the accept thread, client threads and closeServer all touch it.
     */
    Map<String, SocketClient> mSocketMap = new HashMap<>();
    private boolean open = true;
    /**
     * Set from the constructor and passed both to addAudio and to every audioWriteByteBuffer call,
     * so all clients' audio goes to the same decoder entry whatever the sender.
     */
    private String ip;
    private AudioBufferDecode audioBufferDecode;

    public AudioSocketServer(final int port,final String ip) {
        this.ip=ip;
        // Binding and accepting run off the caller's thread, so server and audioBufferDecode stay
        // null until this task runs; closeServer and releaseDecode check for that.
        ThreadManager.getSinglePool("initAudioServer").execute(new Runnable() {
            @Override
            public void run() {
                initServer(port,ip);
            }
        });

    }

    private void initServer(final int port,final String ip) {
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(port));
            //初始化音频播放模块
            audioBufferDecode=new AudioBufferDecode();
            audioBufferDecode.addAudio(48000,true,false,4096,ip);
            startServer();
        } catch (IOException e) {
            Logger.e(e, "AudioSocketServer"+"H264SocketServer start error");
        }
    }

    /**
     * TCP server 开始
     */
    public void startServer() {
        try {
            open = true;
            // accept blocks until a connection arrives or the socket is closed; closing it from
            // closeServer throws out of accept into the catch below, which ends the loop.
            while (open) {
                if (server.isClosed()) {
                    open = false;
                    return;
                }
                Socket socket = server.accept();
                final String ip = socket.getInetAddress().getHostAddress();
                final SocketClient socketClient = new SocketClient(socket);
                // The old client's close also takes this lock, which is reentrant on the same
                // thread, and it removes itself only while it is still the mapped entry, so the
                // client put afterwards stays registered.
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
                // Each client reads on a plain thread of its own and calls close in its finally
                // block when the stream ends or fails.
                new Thread(runnable, "AudioSocketThread").start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void closeServer() {
        try {
            Logger.d(TAG, "closeServer");
            // Clearing open alone does not wake a blocked accept; server.close() at the end does.
            open = false;
            ThreadManager.getSinglePool("initAudioServer").stop();
            ThreadManager.getSinglePool("AudioSocketThread").stop();
            closeAllClients();
            if (server != null) {
                server.close();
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
     * After this, client loops see null and drop incoming PCM instead of writing it.
     */
    public void releaseDecode(){
        if (audioBufferDecode!=null){
            audioBufferDecode.removeAllAudio();
            audioBufferDecode=null;
        }
    }
    /**
     * Reads one connection's byte stream without framing: each read returns whatever has arrived
     * so far, and that is forwarded unchanged.
     */
    public class SocketClient {
        Socket sock;
        DataInputStream is;
        final Object readSocketLock = new Object();
        String host;
        boolean isStop = false;
        final int MAX_BUFFER = 8192;

        byte[] chunk;
        byte[] pcmData;

        public SocketClient(Socket sock) {
            Logger.d(TAG, "SocketClient new");
            this.sock = sock;
            host = this.sock.getInetAddress().getHostAddress();
        }

        /**
         * The loop ends on end of stream (null), on a close from another thread (isStop), or on
         * any exception. An empty result only occurs once stopped, so it pauses 100 ms before the
         * isStop check ends the loop.
         */
        public void start() {
            try {
                is = new DataInputStream(sock.getInputStream());
                isStop = false;
                while (!isStop) {
                    if (sock.isClosed()) {
                        isStop = true;
                        return;
                    }
                    byte[] pcmBuf=readPCMData();
                    if (pcmBuf==null){
                        break;
                    }
                    if (pcmBuf.length==0){
                        Thread.sleep(100L);
                        continue;
                    }
                    if (audioBufferDecode!=null){
                        audioBufferDecode.audioWriteByteBuffer(pcmBuf,ip);
                    }
                }
            } catch (Exception e) {
                Logger.e(e, "AudioSocketServer"+"start error:");
            } finally {
                close(true);
            }
        }

        /**
         * isRightNow is only logged. A repeat call, such as start's finally after closeAllClients
         * already closed this client, skips the socket close because sock is already null.
         */
        public void close(boolean isRightNow) {
            Logger.d(TAG, "SocketClient close isRightNow:" + isRightNow);
            try {
                isStop = true;
                if (sock != null && !sock.isClosed()) {
                    sock.close();
                }
                sock = null;

                chunk = null;
                pcmData = null;

                Logger.d(TAG, "socket close over!");
                synchronized (mSocketMap) {
                    // The identity check keeps a replaced client's late close from removing the
                    // newer client that now holds the same host key.
                    if (mSocketMap.get(host) == this) {
                        mSocketMap.remove(host);
                    }
                }
                Logger.d(TAG, "socket mSocketMap remove over!");
            } catch (IOException e) {
                Logger.e(e, "AudioSocketServer"+"close over!");
            }
        }

        /**
         * Returns null at end of stream, an empty array if the client was stopped, and otherwise
         * all bytes available now. When nothing is buffered it blocks on a single read() so the
         * loop does not spin, then appends whatever became available after that byte. Example:
         * available() is 0, read() returns 0x12 and available() then reports 10000, so pcmData is
         * 10001 bytes with 0x12 first, filled by chunks of 8192 and 1808 if each read fills its
         * chunk.
         */
        private byte[] readPCMData() throws Exception {
            synchronized (readSocketLock) {
                if (isStop) {
                    return new byte[0];
                } else {
                    int count = 0;
                    count = is.available();
                    int first = -1;
                    if (count == 0) {
                        first = is.read();
                        if (first < 0)
                            return null;
                        count = is.available();
                    }
                    // lead is 1 only when a byte was already taken by the blocking read() and must
                    // go first.
                    int lead = first < 0 ? 0 : 1;
                    pcmData = new byte[count + lead];
                    if (lead == 1)
                        pcmData[0] = (byte) first;
                    int remaining, offset = lead;
                    remaining = count;
                    while (remaining > 0) {
                        if (MAX_BUFFER < remaining) {
                            chunk = new byte[MAX_BUFFER];
                        } else {
                            chunk = new byte[remaining];
                        }
                        if (!isStop) {
                            // read may return fewer bytes than the chunk holds; offset and
                            // remaining advance by the actual count, so the loop keeps reading
                            // until count bytes are in.
                            count = is.read(chunk);
                            System.arraycopy(chunk, 0, pcmData, offset, count);
                            offset += count;
                            remaining -= count;
                        } else {
                            return new byte[0];
                        }
                    }
                    return pcmData;
                }
            }
        }
    }
}
