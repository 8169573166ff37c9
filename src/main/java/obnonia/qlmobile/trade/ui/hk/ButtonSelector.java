/*
 * A horizontal row of equally wide buttons that tracks one selected index. The constructor paints
 * every button as unselected. setSelectedButtonByIndex repaints the row and then calls the
 * listener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of buttons of which one is selected. Selecting a button, by a tap or by index, marks it
 * and tells the owner's listener.
 */
public class ButtonSelector extends LinearLayout {

    public interface OnSelectListener {
        void onSelected(ButtonSelector selector, int index);
    }

    final OnSelectListener listener;
    /**
     * -1 means nothing is selected, so the constructor's markSelected paints every button as
     * unselected.
     */
    public int selectedIndex = -1;

    public ButtonSelector(Context context, String[] names, OnSelectListener listener) {
        super(context);
        this.listener = listener;
        for(int i = 0; i < names.length; i++) {
            Button button = new Button(context);
            button.setText(names[i]);
            // The tag is the button's position among the children, the same index
            // setSelectedButtonByIndex takes.
            button.setTag(i);
            button.setOnClickListener(new SelectorClickListener(this));
            // Width 0 with weight 1 gives every button an equal share of the row.
            addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        markSelected();
    }

    public void setSelectedButtonByIndex(int index) {
        // Out-of-range indexes are ignored and the listener is not called: with four buttons, 4 or
        // -1 changes nothing.
        if(index < 0 || index >= getChildCount()) {
            return;
        }
        selectedIndex = index;
        markSelected();
        // The listener runs after the repaint, even when the index was already selected.
        listener.onSelected(this, index);
    }

    private void markSelected() {
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean on = i == selectedIndex;
            child.setSelected(on);
            child.setBackgroundColor(on ? 0xFF1565C0 : 0xFFE0E0E0);
            ((Button)child).setTextColor(on ? Color.WHITE : Color.BLACK);
        }
    }

}
