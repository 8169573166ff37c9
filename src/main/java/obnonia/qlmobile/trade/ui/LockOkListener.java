/*
 * OK-button listener for the lock dialog that TradeLoginHandler shows; it only keeps a reference
 * to that handler.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class LockOkListener implements DialogInterface.OnClickListener
{
  final TradeLoginHandler handler;

  LockOkListener(TradeLoginHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
