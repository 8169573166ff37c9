/*
 * Text watcher for the price field. It caps the digits after the decimal point at
 * owner.priceDotLen and otherwise reports the change to the owner through onPriceChanged.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.AppLog;

class PriceTextWatcher
        implements TextWatcher
{
    final SH_TradeBuySell_SendOrder_Base owner;

    PriceTextWatcher(SH_TradeBuySell_SendOrder_Base sh_tradebuysell_sendorder_base)
    {
        owner = sh_tradebuysell_sendorder_base;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        String text = editable.toString();
        int dotIndex = text.indexOf(".");
        if(dotIndex >= 0)
        {
            AppLog.debug("dot", (new StringBuilder()).append("afterTextChanged:posDot=").
                    append(dotIndex).append(", m_price_dotLen = ").append(owner.priceDotLen).toString());
            // Example with priceDotLen 2: "12.345" has dotIndex 2 and 3 decimals, so delete(5, 6)
            // removes the first surplus digit and gives "12.34". The delete edits the Editable,
            // which calls afterTextChanged again. That pass trims any further surplus or, once the
            // text fits, calls onPriceChanged, so returning here does not skip the notice.
            int decimals = text.length() - dotIndex - 1;
            // 小数位超出时删掉多出的一位
            if(decimals > owner.priceDotLen)
            {
                AppLog.debug("dot", "afterTextChanged:delete");
                editable.delete(dotIndex + owner.priceDotLen + 1, dotIndex + owner.priceDotLen + 2);
                return;
            }
        }
        owner.onPriceChanged();
        AppLog.debug("price", (new StringBuilder()).append("[TextWatcher][afterTextChanged]").append(editable).toString());
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
