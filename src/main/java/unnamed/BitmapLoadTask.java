/*
 * Downloads one image URL off the main thread with AsyncTask and hands the decoded Bitmap to a
 * callback. doInBackground fetches and decodes, then onPostExecute runs on the UI thread and
 * forwards the result through notifyListener. A failed download gives the callback null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoadTask extends AsyncTask {
    private Context context;
    private BitmapLoadCallback listener;

    public interface BitmapLoadCallback{
        void onBitmapReady(Bitmap bitmap);
    }

    public BitmapLoadTask(Context context, BitmapLoadCallback listener){
        this.context = context;
        this.listener = listener;
    }


    @Override
    protected Bitmap doInBackground(Object[] params) {
        // The raw task gets an Object[], so the URL element is cast rather than the array.
        return downloadBitmap((String) params[0]);
    }

    /**
     * Only urls[0] is used. The connect timeout is 5000 ms and the read timeout 8000 ms. An
     * IOException is logged and the method returns null.
     */
    protected Bitmap downloadBitmap(String... urls){
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        try {
            URL url = new URL(urls[0]);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            conn.connect();
            BitmapFactory.Options options = new BitmapFactory.Options();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The image is treated as 160 dpi and scaled to the device density. On a 480 dpi
            // screen a 100-pixel-wide image decodes to 300 pixels.
            options.inScreenDensity = metrics.densityDpi;
            options.inTargetDensity = metrics.densityDpi;
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            bitmap = BitmapFactory.decodeStream(conn.getInputStream(),null,options);
        } catch ( IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
        return bitmap;
    }

    /**
     * Calls the listener unconditionally, so the listener receives null when the download failed.
     */
    protected void notifyListener(Bitmap result){
        super.onPostExecute(result);
        listener.onBitmapReady(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyListener((Bitmap)o);
    }
}
