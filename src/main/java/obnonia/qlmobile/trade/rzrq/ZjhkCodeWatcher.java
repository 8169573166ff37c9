/*
 * Watches the stock code field of RR_TradeBuySell_ZJHK. It records the text length before each
 * edit, asks the activity to query the stock when the code first reaches six characters, and
 * removes a character typed past a full code. TextWatcher calls beforeTextChanged first, and the
 * other two callbacks depend on that because they read the length and text it stores.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.AppLog;

class ZjhkCodeWatcher implements TextWatcher {
    final RR_TradeBuySell_ZJHK activity;
    /**
     * Text length seen in beforeTextChanged for the current edit. Both the query check and the
     * trim check compare it with 6.
     */
    private int beforeLength;
    /**
     * Length after the edit. It is updated only when the text had fewer than six characters
     * before.
     */
    private int afterLength;
    /**
     * Cursor range read from mEditCode in afterTextChanged. It marks the span to delete when
     * trimming.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * The CharSequence given to beforeTextChanged, stored as the same reference.
     */
    private CharSequence beforeText;

    ZjhkCodeWatcher(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
        this.beforeLength = 0;
        this.afterLength = 0;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        // The cursor is read before setText, because setText moves it.
        this.selectionStart = this.activity.mEditCode.getSelectionStart();
        this.selectionEnd = this.activity.mEditCode.getSelectionEnd();
        // Undo input typed beyond a full six-character code
        if (this.beforeText.length() > 6 && this.beforeLength == 6) {
            // Removes the character just left of the cursor, which is the one just typed. The
            // cursor positions come from mEditCode, so s must be that field's text.
            s.delete(this.selectionStart - 1, this.selectionEnd);
            // Kept in a local because the setText call below runs this watcher again, which
            // overwrites the selection fields.
            int tempSelection = this.selectionStart;
            // setText fires this watcher again. With six characters the check above no longer
            // holds.
            this.activity.mEditCode.setText(s);
            this.activity.mEditCode.setSelection(tempSelection);
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int begin, int count, int after) {
        this.beforeLength = s.length();
        this.beforeText = s;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int begin, int before, int count) {
        AppLog.debug("TAG", "[TextWatcher][onTextChanged]1 bef_count = " + this.beforeLength + ", before=" + before);
        // A query fires only when the text goes from fewer than six characters to exactly six,
        // such as on typing the sixth digit. Edits inside a full code, or a paste that goes past
        // six, do not query.
        if (this.beforeLength < 6) {
            // Example: with "60000" (5 characters), typing "1" gives beforeLength 5 and length 6,
            // so queryStock("600001") runs once. The next keystroke starts from beforeLength 6, so
            // it does not query again.
            this.afterLength = s.length();
            if (this.afterLength == 6) {
                this.activity.queryStock(s.toString());
            }
        }
    }
}
