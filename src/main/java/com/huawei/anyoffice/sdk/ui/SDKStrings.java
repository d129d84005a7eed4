/*
 * Holds the user-facing text for login, settings, error prompts, document opening, app install or
 * update prompts and the web certificate warning page, as one lazily created shared instance. Each
 * field starts with its English value, and the first getInstance call runs intiStrings, which
 * reassigns the fields with Chinese text when the default locale's language contains "zh". Because
 * the instance is cached, the language chosen at that first call stays for the life of the
 * process. Callers read text through getters, and the setters that exist overwrite a field for
 * every later reader of the same instance. get_anyoffice_error_nofunction is the only getter with
 * logic: it asks LoginAgent for the current login parameters and picks between two messages from
 * the configured gateway host names.
 */
package com.huawei.anyoffice.sdk.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;

import com.huawei.anyoffice.sdk.login.LoginAgent;
import com.huawei.anyoffice.sdk.login.LoginParam;

import java.net.InetSocketAddress;
import java.util.Locale;

/**
 * 多语言
 */
@SuppressLint("NewApi")
public class SDKStrings
{

    /**
     * The one cached instance: null until the first getInstance call, then returned as-is, so
     * intiStrings never runs again and later locale changes are not picked up.
     */
    private static SDKStrings myStrings;

    // 接入地址错误提示
    private String anyoffice_setting_sys_format_error = "Wrong internet address and intranet address";

    // 提示
    private String anyoffice_notice_title_prompt = "Prompt";

    // 登录
    private String anyoffice_login_username = "User name";
    /**
     * Label for the password input; the field name is spelled this way in both this declaration
     * and its getter, so renaming must change both.
     */
    private String anyoffice_login_passward = "Password";
    private String anyoffice_login_autologin = "Auto login";
    private String anyoffice_login_login = "Login";
    private String anyoffice_login_setting_system_set = "Settings";
    private String anyoffice_login_setting_system_save = "Save";
    private String anyoffice_login_setting_addr = "Address";
    private String anyoffice_login_setting_internetaddr = "Internet";
    /**
     * Placeholder sample showing a host:port form for the internet address field; intiStrings
     * reassigns the identical value, so it reads the same in both languages.
     */
    private String anyoffice_login_setting_internetaddr_holder = "mdm.company.com:443";
    private String anyoffice_login_setting_intranetaddr = "Intranet";
    /**
     * Intranet counterpart of the placeholder above, also identical in both languages.
     */
    private String anyoffice_login_setting_intranetaddr_holder = "mdm.company.com:443";
    private String anyoffice_login_setting_diagnose = "Diagnose";
    /**
     * Not translated: the Chinese branch assigns the same file name, so this value does not depend
     * on the locale.
     */
    private String anyoffice_webview_head_filename = "sample.docx";
    private String anyoffice_login_diagnose_loglevel = "Open diagnosis log";
    private String anyoffice_login_diagnose_submitlog = "Submit diagnostic log";
    /**
     * Despite the field name, the text asks the user to set login information in the system
     * settings.
     */
    private String anyoffice_setting_fill_emailaddr = "Configure the login information in the System Settings";

    // 设置
    private String anyoffice_login_setting_empty_alert = "Internet address and intranet address must be specified";
    
    // 通用
    private String anyoffice_common_yes = "YES";
    private String anyoffice_common_no = "NO";
    private String anyoffice_common_confirm = "OK";
    /**
     * Phrased as a yes/no question about saving the configuration changes; the Chinese text ends
     * with a question mark in the same way.
     */
    private String anyoffice_setting_quit = "Are you sure you want to save the modifications";

    // 用户名密码格式提示语
    private String anyoffice_login_faillog_errorproof = "User name and password cannot be empty";
    /**
     * The limits 63 and 31 in this message and the next are literal text only; nothing in this
     * class checks a length, so changing a limit means editing the English and Chinese copies by
     * hand.
     */
    private String anyoffice_login_faillog_anyoffice_username_maxlength = "The user name length exceeds the upper limit (63 characters)";
    private String anyoffice_login_faillog_anyoffice_password_maxlength = "The password length exceeds the upper limit (31 characters)";
    
    // 公共用
    private String anyoffie_dialog_nomal_cancel = "Cancel";
    /**
     * Holds the same text as anyoffice_common_confirm in both languages, but the two are separate
     * fields with separate getters, so editing one does not change the other.
     */
    private String anyoffie_dialog_nomal_ok = "OK";

    // 登录
    private String anyoffice_login_title = "Login";
    /**
     * Generic login-failure text, used when no more specific anyoffice_error_* message applies; it
     * has a getter but no setter.
     */
    private String anyoffice_error_othererr = "Login failed";
    
    /**
     * Shown when login is refused because of the client's IP address; it has a getter but no
     * setter.
     */
    private String anyoffice_error_userip_forbidden = "Your IP address is forbidden to access the server. Failed to log in";
    // 系统繁忙
    private String anyoffice_error_system_busy = "The system is busy. Please log in later";
    /**
     * Connection-failure text; like the other anyoffice_error_* fields it has only a getter, so it
     * changes only through intiStrings.
     */
    private String anyoffice_error_connecterr = "Failed to connect to the server";
    
    //登录错误，格式错误 /用户名错误/密码错误/密码过期/账号锁定/用户不存在
    private String anyoffice_error_invalid_password = "Login failed, possibly because incorrect user name or password,password expiration or account locked";
    // 证书错误
    private String anyoffice_error_certificate = "User certificate error";
    // 用户名为空
    private String anyoffice_error_empty_user = "The user name and password cannot be empty";
    // 密码为空
    private String anyoffice_error_empty_password = "The user name and password cannot be empty";
    // 用户名密码为空
    private String anyoffice_error_empty_userpassword = "The user name and password cannot be empty";
    // 用户连接数到达上限
    private String anyoffice_error_user_limit = "The number of concurrent users has reached the upper limit. Please try later";
    // 连续输错密码次数超限，账号被锁定
    private String anyoffice_error_loginfailedlimit = "Incorrect password attempts exceed the limit. The account is locked";
    // 没有在用户组
    private String anyoffice_error_asset_miss_group = "Login failed because you are not in a valid user group";
    // 不允许登录的时间
    private String anyoffice_error_notallow_period = "Login is not allowed during this period";
    // 长时间未登录
    private String anyoffice_error_login_timeout = "You have not logged in to the application for a long time. Please contact the administrator";
    // 端口号为空
    private String anyoffice_error_empty_port = "Port is empty";
    // 网关为空
    private String anyoffice_error_empty_gateway = "Gateway address is empty";
    // 无效地址
    private String anyoffice_error_invalid_email = "Failed to connect to the mail server";
    // 获取策略失败
    private String anyoffice_error_policy_error = "Failed to obtain the policy. Please contact the administrator";
    // 未知错误
    private String anyoffice_error_unknown_error = "Failed to log in. Please contact the administrator";
    // license用户数量限制
    private String anyoffice_error_license_limit = "The number of users exceeds the licensed capacity. Please contact the administrator";
    // 配置更改
    private String anyoffice_error_configure_changed = "Configuration changed, exit and re-login";
    
