/*
 * Handles a tap on a modify-order row and, when the row qualifies, switches order.tradePanel into
 * modify mode for it. The row passes a series of checks in order: no scrolling, index in range, an
 * extend map, a flag entry that is not 1, a market code from 32 to 35, and a buy-sell flag of 1 or
 * 2 with its page indices set. Any failed check leaves the panel as it was.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.HVListView;

class ModifyOrderItemClickListener implements AdapterView.OnItemClickListener {

    final SGT_TradeBuySell_ModifyOrder order;

    ModifyOrderItemClickListener(SGT_TradeBuySell_ModifyOrder order) {
        this.order = order;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // A tap that arrives while the list reports STATE_SCROLLING is only logged, so scrolling
        // sideways never starts a modification.
        if(order.listView.state == HVListView.STATE_SCROLLING) {
            AppLog.verbose("SGT_TradeBuySell_ModifyOrder", "onItemClick--->Scrolling");
        } else if(i < order.rowList.size()) {
            // Only rowList is bounds-checked; extendList and detailList are read at the same index
            // and must hold at least as many entries. The label lets the null market-code case
            // leave early with break checkRow.
            checkRow: {
                // buySellFlag is stored on order before any check, so it changes even for rows
                // that are then rejected.
                order.buySellFlag = order.getBuySellFlag(i);
                Map map = (Map)order.extendList.get(i);
                if(map == null) {
                    AppLog.error("SGT_TradeBuySell_ModifyOrder", "onItemClick--->data==null");
                } else {
                    // The flag is read as text under a fixed key of the extend map. A missing
                    // entry is logged and the tap is ignored.
                    String modifyFlagText = (String)map.get("\u6539\u5355\u6807\u5fd7");
                    if(modifyFlagText == null) {
                        AppLog.error("SGT_TradeBuySell_ModifyOrder", "onItemClick--->flag_modify==null");
                    } else {
                        // A flag that cannot be parsed leaves modifyFlag at 0, so the row is treated as
                        // modifiable.
                        int modifyFlag = 0;
                        try {
                            modifyFlag = Integer.parseInt(modifyFlagText);
                        } catch(NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Flag 1 only shows an alert whose button uses
                        // ModifyOrderNoopClickListener. A flag of 0, of 2, or unparseable text
                        // goes on to the market check.
                        if(modifyFlag == 1) {
                            (new AlertDialog.Builder(order.app.context)).setTitle("\u63d0\u793a").setMessage("\u8be5\u59d4\u6258\u8bb0\u5f55\u4e0d\u5141\u8bb8\u6539\u5355\uff01").setPositiveButton("\u786e\u5b9a", new ModifyOrderNoopClickListener(this)).create().show();
                        } else {
                            String marketCodeText = (String)map.get("\u5e02\u573a\u4ee3\u7801");
                            if(marketCodeText == null) {
                                AppLog.error("SGT_TradeBuySell_ModifyOrder", "onItemClick--->scdm==null");
                                break checkRow;
                            }
                            // This parse has no try around it, so market-code text that is not an
                            // integer raises NumberFormatException out of onItemClick.
                            int marketCode = Integer.parseInt(marketCodeText);
                            AppLog.info("SGT_TradeBuySell_ModifyOrder", "onItemClick--->type = " + marketCode);
                            // Only market codes 32, 33, 34 and 35 reach the buy-sell branch. A
                            // code such as 9 or 36 stops after the log line and gives the user no
                            // message.
                            if(marketCode != 9 && (marketCode == 32 || marketCode == 33 || marketCode == 34 || marketCode == 35)) {
                                // buySellFlag 2 uses the sell page indices and 1 uses the buy
                                // indices; any other value is logged as an error.
                                if(order.buySellFlag == 2) {
                                    AppLog.info("SGT_TradeBuySell_ModifyOrder", "--->Sell");
                                    // Both indices must be zero or more; if either is negative, an
                                    // error is logged and the panel is left untouched.
                                    if(order.tradeActivity.pageConfig.sellMarketIndex >= 0 && order.tradeActivity.pageConfig.sellTypeIndex >= 0) {
                                        // modifyMode and the row's detail and extend maps are set
                                        // on the panel before its market and type selectors are
                                        // moved to the configured buttons.
                                        order.tradePanel.modifyMode = true;
                                        order.tradePanel.detailData = (Map)order.detailList.get(i);
                                        order.tradePanel.extendData = (Map)order.extendList.get(i);
                                        order.tradePanel.marketSelector.setSelectedButtonByIndex(order.tradeActivity.pageConfig.sellMarketIndex);
                                        order.tradePanel.typeSelector.setSelectedButtonByIndex(order.tradeActivity.pageConfig.sellTypeIndex);
                                    } else {
                                        AppLog.error("SGT_TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
                                    }
                                } else if(order.buySellFlag == 1) {
                                    AppLog.info("SGT_TradeBuySell_ModifyOrder", "--->Buy");
                                    if(order.tradeActivity.pageConfig.buyMarketIndex >= 0 && order.tradeActivity.pageConfig.buyTypeIndex >= 0) {
                                        order.tradePanel.modifyMode = true;
                                        order.tradePanel.detailData = (Map)order.detailList.get(i);
                                        order.tradePanel.extendData = (Map)order.extendList.get(i);
                                        order.tradePanel.marketSelector.setSelectedButtonByIndex(order.tradeActivity.pageConfig.buyMarketIndex);
                                        order.tradePanel.typeSelector.setSelectedButtonByIndex(order.tradeActivity.pageConfig.buyTypeIndex);
                                    } else {
                                        AppLog.error("SGT_TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
                                    }
                                } else {
                                    AppLog.error("SGT_TradeBuySell_ModifyOrder", "US--->m_BuySell_flag error!");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
