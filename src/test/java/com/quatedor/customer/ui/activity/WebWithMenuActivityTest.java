/*
 * Checks two web screens. WebWithMenuActivity is opened through its static start, either from an
 * activity or from the application context as a push receiver would; WebViewActivity is the plain
 * page. The started helper reads the intent that start produced, and each test builds its screen
 * from that intent. It then drives the TopBar by child index: 0 is back, 1 the menu and 2 the
 * title. Shares are checked through StandInWXAPI's last sent request.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.ui.widget.TopBar;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebWithMenuActivityTest {

    /**
     * The page loaded and shared in the first two tests.
     */
    private static final String PAGE = "http://m.shop.example/notice.php?id=2";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestShop.server();
    }

    /** The screen a caller starts: an activity (a notice, a column, an ad) or the push receiver's context. */
    private Intent started(Bundle data, boolean fromActivity) {
        // fromActivity chooses the caller context and is also handed to start; both kinds of start
        // are read back from the application's shadow.
        WebWithMenuActivity.start(fromActivity ? caller() : app, data, fromActivity);
        return shadowOf(app).getNextStartedActivity();
    }

    private static Activity caller() {
        // A plain Activity taken through setup so start has a live activity context.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The page it is given, and its menu sharing that page to a chat or the timeline. */
    @Test
    public void showsThePageAndSharesIt() {
        Bundle data = new Bundle();
        data.putString("url", PAGE);
        WebWithMenuActivity screen = Robolectric.buildActivity(WebWithMenuActivity.class, started(data, true))
                .setup().get();
        assertEquals(PAGE, shadowOf((WebView) screen.findViewById(R.id.web_menu_webview)).getLastLoadedUrl());

        TopBar bar = (TopBar) screen.findViewById(R.id.web_menu_top);
        // Items and scenes are paired by index: the first menu item shares to a chat session, the
        // second to the timeline.
        int[] items = {R.id.pop_web_menu_first, R.id.pop_web_menu_second};
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < items.length; i++) {
            // TopBar child 1 opens the popup menu each time round the loop.
            bar.getChildAt(1).performClick();
            PopupWindow menu = shadowOf(app).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            // While the menu shows, the window is dimmed to alpha 0.4; picking an item must close
            // the menu and bring alpha back to 1.0.
            assertEquals(0.4f, screen.getWindow().getAttributes().alpha, 0.0f);
            menu.getContentView().findViewById(items[i]).performClick();
            assertFalse(menu.isShowing());
            assertEquals(1.0f, screen.getWindow().getAttributes().alpha, 0.0f);
            assertEquals(scenes[i], StandInWXAPI.getLastSentReq().scene);
            assertEquals(PAGE, StandInWXAPI.getLastSentReq().message.mediaObject.webpageUrl);
        }
        bar.getChildAt(1).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // The close item dismisses the menu without sending anything.
        menu.getContentView().findViewById(R.id.pop_web_menu_close).performClick();
        assertFalse(menu.isShowing());
        // TopBar child 0 is back, which finishes the screen.
        bar.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Opened by the push receiver: a task of its own, and back leads to the main screen. */
    @Test
    public void aPageFromAPushGoesBackToTheMainScreen() {
        Bundle data = new Bundle();
        data.putString("from", "from_push");
        data.putString("url", PAGE);
        Intent push = started(data, false);
        // Masking checks the new-task bit alone, whatever other flags are set; a start from a
        // non-activity context needs that bit.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, push.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        WebWithMenuActivity screen = Robolectric.buildActivity(WebWithMenuActivity.class, push).setup().get();
        // The back key goes straight to onKeyDown; for a page opened with "from_push" it starts
        // MainActivity and finishes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());        assertTrue(screen.isFinishing());
    }

    /** The plain page: the caller's title over the caller's page. */
    @Test
    public void webViewActivityShowsTheTitledPage() {
        Bundle data = new Bundle();
        data.putString("title", "拼团玩法");
        data.putString("url", "http://service.shop.example/help.php#groupon");
        WebViewActivity.start(caller(), data);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TopBar bar = (TopBar) screen.findViewById(R.id.web_top);
        // TopBar child 2 holds the title taken from the caller's bundle.
        assertEquals("拼团玩法", ((TextView) bar.getChildAt(2)).getText().toString());
        assertEquals("http://service.shop.example/help.php#groupon",
                shadowOf((WebView) screen.findViewById(R.id.web_webview)).getLastLoadedUrl());
        // The plain page loads with JavaScript left off.
        assertFalse(((WebView) screen.findViewById(R.id.web_webview)).getSettings().getJavaScriptEnabled());
        bar.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }
}