    //应用认证错误
    private String anyoffice_error_appauthfailed = "The application authentication is fail. Please contact the administrator";
    // 未开启任何功能
    private String anyoffice_error_nofunction = "No function is enabled. Please contact the administrator";
    /**
     * Alternate no-function message with no getter of its own; it is reachable only through
     * get_anyoffice_error_nofunction when a configured gateway host contains the fixed suffix
     * checked there.
     */
    private String anyoffice_error_nofunction_huawei = "You need apply AnyOffice email privileges, please visit w3 to search Anyoffice Apply.";
    //系统繁忙
    private String anyoffice_error_device_busy = "The system is busy. Try later";
    
    /**
     * Progress text while a login runs; it has a getter but no setter.
     */
    private String anyoffice_msg_loging = "Logging in ...";

    // 文档打开时未知Type
    private String anyoffice_msg_doc_office_Type = "you need to install %1$s from the app store, if you want to check this file";
    
    // 稍后安装
    private String anyoffice_msg_install_later = "Install later";
    
    // 现在安装
    private String anyoffice_msg_install_now = "Install now";
    
    // 未安装应用商店
    private String anyoffice_msg_installer_bindfailed = "no app store installed";
    
    // openfile失败，未安装相应软件
    private String anyoffice_msg_openfile_failed = "The corresponding software is not installed, you can not open it";
    
    /**
     * Names a particular viewer app inside the text itself rather than through a %1$s placeholder,
     * so changing the app means editing both language copies.
     */
    private String anyoffice_msg_need_install_gigatrust = "you need to install GigaTrust form the app store, if you want to check this file";
    
    //文件大小超过限制
    private String anyoffice_dialog_rms_too_large = "The file size exceeds 5MB, open may need to spend a period of time, whether to continue?";
    // word在线预览大附件提示语
    private String anyoffice_doc_size_info = "AnyOffice Not perfect large attachments online preview, whether to continue ?";

    /**
     * Shown for a document with no content; it has both a getter and a setter.
     */
    private String anyoffice_doc_null_info = "The file does not contain any contents !";
    
    /**
     * Shown for a file type that cannot be opened; it has both a getter and a setter.
     */
    private String anyoffice_doc_supply_info = "This type of file is not supported temporarily by AnyOffice !";
    
    /**
     * Generic document-open failure text; it has both a getter and a setter.
     */
    private String anyoffice_doc_open_failed = "Failed to open the file !";
    
    // 文档打开加载时提示语
    private String anyoffice_doc_loading_text = "Enjoy Reading";
    // 文档打开加载时提示信息
    private String anyoffice_doc_loading_hint = "Now loading , please wait...";
    
    
    //openfile失败2，未安装AnyView
    private String anyoffice_msg_need_install_anyview = "you need to install AnyView form the app store, if you want to check this file";
    
    //扩展浏览器加载时提示
    private String anyoffice_webapp_loading_info = "loading...";

    //扩展浏览器证书页面
    private String anyoffice_webapp_security_warning            = "Security warning";
    /**
     * Heading of the certificate warning page; the fields from here to
     * anyoffice_webapp_ssl_unknown each have a getter and a setter.
     */
    private String anyoffice_webapp_ssl_warnings_header         = "There are problems with the security certificate for this site.";
    private String anyoffice_webapp_ssl_continue                = "Continue";
    private String anyoffice_webapp_view_certificate            = "View certificate";
    private String anyoffice_webapp_ssl_go_back                 = "Go back";
    private String anyoffice_webapp_ssl_certificate             = "Security certificate";
    /**
     * This label and the three after it are labels for the subject fields of the shown
     * certificate.
     */
    private String anyoffice_webapp_issued_to                   = "Issued to:";
    private String anyoffice_webapp_common_name                 = "Common name:";
    private String anyoffice_webapp_org_name                    = "Organization:";
    private String anyoffice_webapp_org_unit                    = "Organizational unit:";
    /**
     * Label for the issuer section; the validity labels that follow carry a trailing colon for a
     * value placed after them.
     */
    private String anyoffice_webapp_issued_by                   = "Issued by:";
    private String anyoffice_webapp_validity_period             = "Validity:";
    private String anyoffice_webapp_issued_on                   = "Issued on:";
    private String anyoffice_webapp_expires_on                  = "Expires on:";
    /**
     * From here down, each text describes one kind of certificate problem, ending with a catch-all
     * for an unknown error.
     */
    private String anyoffice_webapp_ssl_untrusted               = "This certificate isn't from a trusted authority.";
    private String anyoffice_webapp_ssl_mismatch                = "The name of the site doesn't match the name on the certificate.";
    private String anyoffice_webapp_ssl_expired                 = "This certificate has expired.";
    private String anyoffice_webapp_ssl_not_yet_valid           = "This certificate isn't valid yet.";
    private String anyoffice_webapp_ssl_date_invalid            = "This certificate has an invalid date.";
    private String anyoffice_webapp_ssl_invalid                 = "This certificate is invalid.";
    private String anyoffice_webapp_ssl_unknown                 = "Unknown certificate error.";
    
    
    //openfile失败3，未安装推荐，需要更新
    private String anyoffice_msg_need_update_recommend_app = "you need to update %1$s from the app store, if you want to check this file";
    
    // 稍后升级
    private String anyoffice_msg_update_later = "Update later";
    
    // 现在升级
    private String anyoffice_msg_update_now = "Update now";

