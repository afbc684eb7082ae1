/*
 * Builds QR code images with ZXing and decorates them. createQRCodeBitmap renders content as a
 * black-and-white ARGB bitmap, addLogo returns a copy with a logo scaled to a fifth of the width
 * drawn in the centre, and getCircleBitmapByShader turns a picture into a round one with a white
 * rim. Each method draws into a new bitmap, except that addLogo hands back src itself when there
 * is nothing to draw.
 */
package com.galmera.dailynews.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成（推广码、个人名片）
 */
public class QRCodeUtil {

    /**
     * 生成 width x height 的黑白二维码；中间要加 logo，所以用最高容错级别
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H can still decode with roughly 30% of the codewords damaged.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major layout: pixel (x, y) sits at y * width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Log.e("QRCodeUtil", "createQRCodeBitmap: " + e.getMessage());
            // Null means encoding failed, for example when the content is too long for level H.
            return null;
        }
    }

    /**
     * 在二维码中间画上 logo，logo 宽为二维码的 1/5
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // With a 500-pixel code and a 200-pixel logo, scale is 0.5 and the logo is drawn 100
        // pixels wide.
        float scale = srcWidth / 5f / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling about the centre and then drawing the logo at its unscaled centred position
        // keeps it centred after scaling.
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        return bitmap;
    }

    /**
     * 把图片裁成圆形，外面留一圈宽 boarder 的白边
     */
    public static Bitmap getCircleBitmapByShader(Bitmap bitmap, int boarder) {
        // A 300x200 picture gives size 200 and radius 100, and the shader below is shifted 50
        // pixels left so the middle square is used.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float radius = size / 2f;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, borderPaint);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // The white disc drawn first stays visible only as a ring boarder pixels wide; Math.max
        // keeps the radius from going negative.
        canvas.drawCircle(radius, radius, Math.max(radius - boarder, 0), paint);
        return out;
    }
}
