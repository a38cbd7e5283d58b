package com.pelnemex.mirrorcast.screencast.process;

/**
 * Sends a message to the PC over the channel after a delay in milliseconds.
 */
public class ProcessMessenger {
    private static final ProcessMessenger INSTANCE = new ProcessMessenger();

    public static ProcessMessenger getInstance() {
        return INSTANCE;
    }

    public void send(String message, int delayMs) {
        ChannelMsgSender.getInstance().sendMessage(message, delayMs);
    }
}