    /**
     * Returns the shared instance, creating it and loading the locale text on the first call only.
     * There is no locking around the check-then-create.
     */
    public static SDKStrings getInstance()
    {
        // A null cache means this is the first call, so the locale read that follows is the one
        // that decides the language for the process.
        if(null == myStrings)
        {
            myStrings = new SDKStrings();
            // Must run right after construction; without it the instance would keep only the
            // English field values whatever the locale.
            myStrings.intiStrings();
        }
        return myStrings;
    }
    
    /**
     * Reassigns the fields with Chinese text when the locale matches and leaves the English
     * defaults otherwise; it has no other branch, so every non-Chinese locale gets English.
     */
    private void intiStrings()
    {

        // Read once, during the first getInstance call; Locale.getLanguage returns a lowercase ISO
        // 639 code, for example "zh" for Chinese or "fr" for French.
        String language = Locale.getDefault().getLanguage();
        // A substring test rather than an equality test: "zh" passes and the branch runs, while
        // "fr" fails and all English values are kept.
        if(language.contains("zh"))
        {
            // 接入地址错误提示
            anyoffice_setting_sys_format_error = "外网或内网网关地址格式错误";

            // 提示
            anyoffice_notice_title_prompt = "提示";

            // 登录
            anyoffice_login_username = "用户名";
            anyoffice_login_passward = "密码";
            anyoffice_login_autologin = "自动登录";
            anyoffice_login_login = "登录";
            anyoffice_login_setting_system_set = "设置";
            anyoffice_login_setting_system_save = "保存";
            anyoffice_login_setting_addr = "接入地址";
            anyoffice_login_setting_internetaddr = "外网";
            // Reassigned with the same sample value as the English default, so the placeholder
            // does not change with the language.
            anyoffice_login_setting_internetaddr_holder = "mdm.company.com:443";
            anyoffice_login_setting_intranetaddr = "内网";
            anyoffice_login_setting_intranetaddr_holder = "mdm.company.com:443";
            anyoffice_login_setting_diagnose = "诊断";
            // Also identical to the English default; it is reassigned only to keep the two blocks
            // aligned.
            anyoffice_webview_head_filename = "sample.docx";
            anyoffice_login_diagnose_loglevel = "开启诊断日志";
            anyoffice_login_diagnose_submitlog = "发送诊断日志";
            anyoffice_setting_fill_emailaddr = "请在系统设置中配置登录信息";

            // Chinese text for the empty-address alert; it differs in wording from the English
            // default, so both need editing when its meaning changes.
            anyoffice_login_setting_empty_alert = "外网接入地址、内网接入地址不能同时为空";

            // 通用
            anyoffice_common_yes = "是";
            anyoffice_common_no = "否";
            anyoffice_common_confirm = "确定";
            
            // 退出
            anyoffice_setting_quit = "是否保存配置修改？";

            // 用户名密码格式提示语
            anyoffice_login_faillog_errorproof = "用户名密码不能为空";
            // The limits 63 and 31 appear again here as text; they must match the English copies
            // by hand.
            anyoffice_login_faillog_anyoffice_username_maxlength = "用户名长度超过上限：63";
            anyoffice_login_faillog_anyoffice_password_maxlength = "密码长度超过上限：31";
            
            // 公共用
            anyoffie_dialog_nomal_cancel = "取消";
            anyoffie_dialog_nomal_ok = "确定";

            // 登录
            anyoffice_login_title = "登录";
            // Generic login failure; the Chinese text adds a suggestion to try again later.
            anyoffice_error_othererr = "登录失败，请稍候再试";
            anyoffice_error_userip_forbidden = "IP地址受限，登录失败";
            // 系统繁忙
            anyoffice_error_system_busy = "系统繁忙，请稍候再试";
            anyoffice_error_connecterr = "连接服务器失败";
            
            //登录错误，格式错误 /用户名错误/密码错误/密码过期/账号锁定/用户不存在
            anyoffice_error_invalid_password = "登录失败，可能原因是用户名或密码错误、密码过期或者帐号锁定";
            // 证书错误
            anyoffice_error_certificate = "证书验证失败";
            // 用户名为空
            anyoffice_error_empty_user = "用户名和密码不能为空";
            // 密码为空
            anyoffice_error_empty_password = "用户名和密码不能为空";
            // 用户名密码为空
            anyoffice_error_empty_userpassword = "用户名和密码不能为空";
            // 用户连接数到达上限
            anyoffice_error_user_limit = "用户连接数已达到上限，请稍后再试";
            // 连续输错密码次数超限，账号被锁定
            anyoffice_error_loginfailedlimit = "输入错误次数超过限制，用户帐号被锁定 ";
            // 没有在用户组
            anyoffice_error_asset_miss_group = "登录失败，未找到您所在的用户组";
            // 不允许登录的时间
            anyoffice_error_notallow_period = "不在系统允许登录时间范围内";
            // 长时间未登录
            anyoffice_error_login_timeout = "您已经长时间没有登录，请联系管理员";
            // 端口号为空
            anyoffice_error_empty_port = "端口号为空";
            // 网关为空
            anyoffice_error_empty_gateway = "网关地址为空";
            // 无效地址
            anyoffice_error_invalid_email = "邮箱服务器连接失败";
            // 获取策略失败
            anyoffice_error_policy_error = "获取策略异常，请联系管理员";
            // 未知错误
            anyoffice_error_unknown_error = "登录失败，请联系管理员";
            // license用户数量限制
            anyoffice_error_license_limit = "license用户数量超过上限，请联系管理员";
            //配置更改
            anyoffice_error_configure_changed = "配置更改，请退出并重新登录";
            
            //应用认证错误
            anyoffice_error_appauthfailed = "应用校验失败，请联系管理员";
            //未开启任何功能
            anyoffice_error_nofunction = "当前用户未开启任何功能，请联系管理员";
            //系统繁忙
            anyoffice_error_device_busy = "系统繁忙，请稍后再试";
            
            // Progress text while a login runs, set only here and in its declaration because it
            // has no setter.
            anyoffice_msg_loging = "登录中...";
            
            // 文档打开时未知Type
            anyoffice_msg_doc_office_Type = "您需要从应用商店中安装%1$s才能查看该文件";
            
            // 稍后安装
            anyoffice_msg_install_later = "稍后安装";
            
            // 现在安装
            anyoffice_msg_install_now = "现在安装";
            
            // 未安装应用商店
            anyoffice_msg_installer_bindfailed = "未安装应用商店";
            
         // openfile失败，未安装相应软件
            anyoffice_msg_openfile_failed = "未安装相应软件，无法打开";
            
            // The app is named literally here as in the English text, so both copies name the same
            // app.
            anyoffice_msg_need_install_gigatrust = "您需要从应用商店中安装GigaTrust才能查看该文件";
            
            //文件大小超过限制
            anyoffice_dialog_rms_too_large = "文件大小超过5MB，打开可能需要花费一段时间，是否继续？";
            
            // The alternate no-function text is replaced inside this branch too, so
            // get_anyoffice_error_nofunction returns Chinese when the locale matches.
            anyoffice_error_nofunction_huawei = "您没有邮件权限，请到w3搜索AnyOffice申请权限。";
            // word在线预览大附件提示语
            anyoffice_doc_size_info = "暂未完善大附件在线预览，是否继续？";
            
            anyoffice_doc_null_info = "该文档为空！";
            
            anyoffice_doc_supply_info = "暂不提供该类型文件打开！";
            
            anyoffice_doc_open_failed = "文档打开失败！";
            
            // 文档打开加载时提示语
            anyoffice_doc_loading_text = "Enjoy Reading";
            // 文档打开加载时提示信息
            anyoffice_doc_loading_hint = "正在加载，请稍后...";
            
            // 未安装AnyView
            anyoffice_msg_need_install_anyview = "您需要从应用商店中安装AnyView才能查看该文件";
            
            //扩展浏览器加载时提示
            anyoffice_webapp_loading_info = "努力加载中...";

            //扩展浏览器证书页面
            anyoffice_webapp_security_warning             = "安全警告";
            // Certificate page texts; each is reassigned here and can also be replaced later
            // through its setter.
            anyoffice_webapp_ssl_warnings_header          = "该网站的安全证书有问题。";
            anyoffice_webapp_ssl_continue                 = "继续";
            anyoffice_webapp_view_certificate             = "查看证书";
            anyoffice_webapp_ssl_go_back                  = "返回";
            anyoffice_webapp_ssl_certificate              = "安全证书";
            anyoffice_webapp_issued_to                    = "颁发给：";
            anyoffice_webapp_common_name                  = "常用名称：";
            anyoffice_webapp_org_name                     = "组织：";
            anyoffice_webapp_org_unit                     = "组织单位：";
            anyoffice_webapp_issued_by                    = "颁发者：";
            anyoffice_webapp_validity_period              = "有效期：";
            anyoffice_webapp_issued_on                    = "颁发时间：";
            anyoffice_webapp_expires_on                   = "有效期至：";
            // The six problem descriptions from here map one-to-one onto the English fields of the
            // same names.
            anyoffice_webapp_ssl_untrusted                = "该证书并非来自可信的授权中心。";
            anyoffice_webapp_ssl_mismatch                 = "网站的名称与证书上的名称不一致。";
            anyoffice_webapp_ssl_expired                  = "该证书已过期。";
            anyoffice_webapp_ssl_not_yet_valid            = "该证书尚未生效。";
            anyoffice_webapp_ssl_date_invalid             = "该证书的日期无效。";
            anyoffice_webapp_ssl_invalid                  = "该证书无效。";
            anyoffice_webapp_ssl_unknown                  = "未知证书错误。";

        
            //openfile失败3，未安装推荐，需要更新
            anyoffice_msg_need_update_recommend_app = "您需要从应用商店中更新%1$s才能查看该文件";
            
            // 稍后升级
            anyoffice_msg_update_later = "稍后更新";
            
            // 现在升级
            anyoffice_msg_update_now = "现在更新";
        }
        
    }

