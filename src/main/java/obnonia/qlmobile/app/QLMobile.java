/*
 * Holds the app's shared state in the Android Application object. That state covers network
 * session objects and their server address lists, login and rights data, trade session flags,
 * cached quote and trade lists, and references to screens that other code reads and writes
 * directly. onCreate builds everything from the bundled cfg and ini files, picks the Hong Kong or
 * Shanghai trade client, and loads the watch list from disk. The initConfig methods read config
 * objects that onCreate creates, so they must run after it. Watch-list edits go through
 * synchronized methods that set mSelfChanged and restart a five-second upload timer, and the list
 * is saved to mystock.dat in a fixed binary layout. saveProfile stores the login account and
 * password transformed in profile.txt, and loadProfile reads them back.
 */
package obnonia.qlmobile.app;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.commons.codec.binary.StringUtils;

import obnonia.qlmobile.data.DataCenter;
import obnonia.qlmobile.db.DbHelper;
import obnonia.qlmobile.model.AccountStatus;
import obnonia.qlmobile.model.AppInfo;
import obnonia.qlmobile.model.CacheData;
import obnonia.qlmobile.crypto.CipherUtil;
import obnonia.qlmobile.model.KLineData;
import obnonia.qlmobile.model.LoginProfile;
import obnonia.qlmobile.model.MyStockItem;
import obnonia.qlmobile.model.OrderItem;
import obnonia.qlmobile.model.QuoteDetail;
import obnonia.qlmobile.model.SortResult;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.model.StockItem;
import obnonia.qlmobile.model.StockWarrant;
import obnonia.qlmobile.model.TickData;
import obnonia.qlmobile.trade.session.TradeLoginInfo;
import obnonia.qlmobile.model.TrendData;
import obnonia.qlmobile.net.ByteUtil;
import obnonia.qlmobile.net.ConnectionState;
import obnonia.qlmobile.net.Mail_Request;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.net.global_net_class;
import obnonia.qlmobile.startup.AppInitializer;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.ContextHolder;
import obnonia.qlmobile.tools.DataUtil;
import obnonia.qlmobile.tools.FileStore;
import obnonia.qlmobile.tools.IniConfig;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.tools.ScreenUtil;
import obnonia.qlmobile.trade.core.AccountAttribute;
import obnonia.qlmobile.trade.core.AccountType;
import obnonia.qlmobile.trade.core.HkTradeClient;
import obnonia.qlmobile.trade.core.SafeType;
import obnonia.qlmobile.trade.core.ShTradeClient;
import obnonia.qlmobile.trade.core.TradeCache;
import obnonia.qlmobile.trade.core.TradeClient;
import obnonia.qlmobile.trade.core.TradeManager;
import obnonia.qlmobile.trade.finance.TradeTabHost_Finance;
import obnonia.qlmobile.trade.fund.FundKeepActivity;
import obnonia.qlmobile.trade.fund.FundTradeActivity;
import obnonia.qlmobile.trade.fund.OpenAccountActivity;
import obnonia.qlmobile.trade.fund.OrderPlaceActivity;
import obnonia.qlmobile.trade.fund.TradeTabHost_Fund;
import obnonia.qlmobile.trade.rzrq.RR_TradeBuySellActivity;
import obnonia.qlmobile.trade.rzrq.RR_TradeBuySellSpecActivity;
import obnonia.qlmobile.trade.rzrq.RR_TradeKeepActivity;
import obnonia.qlmobile.trade.rzrq.RR_TradeQueryActivity;
import obnonia.qlmobile.trade.rzrq.RZRQTradeActivity;
import obnonia.qlmobile.trade.rzrq.TradeTabHost_RZRQ;
import obnonia.qlmobile.trade.ui.TradeActivity;
import obnonia.qlmobile.trade.ui.TradeSettingPreference;
import obnonia.qlmobile.trade.ui.TradeTabHost_Trade;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.hk.SGT_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.hk.TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.hk.TradeIPOActivity;
import obnonia.qlmobile.trade.ui.hk.TradeKeepActivity;
import obnonia.qlmobile.trade.ui.hk.TradeQueryActivity;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySellSpecActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeKeepActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQueryActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeTransferActivity;
import obnonia.qlmobile.ui.HongkongList;
import obnonia.qlmobile.ui.InfoDetailActivity;
import obnonia.qlmobile.ui.MailActivity;
import obnonia.qlmobile.ui.MainTabHost;
import obnonia.qlmobile.ui.MyStockList;
import obnonia.qlmobile.ui.StockInfoActivity;
import obnonia.qlmobile.ui.StockSortList;
import obnonia.qlmobile.ui.ZhuliSortList;
import obnonia.qlmobile.view.FloatView;
import obnonia.qlmobile.view.IndexMarqueeView;

/**
 * One instance is shared by every screen. Most fields are public and are written by network
 * handlers and activities rather than through accessors, so a change to a field's meaning must be
 * checked against all of its users.
 */
