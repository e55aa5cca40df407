/*
 * Fills the invite-friends screen from the invitation info response. It hides the error and
 * loading stubs, reveals the content and parses the info. It then builds share text around the
 * invite code and shows or hides each reward rule, depending on whether that reward is above zero.
 * Finally it starts loading the invite picture. A network failure shows the error view, and a
 * coded failure does nothing.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.InvitationInfo;
import com.quatedor.customer.ui.activity.InviteFriendsActivity;

public class InviteFriendsCallback implements ResponseCallback {
    final InviteFriendsActivity activity;

    public InviteFriendsCallback(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // Both stub getters can return null, so each is checked before it is hidden.
        if (InviteFriendsActivity.getNetErrorStub(activity) != null) {
            InviteFriendsActivity.getNetErrorStub(activity).setVisibility(View.GONE);
        }
        if (InviteFriendsActivity.getLoadingStub(activity) != null) {
            InviteFriendsActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }
        if (InviteFriendsActivity.getContentView(activity).getVisibility() == View.GONE) {
            InviteFriendsActivity.getContentView(activity).setVisibility(View.VISIBLE);
        }
        // A null response only reveals the content and leaves the text, rules and picture
        // untouched.
        if (data != null) {
            Gson gson = new Gson();
            InviteFriendsActivity.setInvitationInfo(activity, gson.fromJson(gson.toJson(data), InvitationInfo.class));
            // the invite code is the user's mobile number in base 36
            String code = Long.toString(Long.valueOf(AppPreferences.getUserInfo(activity.getApplicationContext()).getMobile()), 36);
            // The invitee reward decides which share text is used and whether the invitee rule is
            // shown.
            if (InviteFriendsActivity.getInvitationInfo(activity).getInvitee_money() > 0) {
                InviteFriendsActivity.setInviteLink(activity, "6小时极致新鲜水果，就来“甜橙坊”！注册时输入邀请码" + code + ",立得红包奖励");
                InviteFriendsActivity.getInviteeLayout(activity).setVisibility(View.VISIBLE);
                InviteFriendsActivity.getInviteeContent(activity).setText(String.format("通过邀请码或邀请链接在首次绑定手机注册后受邀者将获取%s元红包", NumberUtils.toPlainString(InviteFriendsActivity.getInvitationInfo(activity).getInvitee_money())));
                SpannableString spannable = new SpannableString(InviteFriendsActivity.getInviteLink(activity));
                // The fixed prefix is 26 characters long. The red range 26 to 33 covers exactly a
                // seven-character code, and a shorter code lets the red run into the text after
                // it.
                spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.app_text_color)), 0, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)), 26, 33, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                InviteFriendsActivity.getContentText(activity).setText(spannable);
            } else {
                InviteFriendsActivity.setInviteLink(activity, "6小时极致新鲜水果，就来“甜橙坊”！注册时输入我的邀请码" + code + "哦～");
                SpannableString spannable = new SpannableString(InviteFriendsActivity.getInviteLink(activity));
                spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.app_text_color)), 0, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // This text has two more prefix characters, so the ranges move to 0 to 28 and 28
                // to 35. The red range again matches a seven-character code.
                spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)), 28, 35, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Without an invitee reward its rule is hidden.
                InviteFriendsActivity.getInviteeLayout(activity).setVisibility(View.GONE);
                InviteFriendsActivity.getContentText(activity).setText(spannable);
            }
            // The inviter rule is decided separately from the invitee rule, so either rule, both
            // or neither can be visible.
            if (InviteFriendsActivity.getInvitationInfo(activity).getInviter_money() > 0) {
                InviteFriendsActivity.getInviterLayout(activity).setVisibility(View.VISIBLE);
                InviteFriendsActivity.getInviterContent(activity).setText(String.format("受邀者首次提货成功后邀请者将获得%s元红包", NumberUtils.toPlainString(InviteFriendsActivity.getInvitationInfo(activity).getInviter_money())));
            } else {
                // Without an inviter reward its rule is hidden.
                InviteFriendsActivity.getInviterLayout(activity).setVisibility(View.GONE);
            }
            // The invite picture is loaded off the main thread by the task, which gets the
            // activity twice, as two of its constructor arguments.
            new BitmapLoadTask(activity, activity).execute(InviteFriendsActivity.getInvitationInfo(activity).getInvite_pic());
        }
    }

    @Override
    public void onFailure(String code, String message) {

    }

    /**
     * Only network failures show the error view, and coded failures leave the screen unchanged.
     */
    @Override
    public void onFailure(String message) {
        InviteFriendsActivity.showNetError(activity);
    }
}
