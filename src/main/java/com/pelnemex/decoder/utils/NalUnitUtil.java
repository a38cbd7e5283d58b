package com.pelnemex.decoder.utils;

/**
 * H.264 NAL unit helpers.
 */
public final class NalUnitUtil {

    private NalUnitUtil() {
    }

    /**
     * Type (low five bits of the header) of the first NAL unit in an Annex B buffer, found after
     * its 00 00 01 or 00 00 00 01 start code; a buffer without a start code is taken to begin with
     * the header. -1 for an empty buffer.
     */
    public static int getNalType(byte[] data) {
        if (data == null || data.length == 0) {
            return -1;
        }
        for (int i = 0; i + 3 < data.length && i < 4; i++) {
            if (data[i] == 0 && data[i + 1] == 0) {
                if (data[i + 2] == 1) {
                    return data[i + 3] & 0x1F;
                }
                if (data[i + 2] == 0 && i + 4 < data.length && data[i + 3] == 1) {
                    return data[i + 4] & 0x1F;
                }
            }
        }
        return data[0] & 0x1F;
    }
}
