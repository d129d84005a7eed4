/*
 * Shows a login screen built entirely in code and runs gateway authentication from it. onCreate
 * checks that the SDK is ready and registers for SDK notifications. It then either builds the form
 * or, when no server host is set, opens LoginConfigActivity and builds the form once that screen
 * returns. initView finds the views by the numeric ids that createView gave them, wires the
 * listeners and loads the user name, password and auto-login flag from the shared LoginParam. The
 * login button checks the input, stores it in LoginParam and authenticates on a worker thread,
 * which reports back through myLoginHandle to hide the progress dialog, show an error toast or
 * close the screen.
 */
package com.huawei.anyoffice.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import java.util.Observable;
import java.util.Observer;

public class LoginAuthActivity extends Activity implements Observer {
	private static final String LOGTAG = "LoginAuthActivity";
	/**
	 * View ids given with setId in the create* methods and read back with findViewById in
	 * initView. They must stay distinct within this layout, or findViewById may return the wrong
	 * view.
	 */
	public final int id_anyoffice_loginsetting = 10000;
	public final int id_anyoffice_loginlogo = 10001;
	public final int id_anyoffice_username = 10002;
	public final int id_anyoffice_usernameinput = 10003;
	public final int id_anyoffice_clear_username = 10004;
	public final int id_anyoffice_password = 10005;
	public final int id_anyoffice_passwordinput = 10006;
	public final int id_anyoffice_clear_password = 10007;
	public final int id_anyoffice_autologinflag = 10008;
	public final int id_anyoffice_autologintext = 10009;
	public final int id_anyoffice_loginbutton = 10010;
	public final int id_loginauth_relative = 10011;
	public final int id_anyoffice_logintop = 10012;
	public final int id_anyoffice_logintitle = 10013;
	public final int id_anyoffice_login_user = 10014;
	public final int id_anyoffice_login_password = 10015;
	public final int id_anyoffice_autologin = 10016;
	public final int id_anyoffice_password_line = 10017;
	public final int id_anyoffice_baseline = 10018;

	/**
	 * Set in onCreate. Used by the background touch listener to hide the soft keyboard.
	 */
	InputMethodManager imm = null;
	/**
	 * True from a login click until that attempt fails or is rejected, kept alongside the
	 * isLogin(CHECK_ON/CHECK_OFF) calls.
	 */
	public boolean logining;
	public boolean autoRefreshLogin;
	private RelativeLayout relative = null;
	private EditText userName = null; // 用户名EditText
	private EditText password = null; // 用户密码EditText
	private ImageView autoLoginFlag = null; // 自动登录标志ImageView
	private TextView autoLoginText = null; // 自动登录标志TextView
	private Button loginButton = null; // 登录按钮
	private ImageView clearUserNameImage = null;
	private ImageView clearPasswordImage = null;
	private ImageView settingImage = null;
	/**
	 * Replaced in onCreate with the agent's current value, or with a new LoginParam when the agent
	 * has none.
	 */
	private LoginParam loginParam = LoginAgent.getInstance().getLoginParam();
	/**
	 * Mirrors the auto-login checkbox as CHECK_ON or CHECK_OFF. initData overwrites this starting
	 * value from LoginParam before the user can click.
	 */
	int autoLogin = 1;
	int autoLoginFromBundle = 0;
	int gotoLoginConfigFlag = 0;
	Activity activity = null;

	public static final int CHECK_OFF = 0;
	public static final int CHECK_ON = 1;

	/**
	 * The handler also uses what == 1 for a login failure, so these two codes must not be 1.
	 */
	private static final int FLAG_LOCK = 4; // 锁屏标志
	private static final int FLAG_UNLOCK = 5; // 解锁标志

	private CustomProgressDialog loadProgress = null;

