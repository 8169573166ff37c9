/*
 * Hosts the margin trading pages in a single FrameLayout. onCreate builds the repayment page, the
 * transfer page and the more list once, and switchPage swaps which one is attached. The activity
 * registers itself on the app as rzrqOrderBuy when it is created and again when it resumes.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Margin trading screen: shows one page at a time, 0 direct repayment, 1 collateral transfer, 3 more (lists the pages; tapping item i opens page i).
 */
public class RR_TradeBuySellActivity extends Activity {
    public static final int PAGE_ZJHK = 0;
    public static final int PAGE_DBPHZ = 1;
    public static final int PAGE_MORE = 3;

    QLMobile app;
    FrameLayout container;
    RR_TradeBuySell_ZJHK zjhk;
    RR_TradeBuySell_DBPHZ dbphz;
    ListView more;
    /**
     * Stays -1 until onCreate shows the more list.
     */
    int currentPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (QLMobile) getApplication();
        app.rzrqOrderBuy = this;
        container = new FrameLayout(this);
        setContentView(container);
        zjhk = new RR_TradeBuySell_ZJHK(this);
        dbphz = new RR_TradeBuySell_DBPHZ(this);
        more = new ListView(this);
        more.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.rr_trade_more)));
        more.setOnItemClickListener(new PageClickListener(this));
        // The screen opens on the more list, not on a trade page.
        switchPage(PAGE_MORE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.rzrqOrderBuy = this;
        // Points the app's shared context at the repayment page's context; the transfer page's
        // result dialog also uses it.
        app.context = zjhk.mContext;
    }

    /**
     * Only one page is attached at a time. Only the repayment page reloads on showing, by querying
     * the assets. Any number other than 0 or 1, including 2, shows the more list.
     */
    public void switchPage(int page) {
        currentPage = page;
        container.removeAllViews();
        if (page == PAGE_ZJHK) {
            container.addView(zjhk);
            zjhk.onShow();
        } else if (page == PAGE_DBPHZ) {
            container.addView(dbphz);
        } else {
            container.addView(more);
        }
    }
}
