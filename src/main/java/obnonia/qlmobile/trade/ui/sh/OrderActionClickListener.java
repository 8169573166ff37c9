/*
 * Dialog click handler that acts on owner.orderReply, which must be set before the click. Reply
 * types 4 and 6 go to application.sh_orderbuy.handleReplyType, and any other type resends the
 * order through sendOrderRequest(0).
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class OrderActionClickListener
        implements android.content.DialogInterface.OnClickListener
{
    final SH_TradeBuySell_SendOrder_Base owner;

    OrderActionClickListener(SH_TradeBuySell_SendOrder_Base sh_tradebuysell_sendorder_base)
    {
        owner = sh_tradebuysell_sendorder_base;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(owner.orderReply.type == 4 || owner.orderReply.type == 6)
            owner.application.sh_orderbuy.handleReplyType(owner.orderReply.type);
        else
            owner.sendOrderRequest(0);
    }
}
