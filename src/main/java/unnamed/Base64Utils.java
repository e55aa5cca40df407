/*
 * Converts objects and bitmaps to and from Base64 text. Objects go through Java serialization, and
 * bitmaps go through PNG encoding or BitmapFactory decoding. Each encoder returns null on failure
 * instead of throwing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class Base64Utils {
    /**
     * Writes the object with ObjectOutputStream and Base64-encodes the bytes. Any exception, such
     * as a non-Serializable object, is swallowed and the result is null.
     */
    public static String serializeToBase64(Object data) {
        String result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream os = new ObjectOutputStream(baos);
            os.writeObject(data);
            byte[] barray = baos.toByteArray();
            result = Base64.encodeToString(barray, Base64.DEFAULT);
            return result;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Base64.decode runs outside the try block. Malformed Base64 therefore throws
     * IllegalArgumentException to the caller. A stream or class failure inside the try is logged
     * and gives null.
     */
    public static Object deserializeFromBase64(String data) {
        Object result = null;
        byte[] b2 = Base64.decode(data, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(b2);
        try {
            ObjectInputStream inputStream = new ObjectInputStream(bais);
            try {
                result = inputStream.readObject();
                return result;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * A null bitmap yields null. PNG is lossless, so the quality value 60 has no effect on the
     * output.
     */
    public static String bitmapToBase64(Bitmap bm){
        String result = null;
        ByteArrayOutputStream baos = null;
        if(bm != null){
            try{
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG, 60, baos);
                baos.flush();
                baos.close();
                byte[] bt = baos.toByteArray();
                Log.i("convertBitmapToBase64",""+bt.length);
                result = Base64.encodeToString(bt,Base64.DEFAULT);
            }catch(Exception e){
            }finally{
                try {
                    if(null != baos){
                        baos.flush();
                        baos.close();
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * decodeByteArray returns null when the decoded bytes are not an image. Malformed Base64
     * throws from decode.
     */
    public static Bitmap base64ToBitmap(String base64String){
        byte[] bt = Base64.decode(base64String,Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bt, 0, bt.length);
    }
}