    /**
     * Button text for postponing an update; set by intiStrings and replaceable through the setter
     * below.
     */
    public String get_anyoffice_msg_update_later() {
        return anyoffice_msg_update_later;
    }

    /**
     * Overwrites the text in the shared instance, so every caller sees the new value; a later
     * getInstance call does not restore the locale default because intiStrings is not run again.
     */
    public void set_anyoffice_msg_update_later(String anyoffice_msg_update_later) {
        this.anyoffice_msg_update_later = anyoffice_msg_update_later;
    }

    /**
     * Button text for updating at once; it pairs with the postpone text above.
     */
    public String get_anyoffice_msg_update_now() {
        return anyoffice_msg_update_now;
    }

    public void set_anyoffice_msg_update_now(String anyoffice_msg_update_now) {
        this.anyoffice_msg_update_now = anyoffice_msg_update_now;
    }

    /**
     * Returns a template with a single positional %1$s slot for an app name; for example,
     * String.format(template, "Viewer") gives "you need to update Viewer from the app store, if
     * you want to check this file".
     */
    public String get_anyoffice_msg_need_update_recommend_app() {
        return anyoffice_msg_need_update_recommend_app;
    }

    /**
     * If the replacement lacks %1$s and a caller formats it with String.format, Java's formatter
     * ignores the extra argument and the app name silently disappears from the text.
     */
    public void set_anyoffice_msg_need_update_recommend_app(String anyoffice_msg_need_update_recommend_app) {
        this.anyoffice_msg_need_update_recommend_app = anyoffice_msg_need_update_recommend_app;
    }
    
    
    /**
     * Catch-all text for a certificate error of an unknown kind; the setter below can replace it.
     */
    public String get_anyoffice_webapp_ssl_unknown() {
        return anyoffice_webapp_ssl_unknown;
    }

    /**
     * Like the other certificate-page setters, it changes the value for every holder of the shared
     * instance.
     */
    public void set_anyoffice_webapp_ssl_unknown(String anyoffice_webapp_ssl_unknown) {
        this.anyoffice_webapp_ssl_unknown = anyoffice_webapp_ssl_unknown;
    }

    
    /**
     * Text for a certificate found invalid for a reason not covered by the date, name, or trust
     * texts.
     */
    public String get_anyoffice_webapp_ssl_invalid() {
        return anyoffice_webapp_ssl_invalid;
    }

