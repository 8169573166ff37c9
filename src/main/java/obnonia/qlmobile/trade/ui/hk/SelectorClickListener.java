/*
 * Selects the button that was clicked, using its tag as the index. Each button's tag must hold an
 * Integer, or the cast fails.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SelectorClickListener implements View.OnClickListener {

    final ButtonSelector selector;

    SelectorClickListener(ButtonSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        selector.setSelectedButtonByIndex((Integer)view.getTag());
    }

}
