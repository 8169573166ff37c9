/*
 * Timer task that cancels itself so that it runs once, then asks the owner for a stock quote only
 * if the code field holds exactly six characters.
 */
package obnonia.qlmobile.trade.ui.sh;

import java.util.TimerTask;

class StockCodeTimerTask extends TimerTask
{
  final SH_TradeBuySell_SendOrder_Base owner;

  StockCodeTimerTask(SH_TradeBuySell_SendOrder_Base sH_TradeBuySell_SendOrder_Base)
  {
    owner = sH_TradeBuySell_SendOrder_Base;
  }

  @Override
  public void run()
  {
    cancel();
    if (owner.stockCodeEdit.getText().toString().length() == 6) {
      owner.requestStockQuote();
    }
  }
}
