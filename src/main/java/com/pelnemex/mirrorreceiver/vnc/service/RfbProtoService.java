package com.pelnemex.mirrorreceiver.vnc.service;

import com.pelnemex.common.logger.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The TV's RFB (VNC, RFC 6143) client connection to the PC's VNC server (ip:5900). It opens the
 * session: version, security (VNC password or none), ClientInit and ServerInit, then tells the PC
 * the encodings with the stream quality set by setQuality. The picture itself comes as H.264 on
 * the TV's H264SocketServer, so no framebuffer updates are asked for here.
 */
public class RfbProtoService {
    private static final String TAG = "RfbProtoService";
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int SECURITY_NONE = 1;
    private static final int SECURITY_VNC = 2;
    private static final int ENCODING_RAW = 0;
    // Pseudo-encodings -32..-23 carry the JPEG quality level 0..9.
    private static final int ENCODING_QUALITY_LEVEL_0 = -32;

    private static volatile int quality;

    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;
    public int framebufferWidth;
    public int framebufferHeight;
    public String desktopName;
    /** Set when the PC's VNC server refused the password. */
    public boolean passwordRefused;

    /**
     * Quality level the next session asks the PC for (read when the session connects).
     */
    public static void setQuality(int q) {
        quality = q;
    }

    /**
     * Connects and runs the handshake; throws when the PC cannot be reached or refuses.
     */
    public void connect(String host, int port, String password) throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());

        byte[] version = new byte[12];
        in.readFully(version);
        String serverVersion = new String(version, StandardCharsets.US_ASCII);
        Logger.d(TAG, "server version:" + serverVersion.trim());
        if (!serverVersion.startsWith("RFB ")) {
            throw new IOException("not an RFB server");
        }
        out.write("RFB 003.008\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();

        int count = in.readUnsignedByte();
        if (count == 0) {
            throw new IOException("refused: " + readString());
        }
        byte[] types = new byte[count];
        in.readFully(types);
        int chosen = 0;
        for (byte type : types) {
            if (type == SECURITY_VNC || (type == SECURITY_NONE && chosen == 0)) {
                chosen = type;
            }
        }
        if (chosen == 0) {
            throw new IOException("no supported security type");
        }
        out.write(chosen);
        out.flush();
        if (chosen == SECURITY_VNC) {
            byte[] challenge = new byte[16];
            in.readFully(challenge);
            out.write(encryptChallenge(challenge, password));
            out.flush();
        }
        if (in.readInt() != 0) {
            passwordRefused = chosen == SECURITY_VNC;
            throw new IOException("authentication failed: " + readString());
        }

        out.write(1); // ClientInit: shared session
        out.flush();
        framebufferWidth = in.readUnsignedShort();
        framebufferHeight = in.readUnsignedShort();
        in.readFully(new byte[16]); // server pixel format
        desktopName = readString();
        Logger.d(TAG, "ServerInit " + framebufferWidth + "x" + framebufferHeight + " " + desktopName);

        out.writeByte(2); // SetEncodings
        out.writeByte(0);
        out.writeShort(2);
        out.writeInt(ENCODING_RAW);
        out.writeInt(ENCODING_QUALITY_LEVEL_0 + quality);
        out.flush();
    }

    /**
     * Blocks until the PC closes the session (or close() is called); server messages are drained.
     */
    public void waitForClose() {
        try {
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
                // the picture comes over the H.264 socket; nothing here is drawn
            }
        } catch (IOException e) {
            Logger.d(TAG, "session read ended:" + e.getMessage());
        }
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Logger.e(e, TAG + " close");
        }
    }

    private String readString() throws IOException {
        int length = in.readInt();
        if (length < 0 || length > 65536) {
            throw new IOException("bad string length " + length);
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * VNC authentication: DES of the challenge, keyed by the password's first 8 bytes with the bits
     * of each byte in reverse order.
     */
    private static byte[] encryptChallenge(byte[] challenge, String password) throws IOException {
        byte[] key = new byte[8];
        byte[] pwd = password == null ? new byte[0] : password.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < 8 && i < pwd.length; i++) {
            key[i] = (byte) (Integer.reverse(pwd[i] & 0xff) >>> 24);
        }
        try {
            Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            return des.doFinal(challenge);
        } catch (Exception e) {
            throw new IOException("DES unavailable", e);
        }
    }
}
