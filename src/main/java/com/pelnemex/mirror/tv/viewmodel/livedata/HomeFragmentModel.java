/*
 * Holds the home fragment's display data, a QR code bitmap and a cast-code string, as plain
 * mutable fields. Both stay null until they are set.
 */
package com.pelnemex.mirror.tv.viewmodel.livedata;

import android.graphics.Bitmap;

/**
 * 首页碎片模块
 */

public class HomeFragmentModel {

    private Bitmap mQRCodeBitmap;
    private String mCastCodeText;

    public Bitmap getQRCodeBitmap() {
        return mQRCodeBitmap;
    }

    public void setQRCodeBitmap(Bitmap QRCodeBitmap) {
        mQRCodeBitmap = QRCodeBitmap;
    }


    public String getCastCodeText() {
        return mCastCodeText;
    }

    public void setCastCodeText(String castCodeText) {
        mCastCodeText = castCodeText;
    }
}
