package obnonia.qlmobile.trade.ui;

import android.app.TabActivity;

public class TradeTabHost_Trade extends TabActivity {
}
