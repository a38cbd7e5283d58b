/*
 * Builds black-and-white QR code bitmaps with ZXing and can draw a reduced, centred image on top
 * of them. createQrCode encodes the text, trims the quiet border through cropToContent and
 * converts the bit matrix to pixels. The overlay methods build on createQrCode and return null
 * when it fails. createDeviceModel separately fills a CastDeviceModel describing this device as a
 * cast receiver.
 */
package com.pelnemex.mirror.tv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;

import com.pelnemex.mirrorcast.CastDeviceModel;
import com.pelnemex.mirrorcast.util.NetworkUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {


    /**
     * create two-dimension image.
     *
     * @param content     url/phone number/text and so on (scanning the QR code to acquire).
     * @param widthPix    QR code's width.
     * @param heightPix   QR code's height.
     * @return a QR code image, null representing exception.
     */
    public static Bitmap createQrCode(String content, int widthPix, int heightPix) {
        // Returns null both for null or empty content and for a WriterException from the encoder.
        try {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            Hashtable<EncodeHintType, String> hashMap = new Hashtable<>();
            // content encoding
            hashMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            // The encoder scales the code to the requested size and adds a white margin. Cropping
            // removes that margin, so the returned bitmap is usually smaller than widthPix by
            // heightPix.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hashMap);
            matrix = cropToContent(matrix);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and unset modules opaque white, in ARGB
                        // order.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, width, 0, 0, width, height);
            return bmp;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap createQrCodeWithLogo(String content, int widthPix, int heightPix, Bitmap logo) {
        // Uses the logo's own size as the aspect ratio, so a null logo throws NullPointerException
        // here rather than reaching the overlay null check.
        return createQrCodeWithOverlay(content, widthPix, heightPix, logo, logo.getWidth(), logo.getHeight());
    }

    /**
     * Returns the plain code when there is no overlay or the overlay size is zero. It returns null
     * when the code cannot be built, when the code has zero size, or when drawing throws.
     */
    public static Bitmap createQrCodeWithOverlay(String content, int widthPix, int heightPix, Bitmap overlay, int overlayWidth, int overlayHeight) {
        Bitmap source = createQrCode(content, widthPix, heightPix);
        Bitmap result = null;
        if (source == null) {
            return null;
        }

        if (overlay == null) {
            return source;
        }

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        if (sourceWidth == 0 || sourceHeight == 0) {
            return null;
        }

        if (overlayWidth == 0 || overlayHeight == 0) {
            return source;
        }

        Bitmap bitmapOrg = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmapOrg);

            canvas.drawBitmap(source, 0, 0, null);

            // draw the overlay at a fifth of the size, centred on the code
            float ratio = 0.2f;
            // After scaling, a rectangle covering the whole canvas lands in a centred box one
            // fifth the size. For a 500x500 code, that box is the square from 200 to 300 on both
            // axes.
            canvas.scale(ratio, ratio, sourceWidth / 2.0f, sourceHeight / 2.0f);

            float canvasHeight = canvas.getHeight();
            float canvasWidth = canvas.getWidth();

            // Fits the overlay's aspect ratio inside the full canvas, letting the longer side fill
            // it before the 0.2 scale is applied. For example, a 200x100 overlay on a 500x500
            // canvas gives newHeight 250 and y 125, so it is drawn at (0,125)-(500,375) and shows
            // as 100x50 in the centre.
            if (overlayWidth > overlayHeight) {
                float x = 0;
                float width = canvasWidth;
                float newHeight = (canvasHeight * overlayHeight) / overlayWidth;
                float y = (canvasHeight - newHeight) / 2;
                // RectF takes right and bottom edges, not sizes, so these values are offset plus
                // length.
                float height = newHeight + y;
                canvas.drawBitmap(overlay, null, new RectF(x, y, width, height), null);
            } else {
                float y = 0;
                float height = canvasHeight;
                float newWidth = (canvasWidth * overlayWidth) / overlayHeight;
                float x = (canvasWidth - newWidth) / 2;
                float width = newWidth + x;
                canvas.drawBitmap(overlay, null, new RectF(x, y, width, height), null);
            }
            result = bitmapOrg;
        } catch (Exception e) {
            // When drawing throws, result is still null, so the method returns null.
            e.getStackTrace();
        }
        return result;
    }

    private static BitMatrix cropToContent(BitMatrix matrix) {
        // The array holds left, top, width and height of the area that contains set bits.
        int[] dataArr = matrix.getEnclosingRectangle();
        int width = dataArr[2] + 1;
        int height = dataArr[3] + 1;

        // copy the set bits of the enclosing rectangle into a new matrix
        BitMatrix newMatrix = new BitMatrix(width, height);
        newMatrix.clear();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (matrix.get(dataArr[0] + x, dataArr[1] + y)) {
                    newMatrix.set(x, y);
                }
            }
        }
        return newMatrix;
    }

    /**
     * The name is built from the device model and the port is fixed at 15333. A null context
     * returns the model without an IP and with the deviceType default of 3 from CastDeviceModel,
     * not 4.
     */
    public static CastDeviceModel createDeviceModel(Context context) {
        CastDeviceModel deviceModel = new CastDeviceModel();
        deviceModel.setName("CastReceiver[" + Build.MODEL + "]");
        deviceModel.setPort(15333);
        if (context == null) {
            return deviceModel;
        }
        deviceModel.setIp(NetworkUtils.getIpAddress(context));
        deviceModel.setDeviceType(4);
        return deviceModel;
    }
}
