package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * This {@link android.os.Handler Handler} handle the message to
 * control the {@link android.support.v4.view.ViewPager Pager} changing
 * its view.
 */
class BannerHandler extends Handler {
    final HomeFragment home;

    BannerHandler(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is the page index; the pager changes here, on the handler's thread.
        super.handleMessage(msg);
        // 刷新当前轮播停留的图片
        home.bannerPager.setCurrentItem(msg.what);
    }
}
