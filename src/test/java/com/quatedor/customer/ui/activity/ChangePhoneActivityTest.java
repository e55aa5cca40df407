/*
 * Robolectric tests of changing the account's mobile number. Each test assigns screen before using
 * the helpers. requestCode asks for a code for the new number and reads it back from the server,
 * and fill types the three fields. submit clears the last toast, presses submit and waits for
 * either a new toast or the screen to finish. The first test starts from the main screen's user
 * row and hands the result back to it. The second walks each refusal in turn.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;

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
public class ChangePhoneActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test sets this before any helper runs, because every helper reads it.
     */
    private ChangePhoneActivity screen;

    @Before
    public void setUp() {
        TestShop.server();
    }

    private void fill(String oldPhone, String newPhone, String code) {
        ((EditText) screen.findViewById(R.id.change_phone_et_old_phone)).setText(oldPhone);
        ((EditText) screen.findViewById(R.id.change_phone_et_new_phone)).setText(newPhone);
        ((EditText) screen.findViewById(R.id.change_phone_et_code)).setText(code);
    }

    private String requestCode(final String newPhone) {
        ((EditText) screen.findViewById(R.id.change_phone_et_new_phone)).setText(newPhone);
        screen.findViewById(R.id.change_phone_btn_get_code).performClick();
        // The code is only read once the server has issued one for that number.
        TestShop.await(() -> TestShop.server().authCodeFor(newPhone) != null);
        return TestShop.server().authCodeFor(newPhone);
    }

    private String submit() {
        // The reset means a null toast afterwards shows that no toast appeared, so submit returns
        // null when the screen simply finished.
        ShadowToast.reset();
        screen.findViewById(R.id.change_phone_btn_submit).performClick();
        TestShop.await(() -> ShadowToast.getTextOfLatestToast() != null || screen.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the "my" tab's user row: code to the new number, countdown, update, the tab shows the new number. */
    @Test
    public void changesThePhoneWithTheCodeSentToTheNewNumber() {
        TestShop.login("13900007101");
        // item_position 3 opens main on the tab that holds the more fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("item_position", 3)).setup().get();
        MainActivity.getMoreFragment(main).getView().findViewById(R.id.more_layout_userinfo).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(ChangePhoneActivity.class, open).setup().get();

        String code = requestCode("13900007102");
        Button getCode = (Button) screen.findViewById(R.id.change_phone_btn_get_code);
        // Advancing one second starts the resend countdown, which keeps the button disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(getCode.isEnabled());
        // Robolectric's clock also moves as frames are asked for: the first tick may show 59 s
        assertTrue(getCode.getText().toString().matches("5[89]s重新获取"));

        fill("13900007101", "13900007102", code);
        submit();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        // Success returns code 101 with the new number in "new_phone", stores it in the saved user
        // info, and sends no secret.
        assertEquals(101, shadowOf(screen).getResultCode());
        assertEquals("13900007102", result.getStringExtra("new_phone"));
        assertEquals("13900007102", AppPreferences.getUserInfo(app).getMobile());
        assertFalse(TestShop.server().lastParams("c.user.mobile.update").containsKey("secret"));

        // Handing the result to main makes its tab mask the number, keeping the first three and
        // last four digits: 13900007102 becomes 139****7102.
        shadowOf(main).receiveResult(open, 101, result);
        assertEquals("139****7102", ((TextView) MainActivity.getMoreFragment(main).getView()
                .findViewById(R.id.more_tv_phone)).getText().toString());
    }

    /** An empty field stops before the server; the server's codes for a wrong old number, a taken one and a wrong code. */
    @Test
    public void showsWhatStopsTheChange() {
        TestShop.login("13900007201");
        // Two users are registered so that 13900007201 is already taken; the second login,
        // 13900007202, is the current user.
        TestShop.login("13900007202");
        screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();

        // The empty old number is caught before any code is requested, so nothing reaches the
        // server.
        fill("", "13900007203", "123456");
        assertEquals("请输入原手机号", submit());

        String code = requestCode("13900007203");
        fill("13900007299", "13900007203", code);
        assertEquals("原手机号码错误", submit());

        fill("13900007202", "13900007201", code);
        assertEquals("新手机号码已是注册用户，请直接登录", submit());

        // Chooses a code certain to differ from the real one: 111111, or 222222 if 111111 was the
        // one issued.
        fill("13900007202", "13900007203", code.equals("111111") ? "222222" : "111111");
        assertEquals("验证码错误", submit());
        assertFalse(screen.isFinishing());
    }
}
