/*
 * Dialog click handler that places the order. When owner.selection is null, or holds a negative
 * accountIndex or stockIndex, it falls back to sendOrderRequest(0); otherwise it calls
 * sendSelectedOrder.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class ConfirmClickListener
        implements android.content.DialogInterface.OnClickListener
{
    final SH_TradeBuySell_SendOrder_Base owner;

    ConfirmClickListener(SH_TradeBuySell_SendOrder_Base sh_tradebuysell_sendorder_base)
    {
        owner = sh_tradebuysell_sendorder_base;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(owner.selection == null || owner.selection.accountIndex < 0 || owner.selection.stockIndex < 0)
            owner.sendOrderRequest(0);
        else
            owner.sendSelectedOrder();
    }
}
