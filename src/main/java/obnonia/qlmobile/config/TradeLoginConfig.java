/*
 * Reads the [login] section of an IniConfig once, in the constructor, into public fields for the
 * trade login screen. Missing string keys become empty text, and each numbered list is built from
 * a count key plus keys numbered from 1.
 */
package obnonia.qlmobile.config;

import java.util.ArrayList;

import obnonia.qlmobile.tools.IniConfig;
import obnonia.qlmobile.trade.core.AccountAttribute;
import obnonia.qlmobile.trade.core.AccountType;
import obnonia.qlmobile.trade.core.SafeType;

// 交易登录界面的配置，取自交易配置 trade.cfg 的 [login] 节
public class TradeLoginConfig {
	public String attCaption;
	public String typeCaption;
	public String accountCaption;
	public String passwordCaption;
	public String userHint;
	public String passwordHint;
	public boolean showAccountAtt;
	public boolean showAccountType;
	public boolean dynamicPasswordEnabled;
	public String openAccountText;
	public ArrayList accountAttList = new ArrayList<>();
	public ArrayList accountTypeList = new ArrayList<>();
	public ArrayList safeTypeList = new ArrayList<>();

	public TradeLoginConfig(IniConfig cfg) {
		attCaption = cfg.getString("login", "att_caption", "");
		typeCaption = cfg.getString("login", "type_caption", "");
		accountCaption = cfg.getString("login", "account_caption", "");
		passwordCaption = cfg.getString("login", "password_caption", "");
		userHint = cfg.getString("login", "user_hint", "");
		passwordHint = cfg.getString("login", "password_hint", "");
		// Only the exact value 1 turns an option on; 0, 2 or a missing key all leave it off.
		showAccountAtt = cfg.getInt("login", "show_att", 0) == 1;
		showAccountType = cfg.getInt("login", "show_type", 0) == 1;
		dynamicPasswordEnabled = cfg.getInt("login", "dtkl", 0) == 1;
		openAccountText = cfg.getString("login", "open_account", "");
		// With att_num 3 this reads att1, att2 and att3, in that order. The count is read again on
		// every pass, and 0 or a missing count leaves the list empty. A missing attN key still
		// adds an entry, built from an empty string. The type and safe loops below follow the same
		// rule.
		for (int i = 1; i <= cfg.getInt("login", "att_num", 0); i++) {
			accountAttList.add(new AccountAttribute(cfg.getString("login", "att" + i, "")));
		}
		for (int i = 1; i <= cfg.getInt("login", "type_num", 0); i++) {
			accountTypeList.add(new AccountType(cfg.getString("login", "type" + i, "")));
		}
		for (int i = 1; i <= cfg.getInt("login", "safe_num", 0); i++) {
			safeTypeList.add(new SafeType(cfg.getString("login", "safe" + i, "")));
		}
	}
}
