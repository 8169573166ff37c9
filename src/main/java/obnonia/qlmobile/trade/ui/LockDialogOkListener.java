/*
 * OK-button listener for the lock dialog that VerifyHandler shows; it only keeps a reference to
 * that handler.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class LockDialogOkListener implements DialogInterface.OnClickListener
{
  final VerifyHandler handler;

  LockDialogOkListener(VerifyHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
