/*
 * Queues text messages and binary frames for the mirror sockets onto a named ThreadManager pool.
 * Its pool name differs from those of the channel and PPT senders, so mirror traffic is kept apart
 * from them and runs off the caller's thread. The single instance comes from a holder class loaded
 * on first use of getInstance.
 */
package com.pelnemex.mirrorcast.screencast.process;

import android.util.Log;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.mirrorcast.screencast.servlet.MirrorSocketServlet;

public class MirrorMsgSender {
    private final String TAG = "MirrorMsgSender";
    private static String MSG_MIRROR_SINGLE_POOL_NAME = "MSG_MIRROR_SINGLE_POOL_NAME";

    private MirrorMsgSender() {
    }

    public static MirrorMsgSender getInstance() {
        return Instance.INSTANCE;
    }

    public void sendMessage(final String message) {
        if (message == null) {
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                MirrorSocketServlet.sendMessage(message);
            }
        });
    }

    /**
     * The sleep happens inside the pooled task, so it holds that pool thread for the delay. An
     * interrupt ends the wait early, and the message is still sent.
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
                Log.d(TAG, "延时发送数据！");
                MirrorSocketServlet.sendMessage(message);
            }
        });
    }

    /**
     * Bytes go to every mirror client through broadcast. The log measures only the broadcast call:
     * a start at 1000 ms and a finish at 1016 ms logs 16ms, and time spent waiting in the pool is
     * not counted.
     */
    public void sendData(final byte[] data) {
        if (data == null) {
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                long timestampStart = System.currentTimeMillis();
                MirrorSocketServlet.broadcast(data);
                Logger.d(TAG,"send data cast time！--->>" + (System.currentTimeMillis() - timestampStart) + "ms");
            }
        });
    }

    /**
     * Null tasks are ignored. Text sends, data sends and closes from this class all share the one
     * named pool.
     */
    public void addTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ThreadManager.getSinglePool(MSG_MIRROR_SINGLE_POOL_NAME).execute(runnable);
    }

    /**
     * Closing is queued on the same pool as the sends rather than run on the caller's thread.
     */
    public void closeChannels() {
        addTask(new Runnable() {
            @Override
            public void run() {
                MirrorSocketServlet.closeClients();
            }
        });
    }

    private static class Instance {
        public static final MirrorMsgSender INSTANCE = new MirrorMsgSender();
    }
}
