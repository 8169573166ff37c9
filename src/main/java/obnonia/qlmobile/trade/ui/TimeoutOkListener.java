/*
 * OK-button listener for the timeout dialog that TradeLoginHandler shows; it only keeps a
 * reference to that handler.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TimeoutOkListener implements DialogInterface.OnClickListener
{
  final TradeLoginHandler handler;

  TimeoutOkListener(TradeLoginHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
