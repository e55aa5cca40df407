/*
 * Encodes, shrinks and loads bitmaps. compressBitmap measures a JPEG encoding and scales the image
 * down through scaleBitmap. loadBitmapFromUrl downloads an image with density scaling and falls
 * back to the launcher icon when the request fails.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.quatedor.customer.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    /**
     * Encodes the bitmap as PNG at quality 100 and returns the bytes. The stream is closed after
     * the bytes are taken.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean compress) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (compress) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] bytes = out.toByteArray();
        if (bytes.length / 1024 > 30) {
        }
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Estimates the size from a quality-100 JPEG encoding. If that exceeds 30 KB, each side is
     * divided by the square root of size/30 so that the pixel count shrinks by that ratio. For
     * example, 120 KB gives a ratio of 4, so each side is halved. The original bitmap is returned
     * otherwise.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // This is integer division before widening, so 30.9 KB counts as 30 and no scaling
        // happens.
        double length = out.toByteArray().length / 1024;
        if (length > 30) {
            bitmap = scaleBitmap( bitmap,bitmap.getWidth()/Math.sqrt(length/30),
            bitmap.getHeight()/ Math.sqrt(length/30));
        }
        return bitmap;
    }

    /**
     * Builds a scale matrix from the target and current sizes, so 400x300 scaled to 200x150 uses
     * 0.5 on both axes. createBitmap with filtering on then produces the new bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap,double newWidth,double newHeight){
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleX = (float)newWidth / width;
        float scaleY = (float)newHeight / height;
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap,0,0,(int)width,(int)height,matrix, true);
    }

    public static Bitmap loadBitmapFromUrl(String imgUrl,Context context){
        // The launcher icon is the fallback that is returned when the URL is invalid or the
        // connection throws an IOException.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imgUrl);
            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(8000);
            connection.connect();
            BitmapFactory.Options options = new BitmapFactory.Options();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            options.inScreenDensity = metrics.densityDpi;
            options.inTargetDensity = metrics.densityDpi;
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            // If the stream is not a decodable image, decodeStream returns null and the fallback
            // icon is replaced by null.
            bitmap = BitmapFactory.decodeStream(connection.getInputStream(),null,options);
        } catch ( IOException e) {
               e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
        return bitmap;
    }

}