    public void set_anyoffice_webapp_ssl_invalid(String anyoffice_webapp_ssl_invalid) {
        this.anyoffice_webapp_ssl_invalid = anyoffice_webapp_ssl_invalid;
    }

    
    /**
     * Text for a certificate whose date is invalid, kept apart from the expired and not-yet-valid
     * texts.
     */
    public String get_anyoffice_webapp_ssl_date_invalid() {
        return anyoffice_webapp_ssl_date_invalid;
    }

    public void set_anyoffice_webapp_ssl_date_invalid(String anyoffice_webapp_ssl_date_invalid) {
        this.anyoffice_webapp_ssl_date_invalid = anyoffice_webapp_ssl_date_invalid;
    }

    
    /**
     * Title text for the certificate detail view.
     */
    public String get_anyoffice_webapp_ssl_certificate() {
        return anyoffice_webapp_ssl_certificate;
    }

    public void set_anyoffice_webapp_ssl_certificate(String anyoffice_webapp_ssl_certificate) {
        this.anyoffice_webapp_ssl_certificate = anyoffice_webapp_ssl_certificate;
    }

    
    /**
     * Text for a certificate whose validity has not started yet.
     */
    public String get_anyoffice_webapp_ssl_not_yet_valid() {
        return anyoffice_webapp_ssl_not_yet_valid;
    }

    public void set_anyoffice_webapp_ssl_not_yet_valid(String anyoffice_webapp_ssl_not_yet_valid) {
        this.anyoffice_webapp_ssl_not_yet_valid = anyoffice_webapp_ssl_not_yet_valid;
    }

    
    /**
     * Text for a certificate whose validity has ended.
     */
    public String get_anyoffice_webapp_ssl_expired() {
        return anyoffice_webapp_ssl_expired;
    }

    public void set_anyoffice_webapp_ssl_expired(String anyoffice_webapp_ssl_expired) {
        this.anyoffice_webapp_ssl_expired = anyoffice_webapp_ssl_expired;
    }

    
    /**
     * Text for a site name that does not match the name on the certificate.
     */
    public String get_anyoffice_webapp_ssl_mismatch() {
        return anyoffice_webapp_ssl_mismatch;
    }

    public void set_anyoffice_webapp_ssl_mismatch(String anyoffice_webapp_ssl_mismatch) {
        this.anyoffice_webapp_ssl_mismatch = anyoffice_webapp_ssl_mismatch;
    }

    
    /**
     * Text for a certificate that does not come from a trusted authority.
     */
    public String get_anyoffice_webapp_ssl_untrusted() {
        return anyoffice_webapp_ssl_untrusted;
    }

    public void set_anyoffice_webapp_ssl_untrusted(String anyoffice_webapp_ssl_untrusted) {
        this.anyoffice_webapp_ssl_untrusted = anyoffice_webapp_ssl_untrusted;
    }

    
    /**
     * Label ending in a colon; a date value is meant to follow it on the same line.
     */
    public String get_anyoffice_webapp_expires_on() {
        return anyoffice_webapp_expires_on;
    }

    public void set_anyoffice_webapp_expires_on(String anyoffice_webapp_expires_on) {
        this.anyoffice_webapp_expires_on = anyoffice_webapp_expires_on;
    }

    
    /**
     * Issue date label, ending in a colon like the label above.
     */
    public String get_anyoffice_webapp_issued_on() {
        return anyoffice_webapp_issued_on;
    }

    public void set_anyoffice_webapp_issued_on(String anyoffice_webapp_issued_on) {
        this.anyoffice_webapp_issued_on = anyoffice_webapp_issued_on;
    }

    
    /**
     * Heading label for the validity section that groups the issued-on and expires-on lines.
     */
    public String get_anyoffice_webapp_validity_period() {
        return anyoffice_webapp_validity_period;
    }

    public void set_anyoffice_webapp_validity_period(String anyoffice_webapp_validity_period) {
        this.anyoffice_webapp_validity_period = anyoffice_webapp_validity_period;
    }

    
    /**
     * Heading label for the issuer section.
     */
    public String get_anyoffice_webapp_issued_by() {
        return anyoffice_webapp_issued_by;
    }

    public void set_anyoffice_webapp_issued_by(String anyoffice_webapp_issued_by) {
        this.anyoffice_webapp_issued_by = anyoffice_webapp_issued_by;
    }

    
    /**
     * Label for the organizational unit line of a certificate section.
     */
    public String get_anyoffice_webapp_org_unit() {
        return anyoffice_webapp_org_unit;
    }

    public void set_anyoffice_webapp_org_unit(String anyoffice_webapp_org_unit) {
        this.anyoffice_webapp_org_unit = anyoffice_webapp_org_unit;
    }

    
    /**
     * Label for the organization line of a certificate section.
     */
    public String get_anyoffice_webapp_org_name() {
        return anyoffice_webapp_org_name;
    }

    public void set_anyoffice_webapp_org_name(String anyoffice_webapp_org_name) {
        this.anyoffice_webapp_org_name = anyoffice_webapp_org_name;
    }

    
    /**
     * Label for the common name line of a certificate section.
     */
    public String get_anyoffice_webapp_common_name() {
        return anyoffice_webapp_common_name;
    }

    public void set_anyoffice_webapp_common_name(String anyoffice_webapp_common_name) {
        this.anyoffice_webapp_common_name = anyoffice_webapp_common_name;
    }

    
    /**
     * Heading label for the subject section.
     */
    public String get_anyoffice_webapp_issued_to() {
        return anyoffice_webapp_issued_to;
    }

    public void set_anyoffice_webapp_issued_to(String anyoffice_webapp_issued_to) {
        this.anyoffice_webapp_issued_to = anyoffice_webapp_issued_to;
    }

    
    /**
     * Button text for leaving the warning page.
     */
    public String get_anyoffice_webapp_ssl_go_back() {
        return anyoffice_webapp_ssl_go_back;
    }

    public void set_anyoffice_webapp_ssl_go_back(String anyoffice_webapp_ssl_go_back) {
        this.anyoffice_webapp_ssl_go_back = anyoffice_webapp_ssl_go_back;
    }

    
    /**
     * Button text for opening the certificate details.
     */
    public String get_anyoffice_webapp_view_certificate() {
        return anyoffice_webapp_view_certificate;
    }

