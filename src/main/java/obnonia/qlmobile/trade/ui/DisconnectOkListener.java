/*
 * OK-button listener for the disconnect dialog that TradeLoginHandler builds; it only keeps a
 * reference to that handler.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class DisconnectOkListener implements DialogInterface.OnClickListener
{
  final TradeLoginHandler handler;

  DisconnectOkListener(TradeLoginHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
