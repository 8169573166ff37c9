/*
 * Posted by queryStock on the panel's handler. When it runs, onTimeout closes the waiting dialog
 * and shows the timeout alert.
 */
package obnonia.qlmobile.trade.ui.hk;

/**
 * Runs when a code lookup got no answer in time.
 */
class SendOrderTimeoutTask implements Runnable {

    final SGT_TradeBuySell_SendOrder_Base base;

    SendOrderTimeoutTask(SGT_TradeBuySell_SendOrder_Base base) {
        this.base = base;
    }

    @Override
    public void run() {
        base.onTimeout();
    }

}
