package com.pelnemex.mirrorreceiver;

/**
 * Settings of the PC mirror receiver; they are kept on MirrorReceiverApplication, where the
 * H.264 socket reads them.
 */
public class ReceiverConfig {
    private static final ReceiverConfig INSTANCE = new ReceiverConfig();

    public static ReceiverConfig getInstance() {
        return INSTANCE;
    }

    public void setSoftDecode(boolean softDecode) {
        MirrorReceiverApplication.getInstance().setSoftDecode(softDecode);
    }
}
