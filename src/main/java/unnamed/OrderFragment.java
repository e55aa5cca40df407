/*
 * Hosts two order lists, ordinary and group, in a ViewPager with two custom tabs above it. Tab
 * clicks call selectTab, which restyles the tabs and moves the pager. Swipes reach
 * OrderPageListener, which restyles the tabs from the pager's current item. OrderPagerAdapter
 * reads pages, so the list must be filled before the adapter is set. refreshPages lets outside
 * code reload both lists.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    ViewPager viewPager;
    /**
     * Pages in tab order: index 0 is the ordinary list and index 1 the group list. updateTabStyles
     * and onClick rely on this order.
     */
    List<Fragment> pages;
    private FragmentPagerAdapter pagerAdapter;
    private TextView commonTab;
    private TextView groupTab;
    private RelativeLayout commonTabLayout;
    private RelativeLayout groupTabLayout;
    private OrderListFragment commonFragment;
    private GroupOrderListFragment groupFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order, container, false);
        initViews();
        bindListeners();
        // The screen opens on the ordinary-order tab.
        selectTab(0);
        return rootView;
    }

    /**
     * The tabs are restyled here before the pager moves. When the page changes, onPageSelected
     * restyles them again from the same index, which gives the same result.
     */
    private void selectTab(int position) {
        updateTabStyles(position);
        viewPager.setCurrentItem(position);
    }

    /**
     * The selected tab gets a white background with theme-coloured text, and the other gets a
     * theme-coloured background with white text. The left and right drawables keep each tab's
     * rounded outer corner. Any position other than 0 or 1 changes nothing.
     */
    final void updateTabStyles(int position) {
        switch (position) {
            case 0:
                commonTab.setTextColor(getResources().getColor(R.color.app_theme_color));
                groupTab.setTextColor(getResources().getColor(R.color.white));
                commonTabLayout.setBackgroundResource(R.drawable.rectangle_white_with_corner_left);
                groupTabLayout.setBackgroundResource(R.drawable.rectangle_app_theme_with_corner_right);
                break;

            case 1:
                commonTab.setTextColor(getResources().getColor(R.color.white));
                groupTab.setTextColor(getResources().getColor(R.color.app_theme_color));
                commonTabLayout.setBackgroundResource(R.drawable.rectangle_app_theme_with_corner_left);
                groupTabLayout.setBackgroundResource(R.drawable.rectangle_white_with_corner_right);
                break;

            default:
                break;
        }
    }

    private void bindListeners() {
        commonTabLayout.setOnClickListener(this);
        groupTabLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new OrderPageListener(this));
    }

    private void initViews() {
        commonTab = (TextView) rootView.findViewById(R.id.order_common);
        groupTab = (TextView) rootView.findViewById(R.id.order_group);
        commonTabLayout = (RelativeLayout) rootView.findViewById(R.id.order_layout_common);
        groupTabLayout = (RelativeLayout) rootView.findViewById(R.id.order_layout_group);

        viewPager = (ViewPager) rootView.findViewById(R.id.order_pager);
        pages = new ArrayList<Fragment>();
        commonFragment = new OrderListFragment();
        groupFragment = new GroupOrderListFragment();
        pages.add(commonFragment);
        pages.add(groupFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new OrderPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("main_order");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_order");
    }

    @Override
    public void onClick(View v) {
        // Maps each tab container to its page index.
        switch (v.getId()) {
            case R.id.order_layout_common:
                selectTab(0);
                break;

            case R.id.order_layout_group:
                selectTab(1);
                break;

            default:
                break;
        }
    }

    /**
     * The null checks cover calls made before initViews has created the pages. The ordinary list
     * is asked to reload, and the group list to reload from the start.
     */
    public void refreshPages() {
        if (commonFragment != null) {
            commonFragment.reload();
        }
        if (groupFragment != null) {
            groupFragment.reloadFromStart();
        }
    }
}
