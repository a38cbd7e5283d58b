/*
 * Queues outgoing text and client shutdown for the channel sockets onto one named ThreadManager
 * pool, so callers do not perform the socket writes themselves. The single instance comes from a
 * holder class that is loaded on first use of getInstance.
 */
package com.pelnemex.mirrorcast.screencast.process;

import android.util.Log;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.mirrorcast.screencast.servlet.ChannelSocketServlet;

public class ChannelMsgSender {
    private static String MSG_CHANNEL_SINGLE_POOL_NAME = "MSG_CHANNEL_SINGLE_POOL_NAME";

    private ChannelMsgSender() {
    }

    public static ChannelMsgSender getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Broadcast variant. Null messages are dropped before anything is queued.
     */
    public void sendMessage(final String message) {
        if (message == null) {
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                ChannelSocketServlet.sendMessage(message);
            }
        });
    }

    /**
     * Targets one client by IP. Only the message is null-checked; the ip is passed through as
     * given.
     */
    public void sendMessage(final String ip, final String message) {
        if (message == null) {
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                ChannelSocketServlet.sendMessage(ip, message);
            }
        });
    }

    /**
     * The sleep runs inside the pooled task, so it holds that pool thread for the whole delay. An
     * interrupt cuts the wait short, and the message is still sent.
     */
    public void sendMessage(final String message, final long delayed) {
        if (message == null) {
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d("TEST", "延时发送数据！");
                ChannelSocketServlet.sendMessage(message);
            }
        });
    }


    /**
     * Null tasks are ignored. Every task from this class uses the same pool name, so sends and
     * closes share that pool.
     */
    public void addTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ThreadManager.getSinglePool(MSG_CHANNEL_SINGLE_POOL_NAME).execute(runnable);
    }


    /**
     * Closing goes through the same pool as the sends instead of running on the caller's thread.
     */
    public void closeChannels() {
        addTask(new Runnable() {
            @Override
            public void run() {
                ChannelSocketServlet.closeClients();
            }
        });
    }

    private static class Instance {
        public static final ChannelMsgSender INSTANCE = new ChannelMsgSender();
    }
}
