/*
 * Maps a page tab index to a page through TAB_PAGES: index 3 opens PAGE_HOLDING (11), and the sell
 * page has no tab.
 */
package obnonia.qlmobile.trade.ui.hk;

/**
 * The page tabs of the HK trade screen.
 */
class PageSelectListener implements ButtonSelector.OnSelectListener {

    final SGT_TradeBuySellActivity activity;

    PageSelectListener(SGT_TradeBuySellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(ButtonSelector selector, int index) {
        activity.openPage(SGT_TradeBuySellActivity.TAB_PAGES[index]);
    }

}
