package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void logoutClearsTheUserButKeepsTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        AppPreferences.saveUserInfo(context, gson.fromJson("{\"user_id\":\"7\",\"mobile\":\"13800138000\"}", User.class));
        AppPreferences.setUserLogined(context, true);
        AppPreferences.setEncryptPwd(context, "secret");
        AppPreferences.saveStore(context, gson.fromJson("{\"store_id\":\"3\",\"gps\":{\"x\":116.4,\"y\":39.9}}", Store.class));
        assertEquals("13800138000", AppPreferences.getUserInfo(context).getMobile());

        AppPreferences.clearUserInfo(context);

        assertNull(AppPreferences.getUserInfo(context));
        assertFalse(AppPreferences.isUserLogined(context));
        assertEquals("", AppPreferences.getEncryptPwd(context));
        assertEquals("3", AppPreferences.getStore(context).getStore_id());
        assertEquals(39.9, AppPreferences.getStore(context).getGps().getY(), 0.0);
    }
}
