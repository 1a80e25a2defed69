/*
 * Renders a string as a QR code bitmap of the given size and can overlay a logo in its center.
 * encodeQrCode shrinks the logo with scaleBitmap, asks ZXing for a matrix with UTF-8, high error
 * correction and no margin, then fills an ARGB pixel array row by row. Inside the centered logo
 * box it uses logo pixels, and elsewhere black or white modules. If encoding throws
 * WriterException, the method returns null.
 */
package com.velmero.muse.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeEncoder {

    public static Bitmap encodeQrCode(String str,int w,int h,Bitmap logoBitmap){
        QRCodeWriter writer = new QRCodeWriter();
        try {
            logoBitmap = scaleBitmap(logoBitmap, w, h);

            int x = 0;
            int y = 0;
            if (logoBitmap!=null){
                // The logo is centered: with w = 500 and a logo scaled to 100 px wide, x = 200.
                x = (w - logoBitmap.getWidth()) / 2;
                y = (h-logoBitmap.getHeight())/2;
            }

            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H keeps enough redundancy for the code to stay readable while its center is
            // covered by the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);

            BitMatrix bitMatrix = writer.encode(str,
                    BarcodeFormat.QR_CODE, w, h, hints);

            int[] pixels = new int[w * h];

            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    // With no logo, x and y stay 0, so this branch is skipped and logoBitmap is
                    // never dereferenced.
                    if (x!=0 && y!=0 && i >= y && i < logoBitmap.getHeight() + y && j>=x && j<logoBitmap.getWidth()+x ) {//该位置用于存放图片信息

                        int pixel = logoBitmap.getPixel(j - x, i - y);
                        // Fully transparent logo pixels (value 0) fall back to the QR module at
                        // that spot, so the code shows through.
                        if (pixel==0){
                            if (bitMatrix.get(j,i)){
                                pixel = Color.BLACK;
                            }else {
                                pixel = Color.WHITE;
                            }
                        }

                        pixels[i*w+j] = pixel;
                    }else {//否则，直接存放二维码像素
                        if (bitMatrix.get(j,i)){
                            pixels[i*w+j] = Color.BLACK;
                        }else {
                            pixels[i*w+j] = Color.WHITE;
                        }
                    }
                }

            }
            Bitmap bitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap,int w,int h){
        if (bitmap==null){
            return null;
        }

        Matrix matrix = new Matrix();

        // The smaller ratio fits the logo within a fifth of each side and keeps its aspect ratio.
        // For example, w = h = 500 and a 200x100 logo give min(0.5, 1.0) = 0.5, so the logo
        // becomes 100x50.
        float radio = Math.min(w * 1f / 5 / bitmap.getWidth(), h * 1f / 5 / bitmap.getHeight());

        matrix.postScale(radio,radio);

        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);

        return bitmap1;
    }
}