public class QLMobile extends Application implements Serializable {
	/**
	 * Read once from the HK_Price_Game section of qlmobile.cfg in onCreate. It defaults to 0 when
	 * the key is absent.
	 */
	public static int hkPriceGame;
	/**
	 * Set by onCreate from the market key in trade.cfg: false when the value is "hk" (any case),
	 * true for anything else, including the default "sh".
	 */
	public static boolean isShMarket;
	/**
	 * Starts at -100 until some handler stores an error code. getInvalidCode returns it unchanged.
	 */
	public static int lastErrorCode = -100;
	public static int currentThemeIndex = 0;
	/**
	 * Gates every telephony lookup (phone number, IMEI, device id). While it is false, those
	 * methods return empty strings and never touch TelephonyManager.
	 */
	public static boolean phoneInfoEnabled = false;
	public static long lastRefreshTime = 0L;
	/**
	 * Each address array below has a matching count. onCreate sizes the arrays to 10, and only the
	 * first count entries are meaningful, because the clear methods reset the count without
	 * erasing the slots.
	 */
	public String[] mailAddrs;
	public int mailAddrCount;
	public global_net_class extraNetClient;
	public String[] extraAddrs;
	public int extraAddrCount;
	public String[] tradeAddrs;
	public int tradeAddrCount;
	public String[] reserveAddrs;
	public int reserveAddrCount;
	public String newsServer;
	public String loginAccount;
	public String mailAddress;
	public String mailSessionId;
	public boolean rightsChecked;
	public String phoneNumber;
	public String userId;
	public String branchName;
	public String sessionId;
	public String version;
	public String userPassword;
	public AppInfo Appinfo;
	public StockInfoActivity stockInfoActivity;
	public MyStockList myStockListActivity;
	public StockSortList stockSortList;
	public ZhuliSortList zhuliSortList;
	public HongkongList mHkList;
	public InfoDetailActivity infoDetailActivity;
	public TradeTabHost_Trade tabHost_trade;
	public TradeTabHost_Fund tabHost_fund;
	public TradeTabHost_Finance tabHost_finance;
	public TradeTabHost_RZRQ tabHost_rzrq;
	public TradeActivity trade_info;
	public MailActivity mail_info;
	public US_TradeBuySellActivity us_orderbuy;
	public TradeBuySellActivity hk_orderbuy;
	public TradeIPOActivity tradeipo;
	public TradeKeepActivity hk_zhiyin;
	public TradeQueryActivity hk_querybuy;
	public HGT_TradeBuySellActivity hgt_orderbugu;
	public SGT_TradeBuySellActivity sgt_orderbugu;
	public SH_TradeBuySellSpecActivity sh_orderSpecBuy;
	public SH_TradeBuySellActivity sh_orderbuy;
	public SH_TradeKeepActivity sh_zhiyin;
	public SH_TradeQueryActivity sh_querybuy;
	public int m_hkrights;
	public int ipoRight;
	public int m_l2rights;
	public int fundPower;
	public DbHelper dbHelper;
	public boolean tradeLoggedIn;
	/**
	 * Set true whenever the watch list is loaded or edited, and cleared by getMyStockList, so a
	 * screen can tell whether the list changed since it last fetched it.
	 */
	public boolean mSelfChanged;
	public int currentPage;
	public ArrayList stockInfoList;
	public Map stockMap;
	public ArrayList marketIndexList;
	public IndexMarqueeView marqueeview;
	public ArrayList sortStockList;
	public SortResult sortResult;
	public ArrayList zhuliStockList;
	public SortResult zhuliResult;
	public QuoteDetail quoteDetail;
	public ArrayList trendList;
	public KLineData kLineData;
	public ArrayList tickList;
	public TickData tickData;
	public TrendData trendData;
	public MainTabHost mainTabHost;
	public DataCenter dataCenter;
	public TradeCache tradeCache;
	public TradeClient tradeClient;
	public TradeManager tradeManager;
	public List tradeAccList;
	public String tradeUserId;
	public String tradePassword;
	public String tradeBranchCode;
	public boolean tradeSessionValid;
	public boolean tradeRemember;
	public boolean tradeLocked;
	public Map tradeHandlerMap;
	public CharSequence[] tradeMenuNames;
	public int tradeMenuCount;
	public ArrayList tradeMenuList;
	public TradeLoginInfo tradeLoginInfo;
	public SharedPreferences preferences;
	/**
	 * Trade session settings filled in by the trade screens. The three IniConfig fields below are
	 * created in onCreate: trade_cfg from trade.cfg, and tradeList_cfg from the market-specific
	 * list file.
	 */
	public int tradeTimeout;
	public boolean hkTradeEnabled;
	public boolean shTradeEnabled;
	public IniConfig trade_cfg; //交易配置
	public IniConfig tradeList_cfg; //交易列表配置
	public CharSequence[] configColumnNames;
	public SH_TradeTransferActivity sh_transferbuy;
	public OrderPlaceActivity orderPlace_info;
	public TradeSettingPreference tradePreference_info; //交易设置
	public FundTradeActivity fundTrade_info;
	public FundKeepActivity fundKeep_info;
	public OpenAccountActivity openAccount_info;
	public RZRQTradeActivity rzrqTrade_info;
	public RR_TradeBuySellSpecActivity rzrqOrderBuySpec;
	public RR_TradeBuySellActivity rzrqOrderBuy;
	public RR_TradeKeepActivity rzrqZhiyin;
	public RR_TradeQueryActivity rzrqQuery;
	public AccountAttribute accountAttribute;
	public AccountType accountType;
	public SafeType safeType;
	public ArrayList tradeRecordList;
	public boolean sfcgEnabled;
	public List hsList;
	public IniConfig hq_cfg; //行情配置列表
	public CharSequence[] quoteColumnNames;
	public CharSequence[] quoteFieldNames;
	public int[] quoteFieldIds;
	/**
	 * Byte lists parsed by initConfig_HQ from the comma-separated field_push and field_fix keys.
	 * Each holds at least one entry once that method has run.
	 */
	public byte[] pushFieldSet;
	public byte[] fixFieldSet;
	public int[] quoteColumnSortIds;
	public ArrayList recentList;
	public ArrayList historyList;
	public IniConfig More_cfg; //更多屏幕列表信息
	public CharSequence[] configFieldNames;
	public int[] configFieldIds;
	public long uploadTime;
	/**
	 * Added to the local clock by getServerTime, so a positive value means server time runs ahead
	 * of the device.
	 */
	public long serverTimeOffset;
	public FloatView floatView;
	public CharSequence[] tradeColumnNames;
	public CharSequence[] tradeFieldNames;
	public int[] tradeFieldIds;
	public int[] tradeColumnSortIds;
	public List hkStockList;
	private ArrayList alertRecordList;
	private ArrayList messageList;
	public CharSequence[] moreChoiceNames;
	public int[] moreChoiceIds;
	public String[] moreChoiceTags;
	public int MoreChoiceNum;
	public IniConfig mail_cfg;
	public CharSequence[] mailTitleNames;
	public int[] mailTitleIds;
	public String[] mailTitleTags;
	/**
	 * Counts every addReceivedAddr call, duplicates included. resetAddrCounters zeroes it together
	 * with addrConnectedCount.
	 */
	private int addrReceivedCount;
	private int addrConnectedCount;
	/**
	 * The watch list of MyStockItem entries, capped at 1000 by the add methods. All access except
	 * getMyStock is synchronized on this Application.
	 */
	private ArrayList myStockList;
	private ArrayList temp_uploadStockList;
	private ArrayList stockGroup;
	private StockData curStock;
	private ArrayList currOrderList; // 当前委托单列表
	private ArrayList cancelOrderList; // 可撤委托列表
	private ArrayList currWarList; // 当前持仓列表
	private ArrayList flowWarList; // 交易信息(资金流水)
	private ArrayList bankTransferWarList; // 银行交易记录(银行转帐)
	private CacheData warrantPortfolio;
	public ArrayList quoteList;
	private Timer uploadTimer;
	private Timer pollTimer;
	private ArrayList alertList;
	public List usStockList;
	public List fundList;
	public List bondList;
	public List otherList;
	public boolean isForeground;
	public boolean mailPushEnabled;
	public boolean tgAlarmEnabled;
	public boolean messageAlarmEnabled;
	public boolean talkingDataEnabled;
	public String talkingDataAppId;
	public String talkingDataChannelId;
	public DisplayMetrics displayMetrics;
	public int screenWidth;
	public String serverAddr;
	public global_net_class serverNetClient;
	public String[] serverAddrs;
	public int serverAddrCount;
	public global_net_class m_NetClient;
	public String[] mainAddrs;
	public int mainAddrCount;
	public Mail_Request m_Mail_Request;
	private byte[] syncLock = new byte[0];
	/**
	 * Holds each address passed to addReceivedAddr once, in first-seen order. resetAddrCounters
	 * does not clear it.
	 */
	public List receivedAddrs = new ArrayList<>();
	public int productId = 0;
	public int platformId = 0;
	public int smsQualify = 0;
	public boolean showGuide = true;
	public ConnectionState connectionState = new ConnectionState();
	public List activityList = new ArrayList<>();
	public boolean quoteConnected = false;
	public boolean mailConnected = false;
	public boolean tradeConnected = false;
	public boolean pushConnected = false;
	public String tradeMessage = "";
	public ArrayList accountAttributes = new ArrayList<>();
	public ArrayList accountTypes = new ArrayList<>();
	public ArrayList safeTypes = new ArrayList<>();
	public int ipoRiskDlg = 0;
	public int hkTradeLoginDlg = 0;
	public int settingWtmmqr = 0;
	public int tradeGroupAccount = 0;
	public boolean ipoEditRzEnabled = false;
	public boolean ipoEditSgslEnabled = false;
	public int tradeSmsQualify = 0;
	public int brokerCode = 0;
	public int tradeMenuIndex = 0;
	public boolean configNoFields = false;
	public Map configFieldMap = new HashMap<>();
	public ArrayList configColumnIds = new ArrayList<>();
	public ArrayList configColumnGroups = new ArrayList<>();
	/**
	 * Both flags are final and fixed by the constructor: isDebug false and isRelease true.
	 */
	public final boolean isDebug;
	/**
	 * User id read from the header of mystock.dat. isSameUser compares it with the logged-in
	 * userId.
	 */
	public String savedUserId;
	/**
	 * uploadPending and uploadTimerRunning are raised by startUploadTimer and lowered together by
	 * cancelUploadTimer.
	 */
	public boolean uploadPending;
	public boolean uploadFailed;
	public boolean uploadTimerRunning;
	public final boolean isRelease;
	public boolean tradeNoFields;
	public Map tradeFieldMap;
	public ArrayList tradeColumnIds;
	public ArrayList tradeColumnGroups;
	/**
	 * Copied from the TouchID enable key of qlmobile.cfg at the end of onCreate. The value is kept
	 * as an int, not a boolean.
	 */
	public int touchIdEnabled;
	public boolean fingerprintChecked;
	public boolean fingerprintPassed;
	public String apiKey;
	public String ipLookupUrl;
	public String cityName;
	public String cityCode;
	public String macAddress;
	public String ipAddress;
	public String deviceModel;
	public boolean quoteNoFields;
	public Map quoteFieldMap;
	public ArrayList quoteColumnIds;
	public ArrayList quoteColumnGroups;
	public boolean pushBound;
	private AccountStatus accountStatus;
	public boolean firstStart;
	public String pushToken;
	private ArrayList infoList;

	// 行情会话（global_net_class）读写的成员
	public String hqServerName = "";
	public String marketName = "";
	public String serverName = "";
	public String mF10Addr = "";
	public int titleCount;
	public int netConfig;
	public int pendingCount;
	public boolean serverInfoLoaded;
	public boolean autoLogin;
	public ArrayList stockList = new ArrayList<>(); // 按代码查到的股票（0x91/36）
	public obnonia.qlmobile.data.BrokerInfo brokerInfo = new obnonia.qlmobile.data.BrokerInfo();
	public StockItem productValue = new StockItem();
	public Map configReader = new HashMap<>();
	public Map symbolMap;
	public ArrayList accountList = new ArrayList<>();
	public ArrayList tradeHistory = new ArrayList<>();
	public ArrayList dealList = new ArrayList<>();
	public ArrayList pendingQuotes = new ArrayList<>();

	/**
	 * Returns the static lastErrorCode, which is -100 until something sets it.
	 */
	public int getInvalidCode() {
		return lastErrorCode;
	}

	// 登录交易帐户的信息（股东帐号、资金帐号、银行），由 tradeClient 从登录应答填入
	public obnonia.qlmobile.trade.core.AccountInfo accountInfo = new obnonia.qlmobile.trade.core.AccountInfo();

	// 港股交易画面（trade/ui/hk）：持仓页与查询页所在的画面，卖出/改单子页是否开着，弹对话框用的当前画面，
	// 撤单时首次弹出交易密码框（密码对过后为 false）
	public SGT_TradeBuySellActivity stockHoldingView;
	public SGT_TradeBuySellActivity orderQueryView;
	public boolean subPageOpen;
	public android.content.Context context;
	public boolean passwordFirstPopup = true;

	// 交易查询与转账记录（trade/ui）：打开查询的屏幕，转账记录总数，是否用扩展查询（10032），当前转账屏幕
	public obnonia.qlmobile.trade.ui.TradeQuerySelector tradeQuery;
	public int tradeRecordCount;
	public boolean useExtendedQuery;
	public Activity mainActivity;

	// 交易登录（trade/ui/TradeLoginActivity）：接受风险提示后重新登录时直接进入交易，会话状态（验证码、就绪），
	// 委托时确认交易密码（"trade_setting"）
	public static boolean directLogin;
	public boolean reconnectPending;
	public obnonia.qlmobile.trade.core.SessionState sessionState = new obnonia.qlmobile.trade.core.SessionState();
	public boolean passwordCommit = true;

	// 已登录的交易帐号再次登录时沿用其帐号与密码
	public boolean hasSavedAccount() {
		return tradeLoggedIn;
	}

	/**
	 * Runs before onCreate, so it only sets plain defaults; anything that needs a Context waits
	 * for onCreate. deviceModel is the build model and Android release joined by a colon, for
	 * example "Pixel 7:14".
	 */
	public QLMobile() {
		isDebug = false;
		savedUserId = "";
		uploadPending = false;
		uploadFailed = false;
		uploadTimerRunning = false;
		isRelease = true;
		tradeNoFields = false;
		tradeFieldMap = new HashMap<>();
		tradeColumnIds = new ArrayList<>();
		tradeColumnGroups = new ArrayList<>();
		touchIdEnabled = 0;
		fingerprintChecked = false;
		fingerprintPassed = false;
		apiKey = "YOUR_API_KEY";
		ipLookupUrl = "http://pv.sohu.com/cityjson";
		cityName = "";
		cityCode = "0";
		macAddress = "";
		ipAddress = "";
		deviceModel = Build.MODEL + ":" + Build.VERSION.RELEASE;
		quoteNoFields = false;
		quoteFieldMap = new HashMap<>();
		quoteColumnIds = new ArrayList<>();
		quoteColumnGroups = new ArrayList<>();
		pushBound = false;
		accountStatus = new AccountStatus();
		firstStart = true;
		pushToken = "";
		infoList = new ArrayList<>();
	}

