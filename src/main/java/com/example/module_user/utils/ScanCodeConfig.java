package com.example.module_user.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码: QR codes drawn with ZXing core.
 */
public class ScanCodeConfig {

    /**
     * A size x size QR code of text in codeColor on bgColor, with logo scaled to logoW x logoH in
     * the middle, its corners rounded by radiusX/radiusY, framed by a strokeW wide strokeColor
     * border. The high error-correction level keeps the code readable under the logo.
     */
    public static Bitmap createQRcodeWithStrokLogo(String text, int size, int codeColor, int bgColor, Bitmap logo,
                                                   int logoW, int logoH, int radiusX, int radiusY,
                                                   int strokeW, int strokeColor) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException("text does not fit a QR code", e);
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? codeColor : bgColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF inner = new RectF((size - logoW) / 2f, (size - logoH) / 2f, (size + logoW) / 2f, (size + logoH) / 2f);
        RectF outer = new RectF(inner.left - strokeW, inner.top - strokeW, inner.right + strokeW, inner.bottom + strokeW);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(outer, radiusX, radiusY, paint);
        Path clip = new Path();
        clip.addRoundRect(inner, radiusX, radiusY, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawBitmap(logo, null, inner, paint);
        canvas.restore();
        return bitmap;
    }
}
