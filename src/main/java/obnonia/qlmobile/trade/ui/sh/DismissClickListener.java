/*
 * Dialog click handler with an empty onClick, so pressing its button starts no order, query or
 * other action in the owner screen.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class DismissClickListener
        implements android.content.DialogInterface.OnClickListener
{
    final SH_TradeBuySell_SendOrder_Base owner;

    DismissClickListener(SH_TradeBuySell_SendOrder_Base sh_tradebuysell_sendorder_base)
    {
        owner = sh_tradebuysell_sendorder_base;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
