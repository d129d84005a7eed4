/*
 * Shows a settings screen, built entirely in code, where the user edits an internet address and an
 * intranet address and writes them into the LoginParam held by LoginAgent. onCreate checks SDK
 * initialisation, builds the view tree with fixed numeric IDs, then initView looks up those IDs
 * and wires listeners, and initData fills the fields from the current LoginParam. That order
 * matters because findViewById only finds the views after setContentView. Save validates both
 * fields with checkAddress, converts them with string2inetaddress and stores them, while Back
 * compares the converted text with the stored values and asks before discarding changes. The
 * activity also registers with the SDK's Observable and closes itself on any notification.
 */
package com.huawei.anyoffice.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.anyoffice.sdk.SDKContext;
import com.huawei.anyoffice.sdk.login.LoginAgent;
import com.huawei.anyoffice.sdk.login.LoginParam;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class LoginConfigActivity extends Activity implements Observer {

	private static final String LOGTAG = "LoginConfigActivity";
	/**
	 * View IDs assigned in createView and its helpers. findViewById in initView and the
	 * RelativeLayout BELOW rules depend on these exact values, so each must stay unique within
	 * this layout.
	 */
	private final int id_anyoffice_toptoolbar = 10000;
	private final int id_anyoffice_toptoolbar_back = 10001;
	private final int id_anyoffice_toptoolbar_save = 10002;
	private final int id_anyoffice_setting_addr = 10003;
	private final int id_anyoffice_internetaddr = 10004;
	private final int id_anyoffice_setting_internetaddr = 10005;
	private final int id_anyoffice_internetaddr_input = 10006;
	private final int id_anyoffice_clear_internetaddr_input = 10007;
	private final int id_anyoffice_intarnetaddr = 10008;
	private final int id_anyoffice_setting_intarnetaddr = 10009;
	private final int id_anyoffice_intranetaddr_input = 10010;
	private final int id_anyoffice_clear_intranetaddr_input = 10011;
	private final int id_anyoffice_versioname = 10015;
	private final int id_anyoffice_relative = 10016;
	private final int id_anyoffice_titlelines = 10017;

	/**
	 * Set in initData from LoginAgent. onSave writes the new addresses into this reference, and
	 * onBack reads the stored addresses from it for comparison.
	 */
	LoginParam loginParam = null;

	private LinearLayout topToolBarBack = null;
	private TextView topToolBarSave = null;
	private EditText internetAddress = null;
	private ImageView clearInternetAddr = null;
	private EditText intranetAddress = null;
	private ImageView clearIntranetAddr = null;
	private RelativeLayout relativelayout = null;
	private FrameLayout framelayout_internet = null;
	/**
	 * Set in onCreate after the views are built. Only the root touch listener uses it, and that
	 * listener cannot fire before then.
	 */
	InputMethodManager imm = null;
	/**
	 * Set to this at the very start of onCreate, before createView runs, because the view builders
	 * pass it to Utils.setImageViewPhoto and Utils.setViewBackground.
	 */
	Activity activity = null;
	/**
	 * Created during field initialisation, so it posts to the thread that constructs the activity.
	 * onCreate uses it so the error toast appears after onCreate has returned rather than during
	 * it.
	 */
	private Handler handler = new Handler() {
		/**
		 * Handle UI message
		 * 
		 * @param msg
		 *            the message to handle
		 */
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled. In that case arg1 carries the error code from the
			// launching intent, and Utils.getErrorDiscription turns it into text. Other codes are
			// ignored.
			switch (msg.what) {
			case 1:
				Utils.showToast(LoginConfigActivity.this,
						Utils.getErrorDiscription(msg.arg1), Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;

		// When the SDK is not ready the screen closes at once. super.onCreate is still called
		// first because Activity requires it on every path through onCreate.
		if (SDKContext.getInstance().sdkInitComplete() == false) {
			Log.i("AnyMail", "sdk -> LoginConfigActivity sdkInit fail");
			super.onCreate(savedInstanceState);
			finish();
		} else {
			Log.i("AnyMail", "sdk -> LoginConfigActivity sdkInit success");

			// Registers for SDK notifications. update finishes the activity on any of them, and
			// onDestroy removes the registration.
			Observable observable = SDKContext.getInstance().getObserver();
			if (null != observable) {
				observable.addObserver(this);
			}

			// init all view and information
			Intent intent = getIntent();
			// The launcher may pass a non-zero error code in the iRet extra. A value of 0, which
			// is also the default when the extra is missing, means there is no error to show.
			int iRet = intent.getIntExtra("iRet", 0);

			super.onCreate(savedInstanceState);
			// The view tree must exist before initView, whose lookups use the IDs set in
			// createView. It must also exist before initData, which writes into those EditTexts.
			setContentView(createView(this));
			initView();
			initData();

			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// show error message when request pop-up login
			if (iRet != 0) {
				// Example: when launched with iRet = 5, a message with what 1 and arg1 5 is
				// queued, and the handler shows a short toast with that code's description.
				Message msgMessage = new Message();
				msgMessage.what = 1;
				msgMessage.arg1 = iRet;
				handler.sendMessage(msgMessage);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Mirrors the registration in onCreate. deleteObserver has no effect if this activity was
		// never added, as on the early-finish path.
		Observable observable = SDKContext.getInstance().getObserver();
		if (null != observable) {
			observable.deleteObserver(this);
		}
		super.onDestroy();
	}

	/**
	 * Looks up the views built by createView by their fixed IDs and attaches listeners. It must
	 * run after setContentView, otherwise findViewById returns null and the listener calls below
	 * throw.
	 */
	private void initView() {
		topToolBarBack = (LinearLayout) findViewById(id_anyoffice_toptoolbar_back);
		topToolBarSave = (TextView) findViewById(id_anyoffice_toptoolbar_save);
		internetAddress = (EditText) findViewById(id_anyoffice_internetaddr_input);
		intranetAddress = (EditText) findViewById(id_anyoffice_intranetaddr_input);
		clearInternetAddr = (ImageView) findViewById(id_anyoffice_clear_internetaddr_input);
		clearIntranetAddr = (ImageView) findViewById(id_anyoffice_clear_intranetaddr_input);
		relativelayout = (RelativeLayout) findViewById(id_anyoffice_relative);
		framelayout_internet = (FrameLayout) findViewById(id_anyoffice_internetaddr);

		// The click handlers do the work (onBack, onSave). The touch listeners added below only
		// change colours and return false, so these clicks still fire.
		topToolBarBack.setOnClickListener(new topToolBarBackOnClickListener());
		topToolBarSave.setOnClickListener(new topToolBarSaveOnClickListener());
		// The watchers show or hide each field's clear icon as text appears or disappears. Because
		// they are attached before initData runs, they also react when initData fills the fields.
		internetAddress.addTextChangedListener(internetAddressTextWatcher);
		intranetAddress.addTextChangedListener(intranetAddressTextWatcher);
		clearIntranetAddr
				.setOnClickListener(new clearIntranetAddrOnClickListener());
		clearInternetAddr
				.setOnClickListener(new clearInternetAddrOnClickListener());

		// set click event,keyboard pop-up closed
		relativelayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				framelayout_internet.setFocusable(true);
				framelayout_internet.setFocusableInTouchMode(true);
				framelayout_internet.requestFocus();
				return true;
			}
		});

		topToolBarBack.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The pressed state is drawn by hand: light blue while down, then back to the bar
				// colour #F7F7F7 on release. Returning false leaves the event for the click
				// listener.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					topToolBarBack.setBackgroundColor(Color.rgb(0x77, 0xd0,
							0xed));
					break;

				case MotionEvent.ACTION_UP:
					topToolBarBack.setBackgroundColor(Color.rgb(0xf7, 0xf7,
							0xf7));
					break;
				default:
					break;
				}
				return false;
			}
		});

		topToolBarSave.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same pattern for the Save text: a lighter blue on press and the normal #157efb
				// on release, with the event passed on to the click listener.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					topToolBarSave.setTextColor(Color.parseColor("#1ba4fc"));
					break;

				case MotionEvent.ACTION_UP:
					topToolBarSave.setTextColor(Color.parseColor("#157efb"));
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Reads the current LoginParam from LoginAgent and shows each address as host or host:port. If
	 * LoginParam is null, both fields stay empty and show their hints.
	 */
	private void initData() {
		loginParam = LoginAgent.getInstance().getLoginParam();

		if (null != loginParam) {
			InetSocketAddress internet_inetAddress = loginParam
					.getInternetAddress();
			// Only an address with a non-null, non-empty host string is shown; otherwise the field
			// keeps its hint.
			if ((null != internet_inetAddress)
					&& (null != internet_inetAddress.getHostString())
					&& (!internet_inetAddress.getHostString().isEmpty())) {
				com.huawei.anyoffice.sdk.log.Log.d(LOGTAG,
						"read internet address from login pamra "
								+ internet_inetAddress.getHostString());

				String uri = internet_inetAddress.getHostString();
				int port = internet_inetAddress.getPort();

				if (port != 0 && 443 != port) {
					uri = uri + ":" + port;
				}

				internetAddress.setText(uri);
			}

			InetSocketAddress intranet_inetAddress = loginParam
					.getIntranetAddress();
			// Same null, empty and port rules as for the internet address.
			if ((null != intranet_inetAddress)
					&& (null != intranet_inetAddress.getHostString())
					&& (!intranet_inetAddress.getHostString().isEmpty())) {
				com.huawei.anyoffice.sdk.log.Log.d(LOGTAG,
						"read intranet address from login pamra "
								+ intranet_inetAddress.getHostString());

				String uri = intranet_inetAddress.getHostString();
				int port = intranet_inetAddress.getPort();

				if (port != 0 && 443 != port) {
					uri = uri + ":" + port;
				}

				intranetAddress.setText(uri);
			}
		}
	}

	private void onSave() {
		if (((internetAddress.getText() == null)
				|| (null == internetAddress.getText().toString())
				|| internetAddress.getText().toString().isEmpty())
				&& ((intranetAddress.getText() == null)
						|| (null == intranetAddress.getText().toString())
						|| intranetAddress.getText().toString().isEmpty())) {
			com.huawei.anyoffice.sdk.log.Log.d(LOGTAG, "onSave with empty config");

			final CustomAlertDialog cAlertDialog = new CustomAlertDialog(this,
					this);
			cAlertDialog.setMessage(SDKStrings.getInstance()
					.get_anyoffice_login_setting_empty_alert());
			cAlertDialog.setSignalButton(SDKStrings.getInstance()
					.get_anyoffice_common_yes(), new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					cAlertDialog.dismiss();

				}
			});

			cAlertDialog.show();

		} else if (checkAddress(internetAddress.getText().toString())
				&& checkAddress(intranetAddress.getText().toString())) {
			com.huawei.anyoffice.sdk.log.Log.d(LOGTAG, "onSave save login param to login agent");
			// An empty field stores what string2inetaddress gives for an empty string, which is
			// null, clearing that address in LoginParam.
			if ((internetAddress.getText() == null)
					|| (null == internetAddress.getText().toString())
					|| internetAddress.getText().toString().isEmpty()) {
				loginParam
						.setInternetAddress(string2inetaddress("".toString()));
			} else {
				loginParam.setInternetAddress(string2inetaddress(internetAddress
						.getText().toString()));
			}

			if ((intranetAddress.getText() == null)
					|| (null == intranetAddress.getText().toString())
					|| intranetAddress.getText().toString().isEmpty()) {
				loginParam
						.setIntranetAddress(string2inetaddress("".toString()));
			} else {
				loginParam.setIntranetAddress(string2inetaddress(intranetAddress
						.getText().toString()));
			}
			// Finishes only after both setters have run. The other two branches keep the activity
			// open so the user can correct the text.
			finish();
		} else {
			final CustomAlertDialog dialog = new CustomAlertDialog(this, this);
			dialog.setMessage(SDKStrings.getInstance()
					.get_anyoffice_setting_sys_format_error());
			dialog.setSignalButton(
					SDKStrings.getInstance().get_anyoffice_common_yes(),
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}

					});
			dialog.show();
		}

	}

	private boolean checkAddress(String address) {
		boolean valid = true;
		String s;
		String[] ipAndPort;
		if (!address.equals("")) {
			s = address.replaceAll(" ", "");
			if (s.contains(":")) {
				ipAndPort = s.split(":");
				if (2 != ipAndPort.length) {
					return false;
				} else {
					s = ipAndPort[0];
					String port = ipAndPort[1];
					try {
						int portNumber = Integer.parseInt(port);
						// parseInt accepts a sign, so -1 is parsed and then rejected here. Text
						// such as 8a throws instead and is rejected in the catch.
						if (portNumber < 0 || portNumber > 65535) {
							return false;
						}
					} catch (Exception e) {
						return false;
					}
				}
			}
			// Any ASCII letter sets this flag; a host of digits only goes through the dotted-quad
			// check below.
			boolean hasChar = false;
			for (int i = 0; i < s.length(); i++) {
				if (!hasChar && Character.toLowerCase(s.charAt(i)) >= 'a' && Character.toLowerCase(s.charAt(i)) <= 'z') {
					hasChar = true;
				}
			}
			// The split runs for every host but is only used when there are no letters. Two dots
			// in a row give an empty part, which Integer.valueOf rejects, so 1..2.3 fails.
			String[] parts = s.split("[.]");
			if (!hasChar) {
				if (4 != parts.length) {
					return false;
				} else {
					for (int i = 0; i < 4; i++) {
						try {
							if (Integer.valueOf(parts[i]) > 255
									|| Integer.valueOf(parts[i]) < 0) {
								return false;
							}
						} catch (Exception e) {
							return false;
						}
					}
				}
			}
		}
		return valid;
	}

	/**
	 * Null-safe equality used by onBack. Two nulls count as equal and one null as unequal;
	 * otherwise the objects' own equals decides.
	 */
	private boolean objectEquals(Object obj1, Object obj2) {
		if (obj1 != null && obj2 != null) {
			return obj1.equals(obj2);
		} else {
			return ((obj1 == null) && (obj2 == null));
		}
	}

	/**
	 * Compares what the fields would store with what LoginParam holds. A null stored value, and
	 * text that is empty or that string2inetaddress cannot parse, are all replaced by an
	 * unresolved address with an empty host and port 0. So an empty field against a missing stored
	 * address counts as unchanged. When both pairs match, the screen simply closes; otherwise a
	 * dialog asks whether to save.
	 */
	private void onBack() {
		// These initial values are overwritten by one branch of each if below.
		InetSocketAddress orgNetInternetAddress = InetSocketAddress
				.createUnresolved("", 0);
		InetSocketAddress nowNetInternetAddress = InetSocketAddress
				.createUnresolved("", 0);
		InetSocketAddress orgNetIntranetAddress = InetSocketAddress
				.createUnresolved("", 0);
		InetSocketAddress nowNetIntranetAddress = InetSocketAddress
				.createUnresolved("", 0);

		if (null == loginParam.getInternetAddress()) {
			orgNetInternetAddress = InetSocketAddress.createUnresolved("", 0);
		} else {
			orgNetInternetAddress = loginParam.getInternetAddress();
		}

		if (null == string2inetaddress(internetAddress.getText().toString())) {
			nowNetInternetAddress = InetSocketAddress.createUnresolved("", 0);
		} else {
			nowNetInternetAddress = string2inetaddress(internetAddress.getText()
					.toString());
		}

		if (null == loginParam.getIntranetAddress()) {
			orgNetIntranetAddress = InetSocketAddress.createUnresolved("", 0);
		} else {
			orgNetIntranetAddress = loginParam.getIntranetAddress();
		}

		if (null == string2inetaddress(intranetAddress.getText().toString())) {
			nowNetIntranetAddress = InetSocketAddress.createUnresolved("", 0);
		} else {
			nowNetIntranetAddress = string2inetaddress(intranetAddress
					.getText().toString());
		}

		if (objectEquals(orgNetInternetAddress, nowNetInternetAddress)
				&& objectEquals(orgNetIntranetAddress, nowNetIntranetAddress)) {
			finish();
		} else {
			final CustomAlertDialog dialog = new CustomAlertDialog(this, this);
			dialog.setMessage(SDKStrings.getInstance()
					.get_anyoffice_setting_quit());

			// No discards the edits and closes the screen without touching LoginParam.
			dialog.setNegativeButton(
					SDKStrings.getInstance().get_anyoffice_common_no(),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					});

			// Yes goes through onSave. If a field fails validation there, onSave shows its own
			// error dialog and the screen stays open.
			dialog.setPositiveButton(
					SDKStrings.getInstance().get_anyoffice_common_yes(),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							onSave();
						}
					});

			dialog.show();
		}

	}

	/**
	 * Builds the whole screen without XML: a root RelativeLayout (the view whose touch listener
	 * hides the keyboard), the top bar, a 1px grey line placed BELOW the top bar, and the body
	 * placed BELOW that line. The BELOW rules resolve against sibling IDs, so the IDs set here
	 * must match the ones used in the rules.
	 */
	public View createView(Context context) {
		RelativeLayout myRLayout = new RelativeLayout(context);
		myRLayout.setId(id_anyoffice_relative);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		myRLayout.setLayoutParams(params);

		FrameLayout top_Layout = createViewTopbar(context);
		myRLayout.addView(top_Layout);

		View viewTitleLine = new View(context);
		viewTitleLine.setId(id_anyoffice_titlelines);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		params3.addRule(RelativeLayout.BELOW, id_anyoffice_toptoolbar);
		viewTitleLine.setLayoutParams(params3);
		viewTitleLine.setBackgroundColor(Color.parseColor("#cccccc"));
		myRLayout.addView(viewTitleLine);

		RelativeLayout body_Layout = createViewBody(context);
		myRLayout.addView(body_Layout);
		return myRLayout;
	}

	/**
	 * The top bar height comes from SDKDimens, converted from dp to pixels by Utils.dip2px. Inside
	 * the FrameLayout, gravity puts the back area on the left, the title in the centre and the
	 * Save text on the right with a 10dp margin.
	 */
	private FrameLayout createViewTopbar(Context context) {
		FrameLayout topbar_Layout = new FrameLayout(context);
		topbar_Layout.setId(id_anyoffice_toptoolbar);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(
						context,
						SDKDimens
								.getInstance(context)
								.get_anyoffice_login_setting_toptoolbar_height_size()));
		topbar_Layout.setLayoutParams(params);
		topbar_Layout.setBackgroundColor(Color.parseColor("#F7F7F7"));

		LinearLayout topbar_back_linearLayout = new LinearLayout(context);
		topbar_back_linearLayout.setId(id_anyoffice_toptoolbar_back);
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
				Utils.dip2px(
						context,
						SDKDimens.getInstance(context)
								.get_anyoffice_head_icon_area_width()),
				FrameLayout.LayoutParams.MATCH_PARENT);
		topbar_back_linearLayout.setLayoutParams(fParams);
		// Clickable, so the back area receives the click that initView wires to onBack.
		topbar_back_linearLayout.setClickable(true);
		topbar_back_linearLayout.setGravity(Gravity.CENTER);
		// Transparent at first. The touch listener in initView sets solid colours on press and
		// release.
		topbar_back_linearLayout.setBackgroundColor(0x00000000);

		ImageView topbar_back_imgView = new ImageView(context);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.topMargin = Utils.dip2px(context, 12);
		lParams.bottomMargin = Utils.dip2px(context, 12);
		topbar_back_imgView.setLayoutParams(lParams);
		Utils.setImageViewPhoto(activity, topbar_back_imgView,
				"anyoffice_back_off.png");
		topbar_back_linearLayout.addView(topbar_back_imgView);

		topbar_Layout.addView(topbar_back_linearLayout);

		TextView noticeTextView = new TextView(context);
		FrameLayout.LayoutParams fParams1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		noticeTextView.setLayoutParams(fParams1);
		noticeTextView.setTextColor(Color.parseColor("#333333"));
		noticeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SDKDimens
				.getInstance(context).get_anyoffice_login_button_textsize());
		noticeTextView.setText(SDKStrings.getInstance()
				.get_anyoffice_login_setting_system_set());
		topbar_Layout.addView(noticeTextView);

		TextView saveTextView = new TextView(context);
		saveTextView.setId(id_anyoffice_toptoolbar_save);
		FrameLayout.LayoutParams fParams2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT
						| Gravity.CENTER);
		fParams2.rightMargin = Utils.dip2px(context, 10);
		saveTextView.setLayoutParams(fParams2);
		saveTextView.setTextColor(Color.parseColor("#157efb"));
		saveTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SDKDimens
				.getInstance(context).get_anyoffice_login_button_textsize());

		saveTextView.setText(SDKStrings.getInstance()
				.get_anyoffice_login_setting_system_save());
		// initView sets a listener of the same class on this view again. setOnClickListener keeps
		// only the last listener, so a tap runs onSave once.
		saveTextView.setOnClickListener(new topToolBarSaveOnClickListener());
		topbar_Layout.addView(saveTextView);

		return topbar_Layout;
	}

	/**
	 * The body fills the space below the divider line and is padded on all sides by an SDKDimens
	 * value. Its children stack by BELOW rules: the address label at the top, the internet bar
	 * below it, the intranet bar below that, then one bar per custom settings entry anchored below
	 * the intranet bar. When LoginAgent supplies a non-empty version text, it is pinned to the
	 * bottom centre.
	 */
	private RelativeLayout createViewBody(Context context) {
		RelativeLayout body_Layout = new RelativeLayout(context);
		body_Layout.setBackgroundColor(Color.parseColor("#eeeeee"));

		int paddingValue = Utils.dip2px(
				context,
				SDKDimens
						.getInstance(context)
						.get_anyoffice_login_setting_body_padding_size());
		body_Layout.setPadding(paddingValue, paddingValue, paddingValue,
				paddingValue);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, id_anyoffice_titlelines);
		body_Layout.setLayoutParams(params);

		TextView addrTextView = new TextView(context);
		addrTextView.setId(id_anyoffice_setting_addr);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.leftMargin = Utils.dip2px(context, 10);
		addrTextView.setLayoutParams(params1);
		addrTextView.setTextColor(Color.parseColor("#4c566c"));
		addrTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SDKDimens
				.getInstance(context).get_anyoffice_login_body_textsize());
		addrTextView.setText(SDKStrings.getInstance()
				.get_anyoffice_login_setting_addr());
		body_Layout.addView(addrTextView);

		FrameLayout internetaddr_Layout = createViewInternetaddr(context);
		body_Layout.addView(internetaddr_Layout);

		FrameLayout intarnetaddr_Layout = createViewIntarnetaddr(context);
		body_Layout.addView(intarnetaddr_Layout);

		// custom setting sub views: title -> activity class name
		HashMap<String, String> customSetingsViews = LoginAgent.getInstance()
				.getCustomSettingView();
		// A null map adds no bars. HashMap iteration order is unspecified, so the bars are created
		// in no fixed order.
		if (null != customSetingsViews) {
			Set<String> keys = customSetingsViews.keySet();
			for (String key : keys) {
				String className = customSetingsViews.get(key);
				// one bar per custom sub view, opening its activity on click
				FrameLayout diagnose_Layout = createViewdiagnose(context, key,
						className);
				body_Layout.addView(diagnose_Layout);
			}
		}

		if (null != LoginAgent.getInstance().getDisplayVersion()
				&& !LoginAgent.getInstance().getDisplayVersion().isEmpty()) {
			TextView versioname_TextView = new TextView(context);
			versioname_TextView.setId(id_anyoffice_versioname);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// For these boolean rules any non-zero anchor value turns the rule on, so 1 works like
			// RelativeLayout.TRUE.
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
			params2.bottomMargin = Utils.dip2px(context, 10);
			versioname_TextView.setLayoutParams(params2);
			versioname_TextView.setText(LoginAgent.getInstance()
					.getDisplayVersion());
			versioname_TextView.setTextColor(Color.parseColor("#A2A2A2"));
			versioname_TextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					SDKDimens
							.getInstance(context)
							.get_anyoffice_login_version_textsize());
			body_Layout.addView(versioname_TextView);
		}

		return body_Layout;
	}

	/**
	 * The bar is focusable in touch mode so the root touch listener can give it focus and take
	 * focus away from the EditTexts. Inside it, the label sits at the left and the EditText starts
	 * 100dp in to leave room for the label. The EditText's 35dp right padding keeps typed text
	 * from running under the clear icon at the right. Thin grey views draw the top, left and right
	 * borders.
	 */
	private FrameLayout createViewInternetaddr(Context context) {
		FrameLayout internetaddr_Layout = new FrameLayout(context);
		internetaddr_Layout.setId(id_anyoffice_internetaddr);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				Utils.dip2px(
						context,
						SDKDimens
								.getInstance(context)
								.get_anyoffice_login_setting_inputbox_height_size()));
		params.addRule(RelativeLayout.BELOW, id_anyoffice_setting_addr);
		params.topMargin = Utils
				.dip2px(context, SDKDimens.getInstance(context)
						.get_anyoffice_login_setting_body_sapcebetweenbar_size());
		internetaddr_Layout.setLayoutParams(params);
		internetaddr_Layout.setFocusable(true);
		internetaddr_Layout.setFocusableInTouchMode(true);
		internetaddr_Layout.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView internetaddrTextView = new TextView(context);
		internetaddrTextView.setId(id_anyoffice_setting_internetaddr);
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
		fParams.leftMargin = Utils.dip2px(context, 10);
		internetaddrTextView.setLayoutParams(fParams);
		internetaddrTextView.setTextColor(Color.parseColor("#000000"));
		internetaddrTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SDKDimens
				.getInstance(context).get_anyoffice_login_body_textsize());
		internetaddrTextView.setText(SDKStrings.getInstance()
				.get_anyoffice_login_setting_internetaddr());
		internetaddrTextView.setTypeface(Typeface.create("Hiragino Sans GB",
				Typeface.NORMAL));
		internetaddr_Layout.addView(internetaddrTextView);

		EditText inputEditText = new EditText(context);
		inputEditText.setId(id_anyoffice_internetaddr_input);
		FrameLayout.LayoutParams fParams1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
		fParams1.bottomMargin = Utils.dip2px(context, 2);
		fParams1.topMargin = Utils.dip2px(context, 2);
		fParams1.rightMargin = Utils.dip2px(context, 2);
		fParams1.leftMargin = Utils.dip2px(context, 100);
		inputEditText.setPadding(0, 0, Utils.dip2px(context, 35), 0);
		inputEditText.setLayoutParams(fParams1);
		inputEditText.setBackgroundColor(Color.parseColor("#ffffff"));
		inputEditText.setSingleLine(true);
		inputEditText.setTextColor(Color.parseColor("#000000"));
		inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SDKDimens
				.getInstance(context).get_anyoffice_login_body_textsize());
		inputEditText.setHint(SDKStrings.getInstance()
				.get_anyoffice_login_setting_internetaddr_holder());
		// The Next keyboard action moves on to the following field. The intranet field uses Done
		// instead.
		inputEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		internetaddr_Layout.addView(inputEditText);

		ImageView inputImageView = new ImageView(context);
		inputImageView.setId(id_anyoffice_clear_internetaddr_input);

		FrameLayout.LayoutParams fParams2 = new FrameLayout.LayoutParams(
				Utils.dip2px(
						context,
						SDKDimens
								.getInstance(context)
								.get_anyoffice_login_clear_input_width_size()),
				Utils.dip2px(
						context,
						SDKDimens
								.getInstance(context)
								.get_anyoffice_login_clear_input_height_size()),
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		fParams2.rightMargin = Utils.dip2px(
				context,
				SDKDimens
						.getInstance(context)
						.get_anyoffice_login_clear_input_margin_right_size());
		Utils.setImageViewPhoto(activity, inputImageView,
				"anyoffice_clear_input.png");
		inputImageView.setLayoutParams(fParams2);
		// Hidden until the text watcher sees input in this field.
		inputImageView.setVisibility(View.GONE);
		internetaddr_Layout.addView(inputImageView);

		View view1 = new View(context);
		FrameLayout.LayoutParams param5 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 1);

		view1.setBackgroundColor(Color.parseColor("#cccccc"));
		view1.setLayoutParams(param5);

		internetaddr_Layout.addView(view1);

		View view2 = new View(context);
		FrameLayout.LayoutParams param6 = new FrameLayout.LayoutParams(1,
				FrameLayout.LayoutParams.MATCH_PARENT);
		view2.setBackgroundColor(Color.parseColor("#cccccc"));
		view2.setLayoutParams(param6);

		internetaddr_Layout.addView(view2);

		View view3 = new View(context);
		FrameLayout.LayoutParams param7 = new FrameLayout.LayoutParams(1,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
		view3.setBackgroundColor(Color.parseColor("#cccccc"));
		view3.setLayoutParams(param7);

		internetaddr_Layout.addView(view3);

		return internetaddr_Layout;
	}

	/**
	 * Same layout as the internet bar, placed directly BELOW it with no top margin. Unlike the
	 * internet bar, this frame is not made focusable itself.
	 */
	private FrameLayout createViewIntarnetaddr(Context context) {
		FrameLayout intarnetaddr_Layout = new FrameLayout(context);

		intarnetaddr_Layout.setId(id_anyoffice_intarnetaddr);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				Utils.dip2px(
						context,
						SDKDimens
								.getInstance(context)
								.get_anyoffice_login_setting_inputbox_height_size()));
		params.addRule(RelativeLayout.BELOW, id_anyoffice_internetaddr);
		intarnetaddr_Layout.setLayoutParams(params);
		intarnetaddr_Layout.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView intarnetaddrTextView = new TextView(context);
		intarnetaddrTextView.setId(id_anyoffice_setting_intarnetaddr);

		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
		fParams.leftMargin = Utils.dip2px(context, 10);
		intarnetaddrTextView.setLayoutParams(fParams);
		intarnetaddrTextView.setText(SDKStrings.getInstance()
				.get_anyoffice_login_setting_intranetaddr());
		intarnetaddrTextView.setTypeface(Typeface.create("Hiragino Sans GB",
				Typeface.NORMAL));
		intarnetaddrTextView.setTextColor(Color.parseColor("#000000"));
		intarnetaddrTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SDKDimens
				.getInstance(context).get_anyoffice_login_body_textsize());
		intarnetaddr_Layout.addView(intarnetaddrTextView);

		EditText inputEditText = new EditText(context);
		inputEditText.setId(id_anyoffice_intranetaddr_input);
		FrameLayout.LayoutParams fParams1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
		fParams1.leftMargin = Utils.dip2px(context, 100);
		fParams1.rightMargin = Utils.dip2px(context, 2);
		fParams1.bottomMargin = Utils.dip2px(context, 2);
		fParams1.topMargin = Utils.dip2px(context, 2);
		inputEditText.setPadding(0, 0, Utils.dip2px(context, 35), 0);
		inputEditText.setLayoutParams(fParams1);
		inputEditText.setBackgroundColor(Color.parseColor("#ffffff"));
		inputEditText.setSingleLine(true);
		inputEditText.setTextColor(Color.parseColor("#000000"));
		inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SDKDimens
				.getInstance(context).get_anyoffice_login_body_textsize());
		inputEditText.setHint(SDKStrings.getInstance()
				.get_anyoffice_login_setting_intranetaddr_holder());
		// Done is the keyboard action for the last input field on the screen.
		inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		intarnetaddr_Layout.addView(inputEditText);

		ImageView inputImageView = new ImageView(context);
		inputImageView.setId(id_anyoffice_clear_intranetaddr_input);

		FrameLayout.LayoutParams fParams2 = new FrameLayout.LayoutParams(
				Utils.dip2px(
						context,
						SDKDimens
								.getInstance(context)
								.get_anyoffice_login_clear_input_width_size()),
				Utils.dip2px(
						context,
						SDKDimens
								.getInstance(context)
								.get_anyoffice_login_clear_input_height_size()),
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		fParams2.rightMargin = Utils.dip2px(
				context,
				SDKDimens
						.getInstance(context)
						.get_anyoffice_login_clear_input_margin_right_size());
		inputImageView.setLayoutParams(fParams2);
		inputImageView.setVisibility(View.GONE);
		Utils.setImageViewPhoto(activity, inputImageView,
				"anyoffice_clear_input.png");
		intarnetaddr_Layout.addView(inputImageView);

		View view1 = new View(context);
		FrameLayout.LayoutParams param5 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 1);

		view1.setBackgroundColor(Color.parseColor("#cccccc"));
		view1.setLayoutParams(param5);

		intarnetaddr_Layout.addView(view1);

		View view2 = new View(context);
		FrameLayout.LayoutParams param6 = new FrameLayout.LayoutParams(1,
				FrameLayout.LayoutParams.MATCH_PARENT);
		view2.setBackgroundColor(Color.parseColor("#cccccc"));
		view2.setLayoutParams(param6);

		intarnetaddr_Layout.addView(view2);

		View view3 = new View(context);
		FrameLayout.LayoutParams param7 = new FrameLayout.LayoutParams(1,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
		view3.setBackgroundColor(Color.parseColor("#cccccc"));
		view3.setLayoutParams(param7);

		intarnetaddr_Layout.addView(view3);

		View view4 = new View(context);
		FrameLayout.LayoutParams param8 = new FrameLayout.LayoutParams(1,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
		view4.setBackgroundColor(Color.parseColor("#cccccc"));
		view4.setLayoutParams(param8);

		intarnetaddr_Layout.addView(view4);

		return intarnetaddr_Layout;
	}

	/**
	 * Creates one tappable row showing the title and a right-arrow icon. A click starts the
	 * activity whose class name was given, resolved in this application's package via
	 * Intent.setClassName. If no such activity is declared, startActivity throws
	 * ActivityNotFoundException.
	 */
	private FrameLayout createViewdiagnose(Context context, String title,
			String className) {
		final FrameLayout diagnose_Layout = new FrameLayout(context);
		com.huawei.anyoffice.sdk.log.Log.d(LOGTAG, "create customer settings, title :" + title
				+ ", class name :" + className);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				Utils.dip2px(
						context,
						SDKDimens
								.getInstance(context)
								.get_anyoffice_login_setting_diagnosebar_height_size()));

		params.topMargin = Utils
				.dip2px(context, SDKDimens.getInstance(context)
						.get_anyoffice_login_setting_body_sapcebetweenbar_size());
		// Every custom row uses this same anchor and the same top margin below the intranet bar.
		params.addRule(RelativeLayout.BELOW, id_anyoffice_intarnetaddr);
		diagnose_Layout.setLayoutParams(params);
		diagnose_Layout.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView diagnoseTextView = new TextView(context);

		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);

		fParams.leftMargin = Utils.dip2px(context, 10);
		diagnoseTextView.setLayoutParams(fParams);

		diagnoseTextView.setText(title);
		diagnoseTextView.setTypeface(Typeface.create("Hiragino Sans GB",
				Typeface.NORMAL));
		diagnoseTextView.setTextColor(Color.parseColor("#000000"));
		diagnoseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SDKDimens
				.getInstance(context).get_anyoffice_login_body_textsize());
		diagnose_Layout.addView(diagnoseTextView);

		ImageView diagnoseImageView = new ImageView(context);

		FrameLayout.LayoutParams fParams1 = new FrameLayout.LayoutParams(
				Utils.dip2px(context, 20), Utils.dip2px(context, 20),
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		fParams1.bottomMargin = Utils.dip2px(context, 8);
		fParams1.topMargin = Utils.dip2px(context, 8);
		fParams1.rightMargin = Utils.dip2px(context, 8);
		fParams1.leftMargin = Utils.dip2px(context, 8);
		diagnoseImageView.setLayoutParams(fParams1);
		Utils.setImageViewPhoto(activity, diagnoseImageView,
				"anyoffice_nav_right.png");
		diagnose_Layout.addView(diagnoseImageView);

		View viewLine1 = new View(context);
		FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 1);

		viewLine1.setBackgroundColor(Color.parseColor("#cccccc"));
		viewLine1.setLayoutParams(params4);
		diagnose_Layout.addView(viewLine1);

		View viewLine2 = new View(context);
		FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(1,
				FrameLayout.LayoutParams.MATCH_PARENT);
		viewLine2.setBackgroundColor(Color.parseColor("#cccccc"));
		viewLine2.setLayoutParams(params5);
		diagnose_Layout.addView(viewLine2);

		View viewLine3 = new View(context);
		FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(1,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
		viewLine3.setBackgroundColor(Color.parseColor("#cccccc"));
		viewLine3.setLayoutParams(params6);
		diagnose_Layout.addView(viewLine3);

		View viewLine4 = new View(context);
		FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
		viewLine4.setBackgroundColor(Color.parseColor("#cccccc"));
		viewLine4.setLayoutParams(params7);
		diagnose_Layout.addView(viewLine4);

		// Press feedback swaps the row background between two named drawables through
		// Utils.setViewBackground. Returning false lets the click listener below still receive the
		// tap.
		diagnose_Layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("diagnosebar onTouch");
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Utils.setViewBackground(activity, diagnose_Layout,
							"anyoffice_login_settings_complete_border_down");
					break;

				case MotionEvent.ACTION_UP:
					Utils.setViewBackground(activity, diagnose_Layout,
							"anyoffice_login_settings_complete_border");
					break;
				default:
					break;

				}
				return false;
			}
		});

		// Copied into a final local so the anonymous click listener can capture it.
		final String classNameLocal = className;
		diagnose_Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClassName(LoginConfigActivity.this, classNameLocal);
				startActivity(intent);
			}
		});

		// The arrow icon gets the same press feedback, so pressing the icon also changes the row
		// background.
		diagnoseImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Utils.setViewBackground(activity, diagnose_Layout,
							"anyoffice_login_settings_complete_border_down");
					break;

				case MotionEvent.ACTION_UP:
					Utils.setViewBackground(activity, diagnose_Layout,
							"anyoffice_login_settings_complete_border");
					break;
				default:
					break;
				}
				return false;
			}
		});

		return diagnose_Layout;
	}

	/**
	 * Shows the internet field's clear icon while the field has text and hides it when empty. Only
	 * afterTextChanged does any work.
	 */
	TextWatcher internetAddressTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String internetAddressInput = s.toString();
			if (internetAddressInput.length() > 0) {
				clearInternetAddr.setVisibility(View.VISIBLE);
			} else {
				clearInternetAddr.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Same behaviour for the intranet field and its clear icon.
	 */
	TextWatcher intranetAddressTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String intarnetAddressInput = s.toString();
			if (intarnetAddressInput.length() > 0) {
				clearIntranetAddr.setVisibility(View.VISIBLE);
			} else {
				clearIntranetAddr.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * A tap on the back area runs onBack, which either closes the screen directly or asks first.
	 */
	private class topToolBarBackOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBack();
		}
	}

	/**
	 * Serves both the click listener set in createViewTopbar and the one set in initView.
	 */
	private class topToolBarSaveOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onSave();
		}
	}

	/**
	 * Setting empty text also triggers the watcher, which hides the icon. The explicit GONE sets
	 * the same state directly.
	 */
	private class clearInternetAddrOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			internetAddress.setText("");
			clearInternetAddr.setVisibility(View.GONE);

		}
	}

	/**
	 * Same as the internet clear button, applied to the intranet field.
	 */
	private class clearIntranetAddrOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			intranetAddress.setText("");
			clearIntranetAddr.setVisibility(View.GONE);
		}
	}

	private InetSocketAddress string2inetaddress(String uri) {
		InetSocketAddress inetaddress = null;

		if (null == uri || uri.isEmpty()) {
			return inetaddress;
		}

		com.huawei.anyoffice.sdk.log.Log.d(LOGTAG, "string to address uri: " + uri);
		String mailAddr = uri;
		int port = 0;
		int index = uri.indexOf(":");

		if ((-1) != index) {
			try {
				port = Integer.parseInt(uri.substring(index + 1, uri.length())
						.trim());
			} catch (Exception e) {
				com.huawei.anyoffice.sdk.log.Log.e(LOGTAG,
						"failed to parse port with exception " + e.toString());
				return null;
			}

			mailAddr = uri.substring(0, index).trim();
		}

		mailAddr.replace("\\./g", "");

		try {
			inetaddress = InetSocketAddress.createUnresolved(mailAddr, port);
			com.huawei.anyoffice.sdk.log.Log.e(LOGTAG,
					"mail address is " + inetaddress.getHostString() + " "
							+ inetaddress.getPort());
		} catch (Exception e) {
			com.huawei.anyoffice.sdk.log.Log.e(LOGTAG,
					"failed to convert host settings, with error "
							+ e.toString());
		}

		return inetaddress;
	}

	/**
	 * Any notification from the SDK Observable closes this screen. Neither argument is examined.
	 */
	@Override
	public void update(Observable observable, Object data) {
		finish();
	}
}
