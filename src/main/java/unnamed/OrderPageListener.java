/*
 * Keeps the tab styling in step with swipes. When a page is selected, it restyles OrderFragment's
 * tabs from the pager's current item; scroll events are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

class OrderPageListener implements ViewPager.OnPageChangeListener
{
    final OrderFragment fragment;

    OrderPageListener(OrderFragment orderFragment)
    {
        this.fragment = orderFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        int currentItem = this.fragment.viewPager.getCurrentItem();
        this.fragment.updateTabStyles(currentItem);
    }
}
