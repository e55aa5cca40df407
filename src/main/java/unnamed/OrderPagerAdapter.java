/*
 * Gives the ViewPager the fragments held in OrderFragment's pages list. It reads that list on
 * every call, so page order and count always follow it.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class OrderPagerAdapter extends FragmentPagerAdapter
{
    final OrderFragment fragment;

    OrderPagerAdapter(OrderFragment orderFragment, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        this.fragment = orderFragment;
    }

    @Override
    public Fragment getItem(int position)
    {
        return this.fragment.pages.get(position);
    }

    @Override
    public int getCount()
    {
        return this.fragment.pages.size();
    }
}
