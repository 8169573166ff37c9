/*
 * Serves as both the button handler and the dialog item handler. The button loads the recent
 * accounts and lists them; choosing one fills the account field and selects the matching attribute
 * and type, when found, in both the app and the spinners.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.common.RecentAccount;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.core.AccountAttribute;
import obnonia.qlmobile.trade.core.AccountType;

/**
 * Recent accounts button: lists the recently logged-in accounts (newest first); the chosen account fills the account field, and its stored attribute and type, if any, are selected too.
 */
class RecentAccountClickListener implements View.OnClickListener, DialogInterface.OnClickListener
{
	final TradeLoginActivity activity;

	RecentAccountClickListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// loadRecentAccounts returns a count. With zero, only a toast appears and no dialog is
		// built.
		if (this.activity.loadRecentAccounts() == 0)
		{
			ToastUtil.show(this.activity, "没有最近登录的帐号");
			return;
		}
		// Item i shows account i, so which in the dialog callback indexes recentAccounts directly.
		String[] items = new String[this.activity.recentAccounts.size()];
		for (int i = 0; i < items.length; i++)
		{
			items[i] = ((RecentAccount) this.activity.recentAccounts.get(i)).account;
		}
		new AlertDialog.Builder(this.activity).setTitle("最近登录的帐号").setItems(items, this).show();
	}

	public void onClick(DialogInterface dialog, int which)
	{
		RecentAccount acc = (RecentAccount) this.activity.recentAccounts.get(which);
		// Remembers the chosen position on the activity.
		this.activity.selectedIndex = which;
		this.activity.userEdit.setText(acc.account);
		// The loop does not stop at the first match, so if several attributes share a value, the
		// last one wins. With no match, the current attribute and spinner stay as they were.
		for (int i = 0; i < this.activity.app.accountAttributes.size(); i++)
		{
			AccountAttribute att = (AccountAttribute) this.activity.app.accountAttributes.get(i);
			if (att.value == acc.att)
			{
				this.activity.app.accountAttribute = att;
				this.activity.accountSpinner.setSelection(i);
			}
		}
		for (int i = 0; i < this.activity.app.accountTypes.size(); i++)
		{
			AccountType type = (AccountType) this.activity.app.accountTypes.get(i);
			// Both value and market must match. An entry with the same value but another market is
			// skipped.
			if (type.value == acc.type && type.market == acc.market)
			{
				this.activity.app.accountType = type;
				this.activity.accountTypeSpinner.setSelection(i);
			}
		}
	}
}
