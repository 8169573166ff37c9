/*
 * Calls onCodeChanged after every edit of the code field, including text set from code such as a
 * pick in the order query. Each change therefore marks the stock invalid and restarts the lookup
 * timer.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.text.Editable;
import android.text.TextWatcher;

// A code change restarts the timer of the quote lookup
class CodeTextWatcher implements TextWatcher
{
	final SH_TradeBuySell_SendOrder_Base owner;

	CodeTextWatcher(SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
		owner.onCodeChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
