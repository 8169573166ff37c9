/*
 * Shows 40 broker entries from one side of the book as two 20-cell tables on a two-page scroll
 * layout, with two indicator images marking the current page. The type set by setType picks
 * buyBrokers (0) or sellBrokers (1), and setStockData then puts indices 0–19 into the first table
 * and 20–39 into the second. setHandler and setApp are passed through to both tables, and a page
 * change swaps the indicators and closes any open table popup.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.MyScrollLayout;
import obnonia.qlmobile.tools.PageChangeListener;
import obnonia.qlmobile.zhaoyin.hk.R;

public class Ctrl_HK10_Scroller extends LinearLayout implements PageChangeListener
{
    public static final String TAG;
    protected QLMobile app;
    protected Context context;
    protected Handler handler;
    private ImageView pageIndicator1;
    private ImageView pageIndicator2;
    protected View rootView;
    private MyScrollLayout scrollLayout;
    private StockData stockData;
    private Ctrl_HK10_Table table1;
    private Ctrl_HK10_Table table2;
    /**
     * 0 selects buy brokers and 1 selects sell brokers; this is read on every updateCtrls and
     * defaults to 0.
     */
    public int type;

    static {
        TAG = Ctrl_HK10_Scroller.class.getSimpleName();
    }

    public Ctrl_HK10_Scroller(Context context)
    {
        super(context);
        this.type = 0;
        this.context = context;
        initView();
    }

    public Ctrl_HK10_Scroller(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.type = 0;
        this.context = context;
        initView();
    }

    public View getView()
    {
        return this.rootView;
    }

    public void initView()
    {
        AppLog.info(TAG, "initView");
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (this.rootView == null)
        {
            this.rootView = LayoutInflater.from(this.context).inflate(R.layout.stockinfo_broker_scroller, null);
            this.addView(this.rootView);
            ViewGroup.LayoutParams lp = this.rootView.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            this.rootView.setLayoutParams(lp);
        }
        initExtra();
        findViews();
    }

    public void findViews()
    {
        this.pageIndicator1 = ((ImageView)findViewById(R.id.page1));
        this.pageIndicator2 = ((ImageView)findViewById(R.id.page2));
        if (this.scrollLayout == null)
        {
            this.scrollLayout = ((MyScrollLayout)findViewById(R.id.scrolllayout_table));
            this.scrollLayout.setPageChangeListener(this);
        }
        if (this.table1 == null)
        {
            this.table1 = ((Ctrl_HK10_Table)findViewById(R.id.layout_table_1));
            // The handler is still null during construction; a later setHandler call passes the
            // real one to both tables.
            this.table1.setHandler(this.handler);
        }
        if (this.table2 == null)
        {
            this.table2 = ((Ctrl_HK10_Table)findViewById(R.id.layout_table_2));
            this.table2.setHandler(this.handler);
        }
    }

    public void initExtra() {
    }

    public void setStockData(StockData stockData)
    {
        this.stockData = stockData;
        updateCtrls();
    }

    public void updateCtrls()
    {
        // With no data, nothing is written and the tables keep their previous text.
        if (this.stockData == null)
        {
            AppLog.error(TAG, "updateCtrls--->mStockData == null");
            return;
        }
        // Type 0 fills the lists from buyBrokers with isBuy true, and type 1 from sellBrokers with
        // isBuy false. Any other type leaves both lists empty with isBuy false, so the tables
        // change nothing. The arrays must hold at least 40 entries.
        boolean isBuy = false;
        ArrayList<Integer> list1 = new ArrayList<Integer>();
        if (this.type == 0)
        {
            isBuy = true;
            for (int i = 0; i < 20; i++)
            {
                list1.add(this.stockData.buyBrokers[i]);
            }
        }
        if (this.type == 1)
        {
            isBuy = false;
            for (int i = 0; i < 20; i++)
            {
                list1.add(this.stockData.sellBrokers[i]);
            }
        }
        this.table1.setData(this.stockData, list1, isBuy);
        // The second page takes entries 20 to 39; for type 1, for example, sellBrokers[25] lands
        // in cell 5 of table2.
        ArrayList<Integer> list2 = new ArrayList<Integer>();
        if (this.type == 0)
        {
            isBuy = true;
            for (int i = 20; i < 40; i++)
            {
                list2.add(this.stockData.buyBrokers[i]);
            }
        }
        else if (this.type == 1)
        {
            isBuy = false;
            for (int i = 20; i < 40; i++)
            {
                list2.add(this.stockData.sellBrokers[i]);
            }
        }
        this.table2.setData(this.stockData, list2, isBuy);
    }

    public void resetCtrls()
    {
        if (this.scrollLayout != null)
        {
            // Returns to the first page, then blanks both tables' cells and restores the broker
            // text colour.
            this.scrollLayout.setCurrentPage(0);
        }
        if (this.table1 != null)
        {
            this.table1.clearCtrls();
        }
        if (this.table2 != null)
        {
            this.table2.clearCtrls();
        }
    }

    public void setType(int type)
    {
        this.type = type;
    }

    @Override
    public void onPageChanged(int page)
    {
        // Pages other than 0 and 1 leave the indicators as they were, but popups are closed for
        // any page.
        if (page == 0)
        {
            this.pageIndicator1.setImageResource(R.drawable.on);
            this.pageIndicator2.setImageResource(R.drawable.off);
        }
        else if (page == 1)
        {
            this.pageIndicator1.setImageResource(R.drawable.off);
            this.pageIndicator2.setImageResource(R.drawable.on);
        }
        if (this.table1 != null)
        {
            this.table1.dismissPopup();
        }
        if (this.table2 != null)
        {
            this.table2.dismissPopup();
        }
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
        // The tables keep this as their parent handler and give it back to the app once a broker
        // lookup has answered.
        if (this.table1 != null)
        {
            this.table1.setHandler(this.handler);
        }
        if (this.table2 != null)
        {
            this.table2.setHandler(this.handler);
        }
    }

    public void setApp(QLMobile app)
    {
        this.app = app;
        if (this.table1 != null)
        {
            this.table1.setApp(this.app);
        }
        if (this.table2 != null)
        {
            this.table2.setApp(this.app);
        }
    }
}
