/*
 * Exercises the SMS-code login against the test shop server. The first test requests a code,
 * checks the 60-second countdown on the get-code button, logs in with the code the server issued,
 * and checks the stored user and the jump to the "my" tab. Other tests check that the server
 * refuses a wrong code, that empty or malformed fields get inline errors without any request, and
 * that the service agreement opens in a web view. setUp saves a store and builds the login screen
 * before each test.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.bean.User;
import com.quatedor.customer.ui.widget.TopBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity login;
    private EditText phone;
    private EditText code;
    private Button getCode;

    @Before
    public void setUp() {
        TestShop.server();
        // A saved store is in place before the screen is built, so the login starts from the state
        // the app has after a store was chosen.
        AppPreferences.saveStore(app, new Gson().fromJson("{\"store_id\":\"102\"}", Store.class));
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        phone = (EditText) login.findViewById(R.id.login_et_phone);
        code = (EditText) login.findViewById(R.id.login_et_code);
        getCode = (Button) login.findViewById(R.id.login_btn_get_code);
    }

    /** The code the server sends, the 60 s countdown, login, the stored user, then the "my" tab. */
    @Test
    public void logsInWithTheSmsCodeAndOpensTheMyTab() {
        final String mobile = "13800006001";
        phone.setText(mobile);
        getCode.performClick();
        // authCodeFor returns null until the server has issued a code for that number, so this
        // waits for the request to land.
        TestShop.await(() -> TestShop.server().authCodeFor(mobile) != null);
        // After one second the button is disabled and shows the remaining seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(getCode.isEnabled());
        // Robolectric's clock also moves as frames are asked for: the first tick may show 59 s
        assertTrue(getCode.getText().toString().matches("5[89]s重新获取"));
        // Sixty more seconds exhaust the countdown; the button is enabled again and shows its
        // original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // Logs in with the exact code the server issued for this number.
        code.setText(TestShop.server().authCodeFor(mobile));
        login.findViewById(R.id.login_btn_login).performClick();
        // Login completes asynchronously; the stored logged-in flag marks when it has finished.
        TestShop.await(() -> AppPreferences.isUserLogined(app));
        User user = AppPreferences.getUserInfo(app);
        assertEquals(mobile, user.getMobile());
        // A successful login also stores a non-empty encrypted password.
        assertFalse(AppPreferences.getEncryptPwd(app).isEmpty());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen opens on tab 3, with the user_logined extra so it knows a login just
        // happened.
        assertEquals(3, main.getIntExtra("item_position", -1));
        assertEquals("user_logined", main.getStringExtra("com.quatedor.intent.main.extra"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefusedByTheServer() {
        final String mobile = "13800006002";
        phone.setText(mobile);
        getCode.performClick();
        TestShop.await(() -> TestShop.server().authCodeFor(mobile) != null);
        String right = TestShop.server().authCodeFor(mobile);
        // Picks a six-digit code guaranteed to differ from the issued one: 000000 unless that was
        // the real code, then 111111.
        code.setText(right.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_btn_login).performClick();
        // The server's refusal shows as a toast; the user stays logged out and no screen is
        // started.
        TestShop.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppPreferences.isUserLogined(app));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyOrMalformedFieldsAreMarkedAndNothingIsSent() {
        // With an empty phone, login marks the phone field and sends nothing.
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("请输入手机号", phone.getError().toString());
        // A seven-digit number is refused as malformed when a code is requested.
        phone.setText("2380000");
        getCode.performClick();
        assertEquals("请输入正确的手机号码", phone.getError().toString());
        // The get-code button stays enabled because no countdown started.
        assertTrue(getCode.isEnabled());
        phone.setText("13800006003");
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("请输入验证码", code.getError().toString());
        // A code containing a letter is marked as invalid, not missing.
        code.setText("12a");
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("请输入正确的验证码", code.getError().toString());
    }

    @Test
    public void theProtocolOpensFromTheLoginScreen() {
        login.findViewById(R.id.login_tv_protocol).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), next.getComponent().getClassName());
        // The agreement screen is built from the intent the login screen fired.
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, next).setup().get();
        WebView web = (WebView) protocol.findViewById(R.id.web_webview);
        // The agreement is a local HTML asset loaded into the web view.
        assertEquals("file:///android_asset/protocol.html", shadowOf(web).getLastLoadedUrl());
        // a download from a secure link goes to another app
        shadowOf(web).getDownloadListener().onDownloadStart("https://m.shop.example/protocol.pdf", null, null, "application/pdf", 0);
        Intent view = shadowOf(protocol).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://m.shop.example/protocol.pdf", view.getDataString());
        TopBar bar = (TopBar) protocol.findViewById(R.id.web_top);
        // The TopBar's child 2 shows the title and child 0 is the back control, which finishes the
        // screen.
        assertEquals("服务协议", ((TextView) bar.getChildAt(2)).getText().toString());
        bar.getChildAt(0).performClick();
        assertTrue(protocol.isFinishing());
    }
}
