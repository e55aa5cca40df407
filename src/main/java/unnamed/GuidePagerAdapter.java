/*
 * Uses the older View-based PagerAdapter callbacks, which cast the container to ViewPager. A
 * page's view is added when the page is created and removed by position when it is destroyed.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager over a fixed list of prebuilt views. Each page object is the view itself.
 */
public class GuidePagerAdapter extends PagerAdapter {
    private List<View> views;
    private Context context;


    public GuidePagerAdapter(List<View> views, Context context) {
        this.views = views;
        this.context = context;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }
    @Override
    public int getCount() {
        return views.size();
    }
    /**
     * Page objects are the views themselves, so an identity check matches a page to its view.
     */
    @Override
    public boolean isViewFromObject(View container, Object object) {
        return (container == object);
    }

}