	/**
	 * Shows the user name clear icon only while the field holds text, so an empty field never
	 * shows it.
	 */
	TextWatcher UserNameTextWatcher = new TextWatcher() {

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
			String username = s.toString();
			if (username.length() > 0) {
				clearUserNameImage.setVisibility(View.VISIBLE);
			} else {
				clearUserNameImage.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Same rule for the password field and its clear icon.
	 */
	TextWatcher passwordTextWatcher = new TextWatcher() {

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
			String password = s.toString();
			if (password.length() > 0) {
				clearPasswordImage.setVisibility(View.VISIBLE);
			} else {
				clearPasswordImage.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Empties the field and hides the icon at once. The text watcher would also hide it when the
	 * text becomes empty.
	 */
	private class ClearUserNameImageOnClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			userName.setText("");
			clearUserNameImage.setVisibility(View.GONE);
		}
	}

	private class ClearPasswordImageOnClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			password.setText("");
			clearPasswordImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared by both input fields. A field losing focus shows its start, and a field gaining focus
	 * puts the caret after its last character.
	 */
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText editText = (EditText) v;
			if (!editText.isFocused()) {
				editText.setSelection(0);
			} else {
				int textLenght = editText.getText().length();
				editText.setSelection(textLenght);
			}
		}
	};

	/**
	 * Takes the current state and flips it, updating the icon, autoLogin and LoginParam together.
	 * For example, with autoLogin at CHECK_OFF (0), a click shows the checked image, sets
	 * autoLogin to 1 and enables auto-login.
	 */
	private void changeAutoLoginFlagStatus(int CheckStatus) {
		if (CheckStatus == CHECK_OFF) {
			Utils.setImageViewPhoto(activity, autoLoginFlag,
					"anyoffice_check_on.png");
			autoLogin = CHECK_ON;
			loginParam.setAutoLoginType(LoginParam.AutoLoginType.auto_login_enable);
		} else {
			Utils.setImageViewPhoto(activity, autoLoginFlag,
					"anyoffice_check_off.png");
			autoLogin = CHECK_OFF;
			loginParam.setAutoLoginType(LoginParam.AutoLoginType.auto_login_disable);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;

		super.onCreate(savedInstanceState);
		// If the SDK is not initialised, the screen closes before any observer is registered or
		// view is built.
		if (!SDKContext.getInstance().sdkInitComplete()) {
			Log.i("AnyMail", "sdk -> LoginAuthActivity sdkInit fail");
			finish();
		} else {
			Log.i("AnyMail", "sdk -> LoginAuthActivity sdkInit success");
			// Any notification from this observable calls update, which closes the screen.
			// onDestroy removes the registration.
			Observable observable = SDKContext.getInstance().getObserver();
			if (observable != null) {
				observable.addObserver(this);
			}
			Intent Loginparent = getIntent();
			// A non-zero iRet is an error code from an earlier attempt. It is shown as a toast on
			// the form, or forwarded to the configuration screen.
			int iRet = Loginparent.getIntExtra("iRet", 0);
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			loginParam = LoginAgent.getInstance().getLoginParam();
			// With no stored parameters, an empty LoginParam is handed to the agent; having no
			// server yet, it opens the configuration screen below.
			if (null == loginParam) {
				LoginParam param = new LoginParam();
				loginParam = param;
				LoginAgent.getInstance().setLoginParam(param);
			}

			InetSocketAddress internetAddress = loginParam.getInternetAddress();
			InetSocketAddress intranetAddress = loginParam.getIntranetAddress();
			// The form is shown if either address has a non-empty host. Otherwise the user must
			// first fill in a server.
			if ((internetAddress != null && internetAddress.getHostString() != null && !internetAddress
					.getHostString().isEmpty())
					|| (intranetAddress != null
							&& intranetAddress.getHostString() != null && !intranetAddress
							.getHostString().isEmpty())) {
				setContentView(createView(this));
				initView();
				// Sent through the handler so the failure toast and the re-enabling of the inputs
				// follow the same path as a failed login.
				if (0 != iRet) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = iRet;
					myLoginHandle.sendMessage(msg);
				}

			} else {
				Intent intent = new Intent(this, LoginConfigActivity.class);
				intent.putExtra("iRet", iRet);
				// Request code 1 is what onActivityResult checks to build the form when this
				// screen returns.
				startActivityForResult(intent, 1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The form is built whatever the result code. The settings icon uses startActivity, so
		// coming back from there does not rebuild the views.
		if (1 == requestCode) {
			setContentView(createView(this));
			initView();
		}
	}

	/**
	 * Without the call to super, the back key does nothing. The screen closes through the finish()
	 * calls in this class.
	 */
	@Override
	public void onBackPressed() {
		// 登录界面屏蔽返回键
	}

	/**
	 * Must run after setContentView(createView(...)), because every findViewById here relies on
	 * the ids set there.
	 */
	private void initView() {

		relative = (RelativeLayout) findViewById(id_loginauth_relative);
		userName = (EditText) findViewById(id_anyoffice_usernameinput);
		password = (EditText) findViewById(id_anyoffice_passwordinput);
		loginButton = (Button) findViewById(id_anyoffice_loginbutton);
		autoLoginFlag = (ImageView) findViewById(id_anyoffice_autologinflag);
		autoLoginText = (TextView) findViewById(id_anyoffice_autologintext);
		clearUserNameImage = (ImageView) findViewById(id_anyoffice_clear_username);
		clearPasswordImage = (ImageView) findViewById(id_anyoffice_clear_password);
		settingImage = (ImageView) findViewById(id_anyoffice_loginsetting);

		autoLoginFlag.setOnClickListener(new AutoLoginFlagOnClickListener());
		autoLoginText.setOnClickListener(new AutoLoginTextOnClickListener());
		clearUserNameImage
				.setOnClickListener(new ClearUserNameImageOnClickListener());
		clearPasswordImage
				.setOnClickListener(new ClearPasswordImageOnClickListener());
		settingImage.setOnClickListener(new SettingImageOnClickListener());
		userName.addTextChangedListener(UserNameTextWatcher);
		password.addTextChangedListener(passwordTextWatcher);
		userName.setOnFocusChangeListener(onFocusChangeListener);
		password.setOnFocusChangeListener(onFocusChangeListener);

		// Touching the background hides the keyboard and moves focus to the layout. This takes
		// focus from the fields, so their caret goes back to the start. Returning false lets the
		// touch keep being handled.
		relative.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); // 强制隐藏键盘
				relative.setFocusable(true);
				relative.setFocusableInTouchMode(true);
				relative.requestFocus();
				return false;
			}
		});

