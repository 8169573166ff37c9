/*
 * Builds the main tab bar: five labelled tabs and two hidden trade tabs that can only be reached
 * by tag. At start it logs in with a saved profile if one exists, sending the configuration
 * request with MainTabHandler installed to report errors. switchView sends the trade tab to the
 * trade or margin screen once a trade session is valid.
 */
package obnonia.qlmobile.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.LoginProfile;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.trade.rzrq.TradeTabHost_RZRQ;
import obnonia.qlmobile.trade.ui.TradeLoginActivity;
import obnonia.qlmobile.trade.ui.TradeTabHost_Trade;

/**
 * 主界面的标签页：0 自选，1 排行，2 港股，3 消息，4 交易（登录）；登录后的交易屏幕与融资融券屏幕是两个不显示标签的页。
 */
public class MainTabHost extends TabActivity
{
	/**
	 * Index of the trade login tab. It follows from the order of the addTab calls below.
	 */
	public static final int VIEW_TRADE = 4;
	QLMobile app;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = (QLMobile) getApplication();
		app.mainTabHost = this;
		// Tabs are added in order, so their indices are 0 to 6. switchView depends on this order.
		addTab("mystock", "自选", MyStockList.class);
		addTab("sort", "排行", StockSortList.class);
		addTab("hk", "港股", HongkongList.class);
		addTab("mail", "消息", MailActivity.class);
		addTab("trade_login", "交易", TradeLoginActivity.class);
		addTab("trade", null, TradeTabHost_Trade.class);
		addTab("trade_rzrq", null, TradeTabHost_RZRQ.class);
		// 保存过登录信息时以该用户登录：认证应答给出行情地址并发出登录；被拒时提示服务器的说明，以游客继续
		LoginProfile profile = new LoginProfile();
		app.loadProfile(profile);
		// An empty saved user name means no saved login, and nothing is sent.
		if (profile.user.length() > 0)
		{
			app.userId = profile.user;
			app.userPassword = profile.password;
			// The handler is installed before the request is sent, so an early error reply reaches
			// MainTabHandler.
			app.setServerHandler(new MainTabHandler(this));
			RequestSender.sendConfigRequest(app.serverNetClient, app.Appinfo, app.userId, app.userPassword);
		}
	}

	private void addTab(String tag, String label, Class cls)
	{
		TabHost.TabSpec spec = getTabHost().newTabSpec(tag).setContent(new Intent(this, cls));
		// A null label gets a hidden view as its indicator. The tab takes no room in the tab bar
		// but can still be selected by tag.
		if (label != null)
		{
			spec.setIndicator(label);
		}
		else
		{
			View hidden = new View(this);
			hidden.setVisibility(View.GONE);
			spec.setIndicator(hidden);
		}
		getTabHost().addTab(spec);
	}

	// 交易页在登录完成后显示交易屏幕
	public void switchView(int index)
	{
		// Without a valid session, index 4 opens the login tab. With one, the attribute value 5
		// selects the margin screen and any other value the normal trade screen.
		if (index == VIEW_TRADE && app.tradeSessionValid)
		{
			if (app.accountAttribute.value == 5)
				enterMarginTrade();
			else
				enterTrade();
		}
		else
		{
			// Any other index simply selects the tab at that position.
			getTabHost().setCurrentTab(index);
		}
	}

	public void enterTrade()
	{
		getTabHost().setCurrentTabByTag("trade");
	}

	public void enterMarginTrade()
	{
		getTabHost().setCurrentTabByTag("trade_rzrq");
	}
}
