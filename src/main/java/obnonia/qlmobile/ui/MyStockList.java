package obnonia.qlmobile.ui;

import android.app.Activity;

public class MyStockList extends Activity {
}
