/*
 * Hosts the HK trade pages. onCreate builds the order panel, sell panel, cancel list, change list
 * and holdings list up front, then selecting tab 0 opens the order page. openPage swaps the
 * container's view and refreshes the page's data, while switchPage only swaps the view, which is
 * how the sell panel is shown. In both onCreate and onResume, the screen puts itself and its
 * outermost parent on shared application fields, and dialogs are built on that outermost parent.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * The HK trade screen: page tabs over a page container that shows the order panel, the cancel
 * list, the change-order list or the holdings, and the sell panel as a sub page.
 */
public class SGT_TradeBuySellActivity extends Activity {

    public static final int PAGE_ORDER = 0;
    public static final int PAGE_SELL = 1;
    public static final int PAGE_CANCEL = 2;
    public static final int PAGE_CHANGE = 3;
    public static final int PAGE_HOLDING = 11;
    /**
     * The tab buttons in order: button i opens TAB_PAGES[i], so tab 3 opens PAGE_HOLDING.
     */
    static final int[] TAB_PAGES = {PAGE_ORDER, PAGE_CANCEL, PAGE_CHANGE, PAGE_HOLDING};
    // Holding fields and the columns shown
    static final String[] HOLDING_NAMES = {"\u8bc1\u5238\u4ee3\u7801", "\u8bc1\u5238\u540d\u79f0", "\u6301\u4ed3\u6570\u91cf", "\u53ef\u5356\u6570\u91cf", "\u5e02\u573a\u4ee3\u7801"};
    static final int[] HOLDING_FIELDS = {8, 12, 42, 43, 41};
    /**
     * Indexes into HOLDING_NAMES and HOLDING_FIELDS: the shown columns are fields 12, 8, 42 and
     * 43. Field 41 is kept in the row maps but not shown.
     */
    static final int[] HOLDING_COLUMNS = {1, 0, 2, 3};

    public QLMobile app;
    // The buttons chosen for buy and sell when changing an order
    public TradePageConfig pageConfig = new TradePageConfig(0, 0, 1, 0);
    public FrameLayout pageContainer;
    public int currentPage = -1;
    public ButtonSelector pageSelector;
    public SGT_TradeBuySell_SendOrder_Base orderPanel;
    public SGT_TradeBuySell_SellOrder tradePanel;
    public SGT_TradeBuySell_CancelOrder cancelOrder;
    public SGT_TradeBuySell_ModifyOrder changeOrder;
    public SGT_TradeBuySell_ChangeOrder_Base holdings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the panels are built, because the list constructors read activity.app.
        app = (QLMobile)getApplication();
        app.context = topActivity();
        app.stockHoldingView = this;
        app.orderQueryView = this;
        setContentView(R.layout.hk_trade);
        pageContainer = (FrameLayout)findViewById(R.id.hk_page_container);
        orderPanel = new SGT_TradeBuySell_SendOrder_Base(this);
        tradePanel = new SGT_TradeBuySell_SellOrder(this);
        cancelOrder = new SGT_TradeBuySell_CancelOrder(this);
        changeOrder = new SGT_TradeBuySell_ModifyOrder(this);
        // Holdings come from function 29. detailCount is the full name count, so every holding
        // field goes into both maps.
        holdings = new SGT_TradeBuySell_ChangeOrder_Base(this, 29, HOLDING_NAMES, HOLDING_FIELDS, HOLDING_COLUMNS, HOLDING_NAMES.length);
        holdings.listView.setOnItemClickListener(new HoldingItemClickListener(this));
        pageSelector = new ButtonSelector(this, getResources().getStringArray(R.array.hk_page_names), new PageSelectListener(this));
        ((ViewGroup)findViewById(R.id.hk_page_tabs)).addView(pageSelector);
        // This calls PageSelectListener, which opens the order page, so it must come after every
        // panel exists.
        pageSelector.setSelectedButtonByIndex(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared app fields back at this screen when it returns, since another screen
        // may have changed them meanwhile.
        app.context = topActivity();
        app.stockHoldingView = this;
        app.orderQueryView = this;
    }

    // Dialogs are built on the outermost screen: a screen inside a tab cannot pop up dialogs
    Activity topActivity() {
        Activity top = this;
        // Inside the trade tab host, getParent is the tab activity; the loop climbs until no
        // parent remains.
        while(top.getParent() != null) {
            top = top.getParent();
        }
        return top;
    }

    // Switches the page and loads its data
    void openPage(int page) {
        // Opening a tab page replaces any open sub page.
        app.subPageOpen = false;
        switchPage(page, pageContainer);
        if(page == PAGE_ORDER) {
            orderPanel.onShow();
        } else {
            SGT_TradeBuySell_ChangeOrder_Base list = page == PAGE_CANCEL ? cancelOrder : page == PAGE_CHANGE ? changeOrder : holdings;
            // The list is cleared first and requested with flag 1, so it always starts again from
            // row 0.
            list.clearList();
            list.requestData(1);
        }
    }

    // Only switches the page shown
    public void switchPage(int page, ViewGroup container) {
        currentPage = page;
        // Only one page view is in the container at a time.
        container.removeAllViews();
        switch(page) {
            case PAGE_SELL:
                container.addView(tradePanel.view);
                break;
            case PAGE_CANCEL:
                container.addView(cancelOrder.view);
                break;
            case PAGE_CHANGE:
                container.addView(changeOrder.view);
                break;
            case PAGE_HOLDING:
                container.addView(holdings.view);
                break;
            // PAGE_ORDER and any unknown page value show the order panel.
            default:
                container.addView(orderPanel.view);
                break;
        }
    }

}
