package unnamed;

/**
 * Keeps the banner pager scrolling by sending the current page
 * to the fragment's handler while auto scrolling is enabled.
 */
class BannerAutoScroll implements Runnable {
    final HomeFragment home;

    BannerAutoScroll(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void run() {
        while (true) {
            if (home.autoScrollEnabled) {
                // Sends the page first, then advances and sleeps, so the first message shows page
                // 0.
                home.pageHandler.sendEmptyMessage(home.currentPage.get());
                home.advanceBannerPage();
            }
        }
    }
}
