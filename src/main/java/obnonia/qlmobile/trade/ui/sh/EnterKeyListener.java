/*
 * Key listener for the order screen's stock code and quantity fields that acts only on Enter
 * key-down. In the code field it left-pads a short numeric code to six digits. In the quantity
 * field it calls owner.confirmQuantity when the field holds text.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.KeyEvent;
import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.AppLog;

class EnterKeyListener
        implements View.OnKeyListener
{
    final SH_TradeBuySell_SendOrder_Base owner;

    EnterKeyListener(SH_TradeBuySell_SendOrder_Base sh_tradebuysell_sendorder_base)
    {
        owner = sh_tradebuysell_sendorder_base;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // Returning false leaves the key event to the view's own handling. The method returns
        // true, consuming the event, only when it padded the code or confirmed the quantity.
        boolean handled = false;
        // 回车键按下时（松开时不再处理）
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(view == owner.stockCodeEdit) {
                String code = owner.stockCodeEdit.getText().toString();
                AppLog.debug("SH_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("OnKeyListener 1, code = enter, str = ").append(code).toString());
                // 不足 6 位的代码前面补 0
                if(code.length() < 6 && code.length() > 0) {
                    // Example: "600" parses to 600 and formats as "000600". Empty codes and codes
                    // of six or more characters pass through untouched. Non-digit text makes
                    // Integer.parseInt throw NumberFormatException, which nothing here catches.
                    int number = Integer.parseInt(code);
                    String paddedCode = new DecimalFormat("000000").format(number);
                    owner.stockCodeEdit.setText(paddedCode);
                    AppLog.debug("SH_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("OnKeyListener 2, code = enter, str = ").append(paddedCode).toString());
                    handled = true;
                }
            } else {
                if(view == owner.quantityEdit) {
                    String quantity = owner.quantityEdit.getText().toString();
                    if(quantity.length() > 0) {
                        AppLog.debug("SH_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("OnKeyListener, code = enter, str = ").append(quantity).toString());
                        owner.confirmQuantity();
                        handled = true;
                    }
                }
            }
        }
        return handled;
    }
}