	/**
	 * Rebuilds the trade field and column tables from section "trade_<id>" of tradeList_cfg, so it
	 * must run after onCreate has chosen that file. Field lines d1..dN read "name,fieldId:x", and
	 * column lines c1..cN read "name,?,f1:x|f2:x|f3:x,sortId".
	 */
	public void initConfig_Trade(int id) {
		AppLog.i("qlmobile", "initConfig_Trade");
		// Clears the previous result first, so calling this again for another id never mixes two
		// sections.
		tradeFieldMap.clear();
		tradeColumnIds.clear();
		tradeColumnGroups.clear();
		tradeColumnNames = null;
		tradeFieldNames = null;
		tradeFieldIds = null;
		String section = "trade_" + id;
		IniConfig cfg = this.tradeList_cfg;
		boolean noFields = false;
		// dn gives the number of field lines. A missing or zero value marks the section as having
		// no field list.
		int fieldNum = cfg.getInt(section, "dn", 0);
		if (fieldNum > 0) {
			tradeFieldNames = new CharSequence[fieldNum];
			tradeFieldIds = new int[fieldNum];
			for (int i = 0; i < fieldNum; i++) {
				String line = cfg.getString(section, "d" + (i + 1), "");
				// The first blank dN line ends the loop early. Slots after it stay null in both
				// arrays, and they are not added to tradeFieldMap.
				if (line == null || line.length() <= 0) {
					break;
				}
				tradeFieldNames[i] = DataUtil.getField(line, 1, ',');
				String idPart = DataUtil.getField(line, 2, ',');
				// Only the id before the colon is kept. The text after it is read and then
				// discarded.
				tradeFieldIds[i] = DataUtil.getIntField(idPart, 1, ':');
				DataUtil.getField(idPart, 2, ':');
				// The map allows lookups from field id to display name. A repeated id keeps the
				// name of the last line that uses it.
				tradeFieldMap.put(tradeFieldIds[i], tradeFieldNames[i].toString());
			}
		} else {
			noFields = true;
		}
		int columnNum = cfg.getInt(section, "cn", 0);
		if (columnNum > 0) {
			tradeColumnNames = new CharSequence[columnNum];
			tradeColumnSortIds = new int[columnNum];
			// Without field lines, the name and id arrays are sized by the column count instead.
			// This loop leaves them unfilled.
			if (noFields) {
				tradeFieldNames = new CharSequence[columnNum];
				tradeFieldIds = new int[columnNum];
			}
			for (int i = 0; i < columnNum; i++) {
				ArrayList group = new ArrayList<>();
				String line = cfg.getString(section, "c" + (i + 1), "");
				if (line == null || line.length() <= 0) {
					break;
				}
				tradeColumnNames[i] = DataUtil.getField(line, 1, ',');
				// The fourth comma part is the column's sort id. The third part lists up to three
				// field ids joined by '|'.
				tradeColumnSortIds[i] = DataUtil.getIntField(line, 4, ',');
				String fields = DataUtil.getField(line, 3, ',');
				String first = DataUtil.getField(fields, 1, '|');
				if (first != null && first.length() > 0) {
					int fieldId = DataUtil.getIntField(first, 1, ':');
					tradeColumnIds.add(Integer.valueOf(fieldId));
					group.add(Integer.valueOf(fieldId));
					// A sort id of 0 means "sort by the first field". For example,
					// "Qty,x,1004:a|1005:b,0" gets sort id 1004 and group [1004, 1005].
					if (tradeColumnSortIds[i] == 0) {
						tradeColumnSortIds[i] = fieldId;
					}
					DataUtil.getField(first, 2, ':');
				}
				String second = DataUtil.getField(fields, 2, '|');
				if (second != null && second.length() > 0) {
					int fieldId = DataUtil.getIntField(second, 1, ':');
					tradeColumnIds.add(Integer.valueOf(fieldId));
					group.add(Integer.valueOf(fieldId));
					DataUtil.getField(second, 2, ':');
				}
				String third = DataUtil.getField(fields, 3, '|');
				if (third != null && third.length() > 0) {
					int fieldId = DataUtil.getIntField(third, 1, ':');
					tradeColumnIds.add(Integer.valueOf(fieldId));
					group.add(Integer.valueOf(fieldId));
					DataUtil.getField(third, 2, ':');
				}
				// Each column adds one group in column order, so tradeColumnGroups.get(i) matches
				// tradeColumnNames[i] until a blank line stops the loop.
				tradeColumnGroups.add(group);
			}
		}
		tradeNoFields = noFields;
	}

	/**
	 * Same shape as initConfig_Trade, but it reads section "hq_<id>" of hq_cfg, which onCreate
	 * loads from hqlist.ini. In column lines here, the field list is the second part and the
	 * optional sort id is the third.
	 */
	public void initConfig_HQ(int id) {
		quoteFieldMap.clear();
		quoteColumnIds.clear();
		quoteColumnGroups.clear();
		quoteColumnNames = null;
		quoteFieldNames = null;
		quoteFieldIds = null;
		String section = "hq_" + id;
		IniConfig cfg = this.hq_cfg;
		boolean noFields = false;
		int fieldNum = cfg.getInt(section, "dn", 0);
		if (fieldNum > 0) {
			quoteFieldNames = new CharSequence[fieldNum];
			quoteFieldIds = new int[fieldNum];
			for (int i = 0; i < fieldNum; i++) {
				String line = cfg.getString(section, "d" + (i + 1), "");
				if (line == null || line.length() <= 0) {
					break;
				}
				quoteFieldNames[i] = DataUtil.getField(line, 1, ',');
				String idPart = DataUtil.getField(line, 2, ',');
				quoteFieldIds[i] = DataUtil.getIntField(idPart, 1, ':');
				DataUtil.getField(idPart, 2, ':');
				quoteFieldMap.put(quoteFieldIds[i], quoteFieldNames[i].toString());
			}
		} else {
			noFields = true;
		}
		int columnNum = cfg.getInt(section, "cn", 0);
		if (columnNum > 0) {
			quoteColumnNames = new CharSequence[columnNum];
			quoteColumnSortIds = new int[columnNum];
			if (noFields) {
				quoteFieldNames = new CharSequence[columnNum];
				quoteFieldIds = new int[columnNum];
			}
			for (int i = 0; i < columnNum; i++) {
				ArrayList group = new ArrayList<>();
				String line = cfg.getString(section, "c" + (i + 1), "");
				if (line == null || line.length() <= 0) {
					break;
				}
				quoteColumnNames[i] = DataUtil.getField(line, 1, ',');
				// A missing sort id defaults to -1 rather than 0. This lets 0 stand as a real sort
				// id in quote lists.
				quoteColumnSortIds[i] = DataUtil.getIntFieldOrDefault(line, 3, ',', -1);
				String fields = DataUtil.getField(line, 2, ',');
				String first = DataUtil.getField(fields, 1, '|');
				if (first != null && first.length() > 0) {
					int fieldId = DataUtil.getIntField(first, 1, ':');
					quoteColumnIds.add(Integer.valueOf(fieldId));
					group.add(Integer.valueOf(fieldId));
					// For example, "Price,3|4" has no third part, so the sort id becomes 3 and the
					// group is [3, 4].
					if (quoteColumnSortIds[i] == -1) {
						quoteColumnSortIds[i] = fieldId;
					}
					DataUtil.getField(first, 2, ':');
				}
				String second = DataUtil.getField(fields, 2, '|');
				if (second != null && second.length() > 0) {
					int fieldId = DataUtil.getIntField(second, 1, ':');
					quoteColumnIds.add(Integer.valueOf(fieldId));
					group.add(Integer.valueOf(fieldId));
					DataUtil.getField(second, 2, ':');
				}
				String third = DataUtil.getField(fields, 3, '|');
				if (third != null && third.length() > 0) {
					int fieldId = DataUtil.getIntField(third, 1, ':');
					quoteColumnIds.add(Integer.valueOf(fieldId));
					group.add(Integer.valueOf(fieldId));
					DataUtil.getField(third, 2, ':');
				}
				quoteColumnGroups.add(group);
			}
		}
		String pushFields = cfg.getString(section, "field_push", "");
		AppLog.i("hq_cfg", "field_push = " + pushFields);
		// Splitting an empty string yields one empty element, so pushFieldSet always gets at least
		// one entry even when field_push is missing.
		String[] pushParts = pushFields.split(",");
		int pushLength = pushParts.length;
		if (pushLength > 0) {
			pushFieldSet = new byte[pushLength];
			for (int i = 0; i < pushLength; i++) {
				try {
					// A value that parseNumber reads as 300 fails Byte.parseByte and is stored as
					// 44, because the cast keeps only the low eight bits.
					pushFieldSet[i] = Byte.parseByte(pushParts[i]);
				} catch (Exception e) {
					e.printStackTrace();
					// 超出 byte 范围的值按整数解析后截断，空项或非数字的项为 0
					pushFieldSet[i] = (byte) DataUtil.parseNumber(pushParts[i]);
				}
			}
		}
		// field_fix is parsed exactly like field_push, with the same fallback for out-of-range or
		// blank parts.
		String fixFields = cfg.getString(section, "field_fix", "");
		AppLog.i("hq_cfg", "field_fix = " + fixFields);
		String[] fixParts = fixFields.split(",");
		int fixLength = fixParts.length;
		if (fixLength > 0) {
			fixFieldSet = new byte[fixLength];
			for (int i = 0; i < fixLength; i++) {
				try {
					fixFieldSet[i] = Byte.parseByte(fixParts[i]);
				} catch (Exception e) {
					e.printStackTrace();
					fixFieldSet[i] = (byte) DataUtil.parseNumber(fixParts[i]);
				}
			}
		}
		// quoteNoFields is written last, so it only turns true after the whole section has been
		// parsed.
		quoteNoFields = noFields;
	}

