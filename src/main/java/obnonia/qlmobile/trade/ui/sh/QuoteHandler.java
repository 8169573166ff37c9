/*
 * Handler for the order screen's quote and trade replies. Message 100 means a quote arrived: it
 * takes the stock from application.stockList, shows its name, and picks a default price from the
 * order book with fallbacks. That price goes into owner.quotePrice, quoteView and the price field.
 * It then asks tradeClient for the maximum tradable amount, with owner.requestHandler set as the
 * reply target. Message 102 is passed to owner.processReply.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;

import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.NumberFormatter;
import obnonia.qlmobile.ui.AlertUtil;

class QuoteHandler extends Handler
{
  final SH_TradeBuySell_SendOrder_Base owner;

  QuoteHandler(SH_TradeBuySell_SendOrder_Base sH_TradeBuySell_SendOrder_Base)
  {
    owner = sH_TradeBuySell_SendOrder_Base;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 100:
    {
      // An empty stock list means the code was not found: the stock is marked invalid, its shown
      // info is cleared and an alert is raised, and no amount query is sent.
      if (owner.application.stockList.size() < 1)
      {
        owner.setStockValid(false);
        owner.clearStockInfo();

        AlertUtil.showAlert(owner.activityContext, "提示", "代码不存在！");
        break;
      }

      StockData pVo = null;
      // After the loop pVo is the last list entry. The early return is taken only when the list
      // holds exactly one invalid entry, and it also skips super.handleMessage.
      for (int i = 0; i < owner.application.stockList.size(); i++) {
          pVo = (StockData)owner.application.stockList.get(i);
          if (pVo.isInvalid() && (owner.application.stockList.size() == 1)) {
              return;
          }
      }

      owner.stockNameText.setText(pVo.name);
      owner.stockNameText.setTextColor(Color.rgb(0, 73, 164));

      AppLog.debug("SH_TradeBuySell_SendOrder_Base", "Hq   stockname = " + pVo.name);

      owner.stockMarket = pVo.market;

      String str = "0.00";

      // 方向 1 取卖一价，方向 2 取买一价
      if (owner.tradeDirection == 1)
      {
          str = NumberFormatter.formatPrice(pVo.sellPrices[0], 0, pVo.decimals);

          AppLog.debug("SH_TradeBuySell_SendOrder_Base", "Hq   sell1 = " + str);
      } else if (owner.tradeDirection == 2) {
        str = NumberFormatter.formatPrice(pVo.buyPrices[0], 0, pVo.decimals);

        AppLog.debug("SH_TradeBuySell_SendOrder_Base", "Hq   buy1 = " + str);
      }

      AppLog.info("SH_TradeBuySell_SendOrder_Base", "hq. m_edit_trade_price = " + owner.priceEdit.getText().toString());

      // 无有效报价时依次改用现价、昨收价
      if (str.startsWith("---") || str.startsWith("0.0"))
      {
        // Reached when the text starts with "---" or "0.0", which counts as no price. The last
        // price is tried next, then the previous close. A price under 0.1, such as "0.05", also
        // lands here.
        str = NumberFormatter.formatPrice(pVo.lastPrice, 0, pVo.decimals);

        AppLog.debug("SH_TradeBuySell_SendOrder_Base", "now = " + str);

        if (str.startsWith("---") || str.startsWith("0.0"))
        {
          str = NumberFormatter.formatPrice(pVo.prevClose, 0, pVo.decimals);

          AppLog.debug("SH_TradeBuySell_SendOrder_Base", "yest = " + str);
        }
      }

      owner.quotePrice = str;

      owner.quoteView.setQuote(pVo);
      owner.setPrice(str);

      if (owner.tradeDirection == 1)
      {
        String accountStr = owner.application.accountInfo.getShareholderAccount(pVo.market);
        // The price sent with the query is read back from priceEdit after setPrice, not taken from
        // str.
        String bjStr = owner.priceEdit.getText().toString();

        AppLog.debug("SH_TradeBuySell_SendOrder_Base", "zqdm = " + pVo.code + ", gdzh = " + accountStr + ", price = " + bjStr);

        // The handler is switched before the query so that its reply reaches owner.requestHandler.
        owner.application.tradeClient.setHandler(owner.requestHandler);
        if (owner.tradeMode == 2) {
            // In trade mode 2 the mode code is passed as two digits; for example, 3 becomes "03".
            owner.application.tradeClient.queryMaxAmountWithCode(accountStr, pVo.market, pVo.code, bjStr, 1, owner.entrustType, owner.entrustProperty, -1, new DecimalFormat("00").format(owner.tradeModeCode));
        }
        else {
            owner.application.tradeClient.queryMaxAmount(accountStr, pVo.market, pVo.code, bjStr, 1, owner.entrustType, owner.entrustProperty, -1);
        }
      }
      else {
        if (owner.tradeDirection == 2)
        {
          // Direction 2 queries with price "0" and argument 2 in place of 1, and does not read the
          // price field.
          String accountStr = owner.application.accountInfo.getShareholderAccount(pVo.market);
          AppLog.debug("SH_TradeBuySell_SendOrder_Base", "zqdm = " + pVo.code + ", gdzh = " + accountStr);

          owner.application.tradeClient.setHandler(owner.requestHandler);
          if (owner.tradeMode == 2)
          {
            owner.application.tradeClient.queryMaxAmountWithCode(accountStr, pVo.market, pVo.code, "0", 2, owner.entrustType, owner.entrustProperty, -1, new DecimalFormat("00").format(owner.tradeModeCode));
          } else {
            owner.application.tradeClient.queryMaxAmount(accountStr, pVo.market, pVo.code, "0", 2, owner.entrustType, owner.entrustProperty, -1);
          }
        }
      }
      break;
    }
    case 102:
      owner.processReply(message);
      break;
    default:
      break;
    }

    super.handleMessage(message);
  }
}
