/*
 * Handles a tap on a group-buy item. A logged-in user goes to the payment entry screen with a
 * "group_buy" flag and the chosen GrouponProduct. Anyone else is sent to the login screen with the
 * back-return flag. The product is taken by position from the fragment's grouponProducts list at
 * tap time.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.quatedor.customer.ui.activity.LoginActivity;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

class GroupBuyItemListener implements GroupbuyingAdapter.OnItemClickListener {
    final HomeFragment fragment;

    GroupBuyItemListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onItemClick(int position) {
        // Login is checked first, so no product is read for a logged-out user.
        if (AppPreferences.isUserLogined(fragment.getActivity().getApplicationContext())) {
            Bundle bundle = new Bundle();
            bundle.putString("flag", "group_buy");
            bundle.putSerializable("group_product", fragment.grouponProducts.get(position));
            WXPayEntryActivity.start(fragment.getActivity(), bundle);
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        intent.putExtra("intent_login_flag", LoginActivity.FLAG_BACK);
        fragment.startActivity(intent);
    }

}
