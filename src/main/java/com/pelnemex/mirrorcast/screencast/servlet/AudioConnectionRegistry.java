package com.pelnemex.mirrorcast.screencast.servlet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jetty.websocket.WebSocket;

/**
 * The peers' audio connections of the screen cast; isMirror marks one that belongs to a
 * running screen cast (it keeps that peer's mirror connection alive without PINGs).
 */
public class AudioConnectionRegistry {
    private static final List<ChannelEntry> entries = new CopyOnWriteArrayList<>();

    public static class ChannelEntry {
        private final String ip;
        public final boolean isMirror;
        private final WebSocket.Connection connection;

        public ChannelEntry(String ip, boolean isMirror, WebSocket.Connection connection) {
            this.ip = ip;
            this.isMirror = isMirror;
            this.connection = connection;
        }

        public String getIp() {
            return ip;
        }

        public WebSocket.Connection getConnection() {
            return connection;
        }
    }

    public static List<ChannelEntry> getEntries() {
        return entries;
    }

    public static List<WebSocket.Connection> getConnections() {
        List<WebSocket.Connection> connections = new ArrayList<>();
        for (ChannelEntry entry : entries) {
            connections.add(entry.getConnection());
        }
        return connections;
    }

    public static List<String> getIps() {
        List<String> ips = new ArrayList<>();
        for (ChannelEntry entry : entries) {
            ips.add(entry.getIp());
        }
        return ips;
    }

    public static void closeClientByIP(String ip) {
        for (ChannelEntry entry : entries) {
            if (entry.getIp().equals(ip)) {
                close(entry);
            }
        }
    }

    public static void closeClients() {
        for (ChannelEntry entry : entries) {
            close(entry);
        }
    }

    private static void close(ChannelEntry entry) {
        entries.remove(entry);
        WebSocket.Connection connection = entry.getConnection();
        if (connection != null && connection.isOpen()) {
            connection.close();
        }
    }
}
