/*
 * Runs BitmapLoadTask on one URL where nothing is expected to answer, and checks that its callback
 * still runs and receives null instead of a bitmap.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.quatedor.customer.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoadTaskTest {

    @Test
    public void aPictureThatCannotBeFetchedIsReportedAsNoBitmap() {
        // The result starts as a real 1x1 bitmap, so a null afterwards proves the callback
        // replaced it.
        final Bitmap[] result = {Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)};
        final boolean[] reported = {false};
        // executed as ProductDetailCallback starts it: one URL through the task's raw parameters
        new BitmapLoadTask(RuntimeEnvironment.getApplication(), bitmap -> {
            reported[0] = true;
            result[0] = bitmap;
        }).execute("http://127.0.0.1:1/product.png");
        TestShop.await(() -> reported[0]);
        assertTrue(reported[0]);
        assertNull(result[0]);
    }
}
