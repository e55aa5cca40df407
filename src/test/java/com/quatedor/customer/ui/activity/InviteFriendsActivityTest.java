/*
 * Checks the invite-friends screen for a logged-in user: the invitation text and reward rules from
 * the server, sharing to a WeChat chat and to the timeline, and copying the text to the clipboard.
 * The second test starts offline to check the error view and its retry button. A retry first hides
 * the error view, a failed retry shows it again, and a successful retry loads the content. Both
 * tests start the test shop server and log in with one fixed number, which also fixes the invite
 * code the screen must show.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.InviteFriendsCallback;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {

    /**
     * The screen under test, built inside each test because the offline test must cut the network
     * before building it.
     */
    private InviteFriendsActivity screen;

    @Before
    public void setUp() {
        TestShop.server();
        // The logged-in number determines the invite code that the assertions below expect.
        TestShop.login("13900007501");
    }

    /**
     * Reads the text of a TextView on the current screen.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The server's rules and rewards, the share to a chat and to the timeline, the copied text. */
    @Test
    public void sharesTheInvitation() {
        screen = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // Waits until the server's invitation text has arrived and the content view exists, since
        // the content loads after setup.
        TestShop.await(() -> InviteFriendsActivity.getContentText(screen).length() > 0
                && screen.findViewById(R.id.invite_mode_tv_content) != null);
        // The expected invite code is the logged-in phone number written in base 36, the same
        // number passed to login.
        String code = Long.toString(13900007501L, 36);
        String invitation = "6小时极致新鲜水果，就来“甜橙坊”！注册时输入邀请码" + code + ",立得红包奖励";
        // The shown invitation embeds that code, and the copy button later puts this same string
        // on the clipboard.
        assertEquals(invitation, text(R.id.invite_mode_tv_content));
        assertEquals("通过邀请码或邀请链接在首次绑定手机注册后受邀者将获取5元红包", text(R.id.invite_rule_tv_invitee_content));
        assertEquals("受邀者首次提货成功后邀请者将获得10元红包", text(R.id.invite_rule_tv_inviter_content));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.invite_rule_layout_invitee_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.invite_rule_layout_inviter_layout).getVisibility());

        // The WeChat icon shares to a single chat, which is WXSceneSession.
        screen.findViewById(R.id.invite_mode_img_weixin).performClick();
        SendMessageToWX.Req chat = StandInWXAPI.getLastSentReq();
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        // The shared link is the invite page with the code as its invite_code parameter.
        assertEquals("http://m.shop.example/invite.php?a=bind_verify&invite_code=" + code,
                chat.message.mediaObject.webpageUrl);
        assertEquals("送你5元水果红包", chat.message.title);
        // The timeline icon sends the same kind of request with WXSceneTimeline.
        screen.findViewById(R.id.invite_mode_img_weixin_cirlce).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, (StandInWXAPI.getLastSentReq()).scene);

        screen.findViewById(R.id.invite_mode_btn_copy).performClick();
        // The system clipboard must hold exactly the invitation text, and a toast confirms the
        // copy.
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(invitation, clipboard.getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    /** Without a network the error view shows; it shows again when a retry's request fails, and a retry loads. */
    @Test
    public void showsTheErrorViewAgainAfterAFailedRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the screen is built, so its first load fails at once and
        // the error view shows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        View retry = screen.findViewById(R.id.net_eroor_btn);
        // The error view is taken as the retry button's parent, so the test does not depend on the
        // error view's own id.
        View error = (View) retry.getParent();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.invite_friend_content).getVisibility());

        // Restores a connected Wi-Fi network, so the retry's request is actually sent.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        retry.performClick();
        // The retry hides the error view at once, before its request has answered.
        assertEquals(View.GONE, error.getVisibility());
        // the retry's request fails as a lost connection does
        new InviteFriendsCallback(screen).onFailure("网络异常，连接失败");
        assertEquals(View.VISIBLE, error.getVisibility());

        retry.performClick();
        // The second retry reaches the server; once the content text arrives, the error view is
        // hidden and the content shows.
        TestShop.await(() -> InviteFriendsActivity.getContentText(screen).length() > 0);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.invite_friend_content).getVisibility());
    }
}
