/*
 * A button that runs a ButtonCountTimer built with 60000 ms and 1000 ms: startTimer restarts the
 * timer, and resetTimer stops it and restores the label and enabled state.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 60秒倒计时按钮
 *
 */
public class CountDownButton extends Button {

    public void startTimer(){
        if(timer ==null){
            timer = new ButtonCountTimer(this,60000L,1000L,this);
        }else{
            // The current timer is cancelled and flagged as cancelled before start runs it again.
            timer.cancel();
            timer.setCancelled(true);
        }
        timer.start();
    }

    public void resetTimer(){
        timer.cancel();
        timer.setCancelled(true);
        // Restores the verification-code label and re-enables the button after cancelling the
        // timer.
        setText("获取验证码");
        setEnabled(true);
    }

    private ButtonCountTimer timer = new ButtonCountTimer(this,60000L,1000L,this);

    public CountDownButton(Context context) {
        this(context,null);

    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
