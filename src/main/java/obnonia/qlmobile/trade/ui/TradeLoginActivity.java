/*
 * Runs the trade login screen: it loads the login configuration, picks the layout by whether
 * dynamic passwords are on, restores the remembered account from a fixed-layout profile file, and
 * restores the last account attribute and type from preferences. A login goes out through
 * app.tradeClient with loginHandler or requestHandler set as the reply target, and those handlers
 * call back into the package-private methods here (startLogin, onLoginDone, showError,
 * loginWithInfo). Much of the state is shared through the QLMobile application object
 * (accountAttribute, accountType, tradeManager, tradeClient), and the remember/protect flags are
 * static, so they outlive a single activity instance. After a successful login, startLogin copies
 * the credentials onto the app, enters trading or shows the risk dialog, and always rewrites the
 * profile file.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.binary.StringUtils;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.CipherUtil;
import obnonia.qlmobile.common.RecentAccount;
import obnonia.qlmobile.config.TradeLoginConfig;
import obnonia.qlmobile.net.ByteUtil;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.tools.TimeTools;
import obnonia.qlmobile.trade.data.GroupAccount;
import obnonia.qlmobile.trade.data.LoginParams;
import obnonia.qlmobile.trade.data.ServerRegion;
import obnonia.qlmobile.trade.core.AccountAttribute;
import obnonia.qlmobile.trade.core.AccountType;
import obnonia.qlmobile.trade.core.SafeType;
import obnonia.qlmobile.trade.session.TradeSessionManager;
import obnonia.qlmobile.ui.AlertUtil;
import obnonia.qlmobile.ui.MainTabHost;
import obnonia.qlmobile.verify.net.VerifyService;
import obnonia.qlmobile.view.CountDownButton;
import obnonia.qlmobile.zhaoyin.hk.R;

public class TradeLoginActivity extends Activity
{
	private String riskText = "\t    互联网作为一个资料传输媒介，本身存在固有的不可靠和不安全性。因此，透过互联网进行网上交易或通讯是有风险的。\n\t    特别是，与本网站的接达及透过本网站提供的服务可能因为高峰期、市场波动、系统故障（包括硬体或软体故障）、系统升级或维修或因其他原因而时及不时受到限制、延误或未能提供。除此之外：\n\t    ● 透过互联网进行的交易可能会受到干扰、出现传输中断或由于互联网的通信量而导致传输延误或由于互联网的公开性质而发生不正确资料的传输；\n\t    ● 交易指示可能不获执行或可能受到延误，以致执行价格与指示发出时的通行价格不同；\n\t    ● 未经授权第三方可能获得通讯及个人资料；\n\t    ● 阁下的指示可能不经人手审阅而执行；\n\t    ● 刊登在本网站的资料未必可以即时更新及未必反映并非透过本网站进行的交易。\n\t    对于因示例金融服务集团、其控股公司、其附属公司或关联公司、或其控股公司的附属公司或关联公司(统称「示例金融」)合理控制围以外的通讯延误、故障或不准确性又或缺乏保密性而造成的任何损失或开支，示例金融概不就此向阁下或任何其他人负责。";
	/**
	 * Built in startLogin when the trade_risk string is non-empty; its accept and decline buttons
	 * decide whether trading is entered.
	 */
	private AlertDialog riskDialog;
	private AlertDialog noticeDialog;
	/**
	 * Created once in initSpinners; restoreSpinnerSelection calls setSelection on it, so
	 * initSpinners must run first.
	 */
	Spinner accountSpinner;
	Spinner accountTypeSpinner;
	private Spinner safeTypeSpinner;
	EditText safeValueEdit;
	Button safeValueButton;
	private View.OnClickListener recentAccountListener;
	private View.OnClickListener protectListener;
	private View.OnClickListener remindListener;
	private View.OnClickListener loginListener;
	private View.OnClickListener openAccountListener;
	private View.OnClickListener safeValueListener;
	/**
	 * Read from app.dbHelper in onCreate and used by nearly every method for captions, hints,
	 * layout choice and the dynamic-password branch.
	 */
	TradeLoginConfig loginConfig;
	private LinearLayout statusLayout;
	private TextView hkRightText;
	private TextView statusNameText;
	/**
	 * Set to true each time showHkRightDialog builds a new dialog.
	 */
	boolean hkRightShown;
	Dialog hkRightDialog;

	private ResendCountDownTimer countDownTimer;
	CountDownButton countDownButton;
	/**
	 * sendVerifyCodeIfEmailSet requests a code only while this holds non-empty text.
	 */
	private String emailAddress;
	VerifyService emailHelper;

	EditText userEdit;
	EditText passwordEdit;
	/**
	 * Static, so the value survives across instances; onCreate overwrites it from profile offset 0
	 * when the file has content, and saveProfile writes it back.
	 */
	static boolean remindChecked = true;
	/**
	 * Static like remindChecked and stored at profile offset 4; when true the account field is
	 * masked.
	 */
	static boolean protectChecked = false;
	/**
	 * Set in onCreate to the app's private data directory, which is built from the package name;
	 * saveProfile writes trade_profile.txt there.
	 */
	private static String dataDir;
	/**
	 * Cipher lengths are stored at profile offsets 8 (account) and 12 (password), and plain
	 * lengths at 16 and 20 (the two limit fields below).
	 */
	private int userCipherLength;
	private int passwordCipherLength;
	/**
	 * Only encryptAndStoreLength with flag 3 or 4 writes these.
	 */
	private int reservedThree;
	private int reservedFour;
	private int userLengthLimit;
	private int passwordLengthLimit;

	Button remindButton;
	Button protectButton;
	private Button loginButton;
	private Button openAccountButton;

	/**
	 * The account and password that sendLogin sends and that saveProfile and saveRecentAccount
	 * persist; onResume always clears the password, and clears the account only when remember is
	 * off.
	 */
	String user;
	String password;

	/**
	 * Holds RecentAccount items, newest first, because loadRecentAccounts walks the saved list
	 * from its end.
	 */
	ArrayList recentAccounts = new ArrayList();
	int selectedIndex = -1;
	/**
	 * Index into app.stockInfoList that picks the group account in sendLoginForSelectedAccount.
	 */
	private int serverIndex = 0;
	/**
	 * Credentials of the login actually sent; these can differ from user/password for group
	 * accounts, and startLogin and the verification-code calls read them.
	 */
	String loginUser = "";
	String loginPassword = "";

	/**
	 * Filled only when app.brokerCode is 103, in the order mainland, Hong Kong, all, which matches
	 * the region spinner positions.
	 */
	List serverTypes = new ArrayList();
	/**
	 * Both handlers are installed on the shared app.tradeClient with setHandler, so replies go to
	 * whichever one was set last.
	 */
	Handler loginHandler = new VerifyHandler(this);
	Handler requestHandler = new TradeLoginHandler(this);

	// dialog
	ProgressDialog loginProgress;
	Dialog popupDialog;
	AlertDialog sendWayDialog;
	AlertDialog otpErrorDialog;

	Context context;
	QLMobile app;

	private String sessionTag = "";
	/**
	 * Set from TimeTools.currentTime() each time a verification code is requested.
	 */
	private String codeRequestTime = "";

	String sendWay = "";
	Button hkButton;
	int retryCount = 0;
	private final String marketFlagS = "S";
	private final String marketFlagT = "T";
	private final int loginAttOne = 1;
	private final int loginAttZero = 0;
	private final int loginAttMinusOne = -1;
	private final int typeOne = 1;
	private final int typeZero = 0;
	private final int typeMinusOne = -1;
	private ArrayList extraList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AppLog.debug("TradeLoginActivity", "onCreate");

		// Window features must be requested before setContentView adds content, so this has to
		// come before the layout is chosen below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		app = ((QLMobile) getApplication());
		context = this;

		loginProgress = null;

		dataDir = "/data/data/" + this.getPackageName() + "/";

		this.loginConfig = app.dbHelper.getTradeLoginConfig();
		if (this.loginConfig != null)
		{
			// ArrayList.clone is a shallow copy, so the app gets its own list objects while
			// sharing the item objects with the config.
			app.accountAttributes = (ArrayList) loginConfig.accountAttList.clone();

			app.accountTypes = (ArrayList) loginConfig.accountTypeList.clone();
		}

		// Dynamic-password mode uses the tradelogin_dtkl layout, which has the safe-type spinner
		// and the safe-value field. app.safeTypes is filled only here, and initSpinners reads it
		// only in this same mode.
		if (loginConfig.dynamicPasswordEnabled)
		{
			app.safeTypes = (ArrayList) loginConfig.safeTypeList.clone();

			setContentView(R.layout.tradelogin_dtkl);
		}
		else
		{
			setContentView(R.layout.tradelogin_new);
		}

		// Runs after app.accountTypes and app.accountAttributes are set above, because the entry
		// format it parses depends on whether both lists are non-empty.
		loadRecentAccounts();

		// Listeners must exist before the views are wired below, or the setOnClickListener calls
		// would receive null fields.
		initListeners();
		initSpinners();
		// Must follow initSpinners because it selects positions in the spinners created there.
		restoreSpinnerSelection();

		// These defaults remain when the profile is empty, has remember off, or throws an
		// IOException.
		this.user = new String();
		this.password = new String();
		try
		{
			File fileProfile = new File(dataDir, "trade_profile.txt");

			// A newly created file has length 0, so the read block is skipped and the static flags
			// keep their current values.
			fileProfile.createNewFile();

			int length = 0;
			try (FileInputStream in = new FileInputStream(fileProfile))
			{
				// The whole file is read into one buffer. For example, with remember on and an
				// 8-character account, offset 0 is 1, offset 16 is 8, offset 8 holds the cipher
				// length, and the cipher starts at 24.
				length = (int) fileProfile.length();
				if (length > 0)
				{
					byte[] buffer = new byte[length];
					in.read(buffer, 0, length);

					remindChecked = (ByteUtil.readInt(buffer, 0) == 1);
					AppLog.debug("TradeLoginActivity", "onCreate  m_bIsChecked_Remind = " + remindChecked);

					protectChecked = (ByteUtil.readInt(buffer, 4) == 1);
					AppLog.debug("TradeLoginActivity", "onCreate  m_bIsChecked_Protect = " + protectChecked);

					if (remindChecked)
					{
						this.userCipherLength = ByteUtil.readInt(buffer, 8);
						this.passwordCipherLength = ByteUtil.readInt(buffer, 12);
						this.userLengthLimit = ByteUtil.readInt(buffer, 16);
						this.passwordLengthLimit = ByteUtil.readInt(buffer, 20);

						// The stored cipher is copied out and passed through encryptBytes, which
						// returns a 40-byte array.
						byte[] temp = new byte[this.userCipherLength];
						ByteUtil.readBytes(buffer, 24, temp, 0, this.userCipherLength);
						this.user = StringUtils.newString(encryptBytes(temp), "UTF-8");
						// Cutting to the stored plain length drops the rest of the 40-byte result;
						// with a stored length of 0 the account becomes "".
						this.user = this.user.substring(0, this.userLengthLimit);

						temp = new byte[this.passwordCipherLength];
						// The password cipher would start right after the account cipher.
						// saveProfile leaves offsets 12 and 20 at zero, so this reads zero bytes
						// and yields "".
						ByteUtil.readBytes(buffer, this.userCipherLength + 24, temp, 0, this.passwordCipherLength);
						this.password = StringUtils.newString(encryptBytes(temp), "UTF-8");
						this.password = this.password.substring(0, this.passwordLengthLimit);

						AppLog.debug("TradeLoginActivity", "save  m_strUser = " + this.user);

						// No password is stored, so only the account is restored and the password
						// field always starts empty.
						this.password = "";
					}
					else
					{
						// With remember off, the lengths are reset so no earlier values carry
						// over.
						this.userCipherLength = 0;
						this.passwordCipherLength = 0;
						this.userLengthLimit = 0;
						this.passwordLengthLimit = 0;
						this.user = "";
						this.password = "";
					}
				}
			}
		}
		catch (IOException e)
		{
			// Errors are only logged; user and password stay as the empty strings set above.
			AppLog.error("EEEEError", e.toString());
		}

		// The restored account is handed to the shared trade manager before the fields are filled.
		app.tradeManager.account = this.user;
		app.tradeManager.password = this.password;

		userEdit = (EditText) findViewById(R.id.edit_user);
		userEdit.setText(this.user);
		userEdit.setHint(loginConfig.userHint);

		passwordEdit = (EditText) findViewById(R.id.edit_password);
		passwordEdit.setText(this.password);
		passwordEdit.setHint(loginConfig.passwordHint);

		this.statusLayout = (LinearLayout) findViewById(R.id.trade_login_status_layout);
		this.hkRightText = (TextView) findViewById(R.id.trade_login_has_hk_right_tv);
		this.statusNameText = (TextView) findViewById(R.id.trade_login_status_name);
		this.statusNameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		this.statusNameText.getPaint().setAntiAlias(true); // 抗锯齿

		// These views exist only in the dynamic-password layout; otherwise safeValueEdit stays
		// null, and sendLogin reads it only in the dynamic branch.
		if (loginConfig.dynamicPasswordEnabled)
		{
			safeValueEdit = (EditText) findViewById(R.id.edit_safevalue);
			safeValueButton = (Button) findViewById(R.id.btn_safevalue);
			safeValueButton.setOnClickListener(safeValueListener);
		}

		remindButton = (Button) findViewById(R.id.button_remind);
		// The checkbox state is drawn as the button background rather than through a CheckBox
		// widget.
		remindButton.setBackgroundResource(remindChecked ? R.drawable.checkbox_check : R.drawable.checkbox_normal);
		remindButton.setOnClickListener(remindListener);

		// The label row shares the remember listener, so tapping the text toggles the option as
		// well.
		findViewById(R.id.rem_user).setOnClickListener(remindListener);

		protectButton = (Button) findViewById(R.id.button_protect);
		// When protect is on, the account text is masked the way a password is; otherwise
		// HideReturnsTransformationMethod shows it in plain form.
		if (protectChecked)
		{
			protectButton.setBackgroundResource(R.drawable.checkbox_check);
			userEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		else
		{
			protectButton.setBackgroundResource(R.drawable.checkbox_normal);
			userEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		protectButton.setOnClickListener(protectListener);

		findViewById(R.id.protect_user).setOnClickListener(protectListener);

		loginButton = (Button) findViewById(R.id.button_login);
		loginButton.setOnClickListener(loginListener);

		this.openAccountButton = (Button) findViewById(R.id.button_openaccount);
		// The open-account button appears only when the config supplies non-empty text for it.
		if (loginConfig.openAccountText != null && loginConfig.openAccountText.length() > 0)
		{
			this.openAccountButton.setOnClickListener(openAccountListener);
			this.openAccountButton.setVisibility(View.VISIBLE);
			this.openAccountButton.setText(loginConfig.openAccountText);
		}
		else
		{
			this.openAccountButton.setVisibility(View.GONE);
		}

		// 初始化app相关数据

		app.preferences = this.getSharedPreferences("trade_setting", Context.MODE_PRIVATE);
		// The timeout is stored as a string with a default of "5"; Integer.valueOf throws
		// NumberFormatException if the stored text is not numeric.
		app.tradeTimeout = Integer.valueOf(app.preferences.getString("list_trade_setting_lock_password_timeout", "5"));
		app.passwordCommit = app.preferences.getBoolean("checkbox_trade_setting_password_commit", true);

		ImageButton recentAccountButton = (ImageButton) findViewById(R.id.btn_recent_account);
		recentAccountButton.setOnClickListener(recentAccountListener);

		// onResume, which runs after onCreate, dismisses this dialog when loginProgress is
		// non-null.
		this.showLoginProgress();

		// The verification-code methods call emailHelper, so they depend on this having run.
		this.emailHelper = new VerifyService();
	}

	/**
	 * Called only from onResume when app.hkTradeLoginDlg is 1. Without a userId the guest label
	 * and delayed quotes are shown. m_hkrights 2 gives real-time, 1 gives delayed, and any other
	 * value gives no Hong Kong rights. The rights dialog is offered in every case except 2.
	 */
	private void refreshStatus()
	{
		if (app.userId != null && !app.userId.equals(""))
		{
			this.statusNameText.setText(app.userId);
			if (1 == app.m_hkrights)
			{
				hkRightText.setText("延时港股");
				this.showHkRightDialog();
			}
			else if (2 == app.m_hkrights)
			{
				hkRightText.setText("实时港股");
			}
			else
			{
				hkRightText.setText("无港股权限");
				this.showHkRightDialog();
			}
		}
		else
		{
			this.statusNameText.setText("游客");
			hkRightText.setText("延时港股");
			this.showHkRightDialog();
		}

		// A new click listener replaces the previous one on every refresh.
		this.statusNameText.setOnClickListener(new StatusNameClickListener(this));

	}

	public void showHkRightDialog()
	{
		// The "isRemind" flag in the trade_login_dialog preferences decides whether the dialog is
		// offered at all.
		SharedPreferences prefs = getSharedPreferences("trade_login_dialog", MODE_PRIVATE);
		// Any dialog already showing is closed first, so repeated refreshes do not stack dialogs.
		if (this.hkRightDialog != null && this.hkRightDialog.isShowing())
		{
			this.hkRightDialog.dismiss();
		}
		if (!prefs.getBoolean("isRemind", false))
		{
			this.hkRightShown = true;
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.trade_login_hk_right_dialog, null);
			this.hkRightDialog = new Dialog(this);
			this.hkRightDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.hkRightDialog.setContentView(view);
			this.hkRightDialog.show();

			// Any AlertUtil alert still open is closed once this dialog is on screen.
			if (AlertUtil.isShowing())
			{
				AlertUtil.dismiss();
			}

			CheckBox checkbox = (CheckBox) view.findViewById(R.id.trade_login_dialog_checkbox);

			checkbox.setOnCheckedChangeListener(new RemindCheckListener(this));

			Button commit = (Button) view.findViewById(R.id.trade_login_dialog_commit);
			Button cancle = (Button) view.findViewById(R.id.trade_login_dialog_cancle);
			// The commit listener receives the same preferences object that holds isRemind.
			commit.setOnClickListener(new HkRightCommitListener(this, prefs));
			cancle.setOnClickListener(new HkRightCancelListener(this));

		}
	}

	@Override
	protected void onDestroy()
	{
		AppLog.debug("TradeLoginActivity", "onDestroy");
		// Closing the progress dialog before the activity is destroyed keeps its window from
		// outliving the activity.
		dismissLoginProgress();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		AppLog.debug("TradeLoginActivity", "onResume");
		// The status row is shown only when app.hkTradeLoginDlg is 1.
		if (app.hkTradeLoginDlg == 1)
		{
			statusLayout.setVisibility(View.VISIBLE);
			refreshStatus();
		}
		else
		{
			statusLayout.setVisibility(View.GONE);
		}

		if (!remindChecked)
		{
			this.user = "";
			userEdit.setText(this.user);
		}

		// The password is cleared on every resume, regardless of the remember setting.
		this.password = "";
		passwordEdit.setText(this.password);

		if (loginProgress != null)
		{
			loginProgress.dismiss();
		}

	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		AppLog.debug("TradeLoginActivity", "onRestart");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The soft keyboard is hidden for each field that exists; focus is then moved to the
		// null_input view so that no edit field keeps it.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (userEdit != null)
		{
			userEdit.clearFocus();
			imm.hideSoftInputFromWindow(userEdit.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (passwordEdit != null)
		{
			userEdit.clearFocus();
			imm.hideSoftInputFromWindow(passwordEdit.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		View view = findViewById(R.id.null_input);
		view.requestFocus();
		view.requestFocusFromTouch();
	}

	/**
	 * Shows an indeterminate, cancelable dialog. If show throws, the error is printed and
	 * loginProgress stays null when the earlier dialog had been dismissed.
	 */
	final void showLoginProgress()
	{
		if (loginProgress != null && loginProgress.isShowing())
		{
			dismissLoginProgress();
		}
		try
		{
			loginProgress = ProgressDialog.show(TradeLoginActivity.this, "", "登录中，请稍侯……", true, true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Cancels, dismisses and nulls the dialog; calling it again does nothing.
	 */
	final void dismissLoginProgress()
	{
		if (loginProgress != null)
		{
			loginProgress.cancel();
			loginProgress.dismiss();
			loginProgress = null;
		}
	}

	/**
	 * Copies the input into a zeroed 40-byte buffer and runs CipherUtil.crypt in place over
	 * tempData.length bytes. The returned size is stored by flag: 1 sets the account length, 2 the
	 * password length, 3 and 4 the reserved fields, and any other flag stores nothing. Input
	 * longer than 40 bytes makes arraycopy throw. For example, an 8-byte account with flag 1 sets
	 * userCipherLength to crypt's result for 8 bytes.
	 */
	private byte[] encryptAndStoreLength(byte[] tempData, int flag)
	{
		int size = 40;
		byte[] temp = new byte[size];
		System.arraycopy(tempData, 0, temp, 0, tempData.length);
		int resultSize = CipherUtil.crypt(temp, 0, tempData.length, temp, 0, size, CipherUtil.DEFAULT_KEY);
		if (flag == 1)
		{
			userCipherLength = resultSize;
		}
		else if (flag == 2)
		{
			passwordCipherLength = resultSize;
		}
		else if (flag == 3)
		{

			reservedThree = resultSize;
		}
		else if (flag == 4)
		{
			reservedFour = resultSize;
		}
		return temp;
	}

	/**
	 * Pads the input to 40 zeroed bytes and runs CipherUtil.crypt over all 40, not just the input
	 * length. The result length is not tracked, so callers trim with the stored plain length.
	 */
	private byte[] encryptBytes(byte[] in)
	{
		int size = 40;
		byte[] temp = new byte[size];
		System.arraycopy(in, 0, temp, 0, in.length);
		CipherUtil.crypt(temp, 0, temp.length, temp, 0, size, CipherUtil.DEFAULT_KEY);
		return temp;
	}

	// 普通登陆
	final void startLogin()
	{
		// The credentials of the login that was actually sent are copied onto the app for the
		// trading screens.
		app.tradeUserId = loginUser;
		app.tradeManager.password = loginPassword;
		app.tradeManager.tradePassword = loginPassword;

		if (QLMobile.directLogin)
		{
			// With needSetting equal to 1, the notice or settings screen is opened before entering
			// trade.
			if (app.tradeManager.needSetting == 1)
			{
				showNoticeOrSettings();
			}

			// Attribute value 5 enters margin trade; any other value marks the session valid and
			// logged in and enters normal trade.
			if (app.accountAttribute.value == 5)
			{
				app.mainTabHost.enterMarginTrade();
			}
			else
			{
				app.tradeSessionValid = true;
				app.tradeLoggedIn = true;
				app.mainTabHost.enterTrade();
			}

			TradeLoginNotifier.getInstance(app, app.mainTabHost).notifyLogin(app.mainTabHost, app.tradeManager.account, app.tradeManager.customerNo,
					app.tradeManager.branchNo, app.tradeManager.orgCode, app.tradeManager.serverAddress, app.tradeManager.serverPort, false);
		}
		else
		{
			// An empty trade_risk string skips the risk dialog and goes straight to the trade
			// view.
			String msg = getResources().getString(R.string.trade_risk);
			if (msg.length() > 0)
			{
				if (noticeDialog != null)
				{
					noticeDialog.dismiss();
				}

				LayoutInflater inflater = LayoutInflater.from(this);
				View view = inflater.inflate(R.layout.trade_login_msg_dlg, null);
				TextView msgText = (TextView) view.findViewById(R.id.txt_msg);
				msgText.setText(msg);
				AppLog.debug("TradeLoginActivity", "showNoticeDlg : password_commit = " + app.passwordCommit);
				CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
				checkbox.setChecked(app.passwordCommit);
				checkbox.setOnCheckedChangeListener(new PasswordCommitCheckListener(this));
				// The password-commit checkbox is hidden when the manager's passwordCommitMode is
				// 0.
				checkbox.setVisibility(app.tradeManager.passwordCommitMode == 0 ? View.GONE : View.VISIBLE);
				this.riskDialog = new AlertDialog.Builder(this).setTitle("风险披露说明").setView(view).setCancelable(false)
						.setPositiveButton("接受", new TradeLoginConfirmListener(this)).setNegativeButton("不接受", new TradeLoginCloseListener(this)).create();
				riskDialog.show();
			}
			else
			{
				app.tradeSessionValid = true;
				app.tradeLoggedIn = true;
				app.mainTabHost.switchView(MainTabHost.VIEW_TRADE);
			}
		}

		// Runs in every branch, including before the user has answered the risk dialog.
		this.saveProfile();
	}

	protected void saveProfile()
	{
		try
		{
			File file = new File(dataDir, "trade_profile.txt");

			if (!file.exists())
			{
				file.createNewFile();
			}

			// 0:记住账号 4:保护账号 8/12:密文长度 16/20:明文长度 24起:账号密文（交易密码不保存，12/20 为 0）
			byte[] buffer = new byte[200];
			// FileOutputStream truncates the file, and the full 200-byte buffer is always written,
			// so fields not set below stay zero. The account cipher is copied from a 40-byte array,
			// so the data ends by byte 24 + 40 = 64.

			ByteUtil.writeInt(buffer, 0, remindChecked ? 1 : 0);
			ByteUtil.writeInt(buffer, 4, protectChecked ? 1 : 0);

			// The plain lengths come from the current field values; only the account length is
			// written, at offset 16.
			userLengthLimit = this.user.length();
			passwordLengthLimit = this.password.length();

			// The account is written only when remember is on and non-empty; otherwise only the
			// two flags are saved, and the next onCreate restores an empty account.
			if (remindChecked && userLengthLimit > 0)
			{
				ByteUtil.writeInt(buffer, 16, userLengthLimit);

				// Flag 1 makes encryptAndStoreLength set userCipherLength, which the next two
				// calls need.
				byte[] userCipher = encryptAndStoreLength(user.getBytes(), 1);
				ByteUtil.writeBytes(buffer, 24, userCipher, 0, userCipherLength);
				ByteUtil.writeInt(buffer, 8, userCipherLength);

				AppLog.debug("TradeLoginActivity", "save  m_strUser = " + user);
			}

			try (FileOutputStream out = new FileOutputStream(file))
			{
				out.write(buffer);
			}
		}
		catch (IOException e)
		{
			// Failures are only logged, so the previous file contents can remain in place.
			AppLog.error("EEEEError", e.toString());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is consumed; the confirmation is built on the parent activity rather than this
			// one, and the listeners decide whether to exit.
			new AlertDialog.Builder(this.getParent()).setTitle(R.string.prompt_exit).setIcon(android.R.drawable.ic_menu_help).setCancelable(false)
					.setPositiveButton("确定", new ExitConfirmListener(this)).setNegativeButton("取消", new ExitCancelListener(this)).show();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Parses the comma-separated "accounts" preference from last to first, so the entry saved most
	 * recently comes first. When both app lists are non-empty, each entry is read as
	 * "account-att-type-market". An entry that fails to parse, for example one with fewer than
	 * four parts, falls back to the account alone. For example, "111-0-1-0,222-5-1-0" yields 222
	 * and then 111. Returns the number of entries.
	 */
	int loadRecentAccounts()
	{
		int accountsNum = 0;

		this.recentAccounts.clear();

		// Uses the context field, which onCreate sets before calling this.
		PrefStore prefs = new PrefStore(context, "recent_account");
		String accounts = prefs.getString("accounts");
		if (accounts == null)
		{
			accountsNum = 0;
		}
		else
		{
			String[] accArray = accounts.split(",");
			accountsNum = accArray.length;
			if (accountsNum == 0)
			{
				return accountsNum;
			}
			for (int i = 0; i < accountsNum; i++)
			{
				RecentAccount recentAccount = null;
				String[] accountString = accArray[accountsNum - 1 - i].split("-");

				if (app.accountTypes.size() > 0 && app.accountAttributes.size() > 0)
				{
					try
					{
						recentAccount = new RecentAccount(accountString[0], Integer.parseInt(accountString[1]), Integer.parseInt(accountString[2]),
								Integer.parseInt(accountString[3]));
					}
					catch (Exception e)
					{
						e.printStackTrace();
						recentAccount = new RecentAccount(accountString[0]);
					}
				}
				else if (app.accountTypes.size() == 0 || app.accountAttributes.size() == 0)
				{
					recentAccount = new RecentAccount(accountString[0]);
				}

				this.recentAccounts.add(recentAccount);
			}
		}
		return accountsNum;
	}

	/**
	 * Appends the current account to the "accounts" preference, with an "-att-type-market" suffix
	 * when both app lists are non-empty. If the account is already present, the method returns
	 * without writing, so the saved suffix is not updated.
	 */
	void saveRecentAccount()
	{
		String newAccounts;

		PrefStore prefs = new PrefStore(this, "recent_account");
		String accounts = prefs.getString("accounts");
		if (accounts == null)
		{
			if (app.accountTypes.size() > 0 && app.accountAttributes.size() > 0)
			{
				newAccounts = this.user + "-" + app.accountAttribute.value + "-" + app.accountType.value + "-" + app.accountType.market;
			}
			else
			{
				newAccounts = this.user;
			}
		}
		else
		{
			String[] accArray = accounts.split(",");
			int accountsNum = accArray.length;
			if (accountsNum == 0)
			{
				if (app.accountTypes.size() > 0 && app.accountAttributes.size() > 0)
				{
					newAccounts = accounts.concat(this.user + "-" + app.accountAttribute.value + "-" + app.accountType.value + "-" + app.accountType.market);
				}
				else
				{
					newAccounts = accounts.concat(this.user);
				}
			}
			else
			{
				boolean found = false;
				for (int i = 0; i < accountsNum; i++)
				{
					boolean match = false;
					if (app.accountTypes.size() > 0 && app.accountAttributes.size() > 0)
					{
						// Entries carry "-att-type-market" suffixes here, so the account before the
						// first '-' is compared.
						match = accArray[i].split("-")[0].equals(this.user);
					}
					else if (app.accountTypes.size() == 0 || app.accountAttributes.size() == 0)
					{
						match = accArray[i].compareTo(this.user) == 0;
					}

					if (match)
					{
						found = true;
						break;
					}
				}
				if (!found)
				{
					// Below 10 entries the new one is appended. At 10 or more, the first (oldest)
					// entry is dropped before appending; for example "a,b,...,j" plus k becomes
					// "b,...,j,k".
					if (accountsNum < 10)
					{
						String newAcc = accounts.concat(",");
						if (app.accountTypes.size() > 0 && app.accountAttributes.size() > 0)
						{
							newAccounts = newAcc.concat(this.user + "-" + app.accountAttribute.value + "-" + app.accountType.value
									+ "-" + app.accountType.market);
						}
						else
						{
							newAccounts = newAcc.concat(this.user);
						}
					}
					else
					{
						String newAcc = accounts.substring(accounts.indexOf(',') + 1).concat(",");
						if (app.accountTypes.size() > 0 && app.accountAttributes.size() > 0)
						{
							newAccounts = newAcc.concat(this.user + "-" + app.accountAttribute.value + "-" + app.accountType.value + "-" + app.accountType.market);
						}
						else
						{
							newAccounts = newAcc.concat(this.user);
						}
					}
				}
				else
				{
					return;
				}
			}
		}
		AppLog.debug("TradeLoginActivity", newAccounts);
		prefs.putString("accounts", newAccounts);
	}

	/**
	 * The saved strings are "name,value" and "name,value,market". These are the same forms
	 * restoreSpinnerSelection passes to the AccountAttribute and AccountType constructors.
	 */
	void saveLoginSettings()
	{
		PrefStore prefs = new PrefStore(this, "trade_loginsettings");
		// Each part is written only when it is non-null, so a missing value leaves the earlier
		// saved string in place.
		if (app.accountAttribute != null)
		{
			String loginAcc = app.accountAttribute.name + "," + app.accountAttribute.value;
			prefs.putString("tradelogin_account_att", loginAcc);
			AppLog.debug("TradeLoginActivity", "saveLoginSettings--->tradelogin_account_att = " + loginAcc);
		}
		if (app.accountType != null)
		{
			String loginType = app.accountType.name + "," + app.accountType.value + "," + app.accountType.market;
			prefs.putString("tradelogin_account_type", loginType);
			AppLog.debug("TradeLoginActivity", "saveLoginSettings--->tradelogin_account_type = " + loginType);
		}
	}

	/**
	 * Sets captions from the config, builds the optional region spinner, and fills the attribute,
	 * type and (in dynamic mode) safe-type spinners from the app lists. Each spinner is created
	 * only while its field is null, so repeated calls keep the first adapter.
	 */
	private void initSpinners()
	{
		TextView textView = (TextView) findViewById(R.id.caption_att);
		textView.setText(this.loginConfig.attCaption);

		textView = (TextView) findViewById(R.id.caption_type);
		textView.setText(this.loginConfig.typeCaption);

		textView = (TextView) findViewById(R.id.caption_account);
		textView.setText(this.loginConfig.accountCaption);

		textView = (TextView) findViewById(R.id.caption_password);
		textView.setText(this.loginConfig.passwordCaption);

		LinearLayout layRegion = (LinearLayout) findViewById(R.id.layout_0);
		// Only broker code 103 shows the region row. The spinner lists mainland, Hong Kong, then
		// all, while their region values are 1, 2 and 0, and the saved "server" value is used as a
		// position.
		if (app.brokerCode == 103)
		{
			SharedPreferences prefs = getSharedPreferences("trade_login_chooseServer", MODE_PRIVATE);
			ServerRegion brokerServerRegionAll = new ServerRegion("全部", 0);
			ServerRegion brokerServerRegionMainland = new ServerRegion("大陆", 1);
			ServerRegion brokerServerRegionHK = new ServerRegion("香港", 2);
			serverTypes.add(brokerServerRegionMainland);
			serverTypes.add(brokerServerRegionHK);
			serverTypes.add(brokerServerRegionAll);
			Spinner spnRegion = (Spinner) findViewById(R.id.spinner_0);
			List list = new ArrayList();
			list.add(brokerServerRegionMainland.name);
			list.add(brokerServerRegionHK.name);
			list.add(brokerServerRegionAll.name);
			ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnRegion.setAdapter(adapter);
			spnRegion.setOnItemSelectedListener(new ServerRegionSelectedListener(this, prefs));
			spnRegion.setSelection(prefs.getInt("server", 0));
			layRegion.setVisibility(View.VISIBLE);
		}

		View layAtt = findViewById(R.id.layout_1);
		// With zero or one attribute the app attribute is fixed here (a default "name,value" entry
		// when the list is empty); with more, it is left to restoreSpinnerSelection or the spinner
		// listener.
		if (app.accountAttributes.size() <= 1)
		{
			if (app.accountAttributes.size() == 1)
			{
				app.accountAttribute = (AccountAttribute) app.accountAttributes.get(0);
			}
			else
			{
				app.accountAttribute = new AccountAttribute("普通账号,0");
			}
		}

		View layType = findViewById(R.id.layout_2);
		// The same rule applies to account types, with a default "name,value,market" entry.
		if (app.accountTypes.size() <= 1)
		{
			if (app.accountTypes.size() == 1)
			{
				app.accountType = (AccountType) app.accountTypes.get(0);
			}
			else
			{
				app.accountType = new AccountType("资金账号,1,0");
			}
		}

		// Visibility follows the config flags alone, independent of how many options exist.
		layAtt.setVisibility(this.loginConfig.showAccountAtt ? View.VISIBLE : View.GONE);
		layType.setVisibility(this.loginConfig.showAccountType ? View.VISIBLE : View.GONE);

		ArrayList arrayList = new ArrayList();
		Iterator iter = app.accountAttributes.iterator();
		while (iter.hasNext())
		{
			AccountAttribute item = (AccountAttribute) iter.next();
			arrayList.add(item.name);
		}
		if (accountSpinner == null)
		{
			accountSpinner = (Spinner) findViewById(R.id.spinner_1);
			ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			accountSpinner.setAdapter(adapter);
			accountSpinner.setOnItemSelectedListener(new AccountAttSelectedListener(this));
		}

		arrayList = new ArrayList();
		iter = app.accountTypes.iterator();
		while (iter.hasNext())
		{
			AccountType item = (AccountType) iter.next();
			arrayList.add(item.name);
		}
		if (accountTypeSpinner == null)
		{
			accountTypeSpinner = (Spinner) findViewById(R.id.spinner_2);
			ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			accountTypeSpinner.setAdapter(adapter);
			accountTypeSpinner.setOnItemSelectedListener(new AccountTypeSelectedListener(this));
		}

		// Safe types exist only in dynamic-password mode, and the first one is selected initially.
		if (loginConfig.dynamicPasswordEnabled)
		{
			arrayList = new ArrayList();
			iter = app.safeTypes.iterator();
			while (iter.hasNext())
			{
				SafeType item = (SafeType) iter.next();
				arrayList.add(item.name);
			}
			if (safeTypeSpinner == null)
			{
				safeTypeSpinner = (Spinner) findViewById(R.id.spinner_safetype);
				ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				safeTypeSpinner.setAdapter(adapter);
				safeTypeSpinner.setOnItemSelectedListener(new SafeTypeSelectedListener(this));
				safeTypeSpinner.setSelection(0);
			}
		}
	}

	/**
	 * Spinners are matched by item name, and a saved name missing from the list selects position
	 * 0. In both cases app.accountAttribute and app.accountType stay as rebuilt from the saved
	 * string. Nothing changes when no setting was saved.
	 */
	private void restoreSpinnerSelection()
	{
		PrefStore prefs = new PrefStore(context, "trade_loginsettings");

		boolean found = false;
		String strAccAtt = prefs.getString("tradelogin_account_att");
		if (strAccAtt != null)
		{
			AppLog.debug("TradeLoginActivity", "initCtrlsValue--->tradelogin_account_att = " + strAccAtt);
			// The app attribute is rebuilt from the saved string before matching, and c counts
			// spinner positions until a name matches.
			app.accountAttribute = new AccountAttribute(strAccAtt);
			int c = 0;
			Iterator iter = app.accountAttributes.iterator();
			while (iter.hasNext())
			{
				AccountAttribute item = (AccountAttribute) iter.next();
				if (!app.accountAttribute.name.equals(item.name))
				{
					c++;
					continue;
				}
				accountSpinner.setSelection(c);
				found = true;
				break;
			}
			if (found == false)
			{
				accountSpinner.setSelection(0);
			}
		}

		found = false;
		String strAccType = prefs.getString("tradelogin_account_type");
		if (strAccType != null)
		{
			AppLog.debug("TradeLoginActivity", "initCtrlsValue--->tradelogin_account_type = " + strAccType);
			app.accountType = new AccountType(strAccType);
			int c = 0;
			Iterator iter = app.accountTypes.iterator();
			while (iter.hasNext())
			{
				AccountType item = (AccountType) iter.next();
				if (!app.accountType.name.equals(item.name))
				{
					c++;
					continue;
				}
				accountTypeSpinner.setSelection(c);
				found = true;
				break;
			}
			if (found == false)
			{
				accountTypeSpinner.setSelection(0);
			}
		}
	}

	private void initListeners()
	{
		recentAccountListener = new RecentAccountClickListener(this);

		protectListener = new ProtectClickListener(this);

		remindListener = new RemindClickListener(this);

		loginListener = new LoginClickListener(this);

		openAccountListener = new OpenAccountClickListener(this);

		safeValueListener = new SafeValueClickListener(this);
	}

	/**
	 * Sends the typed user and password with the session's attribute, type, market and safe type,
	 * after registering the credentials with TradeSessionManager and routing replies to
	 * loginHandler.
	 */
	final void sendLogin()
	{
		LoginParams info = TradeSessionManager.getLoginParams(app);
		int tradeAtt = info.att;
		int tradeType = info.type;
		int tradeMarket = info.market;
		int tradeSafetyType = info.safeType;

		AppLog.debug("TAG", " --- G_m_strUser = " + user);
		TradeSessionManager.setCredentials(user, password);

		app.tradeClient.setHandler(loginHandler);

		if (loginConfig.dynamicPasswordEnabled)
		{
			AppLog.debug("TradeLoginActivity", "sendLoginRequest--->account_type = " //
					+ tradeType + ", account_att = " + tradeAtt + ", market = " + tradeMarket //
					+ ", safetype = " + tradeSafetyType);
			// The safe value is sent empty when app.safeType.value is 1. Otherwise it is
			// taken from the safe-value field, which exists only in the dynamic-password layout.
			app.tradeClient.login(tradeType, tradeAtt, tradeMarket, user, password, tradeSafetyType, //
					(app.safeType.value == 1) ? "" : safeValueEdit.getText().toString());
		}
		else
		{
			// Without dynamic passwords the five-argument login is used.
			app.tradeClient.login(tradeType, tradeAtt, tradeMarket, user, password);
		}

	}

	/**
	 * Like sendLogin, but first records the credentials in loginUser and loginPassword, which
	 * startLogin and the verification calls use later.
	 */
	final void sendLoginForSelectedAccount()
	{
		LoginParams info = TradeSessionManager.getLoginParams(app);
		int tradeAtt = info.att;
		int tradeType = info.type;
		int tradeMarket = info.market;
		int tradeSafetyType = info.safeType;

		this.loginUser = this.user;
		this.loginPassword = this.password;

		// In group-account mode with a non-empty stock info list, the entry at serverIndex
		// supplies the account and password in place of the typed ones.
		if (app.tradeGroupAccount == 1 && app.stockInfoList != null && app.stockInfoList.size() > 0)
		{
			this.loginUser = ((GroupAccount) app.stockInfoList.get(serverIndex)).account;
			this.loginPassword = ((GroupAccount) app.stockInfoList.get(serverIndex)).password;
		}
		AppLog.debug("TAG", " --- m_strUser = " + loginUser);
		TradeSessionManager.setCredentials(this.loginUser, this.loginPassword);

		app.tradeClient.setHandler(loginHandler);

		if (loginConfig.dynamicPasswordEnabled)
		{
			AppLog.debug("TradeLoginActivity", "sendLoginRequest--->account_type = " //
					+ tradeType + ", account_att = " + tradeAtt + ", market = " + tradeMarket //
					+ ", safetype = " + tradeSafetyType);
			app.tradeClient.login(tradeType, tradeAtt, tradeMarket, loginUser, loginPassword, tradeSafetyType, //
					(app.safeType.value == 1) ? "" : safeValueEdit.getText().toString());
		}
		else
		{
			AppLog.debug("TradeLoginActivity", "sendLoginRequest--->account_type = " //
					+ tradeType + ", account_att = " + tradeAtt + ", market = " + tradeMarket //
			);
			AppLog.debug("TAG", "sendLoginRequest--->account_type = " //
					+ tradeType + ", account_att = " + tradeAtt + ", market = " + tradeMarket //
			);
			// This non-dynamic path calls sendLoginRequest rather than login.
			app.tradeClient.sendLoginRequest(tradeType, tradeAtt, tradeMarket, this.loginUser, this.loginPassword);
		}

	}

	final void showNoticeOrSettings()
	{
		// A non-empty settingNotice is shown first on the parent activity; otherwise the trade
		// settings screen opens directly from the main tab host.
		if (app.tradeManager.settingNotice != null && app.tradeManager.settingNotice.length() > 0)
		{
			new AlertDialog.Builder(this.getParent()).setTitle("提示").setMessage(app.tradeManager.settingNotice).setCancelable(false)
					.setPositiveButton("确定", new SettingNoticeListener(this)).show();
		}
		else
		{
			startActivity(new Intent(app.mainTabHost, TradeSettingPreference.class));
		}
	}

	/**
	 * TradeLoginHandler calls this once connected: sends the login with the session's login info;
	 * the reply goes to loginHandler like a login from the button.
	 */
	final void loginWithInfo(String account, int accountType, String branchId, int loginMode, String clientInfo)
	{
		AppLog.debug("TradeLoginActivity", "loginWithInfo--->account = " + account + ", branch = " + branchId + ", client = " + clientInfo);
		this.loginUser = account;
		this.loginPassword = this.password;
		app.tradeClient.setHandler(loginHandler);
		// The accountType argument goes in the type position and loginMode in the attribute
		// position, with the market taken from app.accountType; branchId and clientInfo are only
		// logged.
		app.tradeClient.login(accountType, loginMode, app.accountType.market, account, this.password);
	}

	/**
	 * Routes the reply to requestHandler instead of loginHandler before sending the account
	 * request.
	 */
	final void sendRequest207(int type, int att, int market, String user, String password)
	{
		AppLog.debug("TradeLoginActivity", "sendRequest_207--->type = " //
				+ type + ", att = " + att + ", market = " + market + ", account = " + user);

		app.tradeClient.setHandler(requestHandler);

		app.tradeClient.sendAccountRequest(type, att, market, user, password);
	}

	final void onLoginDone()
	{
		dismissLoginProgress();

		// Recent accounts and spinner settings are saved only outside group-account mode.
		if (app.tradeGroupAccount == 0)
		{
			this.saveRecentAccount();
			this.saveLoginSettings();
		}
	}

	void showError(String text)
	{
		// The progress dialog is closed first so the alert is not hidden behind it.
		dismissLoginProgress();
		AlertUtil.show(context, "提示", text);
	}

	private void showToast(String str)
	{
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	void dismissDialog(AlertDialog dialog)
	{
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * onFinish is called directly before cancel, so whatever the timer does on finish still
	 * happens when it is stopped early; the button is then reset.
	 */
	final void cancelCountDown()
	{
		if (countDownTimer != null)
		{
			countDownTimer.onFinish();
			countDownTimer.cancel();
		}
		if (countDownButton != null)
		{
			countDownButton.resetTimer();
		}
	}

	/**
	 * Same as showLoginProgress, but the message is the given title followed by a fixed waiting
	 * suffix.
	 */
	final void showProgress(String title)
	{
		if (loginProgress != null && loginProgress.isShowing())
		{
			dismissLoginProgress();
		}
		try
		{
			loginProgress = ProgressDialog.show(TradeLoginActivity.this, "", title + "，请稍侯……", true, true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when there is no trade client.
	 */
	final void disconnect()
	{
		if (app.tradeClient != null)
		{
			app.tradeClient.close();
		}
	}

	/**
	 * codeRequestTime records when the code was requested.
	 */
	final void sendVerifyCode()
	{
		// Uses loginUser and loginPassword, so this must follow a login that set them.
		emailHelper.requestVerificationCode(app.tradeClient, loginUser, loginPassword);
		codeRequestTime = TimeTools.currentTime();
	}

	final void sendVerifyCodeIfEmailSet()
	{
		// Without an email address, a toast asks the user to select one and no code is requested.
		if (!TextUtils.isEmpty(emailAddress))
		{
			emailHelper.requestVerificationCode(app.tradeClient, loginUser, loginPassword);
			codeRequestTime = TimeTools.currentTime();
		}
		else
		{
			showToast(getResources().getString(R.string.fa_select_email1));
		}
	}

	/**
	 * Nothing is submitted when verificationCode is null or empty.
	 */
	void sendVerification(String verificationCode, String verificationType)
	{
		if (!TextUtils.isEmpty(verificationCode))
		{
			// The verification type is passed through unchanged, along with the recorded login
			// credentials.
			emailHelper.submitVerificationCode(app.tradeClient, loginUser, loginPassword, verificationCode, verificationType);
		}
	}
}
