/*
 * OK-button listener for the OTP error dialog that VerifyHandler builds when a non-empty error
 * message arrives.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class OtpMessageOkListener implements DialogInterface.OnClickListener
{
  final VerifyHandler handler;

  OtpMessageOkListener(VerifyHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
