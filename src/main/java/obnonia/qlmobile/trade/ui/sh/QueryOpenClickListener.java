/*
 * app.tradeQuery is set before startActivity, so it already points at this activity when the query
 * screen opens. Any later registration replaces it.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.trade.ui.TradeQueryActivity_Base;

// Order query button: opens the order query (10003, type 1); the code of the tapped row comes back to this screen through app.tradeQuery
class QueryOpenClickListener implements View.OnClickListener
{
	final SH_TradeBuySellActivity owner;

	QueryOpenClickListener(SH_TradeBuySellActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.app.tradeQuery = owner;
		owner.startActivity(new Intent(owner, TradeQueryActivity_Base.class).putExtra("funcId", 10003).putExtra("queryType", 1));
	}
}