	/**
	 * Parses the same "trade_<id>" section of tradeList_cfg as initConfig_Trade, but into the
	 * config* fields. It keeps no sort ids and at most two field ids per column, read from the
	 * third comma part.
	 */
	public void initConfig(int id) {
		AppLog.i("qlmobile", "initConfig--->id = " + id);
		configFieldMap.clear();
		configColumnIds.clear();
		configColumnGroups.clear();
		configColumnNames = null;
		configFieldNames = null;
		configFieldIds = null;
		String section = "trade_" + id;
		IniConfig cfg = this.tradeList_cfg;
		boolean noFields = false;
		int fieldNum = cfg.getInt(section, "dn", 0);
		if (fieldNum > 0) {
			configFieldNames = new CharSequence[fieldNum];
			configFieldIds = new int[fieldNum];
			for (int i = 0; i < fieldNum; i++) {
				String line = cfg.getString(section, "d" + (i + 1), "");
				if (line == null || line.length() <= 0) {
					break;
				}
				configFieldNames[i] = DataUtil.getField(line, 1, ',');
				String idPart = DataUtil.getField(line, 2, ',');
				configFieldIds[i] = DataUtil.getIntField(idPart, 1, ':');
				DataUtil.getField(idPart, 2, ':');
				configFieldMap.put(configFieldIds[i], configFieldNames[i].toString());
			}
		} else {
			noFields = true;
		}
		int columnNum = cfg.getInt(section, "cn", 0);
		if (columnNum > 0) {
			configColumnNames = new CharSequence[columnNum];
			if (noFields) {
				configFieldNames = new CharSequence[columnNum];
				configFieldIds = new int[columnNum];
			}
			for (int i = 0; i < columnNum; i++) {
				ArrayList group = new ArrayList<>();
				String line = cfg.getString(section, "c" + (i + 1), "");
				if (line == null || line.length() <= 0) {
					break;
				}
				configColumnNames[i] = DataUtil.getField(line, 1, ',');
				String fields = DataUtil.getField(line, 3, ',');
				String first = DataUtil.getField(fields, 1, '|');
				if (first != null && first.length() > 0) {
					int fieldId = DataUtil.getIntField(first, 1, ':');
					configColumnIds.add(Integer.valueOf(fieldId));
					group.add(Integer.valueOf(fieldId));
					DataUtil.getField(first, 2, ':');
					// 没有字段定义时用列定义补全
					if (noFields) {
						// Backfilling from the column's first field means configFieldMap still
						// maps ids to names when the section has only column lines.
						configFieldNames[i] = configColumnNames[i];
						configFieldIds[i] = fieldId;
						configFieldMap.put(fieldId, configFieldNames[i].toString());
					}
				}
				String second = DataUtil.getField(fields, 2, '|');
				if (second != null && second.length() > 0) {
					int fieldId = DataUtil.getIntField(second, 1, ':');
					configColumnIds.add(Integer.valueOf(fieldId));
					group.add(Integer.valueOf(fieldId));
					DataUtil.getField(second, 2, ':');
				}
				configColumnGroups.add(group);
			}
		}
		configNoFields = noFields;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppLog.i("qlmobile", "onCreate");
		// Crash reporting starts before any other setup, so a failure later in onCreate is still
		// reported.
		com.tencent.bugly.crashreport.CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
		ContextHolder.getInstance().init(getApplicationContext());
		displayMetrics = ScreenUtil.getDisplayMetrics(getApplicationContext());
		// Ten pixels are taken off the real display width. Layouts that read screenWidth therefore
		// get slightly less than the full width.
		screenWidth = displayMetrics.widthPixels - 10;
		serverNetClient = new global_net_class(this);
		serverAddrs = new String[10];
		serverAddrCount = 0;
		IniConfig config = new IniConfig(getApplicationContext(), "qlmobile.cfg");
		// Keeps only the low eight bits of the clock, giving a start value from 0 to 255 that
		// varies between launches.
		int start = (int) (System.currentTimeMillis() & 0xffL);
		String[] addrs = new String[10];
		int count = 0;
		// Reads server addr1, addr2, … in order, at most 10, and stops at the first missing key. A
		// gap in the numbering hides every later address.
		while (true) {
			if (count >= 10) {
				break;
			}
			String addr = config.getString("server", "addr" + (count + 1), "");
			if (addr.length() <= 0) {
				break;
			}
			addrs[count] = addr;
			count++;
		}
		// 从随机位置开始依次加入服务器地址
		int added = 0;
		// Walks the list as a ring from the random start. With three addresses and start 200:
		// index 200%3=2, then 0, then 1, so the order is addrs[2], addrs[0], addrs[1]. With no
		// addresses the loop never runs, so the modulo never divides by zero.
		while (added < count) {
			int index = start % count;
			addServerAddr(addrs[index]);
			added++;
			start = index + 1;
		}
		// The server client gets the rotated list only after all addresses are added. m_NetClient
		// below receives the same array and count.
		serverNetClient.setAddresses(serverAddrs, serverAddrCount);
		hkPriceGame = config.getInt("HK_Price_Game", "HK_Price_Game", 0);
		dataCenter = new DataCenter(getApplicationContext(), getVersionCode());
		hsList = new ArrayList<>();
		hkStockList = new ArrayList<>();
		usStockList = new ArrayList<>();
		fundList = new ArrayList<>();
		bondList = new ArrayList<>();
		otherList = new ArrayList<>();
		newsServer = config.getString("server", "news", "");
		productId = config.getInt("product", "value", 0);
		// The section name talingdata is spelled as it appears in qlmobile.cfg, and the keys must
		// match that spelling exactly.
		talkingDataEnabled = config.getInt("talingdata", "enable", 0) == 1;
		talkingDataAppId = config.getString("talingdata", "appid", "");
		talkingDataChannelId = config.getString("talingdata", "channelid", "");
		platformId = config.getInt("platform", "value", 5);
		smsQualify = config.getInt("function", "sms_qualify", 0);
		mailPushEnabled = config.getInt("mail_push", "enable", 0) == 1;
		tgAlarmEnabled = config.getInt("tgalarm", "enable", 0) == 1;
		messageAlarmEnabled = config.getInt("messagealarm", "enable", 0) == 1;
		m_NetClient = new global_net_class(this);
		// 游客也有行情：先用配置的服务器地址，即认证应答（0x90/5-6）交给行情会话的那一组
		m_NetClient.setAddresses(serverAddrs, serverAddrCount);
		mainAddrs = new String[10];
		mainAddrCount = 0;
		mailAddress = new String();
		mailSessionId = new String();
		userPassword = new String();
		userId = new String();
		sessionId = new String();
		// version and Appinfo.version both come from the same string resource.
		version = getResources().getText(obnonia.qlmobile.zhaoyin.hk.R.string.version).toString();
		rightsChecked = false;
		m_l2rights = 0;
		m_hkrights = 0;
		fundPower = 0;
		Appinfo = new AppInfo();
		Appinfo.version = getResources().getText(obnonia.qlmobile.zhaoyin.hk.R.string.version).toString();
		Appinfo.deviceId = getPhoneDeviceId();
		Appinfo.deviceToken = getDeviceToken();
		// A stored token counts as usable only if it is non-blank and at least 16 characters long.
		// Otherwise a fresh one is built from device data and marked with tokenSource 0.
		if (Appinfo.deviceToken == null || "".equals(Appinfo.deviceToken.trim()) || Appinfo.deviceToken.length() < 16) {
			Appinfo.deviceToken = buildDeviceToken();
			Appinfo.tokenSource = 0;
			if (Appinfo.deviceToken != null && Appinfo.deviceToken.length() > 0) {
				// Only a non-empty built token is stored, so the next launch reuses it instead of
				// building another.
				new PrefStore(getApplicationContext(), "deviceToken").put("deviceToken", Appinfo.deviceToken);
			}
		}
		Appinfo.product = config.getInt("product", "value", 0);
		Appinfo.platform = config.getInt("platform", "value", 5);
		myStockList = new ArrayList<>();
		temp_uploadStockList = new ArrayList<>();
		stockGroup = new ArrayList<>();
		curStock = new StockData();
		stockInfoList = new ArrayList<>();
		stockMap = new HashMap<>();
		currOrderList = new ArrayList<>();
		currWarList = new ArrayList<>();
		cancelOrderList = new ArrayList<>();
		flowWarList = new ArrayList<>();
		bankTransferWarList = new ArrayList<>();
		warrantPortfolio = new CacheData();
		quoteList = new ArrayList<>();
		tradeLoginInfo = new TradeLoginInfo();
		sortStockList = new ArrayList<>();
		zhuliStockList = new ArrayList<>();
		trendList = new ArrayList<>();
		tickList = new ArrayList<>();
		kLineData = new KLineData();
		tickData = new TickData();
		trendData = new TrendData();
		marketIndexList = new ArrayList<>();
		// The marquee shows three fixed index entries with markets 1, 2 and 3, each with a
		// one-character name.
		StockData shIndex = new StockData();
		shIndex.name = "\u6caa";
		shIndex.market = 1;
		shIndex.code = "000001";
		marketIndexList.add(shIndex);
		StockData szIndex = new StockData();
		szIndex.name = "\u6df1";
		szIndex.market = 2;
		szIndex.code = "399001";
		marketIndexList.add(szIndex);
		StockData hkIndex = new StockData();
		hkIndex.name = "\u6e2f";
		hkIndex.market = 3;
		hkIndex.code = "999999";
		marketIndexList.add(hkIndex);
		// mystock.dat is tried first. Only if it cannot be read does the old stock.dat format
		// load, and uploadPending is then raised so the converted list gets sent. myStockList must
		// be created before this call.
		if (readMyStockDataEx() < 0) {
			readMyStockData();
			uploadPending = true;
		}
		mSelfChanged = true;
		recentList = new ArrayList<>();
		historyList = new ArrayList<>();
		alertList = new ArrayList<>();
		alertRecordList = new ArrayList<>();
		messageList = new ArrayList<>();
		m_Mail_Request = new Mail_Request(this);
		mailAddrs = new String[10];
		mailAddrCount = 0;
		extraNetClient = new global_net_class(this);
		extraAddrs = new String[10];
		extraAddrCount = 0;
		hq_cfg = new IniConfig(getApplicationContext(), "hqlist.ini");
		trade_cfg = new IniConfig(getApplicationContext(), "trade.cfg");
		tradeAddrs = new String[10];
		tradeAddrCount = 0;
		// Trade feature switches come from trade.cfg. Boolean options compare against 1, so any
		// other value means off. The two ipo_edit options default to on.
		sfcgEnabled = trade_cfg.getInt("function", "sfcg", 0) == 1;
		brokerCode = trade_cfg.getInt("main", "qsdm", 0);
		Appinfo.brokerCode = brokerCode;
		String market = trade_cfg.getString("main", "market", "sh");
		ipoRiskDlg = trade_cfg.getInt("main", "ipo_risk_dlg", 0);
		hkTradeLoginDlg = trade_cfg.getInt("main", "hk_trade_login_dlg", 0);
		tradeGroupAccount = trade_cfg.getInt("main", "trade_group_account", 0);
		settingWtmmqr = trade_cfg.getInt("main", "setting_wtmmqr", 0);
		ipoEditRzEnabled = trade_cfg.getInt("main", "ipo_edit_rz_enable", 1) == 1;
		ipoEditSgslEnabled = trade_cfg.getInt("main", "ipo_edit_sgsl_enable", 1) == 1;
		tradeSmsQualify = trade_cfg.getInt("main", "trade_sms_qualify", 0);
		tradeRecordList = new ArrayList<>();
		dbHelper = DbHelper.getInstance(getApplicationContext());
		// The market key picks both the trade client class and the matching list file that
		// initConfig_Trade and initConfig read later.
		if (market.compareToIgnoreCase("hk") == 0) {
			tradeClient = new HkTradeClient(this);
			isShMarket = false;
			tradeList_cfg = new IniConfig(getApplicationContext(), "tradelist_hk.ini");
		} else {
			tradeClient = new ShTradeClient(this);
			isShMarket = true;
			tradeList_cfg = new IniConfig(getApplicationContext(), "tradelist_sh.ini");
		}
		tradeCache = new TradeCache();
		tradeLoggedIn = false;
		tradeManager = new TradeManager();
		tradeUserId = new String();
		tradePassword = new String();
		tradeBranchCode = new String();
		tradeSessionValid = false;
		tradeRemember = true;
		tradeLocked = false;
		tradeMenuList = new ArrayList<>();
		// Needs Appinfo.product, which is assigned above, and writes defaults based on more_10001.
		initMoreChoices();
		AppInitializer.getInstance().init(getApplicationContext());
		touchIdEnabled = config.getInt("TouchID", "enable", 0);
		// Uses the Wi-Fi manager, with the network-interface fallback in getMacAddress.
		macAddress = getMacAddress();
	}

