package obnonia.qlmobile.trade.rzrq;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * 融资融券的标签页（信用帐户登录后 MainTabHost.enterMarginTrade() 显示）：0 买卖，1 持仓，2 查询，3 更多。
 */
public class TradeTabHost_RZRQ extends TabActivity {
    static final Class[] SCREENS = { RR_TradeBuySellActivity.class, RR_TradeKeepActivity.class, RR_TradeQueryActivity.class, RZRQTradeActivity.class };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((QLMobile) getApplication()).tabHost_rzrq = this;
        String[] names = getResources().getStringArray(R.array.rr_trade_tabs);
        TabHost host = getTabHost();
        for (int i = 0; i < SCREENS.length; i++)
            host.addTab(host.newTabSpec(names[i]).setIndicator(names[i]).setContent(new Intent(this, SCREENS[i])));
    }

    public void switchTab(int index) {
        getTabHost().setCurrentTab(index);
    }
}