		loginButton.setOnClickListener(new LoginButtonOnClickListener());
		// Gives press feedback by lightening the button on down and restoring its normal colour on
		// up. Returning false keeps the click listener firing.
		loginButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					loginButton.setBackgroundColor(Color.rgb(122, 183, 254));
					break;
				case MotionEvent.ACTION_UP:
					loginButton.setBackgroundColor(Color.rgb(66, 152, 253));
					break;
				default:
					break;
				}
				return false;
			}
		});

		// Swaps the settings icon image while pressed. Returning false lets
		// SettingImageOnClickListener still get the click.
		settingImage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Utils.setImageViewPhoto(activity, settingImage,
							"anyoffice_setting_on.png");
					break;
				case MotionEvent.ACTION_UP:
					Utils.setImageViewPhoto(activity, settingImage,
							"anyoffice_setting_off.png");
					break;
				default:
					break;
				}
				return false;
			}
		});
		initData();
	}

	/**
	 * Only auto_login_disable unchecks the box. Any other type, null included, checks it and
	 * writes auto_login_enable back into LoginParam.
	 */
	private void setAutoLoginFlagStatus(LoginParam.AutoLoginType loginType) {
		// 设置自动登录标志ImageView背景图片
		if (LoginParam.AutoLoginType.auto_login_disable == loginType) {
			Utils.setImageViewPhoto(activity, autoLoginFlag,
					"anyoffice_check_off.png");
			autoLogin = CHECK_OFF;
			loginParam.setAutoLoginType(LoginParam.AutoLoginType.auto_login_disable);
		} else {
			Utils.setImageViewPhoto(activity, autoLoginFlag,
					"anyoffice_check_on.png");
			autoLogin = CHECK_ON;
			loginParam.setAutoLoginType(LoginParam.AutoLoginType.auto_login_enable);
		}
	}

	private void initData() {
		// 初始化自动登录标志ImageView
		LoginParam.AutoLoginType loginType = loginParam.getAutoLoginType();
		setAutoLoginFlagStatus(loginType);

		// 初始化用户名与密码EditText
		if (loginParam != null && loginParam.getUserInfo() != null) {
			if (loginParam.getUserInfo().userName != null) {
				userName.setText(loginParam.getUserInfo().userName);
			}

			if (LoginParam.AutoLoginType.auto_login_disable == loginType) {
				password.setText("");
			} else {
				if (loginParam.getUserInfo().password != null) {
					password.setText(loginParam.getUserInfo().password);
				}
			}
		}
	}

	/**
	 * CHECK_ON locks the inputs, the auto-login box and the clear icons while a login runs, and
	 * CHECK_OFF unlocks them. Before initView has run the fields are null and nothing happens.
	 */
	public void isLogin(int loginState) {
		if (userName != null && password != null && autoLoginFlag != null
				&& clearPasswordImage != null && clearUserNameImage != null) {
			switch (loginState) {
			case CHECK_OFF:
				userName.setEnabled(true);
				password.setEnabled(true);
				autoLoginFlag.setEnabled(true);
				clearPasswordImage.setEnabled(true);
				clearUserNameImage.setEnabled(true);
				break;
			case CHECK_ON:
				userName.setEnabled(false);
				password.setEnabled(false);
				autoLoginFlag.setEnabled(false);
				clearPasswordImage.setEnabled(false);
				clearUserNameImage.setEnabled(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows a dialog with one button that closes it. The context and activity are passed to
	 * CustomAlertDialog as they are.
	 */
	public void loginErrorMsg(Context context, Activity activity, String msg,
			final String button_Messgage) {
		CustomAlertDialog dialog = new CustomAlertDialog(context, activity);
		dialog.setMessage(msg);
		dialog.setSignalButton(button_Messgage,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 创建保存用户名和密码的View
	 */
	public View createView(Context context) {

		// Root of the screen. A centred column holds the form, and the settings icon sits at the
		// bottom right.
		RelativeLayout ret = new RelativeLayout(context);
		ret.setId(id_loginauth_relative);
		RelativeLayout.LayoutParams RelativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		if (Build.VERSION.SDK_INT >= 16) {
			ret.setBackground(Utils.getDrawable(context, "login_bg.png", 0));
		} else {
			ret.setBackgroundDrawable(Utils.getDrawable(context, "login_bg.png", 0));
		}
		ret.setLayoutParams(RelativeLayoutParams);
		ret.setFocusable(true);
		ret.setFocusableInTouchMode(true);
		ret.setIgnoreGravity(id_anyoffice_loginsetting);

		LinearLayout root = new LinearLayout(context);
		RelativeLayout.LayoutParams rootparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rootparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.setLayoutParams(rootparams);
		root.setOrientation(LinearLayout.VERTICAL);

		ImageView image = createHeadImage(context);
		root.addView(image);

		FrameLayout username = createUserName(context);
		root.addView(username);

		FrameLayout password = createPassWord(context);
		root.addView(password);

		LinearLayout autologin = createAutoLogin(context);
		root.addView(autologin);

		Button loginbutton = createLoginButton(context);
		root.addView(loginbutton);

		// A 50dp spacer under the login button that lifts the centred column.
		View view_last_125 = new View(context);
		LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				Utils.dip2px(context, 50));
		view_last_125.setLayoutParams(viewparams);
		root.addView(view_last_125);

		ret.addView(root);

		ImageView imageview = new ImageView(context);
		imageview.setId(id_anyoffice_loginsetting);
		RelativeLayout.LayoutParams imageviewparams = new RelativeLayout.LayoutParams(
				Utils.dip2px(
						context,
						SDKDimens.getInstance(context)
								.get_anyoffice_login_loginsetting_width_size()),
				Utils.dip2px(
						context,
						SDKDimens.getInstance(context)
								.get_anyoffice_login_loginsetting_height_size()));
		imageviewparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageviewparams.bottomMargin = Utils.dip2px(context, 15);
		imageviewparams.rightMargin = Utils.dip2px(context, 15);
		// Placed above the zero-height baseline view that is pinned to the parent bottom. With the
		// 15dp margins, the icon ends up 15dp from the bottom and right edges.
		imageviewparams.addRule(RelativeLayout.ABOVE, id_anyoffice_baseline);
		imageview.setLayoutParams(imageviewparams);
		imageview.setImageDrawable(Utils.getDrawable(context,
				"anyoffice_setting_off.png"));
		ret.addView(imageview);

		View view = new View(context);
		// Zero height and aligned to the bottom, so it is only a reference line for the settings
		// icon.
		view.setId(id_anyoffice_baseline);
		RelativeLayout.LayoutParams viewparams_last = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 0);
		viewparams_last.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewparams_last.bottomMargin = 0;
		view.setLayoutParams(viewparams_last);
		ret.addView(view);

		return ret;
	}

	private ImageView createHeadImage(Context context) {
		ImageView ret = new ImageView(context);
		LinearLayout.LayoutParams rootparams = new LinearLayout.LayoutParams(
				Utils.dip2px(context, 90), Utils.dip2px(context, 90));
		rootparams.gravity = Gravity.CENTER_HORIZONTAL;
		int margin = Utils.dip2px(context, 15);
		rootparams.bottomMargin = margin;
		ret.setLayoutParams(rootparams);
		ret.setImageDrawable(Utils.getDrawable(context, "anyoffice_user_h.png", 0));
		return ret;
	}

	private FrameLayout createUserName(Context context) {
		FrameLayout ret = new FrameLayout(context);
		ret.setId(id_anyoffice_username);
		LinearLayout.LayoutParams rootparams = new LinearLayout.LayoutParams(
				Utils.dip2px(context, 270), Utils.dip2px(context, 45));
		rootparams.gravity = Gravity.CENTER_HORIZONTAL;
		rootparams.topMargin = Utils.dip2px(context, 15);
		ret.setLayoutParams(rootparams);

		EditText edit = new EditText(context);
		edit.setId(id_anyoffice_usernameinput);
		FrameLayout.LayoutParams editparams = new FrameLayout.LayoutParams(
				-1, -1);
		edit.setLayoutParams(editparams);
		// The 50dp left padding keeps typed text clear of the 20dp icon at a 15dp margin (15 + 20
		// = 35dp, leaving 15dp). The 35dp right padding leaves room for the clear icon.
		int padding_left = Utils.dip2px(context, 50);
		int padding_right = Utils.dip2px(context, 35);
		edit.setPadding(padding_left, 0, padding_right, 0);
		edit.setSingleLine(true);
		edit.setBackgroundColor(Color.rgb(255, 255, 255));
		edit.setHint(SDKStrings.getInstance()
				.get_anyoffice_login_username());
		edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// The keyboard's action key moves on to the next field. The password field uses DONE
		// instead.
		edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		ret.addView(edit);

		ImageView imageview = new ImageView(context);
		imageview.setId(id_anyoffice_login_user);
		FrameLayout.LayoutParams imagesparams = new FrameLayout.LayoutParams(
				Utils.dip2px(context, 20), Utils.dip2px(context, 20),
				Gravity.CENTER_VERTICAL);
		imagesparams.leftMargin = Utils.dip2px(context, 15);
		imageview.setLayoutParams(imagesparams);
		Drawable dw = Utils.getDrawable(context,
				"anyoffice_loginauth_user.png");
		imageview.setImageDrawable(dw);
		ret.addView(imageview);

		ImageView imgViewClear = new ImageView(context);
		imgViewClear.setId(id_anyoffice_clear_username);
		FrameLayout.LayoutParams imgViewClearParams = new FrameLayout.LayoutParams(
				Utils.dip2px(
						context,
						SDKDimens.getInstance(context)
								.get_anyoffice_login_clear_input_width_size()),
				Utils.dip2px(
						context,
						SDKDimens.getInstance(context)
								.get_anyoffice_login_clear_input_height_size()),
				Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		imgViewClearParams.rightMargin = Utils
				.dip2px(context,
						SDKDimens
								.getInstance(context)
								.get_anyoffice_login_clear_input_margin_right_size());
		imgViewClear.setLayoutParams(imgViewClearParams);
		// Starts hidden, and the user name text watcher shows it once there is text.
		imgViewClear.setVisibility(View.GONE);
		imgViewClear.setImageDrawable(Utils.getDrawable(context,
				"anyoffice_clear_input.png"));

		ret.addView(imgViewClear);

		return ret;
	}

	private FrameLayout createPassWord(Context context) {
		FrameLayout ret = new FrameLayout(context);

		LinearLayout.LayoutParams rootparams = new LinearLayout.LayoutParams(
				Utils.dip2px(context, 270), Utils.dip2px(context, 45));
		rootparams.gravity = Gravity.CENTER_HORIZONTAL;
		rootparams.topMargin = Utils.dip2px(context, 15);
		ret.setLayoutParams(rootparams);

		EditText edit = new EditText(context);
		edit.setId(id_anyoffice_passwordinput);
		FrameLayout.LayoutParams editparams = new FrameLayout.LayoutParams(
				-1, -1);
		edit.setLayoutParams(editparams);
		int padding_left = Utils.dip2px(context, 50);
		int padding_right = Utils.dip2px(context, 35);
		edit.setPadding(padding_left, 0, padding_right, 0);
		edit.setSingleLine(true);
		edit.setBackgroundColor(Color.rgb(255, 255, 255));
		edit.setHint(SDKStrings.getInstance().get_anyoffice_login_passward());
		// The password variation masks the typed characters.
		edit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		ret.addView(edit);

		ImageView imgView = new ImageView(context);
		imgView.setId(id_anyoffice_login_password);
		FrameLayout.LayoutParams imgViewParams = new FrameLayout.LayoutParams(
				Utils.dip2px(context, 20), Utils.dip2px(context, 20),
				Gravity.CENTER_VERTICAL);
		imgViewParams.leftMargin = Utils.dip2px(context, 15);
		imgView.setLayoutParams(imgViewParams);
		imgView.setImageDrawable(Utils.getDrawable(context,
				"anyoffice_loginauth_password.png"));
		ret.addView(imgView);

		ImageView imgViewClear = new ImageView(context);
		imgViewClear.setId(id_anyoffice_clear_password);
		FrameLayout.LayoutParams imgViewClearParams = new FrameLayout.LayoutParams(
				Utils.dip2px(
						context,
						SDKDimens.getInstance(context)
								.get_anyoffice_login_clear_input_width_size()),
				Utils.dip2px(
						context,
						SDKDimens.getInstance(context)
								.get_anyoffice_login_clear_input_height_size()),
				Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		imgViewClearParams.rightMargin = Utils
				.dip2px(context,
						SDKDimens
								.getInstance(context)
								.get_anyoffice_login_clear_input_margin_right_size());
		imgViewClear.setLayoutParams(imgViewClearParams);
		imgViewClear.setVisibility(View.GONE);
		imgViewClear.setImageDrawable(Utils.getDrawable(context,
				"anyoffice_clear_input.png"));
		ret.addView(imgViewClear);
		return ret;
	}

	private LinearLayout createAutoLogin(Context context) {
		LinearLayout ret = new LinearLayout(context);
		ret.setId(id_anyoffice_autologin);
		LinearLayout.LayoutParams rootparams = new LinearLayout.LayoutParams(
				Utils.dip2px(context, 270), Utils.dip2px(context, 45));
		rootparams.gravity = Gravity.CENTER_HORIZONTAL;
		ret.setLayoutParams(rootparams);

		ImageView imgView = new ImageView(context);
		imgView.setId(id_anyoffice_autologinflag);
		LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(
				Utils.dip2px(context, 15), Utils.dip2px(context, 15));
		imgViewParams.gravity = Gravity.CENTER_VERTICAL;
		imgView.setLayoutParams(imgViewParams);
		// Placeholder image. initData replaces it from the stored auto-login type.
		imgView.setImageDrawable(Utils.getDrawable(context,
				"anyoffice_check_off.png"));
		ret.addView(imgView);

		TextView textView = new TextView(context);
		textView.setId(id_anyoffice_autologintext);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewParams.gravity = Gravity.CENTER_VERTICAL;
		textViewParams.leftMargin = Utils.dip2px(context, 10);
		textView.setLayoutParams(textViewParams);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setText(SDKStrings.getInstance()
				.get_anyoffice_login_autologin());
		textView.setTextColor(Color.rgb(0, 0, 0));
		ret.addView(textView);
		return ret;
	}

	private Button createLoginButton(Context context) {
		Button ret = new Button(context);
		ret.setId(id_anyoffice_loginbutton);
		LinearLayout.LayoutParams rootparams = new LinearLayout.LayoutParams(
				-1, Utils.dip2px(context, 43));
		ret.setLayoutParams(rootparams);
		ret.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		ret.setTextColor(Color.rgb(255, 255, 255));
		ret.setBackgroundColor(Color.rgb(66, 152, 253));
		ret.setText(SDKStrings.getInstance().get_anyoffice_login_login());
		return ret;
	}

	/**
	 * Both the checkbox image and its label flip the same state through changeAutoLoginFlagStatus.
	 */
	private class AutoLoginFlagOnClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			changeAutoLoginFlagStatus(autoLogin);
		}
	}

	private class AutoLoginTextOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			changeAutoLoginFlagStatus(autoLogin);
		}
	}

	private class LoginButtonOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			String domain = "";
			String username = "";
			String os_username = userName.getText().toString();
			String os_password = password.getText().toString();
			String errorproof = "0";
			String emailaddrisnull = "0";
			// 用户名格式为 域\用户名 时拆分出域
			String[] ret_split_1 = os_username.split("\\\\");
			if (2 == ret_split_1.length) {
				domain = ret_split_1[0];
				username = ret_split_1[1];
			} else {
				username = os_username;
			}

			InetSocketAddress internetAddress = loginParam.getInternetAddress();
			InetSocketAddress intranetAddress = loginParam.getIntranetAddress();

			// The inputs are locked first, and each rejected path below unlocks them again.
			logining = true;
			isLogin(CHECK_ON);

			/**
			 * 判断服务地址外网或内网地址为空
			 */
			if (internetAddress == null && intranetAddress == null) {
				emailaddrisnull = SDKStrings.getInstance()
						.get_anyoffice_setting_fill_emailaddr();
				loginErrorMsg(LoginAuthActivity.this, LoginAuthActivity.this,
						emailaddrisnull, SDKStrings.getInstance()
								.get_anyoffice_common_confirm());
				logining = false;
				isLogin(CHECK_OFF);

			} else if (!errorproof.equals("0") && !emailaddrisnull.equals("0")
					|| (!username.equals("") && !os_password.equals(""))) {

				// The user name is trimmed before the 63-character limit is checked. The password
				// is not trimmed, and more than 31 characters is rejected.
				if (username.trim().length() > 63) {
					errorproof = SDKStrings
							.getInstance()
							.get_anyoffice_login_faillog_anyoffice_username_maxlength();
					loginErrorMsg(
							LoginAuthActivity.this,
							LoginAuthActivity.this,
							errorproof,
							SDKStrings.getInstance()
									.get_anyoffice_common_confirm());
					logining = false;
					isLogin(CHECK_OFF);

				} else if (os_password.length() > 31) {
					errorproof = SDKStrings
							.getInstance()
							.get_anyoffice_login_faillog_anyoffice_password_maxlength();
					loginErrorMsg(
							LoginAuthActivity.this,
							LoginAuthActivity.this,
							errorproof,
							SDKStrings.getInstance()
									.get_anyoffice_common_confirm());
					logining = false;
					isLogin(CHECK_OFF);

				} else {
					// UserInfo is an inner class of LoginParam, so it is created through that
					// instance and then stored back on it for the authentication call.
					LoginParam.UserInfo uinfo = loginParam.new UserInfo();
					uinfo.domain = domain;
					uinfo.userName = username;
					uinfo.password = os_password;
					loginParam.setUserInfo(uinfo);
					myLock(SDKStrings.getInstance()
							.get_anyoffice_msg_loging());
					// The native authentication call blocks, so it runs on its own thread. UI
					// changes go back to the main thread through myLoginHandle.
					Thread t = new Thread() {
						public void run() {

							int iRet = LoginAgent.getInstance()
									.nativeDoGatewayAuthentication(
											loginParam.getAutoLoginType()
													.getType(), loginParam);
							// On success the dialog is hidden, the agent is notified and the
							// screen closes. On failure the code is sent as message 1, so the
							// handler shows it and unlocks the inputs.
							if (iRet == 0) {
								myUnlock();
								LoginAgent.getInstance().notifySendMessage();
								finish();
							} else {
								com.huawei.anyoffice.sdk.log.Log.e(LOGTAG,
										"doGatewatAuthencation failed with error code "
												+ iRet);
								myUnlock();
								Message msg = new Message();
								msg.what = 1;
								msg.arg1 = iRet;
								myLoginHandle.sendMessage(msg);
							}

						}

					};
					t.start();
				}
			} else {
				errorproof = SDKStrings.getInstance()
						.get_anyoffice_login_faillog_errorproof();
				loginErrorMsg(LoginAuthActivity.this, LoginAuthActivity.this,
						errorproof, SDKStrings.getInstance()
								.get_anyoffice_common_confirm());
				logining = false;
				isLogin(CHECK_OFF);

			}

		}

	}

	private class SettingImageOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			com.huawei.anyoffice.sdk.log.Log.d(LOGTAG,
					"on click Settings, start LoginConfigActivity");
			Intent intent = new Intent(LoginAuthActivity.this,
					LoginConfigActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Goes through the handler so the progress dialog is created on the handler's thread even when
	 * called from elsewhere.
	 */
	private void myLock(String message) {
		Message msg = new Message();
		msg.what = FLAG_LOCK;
		Bundle b = new Bundle();
		b.putString("hint", message);
		msg.setData(b);
		myLoginHandle.sendMessage(msg);
	}

	/**
	 * Made when the activity is constructed, so it runs its messages on the main thread's looper.
	 * what 1 carries an error code in arg1. FLAG_LOCK carries the dialog text under "hint".
	 */
	private Handler myLoginHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLAG_LOCK:
				Bundle bundle = msg.getData();
				String hintString = bundle.getString("hint");
				lock(hintString, null);
				break;
			case FLAG_UNLOCK:
				unlock();
				break;
			case 1:
				// 登录失败
				Utils.showToast(LoginAuthActivity.this, Utils.getErrorDiscription(msg.arg1),
						Toast.LENGTH_SHORT);
				logining = false;
				isLogin(CHECK_OFF);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The runnable argument is not used. setCanShow(true) is called before show() and
	 * setCanShow(false) after it.
	 */
	public void lock(String hint, final Runnable runnable) {
		loadProgress = CustomProgressDialog.getLoadingDialog(activity, hint);
		loadProgress.setCanShow(true);
		loadProgress.show();
		loadProgress.setCanShow(false);
	}

	/**
	 * The dialog is hidden rather than dismissed. The null check covers an unlock arriving before
	 * any lock or after onDestroy.
	 */
	public void unlock() {
		if (loadProgress != null) {
			loadProgress.hide();
		}
	}

	private void myUnlock() {
		Message msg = new Message();
		msg.what = FLAG_UNLOCK;
		myLoginHandle.sendMessage(msg);
	}

	/**
	 * Unregistering stops the SDK observable from reaching this activity after it is destroyed.
	 */
	protected void onDestroy() {
		Observable observable = SDKContext.getInstance().getObserver();
		if (observable != null) {
			observable.deleteObserver(this);
		}
		super.onDestroy();
		loadProgress = null;
		// Wakes a caller still waiting in doGatewayAuthenticationSync, whatever closed the screen.
		LoginAgent.getInstance().notifyLoginClosed();
	}

	/**
	 * Any notification closes the screen, whatever o and arg hold.
	 */
	@Override
	public void update(Observable o, Object arg) {
		finish();
	}

}
