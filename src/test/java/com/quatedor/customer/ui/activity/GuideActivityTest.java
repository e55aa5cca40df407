/*
 * Launches the app the way a launcher would and checks the guide screen: its three pages, the page
 * dots, and where "enter" leads. "Enter" opens the city list when no store is saved, the main
 * screen when one is, and only a toast when there is no network. The last test leaves before the
 * screen is drawn and checks through the request log that no city list is requested afterwards.
 * Each test starts the test shop server and sets the stub.location system property, which tearDown
 * clears so later tests do not see it.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.app.MyApplication;
import com.quatedor.customer.bean.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;
import unnamed.ApiMethods;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * The application Robolectric created from the manifest; the first test checks that it is
     * MyApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starts the test shop server, which answers the city list request made after the location
        // fix.
        TestShop.server();
        System.setProperty("stub.location", "121.47,31.23,上海市");
    }

    @After
    public void tearDown() {
        // System properties outlive a test, so the location is cleared here rather than left for
        // the next test class.
        System.clearProperty("stub.location");
    }

    /**
     * Resolves the package's launch intent, asserts that it targets GuideActivity, and builds the
     * screen with that intent so it starts as a real launch. Then it moves to the last page, where
     * the enter button is.
     */
    private GuideActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), launcher.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        // swiped to the last page, where the "enter" button is
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2);
        // Idling the main looper lets the page change and the dot update finish before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    /** Launcher: MyApplication, the three guide pages and their dots, a fix, the server's cities; the shop
     *  serves several, so none is picked and "enter" opens the city list. */
    @Test
    public void firstLaunchLocatesAndOpensTheCityList() {
        assertTrue(app instanceof MyApplication);
        final GuideActivity guide = launch();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        ImageView third = (ImageView) guide.findViewById(R.id.guide_point_three);
        // After the pager moves to index 2, the third dot is drawn from the selected-point shape.
        assertEquals(R.drawable.guide_shape_point_select, shadowOf(third.getDrawable()).getCreatedFromResId());
        // The cities arrive asynchronously after the location fix; the shop returns three, so no
        // city is chosen automatically.
        TestShop.await(() -> GuideActivity.getCities(guide).size() == 3);

        guide.findViewById(R.id.guide_last_btn).performClick();
        // With several cities and no saved store, enter goes to CityListActivity and the guide
        // finishes.
        assertEquals(CityListActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aSavedStoreEntersTheMainScreenOnItsFirstTab() {
        // Saves a store whose only field is store_id 101, which is enough for enter to go straight
        // to the main screen.
        AppPreferences.saveStore(app, new Gson().fromJson("{\"store_id\":\"101\"}", Store.class));
        GuideActivity guide = launch();
        guide.findViewById(R.id.guide_last_btn).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The -1 default separates a missing extra from an explicit tab 0.
        assertEquals(0, main.getIntExtra("item_position", -1));
    }

    @Test
    public void withoutNetworkEnterOnlyWarns() {
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GuideActivity guide = launch();
        guide.findViewById(R.id.guide_last_btn).performClick();
        assertEquals("网络连接不可用,请检查网络后重试", ShadowToast.getTextOfLatestToast());
        // The guide stays open so the user can retry once connected.
        assertFalse(guide.isFinishing());
    }

    /** Back before the fix arrives (the screen not yet drawn): the closed guide drops the fix and asks the server nothing. */
    @Test
    public void aFixAfterLeavingIsDropped() {
        // Built without setup(), so the activity resumes but never becomes visible, and back is
        // pressed before any fix can arrive.
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).create().start().resume();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Runs whatever was still queued on the main looper, so a late fix would have had its
        // chance to send a request.
        shadowOf(Looper.getMainLooper()).idle();
        // Every GET is logged under the tag get_request; none may end with the city list path.
        for (ShadowLog.LogItem request : ShadowLog.getLogsForTag("get_request")) {
            assertFalse(request.msg.endsWith(ApiMethods.CITY_LIST));
        }
    }
}