    public void set_anyoffice_webapp_view_certificate(String anyoffice_webapp_view_certificate) {
        this.anyoffice_webapp_view_certificate = anyoffice_webapp_view_certificate;
    }

    
    /**
     * Button text for going on despite the warning.
     */
    public String get_anyoffice_webapp_ssl_continue() {
        return anyoffice_webapp_ssl_continue;
    }

    public void set_anyoffice_webapp_ssl_continue(String anyoffice_webapp_ssl_continue) {
        this.anyoffice_webapp_ssl_continue = anyoffice_webapp_ssl_continue;
    }

    
    /**
     * Main warning sentence at the top of the certificate page.
     */
    public String get_anyoffice_webapp_ssl_warnings_header() {
        return anyoffice_webapp_ssl_warnings_header;
    }

    public void set_anyoffice_webapp_ssl_warnings_header(String anyoffice_webapp_ssl_warnings_header) {
        this.anyoffice_webapp_ssl_warnings_header = anyoffice_webapp_ssl_warnings_header;
    }

    
    /**
     * Title text of the certificate warning page.
     */
    public String get_anyoffice_webapp_security_warning() {
        return anyoffice_webapp_security_warning;
    }

    public void set_anyoffice_webapp_security_warning(String anyoffice_webapp_security_warning) {
        this.anyoffice_webapp_security_warning = anyoffice_webapp_security_warning;
    }

    
    /**
     * Loading text for the extended browser; the Chinese text differs in wording from the English.
     */
    public String get_anyoffice_webapp_loading_info() {
        return anyoffice_webapp_loading_info;
    }

    public void set_anyoffice_webapp_loading_info(String anyoffice_webapp_loading_info) {
        this.anyoffice_webapp_loading_info = anyoffice_webapp_loading_info;
    }

    
    /**
     * Has a getter but no setter, so its text changes only through intiStrings.
     */
    public String get_anyoffice_msg_need_install_anyview() {
        return anyoffice_msg_need_install_anyview;
    }
    
    
    /**
     * Prompt asking whether to go on with the online preview of a large attachment.
     */
    public String get_anyoffice_doc_size_info() {
        return anyoffice_doc_size_info;
    }

    public void set_anyoffice_doc_size_info(String anyoffice_doc_size_info) {
        this.anyoffice_doc_size_info = anyoffice_doc_size_info;
    }
    
    /**
     * Text for a document with no content.
     */
    public String get_anyoffice_doc_null_info() {
        return anyoffice_doc_null_info;
    }

    public void set_anyoffice_doc_null_info(String anyoffice_doc_null_info) {
        this.anyoffice_doc_null_info = anyoffice_doc_null_info;
    }
  
    /**
     * Text for a file type that cannot be opened.
     */
    public String get_anyoffice_doc_supply_info() {
        return anyoffice_doc_supply_info;
    }

    public void set_anyoffice_doc_supply_info(String anyoffice_doc_supply_info) {
        this.anyoffice_doc_supply_info = anyoffice_doc_supply_info;
    }
   
    /**
     * Generic document-open failure text.
     */
    public String get_anyoffice_doc_open_failed() {
        return anyoffice_doc_open_failed;
    }

    public void set_anyoffice_doc_open_failed(String anyoffice_doc_open_failed) {
        this.anyoffice_doc_open_failed = anyoffice_doc_open_failed;
    }
    
 
    /**
     * Stays "Enjoy Reading" in both languages, because the Chinese branch assigns the same English
     * text.
     */
    public String get_anyoffice_doc_loading_text() {
        return anyoffice_doc_loading_text;
    }

    public void set_anyoffice_doc_loading_text(String anyoffice_doc_loading_text) {
        this.anyoffice_doc_loading_text = anyoffice_doc_loading_text;
    }

    /**
     * Loading hint shown with the text above; it does change with the language.
     */
    public String get_anyoffice_doc_loading_hint() {
        return anyoffice_doc_loading_hint;
    }

    public void set_anyoffice_doc_loading_hint(String anyoffice_doc_loading_hint) {
        this.anyoffice_doc_loading_hint = anyoffice_doc_loading_hint;
    }
    
   
    /**
     * No matching setter exists, so this value changes only through intiStrings.
     */
    public String get_anyoffice_msg_loging() {
        return anyoffice_msg_loging;
    }

    //其他登录错误
    public String get_anyoffice_error_othererr() {
        // This getter and the other anyoffice_error_* getters below have no setters, so their text
        // is fixed once the first getInstance call has run.
        return anyoffice_error_othererr;
    }

    //用户Ip限制
    public String get_anyoffice_error_userip_forbidden() {
        return anyoffice_error_userip_forbidden;
    }
    
    //系统繁忙
    public String get_anyoffice_error_system_busy() {
        return anyoffice_error_system_busy;
    }

    
    public String get_anyoffice_error_connecterr() {
        return anyoffice_error_connecterr;
    }

    //登录错误，格式错误 /用户名错误/密码错误/密码过期/账号锁定/用户不存在
    public String get_anyoffice_error_invalid_password() {
        return anyoffice_error_invalid_password;
    }

    //证书错误
    public String get_anyoffice_error_certificate() {
        return anyoffice_error_certificate;
    }

    //用户名为空
    public String get_anyoffice_error_empty_user() {
        // This field and the next two hold the same text in both languages, so callers get one
        // message whichever of the user name or password is empty.
        return anyoffice_error_empty_user;
    }
    
    //密码为空
    public String get_anyoffice_error_empty_password() {
        return anyoffice_error_empty_password;
    }
    
    //用户名密码为空
    public String get_anyoffice_error_empty_userpassword() {
        return anyoffice_error_empty_userpassword;
    }
    
    //用户连接数到达上限
    public String get_anyoffice_error_user_limit() {
        return anyoffice_error_user_limit;
    }

    //连续输错密码次数超限，账号被锁定
    public String get_anyoffice_error_loginfailedlimit() {
        // Lockout text after too many wrong passwords, separate from the general invalid-password
        // text above.
        return anyoffice_error_loginfailedlimit;
    }

    //没有在用户组
    public String get_anyoffice_error_asset_miss_group() {
        return anyoffice_error_asset_miss_group;
    }

    //不允许登录的时间
    public String get_anyoffice_error_notallow_period() {
        return anyoffice_error_notallow_period;
    }

    //长时间未登录
    public String get_anyoffice_error_login_timeout() {
        return anyoffice_error_login_timeout;
    }

