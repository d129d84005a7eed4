/*
 * Holds a fixed set of integer sizes, named for login, settings, diagnosis, dialog and web view
 * screens, and exposes them through getters. getInstance lazily creates one shared instance and
 * runs initDimen with the first Context it receives; later contexts are ignored. initDimen picks a
 * per-density method from the screen density, but each method it can reach only prints a log line,
 * so every getter returns its field's initial value. Values are returned as stored, with no
 * density scaling done here.
 */
package com.huawei.anyoffice.sdk.ui;

import android.content.Context;
import android.util.DisplayMetrics;

public class SDKDimens {
	/**
	 * Shared instance, null until the first getInstance call.
	 */
	private static SDKDimens myDimens;

	/**
	 * Only the first call reads the context, and its display density decides which init method
	 * runs; later calls return the same object whatever context they pass.
	 */
	public static SDKDimens getInstance(Context context) {
		if (myDimens == null) {
			myDimens = new SDKDimens();
			myDimens.initDimen(context);
		}
		return myDimens;
	}

	private void initDimen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		// Prints the density to standard output, for example "density is 1.5".
		System.out.println("density is " + density);
		// Exact float comparisons: 0.75, 1, 1.5 and 2 are exactly representable, so those
		// densities match, while any other value such as 3.0 or 2.625 matches none and leaves
		// every field at its initial value. The 0.75 check stands apart from the chain below, but
		// a density of 0.75 cannot match the later branches, so at most one method runs.
		if (0.75 == density) {
			initLdpi();
		}
		if (1 == density) {
			initMdpi();
		} else if (1.5 == density) {
			initHdpi();
		} else if (2 == density) {
			initXhdpi();
		}
	}

	/**
	 * Logs its name only; no size changes for this density.
	 */
	private void initLdpi() {
		System.out.println("initLdpi");

	}

	/**
	 * Like the other per-density methods reached from initDimen, this only logs and leaves the
	 * defaults in place.
	 */
	private void initMdpi() {
		System.out.println("initMdpi");
	}

	private void initHdpi() {
		System.out.println("initHdpi");

	}

	private void initXhdpi() {
		System.out.println("initXhdpi");

	}

	/**
	 * Raises most login and login-settings sizes, for example the logo from 70 to 88 and the top
	 * toolbar from 44 to 54. It does not touch the button width, the dialog text sizes, the
	 * version text size or the diagnose row heights.
	 */
	private void initLargeMdpi() {
		System.out.println("initLargeMdpi");
		// 登录应用logo
		this.anyoffice_loginlogo_width_size = 88;
		this.anyoffice_loginlogo_height_size = 88;
		this.anyoffice_loginlogo_margin_bottom_size = 18;

		this.anyoffice_login_usernamepassword_height_size = 45;
		this.anyoffice_login_clear_input_height_size = 20;
		this.anyoffice_login_clear_input_width_size = 20;
		this.anyoffice_login_clear_input_margin_right_size = 10;

		this.anyoffice_login_autologinflag_height_size = 22;
		this.anyoffice_login_autologinflag_width_size = 22;

		this.anyoffice_login_body_textsize = 18;
		this.anyoffice_login_body_margin_leftorright = 55;

		this.anyoffice_login_body_sapcebetweenbar_size = 12;

		this.anyoffice_login_button_textsize = 20;
		this.anyoffice_login_button_height_size = 45;

		// 登录设置
		this.anyoffice_login_loginsetting_width_size = 32;
		this.anyoffice_login_loginsetting_height_size = 32;

		this.anyoffice_login_setting_toptoolbar_height_size = 54;
		this.anyoffice_login_setting_toptoolbar_back_width_size = 32;
		this.anyoffice_login_setting_toptoolbar_back_height_size = 32;

		this.anyoffice_login_setting_body_padding_size = 20;
		this.anyoffice_login_setting_body_sapcebetweenbar_size = 14;

		this.anyoffice_login_setting_inputbox_height_size = 50;

		this.anyoffice_login_setting_diagnosebar_height_size = 52;
		this.anyoffice_login_setting_diagnosebar_navright_height_size = 21;
		this.anyoffice_login_setting_diagnosebar_navright_width_size = 21;

	}

	/**
	 * Assigns exactly the same values as initLargeMdpi, without the log line.
	 */
	private void initLarge() {
		// 登录应用logo
		this.anyoffice_loginlogo_width_size = 88;
		this.anyoffice_loginlogo_height_size = 88;
		this.anyoffice_loginlogo_margin_bottom_size = 18;

		this.anyoffice_login_usernamepassword_height_size = 45;
		this.anyoffice_login_clear_input_height_size = 20;
		this.anyoffice_login_clear_input_width_size = 20;
		this.anyoffice_login_clear_input_margin_right_size = 10;

		this.anyoffice_login_autologinflag_height_size = 22;
		this.anyoffice_login_autologinflag_width_size = 22;

		this.anyoffice_login_body_textsize = 18;
		this.anyoffice_login_body_margin_leftorright = 55;

		this.anyoffice_login_body_sapcebetweenbar_size = 12;

		this.anyoffice_login_button_textsize = 20;
		this.anyoffice_login_button_height_size = 45;

		// 登录设置
		this.anyoffice_login_loginsetting_width_size = 32;
		this.anyoffice_login_loginsetting_height_size = 32;

		this.anyoffice_login_setting_toptoolbar_height_size = 54;
		this.anyoffice_login_setting_toptoolbar_back_width_size = 32;
		this.anyoffice_login_setting_toptoolbar_back_height_size = 32;

		this.anyoffice_login_setting_body_padding_size = 20;
		this.anyoffice_login_setting_body_sapcebetweenbar_size = 14;

		this.anyoffice_login_setting_inputbox_height_size = 50;

		this.anyoffice_login_setting_diagnosebar_height_size = 52;
		this.anyoffice_login_setting_diagnosebar_navright_height_size = 21;
		this.anyoffice_login_setting_diagnosebar_navright_width_size = 21;

	}

	/**
	 * Default values; none of the methods initDimen can reach changes them, so these are what the
	 * getters return.
	 */
	private int anyoffice_dialog_messsage_text_size = 16;
	private int anyoffice_dialog_title_text_size = 20;

	private int anyoffice_loginlogo_width_size = 70;
	private int anyoffice_loginlogo_height_size = 70;
	private int anyoffice_loginlogo_margin_bottom_size = 15;

	// 身份认证 账号密码
	private int anyoffice_login_body_margin_leftorright = 35;
	private int anyoffice_login_usernamepassword_height_size = 40;
	private int anyoffice_login_body_textsize = 15;
	private int anyoffice_login_clear_input_width_size = 20;
	private int anyoffice_login_clear_input_height_size = 20;
	private int anyoffice_login_clear_input_margin_right_size = 8;
	private int anyoffice_login_autologinflag_height_size = 15;
	private int anyoffice_login_autologinflag_width_size = 15;
	// 两条输入框的距离
	private int anyoffice_login_body_sapcebetweenbar_size = 10;
	// 登录按钮
	private int anyoffice_login_button_wedth_size = 40;
	private int anyoffice_login_button_height_size = 40;
	private int anyoffice_login_button_textsize = 18;

	/*
	 * 登录设置
	 */
	private int anyoffice_login_setting_toptoolbar_height_size = 44;
	private int anyoffice_login_setting_toptoolbar_back_width_size = 26;
	private int anyoffice_login_setting_toptoolbar_back_height_size = 26;
	private int anyoffice_login_setting_body_padding_size = 16;
	// 版本号
	private int anyoffice_login_version_textsize = 14;
	// 两条输入框的距离
	private int anyoffice_login_setting_body_sapcebetweenbar_size = 10;
	// 输入框高度
	private int anyoffice_login_setting_inputbox_height_size = 42;

	/*
	 * 登录设置-》诊断信息
	 */
	private int anyoffice_login_setting_diagnosebar_height_size = 50;
	private int anyoffice_login_setting_diagnosebar_navright_height_size = 20;
	private int anyoffice_login_setting_diagnosebar_navright_width_size = 20;

	/*
	 * 登录设置页面
	 */
	private int anyoffice_login_loginsetting_width_size = 28;
	private int anyoffice_login_loginsetting_height_size = 28;

	// 诊断

	// 自动修护网络
	private int anyoffice_login_diagnose_autorepairwifi_height_size = 51;
	private int anyoffice_login_diagnose_loglevel_height_size = 51;
	private int anyoffice_login_diagnose_submitlog_height_size = 40;

	private int anyoffice_webview_head_icon_area_width = 45;
	private int anyoffice_webview_head_height = 48;
	private int anyoffice_webview_head_bar_text_size = 18;
	private int anyoffice_webview_head_icon_margin_v = 12;

	private int anyoffice_head_icon_area_width = 50;

	/**
	 * Getters return the stored field directly, with no scaling, and every caller reads the same
	 * shared instance.
	 */
	public int get_anyoffice_dialog_messsage_text_size() {
		return anyoffice_dialog_messsage_text_size;
	}

	public int get_anyoffice_head_icon_area_width() {
		return anyoffice_head_icon_area_width;
	}

	public int get_anyoffice_dialog_title_text_size() {
		return anyoffice_dialog_title_text_size;
	}

	/**
	 * 70 by default; only initLarge or initLargeMdpi would set 88.
	 */
	public int get_anyoffice_loginlogo_width_size() {
		return anyoffice_loginlogo_width_size;
	}

	public int get_anyoffice_loginlogo_height_size() {
		return anyoffice_loginlogo_height_size;
	}

	public int get_anyoffice_loginlogo_margin_bottom_size() {
		return anyoffice_loginlogo_margin_bottom_size;
	}

	public int get_anyoffice_login_body_margin_leftorright() {
		return anyoffice_login_body_margin_leftorright;
	}

	public int get_anyoffice_login_usernamepassword_height_size() {
		return anyoffice_login_usernamepassword_height_size;
	}

	public int get_anyoffice_login_body_textsize() {
		return anyoffice_login_body_textsize;
	}

	public int get_anyoffice_login_clear_input_width_size() {
		return anyoffice_login_clear_input_width_size;
	}

	public int get_anyoffice_login_clear_input_height_size() {
		return anyoffice_login_clear_input_height_size;
	}

	public int get_anyoffice_login_clear_input_margin_right_size() {
		return anyoffice_login_clear_input_margin_right_size;
	}

	public int get_anyoffice_login_autologinflag_height_size() {
		return anyoffice_login_autologinflag_height_size;
	}

	public int get_anyoffice_login_autologinflag_width_size() {
		return anyoffice_login_autologinflag_width_size;
	}

	public int get_anyoffice_login_body_sapcebetweenbar_size() {
		return anyoffice_login_body_sapcebetweenbar_size;
	}

	/**
	 * Returns the field spelled wedth, which stays 40 in every case.
	 */
	public int get_anyoffice_login_button_wedth_size() {
		return anyoffice_login_button_wedth_size;
	}

	public int get_anyoffice_login_button_height_size() {
		return anyoffice_login_button_height_size;
	}

	public int get_anyoffice_login_button_textsize() {
		return anyoffice_login_button_textsize;
	}

	public int get_anyoffice_login_setting_toptoolbar_height_size() {
		return anyoffice_login_setting_toptoolbar_height_size;
	}

	public int get_anyoffice_login_setting_toptoolbar_back_width_size() {
		return anyoffice_login_setting_toptoolbar_back_width_size;
	}

	public int get_anyoffice_login_setting_toptoolbar_back_height_size() {
		return anyoffice_login_setting_toptoolbar_back_height_size;
	}

	public int get_anyoffice_login_setting_body_padding_size() {
		return anyoffice_login_setting_body_padding_size;
	}

	/**
	 * Stays 14, since neither larger set assigns it.
	 */
	public int get_anyoffice_login_version_textsize() {
		return anyoffice_login_version_textsize;
	}

	public int get_anyoffice_login_setting_body_sapcebetweenbar_size() {
		return anyoffice_login_setting_body_sapcebetweenbar_size;
	}

	public int get_anyoffice_login_setting_inputbox_height_size() {
		return anyoffice_login_setting_inputbox_height_size;
	}

	public int get_anyoffice_login_setting_diagnosebar_height_size() {
		return anyoffice_login_setting_diagnosebar_height_size;
	}

	public int get_anyoffice_login_setting_diagnosebar_navright_height_size() {
		return anyoffice_login_setting_diagnosebar_navright_height_size;
	}

	public int get_anyoffice_login_setting_diagnosebar_navright_width_size() {
		return anyoffice_login_setting_diagnosebar_navright_width_size;
	}

	public int get_anyoffice_login_loginsetting_width_size() {
		return anyoffice_login_loginsetting_width_size;
	}

	public int get_anyoffice_login_loginsetting_height_size() {
		return anyoffice_login_loginsetting_height_size;
	}

	/**
	 * The three diagnose getters return 51, 51 and 40, the values fixed at declaration.
	 */
	public int get_anyoffice_login_diagnose_autorepairwifi_height_size() {
		return anyoffice_login_diagnose_autorepairwifi_height_size;
	}

	public int get_anyoffice_login_diagnose_loglevel_height_size() {
		return anyoffice_login_diagnose_loglevel_height_size;
	}

	/**
	 * Always 40, since no method assigns this field after declaration.
	 */
	public int get_anyoffice_login_diagnose_submitlog_height_size() {
		return anyoffice_login_diagnose_submitlog_height_size;
	}

}
