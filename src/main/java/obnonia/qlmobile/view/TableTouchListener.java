/*
 * Turns a tap on a broker-table cell into one of three table actions, chosen only from the text
 * the tapped TextView shows.
 */
package obnonia.qlmobile.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Tap on a broker cell: a price level mark ("+NS"/"-NS") pops up its price, a broker number asks the quote server for the broker name, an empty cell closes the popup
 */
class TableTouchListener implements View.OnTouchListener
{
	final Ctrl_HK10_Table table;

	TableTouchListener(Ctrl_HK10_Table table)
	{
		this.table = table;
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		// Down and move events are consumed but ignored; returning true on ACTION_DOWN is what
		// keeps the later ACTION_UP of the same gesture coming to this listener.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		String text = ((TextView) view).getText().toString();
		if (text.length() == 0)
		{
			this.table.dismissPopup();
		}
		else if (text.endsWith("S"))
		{
			this.table.showPopup(view, this.table.formatPrice(text), null, null, true);
		}
		else
		{
			// currentButton is set before requestData, so the tapped cell is already recorded when
			// the request goes out.
			this.table.currentButton = (TextView) view;
			this.table.requestData(text);
		}
		return true;
	}
}