    //端口号为空
    public String get_anyoffice_error_empty_port() {
        // Returned for an empty port; the gateway text below covers an empty address.
        return anyoffice_error_empty_port;
    }

    //网关为空
    public String get_anyoffice_error_empty_gateway() {
        return anyoffice_error_empty_gateway;
    }

    //无效地址
    public String get_anyoffice_error_invalid_email() {
        // Despite the field name, the text reports a failed connection to the mail server.
        return anyoffice_error_invalid_email;
    }

    //获取策略失败
    public String get_anyoffice_error_policy_error() {
        return anyoffice_error_policy_error;
    }

    //未知错误
    public String get_anyoffice_error_unknown_error() {
        return anyoffice_error_unknown_error;
    }

    //license用户数量限制
    public String get_anyoffice_error_license_limit() {
        return anyoffice_error_license_limit;
    }

    //配置更改
    public String get_anyoffice_error_configure_changed() {
        return anyoffice_error_configure_changed;
    }

    //应用认证错误
    public String get_anyoffice_error_appauthfailed() {
        return anyoffice_error_appauthfailed;
    }
    
    //系统繁忙
    public String get_anyoffice_error_device_busy() {
        // Holds nearly the same meaning as the system-busy text, but it is a separate field with
        // its own wording.
        return anyoffice_error_device_busy;
    }
    

    //未开启任何功能，接入地址属于特定域时返回专用提示
    @TargetApi(19)
    public String get_anyoffice_error_nofunction() {
        
        // Starts from the ordinary message; it is replaced only if a gateway host below contains
        // the suffix.
        String nofunction = anyoffice_error_nofunction;
        // Reads the login parameters from the LoginAgent singleton at call time, so the result can
        // change after the parameters change even though the text itself does not.
        LoginParam mLoginParam = LoginAgent.getInstance().getLoginParam();
        
        if(mLoginParam == null) 
        { 
            // With no login parameters there are no hosts to check, so the ordinary message is
            // returned.
            return nofunction; 
        } 
        
        // The internet and intranet addresses are read separately, and either of them may be null.
        InetSocketAddress inetAddr = mLoginParam.getInternetAddress();
        InetSocketAddress itranetAddr = mLoginParam.getIntranetAddress();
        
        // The internet host is checked first. getHostString gives the name or literal as
        // configured, without a reverse lookup. The test is a case-sensitive substring match, so
        // the suffix also matches in the middle of a host, while an upper-case host does not
        // match.
        if(inetAddr != null && inetAddr.getHostString() != null && inetAddr.getHostString().contains(".vendor.example")) 
        { 
            nofunction = anyoffice_error_nofunction_huawei; 
        } 
        else if(itranetAddr != null && itranetAddr.getHostString() != null && itranetAddr.getHostString().contains(".vendor.example")) 
        { 
            nofunction = anyoffice_error_nofunction_huawei; 
        }
        
        // Returns either the ordinary or the alternate text, both already in the language chosen
        // by intiStrings.
        return nofunction;
    }

    //接入地址错误提示
    public String get_anyoffice_setting_sys_format_error() {
        // Text for a gateway address in the wrong format, while
        // anyoffice_login_setting_empty_alert covers an empty one.
        return anyoffice_setting_sys_format_error;
    }

    /**
     * @return the anyoffie_dialog_nomal_ok
     */
    public String get_anyoffie_dialog_nomal_ok() {
        // Holds the same text as get_anyoffice_common_confirm, but it is read from a separate
        // field.
        return anyoffie_dialog_nomal_ok;
    }
    
    /**
     * @return the anyoffie_dialog_nomal_cancel
     */
    public String get_anyoffie_dialog_nomal_cancel() {
        return anyoffie_dialog_nomal_cancel;
    }
    
    /**
     * @return the anyoffice_notice_title_prompt
     */
    public String get_anyoffice_notice_title_prompt() {
        // Generic dialog title text.
        return anyoffice_notice_title_prompt;
    }
    
    /**
     * @return the anyoffice_setting_quit
     */
    public String get_anyoffice_setting_quit() {
        return anyoffice_setting_quit;
    }

    /**
     * @return the anyoffice_common_no
     */
    public String get_anyoffice_common_no() {
        return anyoffice_common_no;
    }

    /**
     * @return the anyoffice_login_faillog_anyoffice_password_maxlength
     */
    public String get_anyoffice_login_faillog_anyoffice_password_maxlength() {
        // Returns the password-length text containing the literal limit 31.
        return anyoffice_login_faillog_anyoffice_password_maxlength;
    }

    /**
     * @return the anyoffice_login_faillog_anyoffice_username_maxlength
     */
    public String get_anyoffice_login_faillog_anyoffice_username_maxlength() {
        // Returns the user-name-length text containing the literal limit 63.
        return anyoffice_login_faillog_anyoffice_username_maxlength;
    }

    /**
     * @return the anyoffice_login_faillog_errorproof
     */
    public String get_anyoffice_login_faillog_errorproof() {
        // Holds the same text as the anyoffice_error_empty_* fields, but it is a separate field.
        return anyoffice_login_faillog_errorproof;
    }

    /**
     * @return the anyoffice_common_confirm
     */
    public String get_anyoffice_common_confirm() {
        return anyoffice_common_confirm;
    }

    /**
     * @return the anyoffice_setting_fill_emailaddr
     */
    public String get_anyoffice_setting_fill_emailaddr() {
        return anyoffice_setting_fill_emailaddr;
    }

    /**
     * @return the anyoffice_login_username
     */
    public String get_anyoffice_login_username() {
        return anyoffice_login_username;
    }

    /**
     * @return the anyoffice_login_passward
     */
    public String get_anyoffice_login_passward() {
        return anyoffice_login_passward;
    }

    /**
     * @return the anyoffice_login_autologin
     */
    public String get_anyoffice_login_autologin() {
        return anyoffice_login_autologin;
    }

    /**
     * @return the anyoffice_login_login
     */
    public String get_anyoffice_login_login() {
        return anyoffice_login_login;
    }

    /**
     * @return the anyoffice_login_setting_system_set
     */
    public String get_anyoffice_login_setting_system_set() {
        return anyoffice_login_setting_system_set;
    }

    /**
     * @return the anyoffice_login_setting_system_save
     */
    public String get_anyoffice_login_setting_system_save() {
        return anyoffice_login_setting_system_save;
    }

