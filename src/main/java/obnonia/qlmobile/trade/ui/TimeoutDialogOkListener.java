/*
 * OK-button listener for the timeout dialog that VerifyHandler shows; it only keeps a reference to
 * that handler.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TimeoutDialogOkListener implements DialogInterface.OnClickListener
{
  final VerifyHandler handler;

  TimeoutDialogOkListener(VerifyHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
