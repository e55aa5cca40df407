/*
 * Tests two screens without a device by building them with Robolectric and reading the results
 * through shadows. Started intents come from getNextStartedActivity, and the WebView's last loaded
 * URL comes from its shadow. The shop server is started before each test so the app's base URL
 * property exists when the activities load.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void setUp() {
        TestShop.server();
    }

    /** About us: the version, the protocol and the support number; the help centre loads its page, without scripts. */
    @Test
    public void showsTheVersionItsLinksAndTheHelpPage() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("示例商店 V3.0.2", ((TextView) about.findViewById(R.id.about_us_tv_version)).getText().toString());
        // performClick runs the row's click listener directly; the started activity is not
        // launched, and its intent is only recorded for getNextStartedActivity.
        about.findViewById(R.id.about_us_layout_protocol).performClick();
        assertEquals(ProtocolActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.about_us_layout_call).performClick();
        // getNextStartedActivity removes what it returns, so the protocol intent is already gone
        // and this call sees the dial intent.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView page = (WebView) help.findViewById(R.id.web_webview);
        assertEquals("http://servicetest.shop.example/help.php", shadowOf(page).getLastLoadedUrl());
        assertFalse(page.getSettings().getJavaScriptEnabled());
    }
}
