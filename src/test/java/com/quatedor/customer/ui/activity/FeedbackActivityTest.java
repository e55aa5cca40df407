/*
 * Robolectric tests of the feedback form. setUp logs in, opens the screen and keeps its contact
 * and content fields. One test sends feedback. The other checks the order of the field checks
 * before anything is sent.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity screen;
    private EditText contact;
    private EditText content;

    @Before
    public void setUp() {
        TestShop.server();
        TestShop.login("13900007301");
        // A new screen per test, opened after login so the contact can be filled from the user.
        screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        contact = (EditText) screen.findViewById(R.id.feedback_et_contact);
        content = (EditText) screen.findViewById(R.id.feedback_et_content);
    }

    /** The contact starts as the user's mobile; the server takes the feedback and the screen closes. */
    @Test
    public void sendsFeedback() {
        // The contact field starts out holding the logged-in mobile number.
        assertEquals("13900007301", contact.getText().toString());
        content.setText("香蕉很新鲜");
        screen.findViewById(R.id.feedback_btn).performClick();
        TestShop.await(() -> screen.isFinishing());
        assertEquals("感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
    }

    /** An empty suggestion or a contact that is neither a mobile nor an email sends nothing. */
    @Test
    public void checksTheFieldsFirst() {
        // The empty suggestion is reported before the contact is checked.
        screen.findViewById(R.id.feedback_btn).performClick();
        assertEquals("请输入你的建议", ShadowToast.getTextOfLatestToast());
        content.setText("好");
        contact.setText("abc");
        screen.findViewById(R.id.feedback_btn).performClick();
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        // An email is accepted as a contact, so the send goes through and the screen closes.
        contact.setText("me@example.com");
        screen.findViewById(R.id.feedback_btn).performClick();
        TestShop.await(() -> screen.isFinishing());
        assertTrue(screen.isFinishing());
    }
}