    /**
     * @return the anyoffice_login_setting_addr
     */
    public String get_anyoffice_login_setting_addr() {
        return anyoffice_login_setting_addr;
    }

    /**
     * @return the anyoffice_login_setting_internetaddr
     */
    public String get_anyoffice_login_setting_internetaddr() {
        return anyoffice_login_setting_internetaddr;
    }

    /**
     * @return the anyoffice_login_setting_internetaddr_holder
     */
    public String get_anyoffice_login_setting_internetaddr_holder() {
        // Placeholder sample shown in the internet address input; it is the same in both
        // languages.
        return anyoffice_login_setting_internetaddr_holder;
    }

    /**
     * @return the anyoffice_login_setting_intranetaddr
     */
    public String get_anyoffice_login_setting_intranetaddr() {
        return anyoffice_login_setting_intranetaddr;
    }

    /**
     * @return the anyoffice_login_setting_intranetaddr_holder
     */
    public String get_anyoffice_login_setting_intranetaddr_holder() {
        // Placeholder sample shown in the intranet address input; it is identical to the internet
        // one.
        return anyoffice_login_setting_intranetaddr_holder;
    }

    /**
     * @return the anyoffice_login_setting_diagnose
     */
    public String get_anyoffice_login_setting_diagnose() {
        return anyoffice_login_setting_diagnose;
    }

    /**
     * @return the anyoffice_webview_head_filename
     */
    public String get_anyoffice_webview_head_filename() {
        // Returns the fixed file name, which is the same in both languages.
        return anyoffice_webview_head_filename;
    }

    /**
     * @return the anyoffice_login_diagnose_loglevel
     */
    public String get_anyoffice_login_diagnose_loglevel() {
        return anyoffice_login_diagnose_loglevel;
    }

    /**
     * @return the anyoffice_login_diagnose_submitlog
     */
    public String get_anyoffice_login_diagnose_submitlog() {
        return anyoffice_login_diagnose_submitlog;
    }

    /**
     * @return the anyoffice_login_setting_empty_alert
     */
    public String get_anyoffice_login_setting_empty_alert() {
        // Alert text for when the address fields are left empty.
        return anyoffice_login_setting_empty_alert;
    }

    /**
     * @return the anyoffice_common_yes
     */
    public String get_anyoffice_common_yes() {
        return anyoffice_common_yes;
    }

    /**
     * @return the anyoffice_login_title
     */
    public String get_anyoffice_login_title() {
        return anyoffice_login_title;
    }
    
    /**
     * @return the anyoffice_msg_doc_office_Type
     */
    public String get_anyoffice_msg_doc_office_Type() {
        // Returns a template with one positional %1$s slot; for example, String.format(template,
        // "Viewer") gives "you need to install Viewer from the app store, if you want to check
        // this file", and the Chinese copy has the same slot.
        return anyoffice_msg_doc_office_Type;
    }

    /**
     * @param anyoffice_msg_doc_office_Type the anyoffice_msg_doc_office_Type to set
     */
    public void set_anyoffice_msg_doc_office_Type(
            String anyoffice_msg_doc_office_Type) {
        // If callers format the replacement, it should keep %1$s; without it the app name passed
        // to String.format is silently dropped.
        this.anyoffice_msg_doc_office_Type = anyoffice_msg_doc_office_Type;
    }
    
    
    /**
     * @return the anyoffice_msg_install_later
     */
    public String get_anyoffice_msg_install_later() {
        // Button text for putting off an install, the counterpart of the update-later text.
        return anyoffice_msg_install_later;
    }

    public void set_anyoffice_msg_install_later(String anyoffice_msg_install_later) {
        // Replaces the text in the shared instance for every later caller; only a new process
        // restores the locale default.
        this.anyoffice_msg_install_later = anyoffice_msg_install_later;
    }
    
    
    /**
     * @return the anyoffice_msg_install_now
     */
    public String get_anyoffice_msg_install_now() {
        // Button text for installing at once.
        return anyoffice_msg_install_now;
    }

    public void set_anyoffice_msg_install_now(String anyoffice_msg_install_now) {
        this.anyoffice_msg_install_now = anyoffice_msg_install_now;
    }
    
    /**
     * @return the anyoffice_msg_installer_bindfailed
     */
    public String get_anyoffice_msg_installer_bindfailed() {
        // Text for when no app store is installed on the device.
        return anyoffice_msg_installer_bindfailed;
    }

    public void set_anyoffice_msg_installer_bindfailed(String anyoffice_msg_installer_bindfailed) {
        this.anyoffice_msg_installer_bindfailed = anyoffice_msg_installer_bindfailed;
    }
    
    /**
     * @return the anyoffice_msg_openfile_failed
     */
    public String get_anyoffice_msg_openfile_failed() {
        // Text for when no installed app can open the file.
        return anyoffice_msg_openfile_failed;
    }

    public void set_anyoffice_msg_openfile_failed(String anyoffice_msg_openfile_failed) {
        this.anyoffice_msg_openfile_failed = anyoffice_msg_openfile_failed;
    }
    
    /**
     * @return the anyoffice_msg_need_install_gigatrust
     */
    public String get_anyoffice_msg_need_install_gigatrust() {
        // The app is named literally in this text and has no placeholder to format.
        return anyoffice_msg_need_install_gigatrust;
    }

    /**
     * @param anyoffice_msg_need_install_gigatrust the anyoffice_msg_need_install_gigatrust to set
     */
    public void set_anyoffice_msg_need_install_gigatrust(
            String anyoffice_msg_need_install_gigatrust) {
        // Like the other setters, it changes the text for every holder of the shared instance.
        this.anyoffice_msg_need_install_gigatrust = anyoffice_msg_need_install_gigatrust;
    }
    
    public String get_anyoffice_dialog_rms_too_large() {
        // The 5MB figure in this prompt is literal text, present in both language copies; no size
        // check is made in this class.
        return anyoffice_dialog_rms_too_large;
    }

    public void set_anyoffice_dialog_rms_too_large(
        String anyoffice_dialog_rms_too_large) {
        // Replacing the text does not change any size limit, because the figure exists only inside
        // the string.
        this.anyoffice_dialog_rms_too_large = anyoffice_dialog_rms_too_large;
    }
    
}
