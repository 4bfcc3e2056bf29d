// Stand-in for the codescanner module's QRUtil (package com.chuangshizhida.codescanner.codescan), over ZXing core.
package com.chuangshizhida.codescanner.codescan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/** Draws QR codes and lays a logo on their middle. */
public class QRUtil {
    /** A black-on-white QR code of content, width by height pixels, strong enough to carry a logo. */
    public static Bitmap createQRcodeImage(String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * A copy of qr with logo drawn in its middle, logoWidth by logoHeight pixels (0 for a fifth of
     * the code's width, keeping the logo's proportions).
     */
    public static Bitmap addLogo(Bitmap qr, Bitmap logo, int logoWidth, int logoHeight) {
        float w = logoWidth > 0 ? logoWidth : qr.getWidth() / 5f;
        float h = logoHeight > 0 ? logoHeight : w * logo.getHeight() / logo.getWidth();
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        float left = (qr.getWidth() - w) / 2, top = (qr.getHeight() - h) / 2;
        new Canvas(result).drawBitmap(logo, null, new RectF(left, top, left + w, top + h), null);
        return result;
    }
}
