package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

/**
 * Posts 212 to messageHandler, which QueryMessageHandler handles as logout then finish. Nothing
 * happens if messageHandler is null.
 */
class QueryRetryButtonListener implements DialogInterface.OnClickListener
{
  final TradeQueryActivity_Base activity;

  QueryRetryButtonListener(TradeQueryActivity_Base activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if (this.activity.messageHandler != null)
    {
      this.activity.messageHandler.sendMessage(this.activity.messageHandler.obtainMessage(212, 0, 0, Integer.valueOf(0)));
    }
  }
}
