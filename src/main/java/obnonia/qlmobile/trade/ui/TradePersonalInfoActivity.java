/*
 * Screen that reads, saves and resets the user's personal information through the shared trade
 * client. onCreate binds the fields and buttons, installs this screen's handler and sends a read
 * at once. Every request shows the progress dialog and rebinds the client to that handler. A read
 * reply fills the seven edits in FIELDS order and keeps the two limits. Save and reset results are
 * shown in dialogs, and the reset dialog's OK goes to PersonalInfoResetListener.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.ui.AlertUtil;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Personal information. Function numbers: 199 read, 200 save, 201 reset (clears the name and ID number).
 * Fields: 2 name, 113 ID number, 114 phone, 115 address, 116 postcode, 117 e-mail, 118 fax,
 * 119 and 121 two limits (fetched on reading, sent back unchanged on saving, 120 between them empty); reply field 60 is the message.
 */
public class TradePersonalInfoActivity extends BaseActivity {
	static final int FUNC_GET = 199;
	static final int FUNC_SAVE = 200;
	static final int FUNC_RESET = 201;
	/**
	 * Order matters. The first seven entries match the seven edits in onResponse and the first
	 * seven values of saveInfo. Entries 7 to 9 are 119, 120 and 121.
	 */
	static final int[] FIELDS = { 2, 113, 114, 115, 116, 117, 118, 119, 120, 121 };

	EditText nameEdit;
	EditText idEdit;
	EditText phoneEdit;
	EditText addressEdit;
	EditText zipEdit;
	EditText emailEdit;
	EditText faxEdit;
	final Config config = new Config();
	final Settings settings = new Settings();
	Handler handler;

	// Hint texts that the name and ID number return to after a reset (taken from the layout)
	static class Hints {
		CharSequence nameHint;
		CharSequence idHint;
	}

	static class Config {
		final Hints hints = new Hints();
	}

	/**
	 * Limits from the last read reply. They stay empty until a read reply has arrived.
	 */
	static class Settings {
		String userLimit = "";
		String passwordLimit = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_personal_info);
		nameEdit = (EditText) findViewById(R.id.personal_name);
		idEdit = (EditText) findViewById(R.id.personal_id);
		phoneEdit = (EditText) findViewById(R.id.personal_phone);
		addressEdit = (EditText) findViewById(R.id.personal_address);
		zipEdit = (EditText) findViewById(R.id.personal_zip);
		emailEdit = (EditText) findViewById(R.id.personal_email);
		faxEdit = (EditText) findViewById(R.id.personal_fax);
		// Read from the layout before any text is set, so they keep the layout's original hints.
		config.hints.nameHint = nameEdit.getHint();
		config.hints.idHint = idEdit.getHint();
		findViewById(R.id.personal_save).setOnClickListener(new PersonalInfoSaveListener(this));
		findViewById(R.id.personal_reset).setOnClickListener(new PersonalInfoResetClickListener(this));
		findViewById(R.id.personal_refresh).setOnClickListener(new PersonalInfoRefreshListener(this));
		findViewById(R.id.personal_close).setOnClickListener(new PersonalInfoCloseListener(this));
		// Created after the views exist and before loadInfo, so the first reply already has a
		// handler.
		handler = new TradePersonalInfoHandler(this, this);
		loadInfo(0);
	}

	// type 0 reads on opening, 1 refreshes
	void loadInfo(int type) {
		AppLog.debug("TradePersonalInfoActivity", "loadInfo--->type = " + type);
		send(FUNC_GET, new ResponsePacket());
	}

	void saveInfo(String... values) {
		ResponsePacket p = new ResponsePacket();
		// Values map to FIELDS by position, and anything beyond either length is dropped. Example:
		// eight values send fields 2 through 119 and leave out 120 and 121.
		for (int i = 0; i < FIELDS.length && i < values.length; i++)
			p.set(FIELDS[i], values[i]);
		send(FUNC_SAVE, p);
	}

	void resetInfo() {
		send(FUNC_RESET, new ResponsePacket());
	}

	private void send(int function, ResponsePacket p) {
		// The progress dialog is shown here, and for a read it is hidden in onResponse.
		showProgress();
		app.tradeClient.setHandler(handler);
		app.tradeClient.sendRequest(function, p);
	}

	@Override
	public void onResponse(int function, ResponsePacket p) {
		// Other function numbers return here without touching the fields or the progress dialog.
		if (function != FUNC_GET)
			return;
		p.moveFirst();
		EditText[] edits = { nameEdit, idEdit, phoneEdit, addressEdit, zipEdit, emailEdit, faxEdit };
		for (int i = 0; i < edits.length; i++)
			edits[i].setText(p.getString(FIELDS[i]));
		settings.userLimit = p.getString(119);
		settings.passwordLimit = p.getString(121);
		// Hidden only after every field and both limits are set.
		hideProgress();
	}

	void handleSaveResult(ResponsePacket p) {
		AlertUtil.show(context, "\u63d0\u793a", p.getString(60));
	}

	// The server has reset: OK clears the name and ID number
	void handleResetResult(ResponsePacket p) {
		// The reply's message field 60 is shown. The clearing runs only when the user presses OK.
		new AlertDialog.Builder(context).setTitle("\u63d0\u793a").setMessage(p.getString(60))
				.setPositiveButton("\u786e\u5b9a", new PersonalInfoResetListener(this)).create().show();
	}
}