	/**
	 * Returns the line-1 number only when phoneInfoEnabled is set, otherwise an empty string.
	 */
	public String getPhoneNumber() {
		return phoneInfoEnabled ? ((TelephonyManager) getSystemService("phone")).getLine1Number() : "";
	}

	/**
	 * A value other than the fixed placeholder is returned as is. The placeholder triggers
	 * readEthernetMac, which returns the placeholder itself when no interface can be read.
	 */
	public String getMacAddress() {
		String macAddress = ((WifiManager) getSystemService("wifi")).getConnectionInfo().getMacAddress();
		// 新系统返回固定的占位地址，此时改从网卡读取
		return TextUtils.equals(macAddress, "02:00:00:00:00:00") ? readEthernetMac("02:00:00:00:00:00") : macAddress;
	}

	/**
	 * Tries interface eth1, then wlan0. Any failure leaves macaddr as the passed default.
	 */
	private static String readEthernetMac(String macaddr) {
		StringBuffer sb = new StringBuffer();
		try {
			NetworkInterface nif = NetworkInterface.getByName("eth1");
			if (nif == null) {
				nif = NetworkInterface.getByName("wlan0");
			}
			if (nif != null) {
				byte[] hardwareAddress = nif.getHardwareAddress();
				if (hardwareAddress != null) {
					for (int i = 0; i < hardwareAddress.length; i++) {
						// Each byte becomes two uppercase hex digits and a colon. Six bytes give
						// 18 characters, and removing the trailing colon leaves 17.
						sb.append(String.format("%02X:", Byte.valueOf(hardwareAddress[i])));
					}
					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length() - 1);
					}
					macaddr = sb.toString();
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return macaddr;
	}

	/**
	 * Calls TelephonyManager.getImei(int) by reflection for slot 0, and retries slot 1 when slot 0
	 * is empty. Any reflection failure returns an empty string.
	 */
	public String getImei() {
		String imei;
		if (phoneInfoEnabled) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
			Class managerClass = telephonyManager.getClass();
			imei = "";
			try {
				Method getImeiMethod = managerClass.getDeclaredMethod("getImei", int.class);
				imei = (String) getImeiMethod.invoke(telephonyManager, 0);
				imei = TextUtils.isEmpty(imei) ? (String) getImeiMethod.invoke(telephonyManager, Integer.valueOf(1)) : imei;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			imei = "";
		}
		return imei;
	}

	/**
	 * Returns the text form of a non-loopback IPv4 address, or null when none is found or
	 * enumeration fails.
	 */
	public String getLocalIpAddress() {
		String result = null;
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {
				Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
					InetAddress address = inetAddresses.nextElement();
					if (!(address instanceof Inet6Address) && !"127.0.0.1".equals(address.getHostAddress())) {
						result = address.getHostAddress();
						// The break only leaves the inner loop. The outer loop keeps going, so the
						// result comes from the last interface that has such an address.
						break;
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Only the count is reset. Old strings stay in the array but are ignored by addMainAddr and
	 * the clients.
	 */
	public void clearMainAddrs() {
		mainAddrCount = 0;
	}

	/**
	 * Ignores an address already among the first mainAddrCount entries, and drops new ones
	 * silently once all 10 slots are used. The other add*Addr methods follow the same rules.
	 */
	public void addMainAddr(String addr) {
		for (int i = 0; i < mainAddrCount; i++) {
			if (addr.equals(mainAddrs[i])) {
				return;
			}
		}
		if (mainAddrCount < mainAddrs.length) {
			mainAddrs[mainAddrCount] = addr;
			mainAddrCount++;
		}
	}

	public void clearTradeAddrs() {
		tradeAddrCount = 0;
	}

	public void addTradeAddr(String addr) {
		for (int i = 0; i < tradeAddrCount; i++) {
			if (addr.equals(tradeAddrs[i])) {
				return;
			}
		}
		if (tradeAddrCount < tradeAddrs.length) {
			tradeAddrs[tradeAddrCount] = addr;
			tradeAddrCount++;
		}
	}

	public void clearMailAddrs() {
		mailAddrCount = 0;
	}

	public void addMailAddr(String addr) {
		for (int i = 0; i < mailAddrCount; i++) {
			if (addr.equals(mailAddrs[i])) {
				return;
			}
		}
		if (mailAddrCount < mailAddrs.length) {
			mailAddrs[mailAddrCount] = addr;
			mailAddrCount++;
		}
	}

	public void clearExtraAddrs() {
		extraAddrCount = 0;
	}

	public void addExtraAddr(String addr) {
		for (int i = 0; i < extraAddrCount; i++) {
			if (addr.equals(extraAddrs[i])) {
				return;
			}
		}
		if (extraAddrCount < extraAddrs.length) {
			extraAddrs[extraAddrCount] = addr;
			extraAddrCount++;
		}
	}

	/**
	 * onCreate feeds the rotated config addresses through this method, so duplicate config entries
	 * end up in the list only once.
	 */
	public void addServerAddr(String addr) {
		for (int i = 0; i < serverAddrCount; i++) {
			if (addr.equals(serverAddrs[i])) {
				return;
			}
		}
		if (serverAddrCount < serverAddrs.length) {
			serverAddrs[serverAddrCount] = addr;
			serverAddrCount++;
		}
	}

	public void resetAddrCounters() {
		addrReceivedCount = 0;
		addrConnectedCount = 0;
	}

	/**
	 * The counter counts every call, while the list keeps each address once. Three calls with "a",
	 * "a", "b" leave count 3 and list [a, b].
	 */
	public void addReceivedAddr(String addr) {
		addrReceivedCount++;
		if (!receivedAddrs.contains(addr)) {
			receivedAddrs.add(addr);
		}
	}

	public global_net_class getMainNetClient() {
		return m_NetClient;
	}

	/**
	 * Network replies for the main quote session go to this handler. Screens switch it as they
	 * come to the front, and getMainHandler returns the current one.
	 */
	public void setMainHandler(Handler handler) {
		AppLog.d("LALA", "--------setMainHandler-------handler = " + handler);
		m_NetClient.setHandler(handler);
	}

	public Handler getMainHandler() {
		return m_NetClient.getHandler();
	}

	public Mail_Request getMailRequest() {
		return m_Mail_Request;
	}

	public void setMailHandler(Handler handler) {
		m_Mail_Request.setHandler(handler);
	}

	public void setExtraHandler(Handler handler) {
		extraNetClient.setHandler(handler);
	}

	public void setServerHandler(Handler handler) {
		serverNetClient.setHandler(handler);
	}

	public void setTradeHandler(Handler handler) {
		tradeClient.setHandler(handler);
	}

	/**
	 * Rights arrive as comma-separated ids. The loop stops at the first field that reads as 0, or
	 * after 100 fields. 30 sets Level-2 rights, 31 and 32 set HK rights to 1 or 2, and 49 sets IPO
	 * rights; other ids are skipped.
	 */
	public void parseRights(String rights) {
		int i = 0;
		m_l2rights = 0;
		m_hkrights = 0;
		ipoRight = 0;
		for (; i < 100; i++) {
			int rightId = DataUtil.getIntField(rights, i + 1, ',');
			if (rightId == 0) {
				break;
			}
			if (rightId == 30) {
				m_l2rights = 1;
			} else if (rightId == 31) {
				m_hkrights = 1;
			} else if (rightId == 32) {
				// Later ids override earlier ones: "31,32" leaves m_hkrights at 2, and "32,31"
				// leaves it at 1. fundPower is not touched here; resetRights clears it.
				m_hkrights = 2;
			} else if (rightId == 49) {
				ipoRight = 1;
			}
		}
		AppLog.i("qlmobile", "--------m_l2rights = " + m_l2rights + "--------");
		AppLog.i("qlmobile", "--------m_hkrights = " + m_hkrights + "--------");
	}

	public ArrayList getQuoteList() {
		return quoteList;
	}

	public ArrayList getStockGroup() {
		return stockGroup;
	}

	public StockData getCurStock() {
		return curStock;
	}

	public void setCurStock(StockData stock) {
		this.curStock = stock;
	}

	public int getCurOrderSize() {
		return currOrderList.size();
	}

	public ArrayList getCurOrderList() {
		return currOrderList;
	}

	/**
	 * Out-of-range indices, negative ones included, return null instead of throwing. getCurWar
	 * behaves the same.
	 */
	public OrderItem getCurOrder(int idx) {
		return idx >= 0 && idx < getCurOrderSize() ? (OrderItem) currOrderList.get(idx) : null;
	}

	public void clearCurOrderList() {
		currOrderList.clear();
	}

	public ArrayList getCurWarList() {
		return currWarList;
	}

	public int getCurWarSize() {
		return currWarList.size();
	}

	public StockWarrant getCurWar(int idx) {
		return idx >= 0 && idx < getCurWarSize() ? (StockWarrant) currWarList.get(idx) : null;
	}

	public void clearCurWarList() {
		currWarList.clear();
	}

	public ArrayList getCancelOrderList() {
		return cancelOrderList;
	}

	public void clearCancelOrderList() {
		cancelOrderList.clear();
	}

	public ArrayList getFlowWarList() {
		return flowWarList;
	}

	public void clearFlowList() {
		flowWarList.clear();
	}

	public ArrayList getTransferList() {
		return bankTransferWarList;
	}

	public void clearTransferList() {
		bankTransferWarList.clear();
	}

	public CacheData getPortfolio() {
		return warrantPortfolio;
	}

	public ArrayList getUploadMyStockList() {
		return temp_uploadStockList;
	}

	public void clearUploadMyStockList() {
		temp_uploadStockList.clear();
	}

	/**
	 * Fetching the list counts as consuming the change, so mSelfChanged is cleared here. The
	 * returned list is the live one, not a copy.
	 */
	public synchronized ArrayList getMyStockList() {
		AppLog.w("qlmobile", "getMyStockList--->mSelfChanged = false");
		mSelfChanged = false;
		return myStockList;
	}

	public synchronized int getMyStockCount() {
		return myStockList.size();
	}

	/**
	 * Unlike the other watch-list accessors, this has no range check and is not synchronized. A
	 * bad index throws IndexOutOfBoundsException.
	 */
	public MyStockItem getMyStock(int index) {
		return (MyStockItem) myStockList.get(index);
	}

	public synchronized void clearMyStockList() {
		myStockList.clear();
	}

	/**
	 * Out-of-range indices are ignored. The item keeps its position and only its market, type,
	 * code and name change.
	 */
	public synchronized void updateMyStock(int index, StockData stock) {
		if (index >= 0 && index < getMyStockCount()) {
			MyStockItem item = (MyStockItem) myStockList.get(index);
			item.market = stock.market;
			item.type = stock.type;
			item.code = stock.code;
			item.name = stock.name;
		}
	}

	/**
	 * Returns -2 when the list already holds 1000 entries, -1 when an entry with the same code and
	 * market exists, and 0 after adding a new MyStockItem copied from the stock and restarting the
	 * upload timer.
	 */
	public synchronized int addMyStock(StockData stock) {
		int result;
		if (myStockList.size() >= 1000) {
			result = -2;
		} else if (isMyStock(stock.code, stock.market)) {
			result = -1;
		} else {
			MyStockItem item = new MyStockItem();
			item.market = stock.market;
			item.type = stock.type;
			item.code = stock.code;
			item.name = stock.name;
			myStockList.add(item);
			mSelfChanged = true;
			startUploadTimer();
			result = 0;
		}
		return result;
	}

	/**
	 * Same rules as addMyStock, but it copies from a MyStockItem. The caller's object is never
	 * stored in the list.
	 */
	public synchronized int addMyStockItem(MyStockItem stock) {
		int result;
		if (myStockList.size() >= 1000) {
			result = -2;
		} else if (isMyStock(stock.code, stock.market)) {
			result = -1;
		} else {
			MyStockItem item = new MyStockItem();
			item.market = stock.market;
			item.type = stock.type;
			item.code = stock.code;
			item.name = stock.name;
			myStockList.add(item);
			mSelfChanged = true;
			startUploadTimer();
			result = 0;
		}
		return result;
	}

	// 只加入列表，不启动上传
	public synchronized int addMyStockItemNoUpload(MyStockItem stock) {
		int result;
		if (myStockList.size() >= 1000) {
			result = -2;
		} else if (isMyStock(stock.code, stock.market)) {
			result = -1;
		} else {
			MyStockItem item = new MyStockItem();
			item.market = stock.market;
			item.type = stock.type;
			item.code = stock.code;
			item.name = stock.name;
			myStockList.add(item);
			mSelfChanged = true;
			result = 0;
		}
		return result;
	}

	/**
	 * Same checks as addMyStockItem, but it inserts at index. ArrayList.add throws for an index
	 * below 0 or above the current size.
	 */
	public synchronized int insertMyStockItem(int index, MyStockItem stock) {
		int result;
		if (myStockList.size() >= 1000) {
			result = -2;
		} else if (isMyStock(stock.code, stock.market)) {
			result = -1;
		} else {
			MyStockItem item = new MyStockItem();
			item.market = stock.market;
			item.type = stock.type;
			item.code = stock.code;
			item.name = stock.name;
			myStockList.add(index, item);
			mSelfChanged = true;
			startUploadTimer();
			result = 0;
		}
		return result;
	}

	/**
	 * Matches on code and market and removes only the first match. It returns 0, marks the list
	 * changed and restarts the upload timer even when nothing matched.
	 */
	public synchronized int removeMyStockItem(MyStockItem stock) {
		int index = 0;
		while (true) {
			if (index >= myStockList.size()) {
				index = -1;
				break;
			}
			if (((MyStockItem) myStockList.get(index)).code.compareTo(stock.code) == 0 && ((MyStockItem) myStockList.get(index)).market == stock.market) {
				break;
			}
			index++;
		}
		if (index >= 0) {
			myStockList.remove(index);
		}
		mSelfChanged = true;
		startUploadTimer();
		return 0;
	}

	/**
	 * Removes by position without a range check, so a bad index throws before the changed flag is
	 * set.
	 */
	public synchronized int removeMyStock(int index) {
		myStockList.remove(index);
		mSelfChanged = true;
		startUploadTimer();
		return 0;
	}

	/**
	 * Code comparison is exact and case-sensitive. The same code in two markets counts as two
	 * different entries.
	 */
	public synchronized boolean isMyStock(String code, int market) {
		for (int i = 0; i < myStockList.size(); i++) {
			if (((MyStockItem) myStockList.get(i)).code.compareTo(code) == 0 && ((MyStockItem) myStockList.get(i)).market == market) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The target index is read after removal. For [A, B, C], move(0, 2) removes A, leaving [B, C],
	 * then inserts it at 2, giving [B, C, A].
	 */
	public synchronized void moveMyStock(int from, int to) {
		MyStockItem item = (MyStockItem) myStockList.get(from);
		myStockList.remove(from);
		myStockList.add(to, item);
		mSelfChanged = true;
		startUploadTimer();
	}

	// 读取旧格式的自选股文件 stock.dat，读取失败时加入默认指数
	public synchronized void readMyStockData() {
		int pos = 2;
		int i = 0;
		FileStore fileStore = new FileStore(getApplicationContext());
		int size = fileStore.getFileSize("stock.dat");
		// One byte more than the file size is allocated. A missing file falls through to the
		// readFile failure branch, which adds the two default indices.
		byte[] data = new byte[size + 1];
		AppLog.d("qlmobile", "ReadMyStockData -- size: " + size);
		if (fileStore.readFile("stock.dat", data) == -1) {
			MyStockItem shItem = new MyStockItem();
			shItem.market = 1;
			shItem.code = "000001";
			myStockList.add(shItem);
			MyStockItem szItem = new MyStockItem();
			szItem.market = 2;
			szItem.code = "399001";
			myStockList.add(szItem);
		} else {
			// Old layout: a 2-byte count at offset 0, then for each stock a market byte, an 8-byte
			// code field, a 2-byte name length and the name. The first entry therefore starts at
			// offset 2, with no user or time header.
			short count = ByteUtil.getShort(data, 0);
			for (; i < count; i++) {
				byte market = ByteUtil.getByte(data, pos);
				pos++;
				int codeLength = DataUtil.getStringLength(data, pos, 8);
				// getStringLength finds the code's length within the 8-byte field, and the next
				// record always starts after the full 8 bytes.
				String code = new String(data, pos, codeLength);
				int namePos = pos + 8;
				short nameLength = ByteUtil.getShort(data, namePos);
				int nameStart = namePos + 2;
				byte[] nameBytes = new byte[nameLength];
				ByteUtil.getBytes(data, nameStart, nameBytes, 0, nameLength);
				String name = StringUtils.newString(nameBytes, "UTF-8");
				pos = nameStart + nameLength;
				MyStockItem item = new MyStockItem();
				item.market = market;
				item.code = code;
				item.name = name;
				myStockList.add(item);
			}
		}
	}

	public long getServerTime() {
		return DataUtil.getCurrentTime() + serverTimeOffset;
	}

	public long getUploadTime() {
		return uploadTime;
	}

	// 文件格式：用户(30) + 时间(8) + 数量(2) + [市场(1) + 代码(8) + 名称长度(2) + 名称]...
	public synchronized void saveMyStockDataEx(long time) {
		// The buffer size is a 40-byte header plus 11 bytes per stock plus the name bytes. Two
		// stocks with 6-byte names give 40 + 17 + 17 = 74 bytes.
		int size = myStockList.size();
		AppLog.w("qlmobile", "SaveMyStockData_Ex--->num = " + size);
		int length = 40;
		for (int i = 0; i < size; i++) {
			length += 11 + ((MyStockItem) myStockList.get(i)).name.getBytes().length;
		}
		byte[] data = new byte[length];
		// The user id is copied into the first 30 bytes. The time goes at 30 and the count at 38,
		// matching the offsets readMyStockDataEx uses.
		ByteUtil.putBytes(data, 0, userId.getBytes(), 0, userId.length());
		ByteUtil.putLong(data, 30, time);
		ByteUtil.putShort(data, 38, (short) size);
		int pos = 40;
		for (int i = 0; i < size; i++) {
			data[pos] = ((MyStockItem) myStockList.get(i)).market;
			pos++;
			byte[] codeBytes = ((MyStockItem) myStockList.get(i)).code.getBytes();
			// At most 8 code bytes are written. A shorter code leaves the rest of its 8-byte field
			// zero, which the reader uses to find the code's end.
			ByteUtil.putBytes(data, pos, codeBytes, 0, Math.min(codeBytes.length, 8));
			int namePos = pos + 8;
			byte[] nameBytes = ((MyStockItem) myStockList.get(i)).name.getBytes();
			int nameLength = nameBytes.length;
			ByteUtil.putShort(data, namePos, (short) nameLength);
			int nameStart = namePos + 2;
			ByteUtil.putBytes(data, nameStart, nameBytes, 0, nameLength);
			pos = nameStart + nameLength;
		}
		FileStore fileStore = new FileStore(getApplicationContext());
		try {
			// Only pos bytes are written, which equals the computed length. Write errors are
			// logged and never reach the caller.
			fileStore.writeFile("mystock.dat", data, pos);
			AppLog.i("qlmobile", "SaveMyStockData_Ex Success!");
		} catch (Exception e) {
			AppLog.w("qlmobile", "SaveMyStockData_Ex Error!");
		}
	}

	/**
	 * Returns 0 after appending every stored stock to myStockList, or -1 when mystock.dat cannot
	 * be read. On -1, onCreate falls back to the old format.
	 */
	public synchronized int readMyStockDataEx() {
		int result = -1;
		FileStore fileStore = new FileStore(getApplicationContext());
		int size = fileStore.getFileSize("mystock.dat");
		byte[] data = new byte[size + 1];
		AppLog.d("qlmobile", "ReadMyStockData_Ex -- size: " + size);
		if (fileStore.readFile("mystock.dat", data) != -1) {
			// The user id ends where getTextLength stops within the 30-byte field. The result is
			// kept in savedUserId for isSameUser.
			int userLength = DataUtil.getTextLength(data, 0, 30);
			savedUserId = new String(data, 0, userLength);
			uploadTime = ByteUtil.getLong(data, 30);
			AppLog.d("qlmobile", "ReadMyStockData_Ex -- user: " + savedUserId + " time: " + uploadTime);
			short count = ByteUtil.getShort(data, 38);
			int pos = 40;
			for (int i = 0; i < count; i++) {
				byte market = ByteUtil.getByte(data, pos);
				pos++;
				int codeLength = DataUtil.getStringLength(data, pos, 8);
				String code = new String(data, pos, codeLength);
				int namePos = pos + 8;
				short nameLength = ByteUtil.getShort(data, namePos);
				int nameStart = namePos + 2;
				byte[] nameBytes = new byte[nameLength];
				ByteUtil.getBytes(data, nameStart, nameBytes, 0, nameLength);
				String name = StringUtils.newString(nameBytes, "UTF-8");
				pos = nameStart + nameLength;
				MyStockItem item = new MyStockItem();
				item.market = market;
				item.code = code;
				item.name = name;
				myStockList.add(item);
			}
			result = 0;
		}
		return result;
	}

	/**
	 * Exact string comparison, so a file saved before any login (empty id) only matches while
	 * userId is still empty.
	 */
	public synchronized boolean isSameUser() {
		return savedUserId.compareTo(userId) == 0;
	}

	/**
	 * Uploads right away instead of waiting for the timer. A pending timer's timestamp is reused
	 * so the file and the request agree; with no timer running, the current server time is used.
	 */
	public int startUploadTimerImmediately() {
		AppLog.w("qlmobile", "startUploadTimer_Immediately");
		long time;
		if (uploadTimerRunning) {
			time = getUploadTime();
		} else {
			time = getServerTime();
		}
		// Cancelling clears uploadPending, so the flag is raised again right after. It stays true
		// until something cancels the timer later.
		cancelUploadTimer();
		uploadPending = true;
		saveMyStockDataEx(time);
		uploadTime = time;
		// The file is saved and uploadTime updated before the request is sent, so the local copy
		// carries the same time as the upload.
		RequestSender.uploadMyStock(m_NetClient, Appinfo, userId, 1, DataUtil.getDatePart(time), DataUtil.getTimePart(time), getMyStockCodeList());
		try {
			// Blocks the calling thread for half a second after sending. Callers on the UI thread
			// will pause for that time.
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Each call cancels the previous timer and schedules a new one with a 5-second first delay. A
	 * burst of edits therefore ends in a single run 5 seconds after the last edit, and then again
	 * every 5 seconds until cancelUploadTimer.
	 */
	public int startUploadTimer() {
		AppLog.w("qlmobile", "startUploadTimer");
		uploadPending = true;
		uploadTimerRunning = true;
		if (uploadTimer != null) {
			uploadTimer.cancel();
		}
		uploadTimer = new Timer();
		uploadTimer.schedule(new UploadTimerTask(this), 5000L, 5000L);
		return 0;
	}

	/**
	 * Also lowers both upload flags, so startUploadTimerImmediately picks the server time the next
	 * time it runs.
	 */
	public void cancelUploadTimer() {
		AppLog.w("qlmobile", "cancelUploadTimer");
		if (uploadTimer != null) {
			uploadTimer.cancel();
			uploadTimer = null;
		}
		uploadPending = false;
		uploadTimerRunning = false;
	}

	public int startPollTimer() {
		return -1;
	}

	public void cancelPollTimer() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	public ArrayList getAlertList() {
		return alertList;
	}

	public ArrayList getAlertRecordList() {
		return alertRecordList;
	}

	public AccountStatus getAccountStatus() {
		return accountStatus;
	}

	public ArrayList getMessageList() {
		return messageList;
	}

	/**
	 * Falls back to 1 when the package manager cannot find this package.
	 */
	public int getVersionCode() {
		String packageName = getApplicationContext().getPackageName();
		int versionCode;
		try {
			versionCode = getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = 1;
		}
		return versionCode;
	}

	// 由设备信息、IP 和 MAC 拼出本地设备标识
	public String buildDeviceToken() {
		// "35" followed by 13 digits, each the length of one Build string mod 10. For example, a
		// 10-character BOARD gives 0 and a 6-character BRAND gives 6.
		String prefix = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
				+ Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
				+ Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
				+ Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
				+ Build.USER.length() % 10;
		// Appends the local IP and MAC with underscores. A null IP from getLocalIpAddress appears
		// as the text "null".
		return prefix + "_" + getLocalIpAddress() + "_" + getMacAddress();
	}

	/**
	 * Combines the telephony device id and the Android id with a dash when phoneInfoEnabled is
	 * set, and returns an empty string otherwise.
	 */
	public String getPhoneDeviceId() {
		return phoneInfoEnabled
				? ((TelephonyManager) getSystemService("phone")).getDeviceId() + "-"
				+ Settings.Secure.getString(getContentResolver(), "android_id") : "";
	}

	public int getOpenPriceAlarmListTag() {
		return new PrefStore(getApplicationContext(), "MsgSetting").getInt("openpricealarmlistTag", 0);
	}

	/**
	 * Reads the value stored under "deviceToken" in the "deviceToken" store. onCreate checks its
	 * length before trusting it.
	 */
	public String getDeviceToken() {
		String token = new PrefStore(getApplicationContext(), "deviceToken").getString("deviceToken");
		AppLog.w("deviceToken", "get:" + token);
		return token;
	}

	// 保存登录信息，帐号和密码加密后写入 profile.txt；帐号或密码为空时删除该文件
	public void saveProfile(String user, String password) {
		// The push store is updated on every call, including the logout call with empty values, so
		// it always reflects the last saved user.
		PrefStore pushPrefs = new PrefStore(getApplicationContext(), "push");
		pushPrefs.put("mUser", user);
		pushPrefs.put("mSystem", Appinfo.platform);
		pushPrefs.put("mProduct", Appinfo.product);
		pushPrefs.put("mDeviceToken", Appinfo.deviceToken);
		pushPrefs.put("mQSDM_4X", Appinfo.brokerCode4x);
		pushPrefs.put("mYYBDM", Appinfo.branchCode);
		pushPrefs.put("mVerison", Appinfo.version);
		String dir = "/data/data/" + getPackageName() + "/";
		int userLength = user.length();
		int passwordLength = password.length();
		if (userLength > 0 && passwordLength > 0) {
			try {
				File file = new File(dir, "profile.txt");
				file.createNewFile();
				// profile.txt is always 200 bytes: encoded user length at 0, encoded password
				// length at 4, plain lengths at 8 and 12, the encoded user from 16, and the
				// encoded password right after it.
				byte[] data = new byte[200];
				FileOutputStream stream = new FileOutputStream(file);
				ByteUtil.putInt(data, 8, userLength);
				ByteUtil.putInt(data, 12, passwordLength);
				byte[] userBytes = new byte[40];
				System.arraycopy(user.getBytes(), 0, userBytes, 0, userLength);
				// Each value is copied into a zero-padded 40-byte buffer and transformed in place.
				// The returned length says how many bytes to store.
				int userEncodedLength = CipherUtil.transform(userBytes, 0, userLength, userBytes, 0, 40L, CipherUtil.KEY);
				ByteUtil.putBytes(data, 16, userBytes, 0, userEncodedLength);
				ByteUtil.putInt(data, 0, userEncodedLength);
				byte[] passwordBytes = new byte[40];
				System.arraycopy(password.getBytes(), 0, passwordBytes, 0, passwordLength);
				int passwordEncodedLength = CipherUtil.transform(passwordBytes, 0, passwordLength, passwordBytes, 0, 40L, CipherUtil.KEY);
				ByteUtil.putBytes(data, userEncodedLength + 16, passwordBytes, 0, passwordEncodedLength);
				ByteUtil.putInt(data, 4, passwordEncodedLength);
				stream.write(data);
				stream.close();
			} catch (IOException e) {
				AppLog.w("EEEEError", e.toString());
			}
		} else {
			// An empty account or password deletes the file. loadProfile then recreates it empty
			// and returns blank fields.
			new File(dir, "profile.txt").delete();
		}
	}

	/**
	 * Both fields are blanked first, so an empty or unreadable file leaves the profile with empty
	 * user and password.
	 */
	public void loadProfile(LoginProfile profile) {
		String dir = "/data/data/" + getPackageName() + "/";
		profile.user = "";
		profile.password = "";
		try {
			File file = new File(dir, "profile.txt");
			// Creates the file if missing so the stream opens. A new file has length 0 and the
			// parsing is skipped.
			file.createNewFile();
			try (FileInputStream stream = new FileInputStream(file)) {
				int fileLength = (int) file.length();
				if (fileLength > 0) {
					byte[] data = new byte[fileLength];
					stream.read(data, 0, fileLength);
					int userEncodedLength = ByteUtil.getInt(data, 0);
					int passwordEncodedLength = ByteUtil.getInt(data, 4);
					int userLength = ByteUtil.getInt(data, 8);
					int passwordLength = ByteUtil.getInt(data, 12);
					byte[] userBytes = new byte[userEncodedLength];
					ByteUtil.getBytes(data, 16, userBytes, 0, userEncodedLength);
					profile.user = StringUtils.newString(decodeProfileBytes(userBytes), "UTF-8");
					// Decoding always yields 40 bytes, so the stored plain length is used to cut
					// off the padding.
					profile.user = profile.user.substring(0, userLength);
					byte[] passwordBytes = new byte[passwordEncodedLength];
					ByteUtil.getBytes(data, userEncodedLength + 16, passwordBytes, 0, passwordEncodedLength);
					profile.password = StringUtils.newString(decodeProfileBytes(passwordBytes), "UTF-8");
					profile.password = profile.password.substring(0, passwordLength);
				}
			}
		} catch (IOException e) {
			AppLog.w("EEEEError", e.toString());
		}
	}

	/**
	 * Pads the stored bytes back to 40 and transforms the whole buffer, mirroring the 40-byte
	 * buffers saveProfile used.
	 */
	private byte[] decodeProfileBytes(byte[] encoded) {
		byte[] decoded = new byte[40];
		System.arraycopy(encoded, 0, decoded, 0, encoded.length);
		CipherUtil.transform(decoded, 0, decoded.length, decoded, 0, 40, CipherUtil.KEY);
		return decoded;
	}

	/**
	 * Clears the login strings and deletes the stored profile through saveProfile, resets the main
	 * quote session, and drops both trade session flags.
	 */
	public void logout() {
		userPassword = "";
		userId = "";
		sessionId = "";
		saveProfile("", "");
		m_NetClient.reset();
		tradeSessionValid = false;
		tradeLoggedIn = false;
	}

	/**
	 * Clears rights that parseRights sets, plus fundPower. ipoRight is left as it was.
	 */
	public void resetRights() {
		rightsChecked = false;
		m_hkrights = 0;
		m_l2rights = 0;
		fundPower = 0;
	}

	public ArrayList getInfoList() {
		return infoList;
	}

	/**
	 * Loads more.cfg the first time it is needed and reads section "more_<id>". Each choiceN line
	 * reads "name,tag,id". A missing line gives an empty name and tag, so the arrays always hold
	 * num entries.
	 */
	public void initMoreConfig(int id) {
		int i = 0;
		moreChoiceIds = null;
		moreChoiceTags = null;
		moreChoiceNames = null;
		String section = "more_" + id;
		if (More_cfg == null) {
			More_cfg = new IniConfig(getApplicationContext(), "more.cfg");
		}
		int num = More_cfg.getInt(section, "num", 0);
		// choice_num is stored separately from num and is not used for sizing here.
		MoreChoiceNum = More_cfg.getInt(section, "choice_num", 0);
		if (num > 0) {
			moreChoiceIds = new int[num];
			moreChoiceNames = new CharSequence[num];
			moreChoiceTags = new String[num];
			for (; i < num; i++) {
				String line = More_cfg.getString(section, "choice" + (i + 1), "");
				moreChoiceIds[i] = DataUtil.getIntField(line, 3, ',');
				moreChoiceNames[i] = DataUtil.getField(line, 1, ',');
				moreChoiceTags[i] = DataUtil.getField(line, 2, ',');
			}
		}
	}

	// 自选股代码列表，格式为两位市场号加代码，以逗号分隔
	public synchronized String getMyStockCodeList() {
		// Each market is padded to two digits, and entries are joined by commas. Markets 1 and 2
		// with codes 000001 and 399001 give "01000001,02399001".
		String codes = new String();
		DecimalFormat format = new DecimalFormat("00");
		for (int i = 0; i < myStockList.size(); i++) {
			String prefix = i > 0 ? codes + "," : codes;
			MyStockItem item = (MyStockItem) myStockList.get(i);
			codes = prefix + format.format(item.market) + item.code;
		}
		AppLog.d("qlmobile", "getMyStockCodeList--->" + codes);
		return codes;
	}

	/**
	 * Same pattern as initMoreConfig for mail.cfg section "mail_<id>", with titleN lines read as
	 * "name,tag,id".
	 */
	public void initMailConfig(int id) {
		int i = 0;
		mailTitleIds = null;
		mailTitleTags = null;
		mailTitleNames = null;
		String section = "mail_" + id;
		if (mail_cfg == null) {
			mail_cfg = new IniConfig(getApplicationContext(), "mail.cfg");
		}
		int num = mail_cfg.getInt(section, "num", 0);
		if (num > 0) {
			mailTitleIds = new int[num];
			mailTitleNames = new CharSequence[num];
			mailTitleTags = new String[num];
			for (; i < num; i++) {
				String line = mail_cfg.getString(section, "title" + (i + 1), "");
				mailTitleIds[i] = DataUtil.getIntField(line, 3, ',');
				mailTitleNames[i] = DataUtil.getField(line, 1, ',');
				mailTitleTags[i] = DataUtil.getField(line, 2, ',');
			}
		}
	}

	public static long getLastRefreshTime() {
		return lastRefreshTime;
	}

	// 首次运行时写入更多屏幕的默认选项
	public void initMoreChoices() {
		// Needs more_10001 in more.cfg to hold at least 25 choices for product 257, or at least 22
		// otherwise, because fixed indices are read below.
		initMoreConfig(10001);
		PrefStore morePrefs = new PrefStore(getApplicationContext(), "more");
		// Only keys that are still empty get a default, so choices the user already picked survive
		// every launch. Each id key stores "id,tag" and each text key stores the name.
		if (Appinfo.product == 257) {
			String choice3 = morePrefs.getString("choiceText3");
			String choice4 = morePrefs.getString("choiceText4");
			String choice5 = morePrefs.getString("choiceText5");
			if (choice3 == null || choice3.length() <= 0) {
				morePrefs.put("choiceID3", moreChoiceIds[24] + "," + moreChoiceTags[24]);
				morePrefs.put("choiceText3", moreChoiceNames[24].toString());
			}
			if (choice4 == null || choice4.length() <= 0) {
				morePrefs.put("choiceID4", moreChoiceIds[21] + "," + moreChoiceTags[21]);
				morePrefs.put("choiceText4", moreChoiceNames[21].toString());
			}
			if (choice5 == null || choice5.length() <= 0) {
				morePrefs.put("choiceID5", moreChoiceIds[22] + "," + moreChoiceTags[22]);
				morePrefs.put("choiceText5", moreChoiceNames[22].toString());
			}
		} else {
			String choice5 = morePrefs.getString("choiceText5");
			if (choice5 == null || choice5.length() <= 0) {
				morePrefs.put("choiceID5", moreChoiceIds[21] + "," + moreChoiceTags[21]);
				morePrefs.put("choiceText5", moreChoiceNames[21].toString());
			}
		}
	}

	/**
	 * Picks one of two rights strings depending on whether the product from qlmobile.cfg is 257.
	 */
	public String getRightsText() {
		return productId == 257 ? getResources().getText(obnonia.qlmobile.zhaoyin.hk.R.string.rights_tg).toString()
				: getResources().getText(obnonia.qlmobile.zhaoyin.hk.R.string.rights_ql).toString();
	}

	/**
	 * Finishes every registered activity. A failure in one is logged and the loop carries on, and
	 * the list is emptied afterwards even if some finishes failed.
	 */
	public void clearActivityList() {
		AppLog.d("qlmobile", "----- clearActivityList -----");
		for (int i = 0; i < activityList.size(); i++) {
			if (activityList.get(i) != null) {
				try {
					((Activity) activityList.get(i)).finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		activityList.clear();
	}

	/**
	 * True only when trade.cfg sets trade_group_account to exactly 1.
	 */
	public boolean isTradeGroupAccount() {
		return tradeGroupAccount == 1;
	}
}
