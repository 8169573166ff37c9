package obnonia.qlmobile.trade.ui.sh;

import android.text.Editable;
import android.text.TextWatcher;

// 代码改动后重新开始查行情的计时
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
