/*
 * Stand-in for the AirPlay engine of the maker's native library "wxairplayjni" (RTSP, pairing,
 * FairPlay and the mirror/audio streams), which cannot exist on a JVM. It keeps the engine's
 * part towards Java: it listens for senders and drives the same static upcalls of
 * com.pelnemex.airplay.AirplayDisplay that the native engine makes. The sender side is a plain
 * framing of its own, not AirPlay:
 *   TCP on the service interface's address, port chosen by the system (returned by nativeInit);
 *   each connection is one session, its id the sender's IPv4 address as an unsigned number;
 *   messages are 1 byte type, 4 bytes big-endian length, payload:
 *     'V' width and height (two 4-byte ints)  -> videoInit(width, height, port, id)
 *     'F' one H.264 access unit              -> videoWriteByteBuffer(unit, length, id)
 *     'U' a video URL in UTF-8                -> onlineVideoInit(url, null, id)
 *     'Q' (empty)                             -> onlineVideoQuit(id)
 *     'A' sample rate, bits per sample and channels (three 4-byte ints)
 *                                             -> audioInit(rate, bits == 16, channels == 2, 352, id)
 *     'P' PCM samples, as the track plays them -> audioWriteByteBuffer(samples, id)
 *     'L' volume, a 4-byte float from 0 to 1  -> setAudioVolume(volume, id)
 *     'E' (empty), the end of the audio       -> audioQuit(id)
 *   end of the connection (by the sender, DisconnectAirplayMirror or stopAirplay)
 *                                             -> onlineVideoQuit(id) if a URL plays, audioQuit(id) if
 *                                                audio plays, stopAirplayMirror(id)
 */
package com.pelnemex.airplay;

import com.pelnemex.airplayreceiver.AirplayConfig;
import com.pelnemex.airplayreceiver.utils.NetworkUtils;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class WxAirplayEngine {

    private static final String TAG = "WxAirplayEngine";
    private static final int MAX_MESSAGE = 8 * 1024 * 1024;
    /**
     * Frames of one AirPlay audio packet, the size the engine asks the audio sink to take at once.
     */
    private static final int AUDIO_FRAMES = 352;

    private static ServerSocket server;
    private static final Map<Long, Socket> sessions = new ConcurrentHashMap<>();

    private WxAirplayEngine() {
    }

    /**
     * Starts listening; answers the port, or -1 when the service cannot listen.
     */
    static synchronized int nativeInit(String serviceName, String deviceId) {
        stopAirplay();
        try {
            InetAddress address = InetAddress.getByName(NetworkUtils.getAddress(AirplayConfig.getInstance().getInterfaceName()));
            ServerSocket socket = new ServerSocket(0, 4, address);
            server = socket;
            Thread accept = new Thread(() -> acceptLoop(socket), "airplay-engine");
            accept.setDaemon(true);
            accept.start();
            WXCastLog.d(TAG, serviceName + " listening on " + address.getHostAddress() + ":" + socket.getLocalPort());
            return socket.getLocalPort();
        } catch (IOException e) {
            WXCastLog.e(TAG, "cannot listen: " + e);
            return -1;
        }
    }

    static synchronized void stopAirplay() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
        for (Long id : sessions.keySet()) {
            DisconnectAirplayMirror(id);
        }
    }

    static void DisconnectAirplayMirror(long id) {
        Socket socket = sessions.remove(id);
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The stand-in sends no picture of its own, so there is no encoder to tell.
     */
    static void setResolution(int value) {
        WXCastLog.d(TAG, "resolution " + value);
    }

    private static void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                byte[] ip = client.getInetAddress().getAddress();
                long id = ip.length == 4 ? ((ip[0] & 0xFFL) << 24) | ((ip[1] & 0xFFL) << 16) | ((ip[2] & 0xFFL) << 8) | (ip[3] & 0xFFL)
                        : client.getInetAddress().hashCode() & 0xFFFFFFFFL;
                DisconnectAirplayMirror(id);
                sessions.put(id, client);
                Thread session = new Thread(() -> runSession(client, id, socket.getLocalPort()), "airplay-session-" + id);
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void runSession(Socket client, long id, int port) {
        boolean online = false;
        boolean audio = false;
        try (DataInputStream in = new DataInputStream(client.getInputStream())) {
            while (true) {
                int type;
                try {
                    type = in.readUnsignedByte();
                } catch (EOFException end) {
                    break;
                }
                int length = in.readInt();
                if (length < 0 || length > MAX_MESSAGE) {
                    WXCastLog.e(TAG, "bad message length " + length);
                    break;
                }
                byte[] payload = new byte[length];
                in.readFully(payload);
                switch (type) {
                    case 'V':
                        java.nio.ByteBuffer size = java.nio.ByteBuffer.wrap(payload);
                        AirplayDisplay.videoInit(size.getInt(), size.getInt(), port, id);
                        break;
                    case 'F':
                        AirplayDisplay.videoWriteByteBuffer(payload, payload.length, id);
                        break;
                    case 'U':
                        online = true;
                        AirplayDisplay.onlineVideoInit(new String(payload, StandardCharsets.UTF_8), null, id);
                        break;
                    case 'Q':
                        online = false;
                        AirplayDisplay.onlineVideoQuit(id);
                        break;
                    case 'A':
                        audio = true;
                        java.nio.ByteBuffer format = java.nio.ByteBuffer.wrap(payload);
                        AirplayDisplay.audioInit(format.getInt(), format.getInt() == 16, format.getInt() == 2, AUDIO_FRAMES, id);
                        break;
                    case 'P':
                        AirplayDisplay.audioWriteByteBuffer(payload, id);
                        break;
                    case 'L':
                        AirplayDisplay.setAudioVolume(java.nio.ByteBuffer.wrap(payload).getFloat(), id);
                        break;
                    case 'E':
                        audio = false;
                        AirplayDisplay.audioQuit(id);
                        break;
                    default:
                        WXCastLog.e(TAG, "unknown message " + type);
                }
            }
        } catch (IOException | RuntimeException e) {
            WXCastLog.d(TAG, "session " + id + " ended: " + e);
        } finally {
            sessions.remove(id, client);
            try {
                client.close();
            } catch (IOException ignored) {
            }
            if (online) {
                AirplayDisplay.onlineVideoQuit(id);
            }
            if (audio) {
                AirplayDisplay.audioQuit(id);
            }
            AirplayDisplay.stopAirplayMirror(id);
        }
    }
}
