/*
 * Holds the direction given at construction, 1 for the buy button and 2 for the sell button, and
 * passes it to showOrder on each click.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

// Buy and sell buttons: show the order panel of that direction
class DirectionClickListener implements View.OnClickListener
{
	final SH_TradeBuySellActivity owner;
	final int direction;

	DirectionClickListener(SH_TradeBuySellActivity owner, int direction)
	{
		this.owner = owner;
		this.direction = direction;
	}

	@Override
	public void onClick(View view)
	{
		owner.showOrder(direction);
	}
}
