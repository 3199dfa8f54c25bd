/*
 * Image helpers that fetch a bitmap over a URL connection, convert between Bitmap and PNG bytes,
 * and detach a drawable from an ImageView. Each method is static and independent, and the
 * conversion and download methods report failure by returning null rather than throwing.
 */
package norlano.boost.android.phone.speed.booster.fast.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 一些BitmapUtils
 * 
 */
public final class BitmapUtils {

    /**
     * 根据URL，获取图片
     */
    public static Bitmap downloadBitmap(String url) {
        // Stays null on every early return or caught failure, so callers must check for null.
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            URLConnection connection = null;
            connection = new URL(url).openConnection();
            // Bails out with null if no connection object is produced, before any connect or read
            // is attempted.
            if(connection == null) {
                return bitmap;
            }
            
            connection.connect();

            in = connection.getInputStream();
            if(in == null) {
                return bitmap;
            }
            
            // decodeStream itself returns null when the bytes are not a decodable image, which
            // also ends up as the result.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether decoding succeeded or failed; a close error is only
            // logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    
    
    /**
     * 将Bitmap转为byte数组
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        byte[] bitmapArray = null;
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        byteArrayOutputStream);
                // Copies whatever the compressor wrote; a null bitmap skips all of this and
                // returns null.
                bitmapArray = byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmapArray;
    }
    
    /**
     * 将ByteArray转为Bitmap
     */
    public static Bitmap toBitmap(byte[] bytes) {
        Bitmap bitmap = null;
        // Null or zero-length input returns null without calling the decoder.
        if ((bytes != null) && (bytes.length != 0)) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return bitmap;
    }
    
    /**
     * Releases a view's image by clearing it first and then unhooking the old drawable's callback,
     * so the drawable no longer points back at the view; a null view or empty view is left alone.
     */
    public static void clearImage(ImageView imageView) {
        if(imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if(drawable != null) {
                imageView.setImageDrawable(null);
                drawable.setCallback(null);
            }
        }
    }
}
