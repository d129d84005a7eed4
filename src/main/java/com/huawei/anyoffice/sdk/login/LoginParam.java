/*
 * Mutable holder for the login settings that pass between the app, LoginAgent, the login screen
 * and native code. It holds gateway addresses, user and SSO details, service, auto-login and
 * connection types, and screen options. Both enums carry integer codes, and 999 marks an
 * unspecified value; LoginAgent keeps its stored auto-login type when it sees that code. UserInfo
 * and SSOInfo are inner (non-static) classes, so creating one needs an enclosing instance, as in
 * param.new UserInfo(). toString reports only whether a user name and password are present, and
 * LoginAgent logs that text.
 */
package com.huawei.anyoffice.sdk.login;

import android.annotation.SuppressLint;

import java.net.InetSocketAddress;

/**
 * 登录参数
 * 
 */
@SuppressLint("NewApi")
public class LoginParam {
    /**
     * 接口连接方式
     */
    public enum ConnectType {
        /**
         * SDK方式连接
         */
        connect_type_sdk(0),
        /**
         * AnyOffice方式连接
         */
        connect_type_anyoffice(1),
        /**
         * MTM方式连接
         */
        connect_type_mtm(2),
        /**
         * E2E方式连接
         */
        connect_type_e2e(3),
        /**
         * 默认连接方式
         */
        connect_type_default(999),;

        /**
         * The initial 999 is always overwritten by the constructor; getType returns the code given
         * in the constant's declaration.
         */
        private int type = 999;

        private ConnectType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 自动登陆标志
     */
    public enum AutoLoginType {
        /**
         * 开启自动登录
         */
        auto_login_enable(1),
        /**
         * 关闭自动登录
         */
        auto_login_disable(0),
        /**
         * 默认，未指定
         */
        auto_login_default(999),;

        /**
         * As in ConnectType, the constructor sets the code; for example, auto_login_disable gives
         * 0, which LoginAgent compares against.
         */
        private int type = 999;

        private AutoLoginType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
    
    /**
     * Holds a reference to its enclosing LoginParam because it is not static.
     */
    public class SSOInfo {
        public String ssoToken;
        public SSOInfo() {
            ssoToken = "";
        }
    }

    /**
     * Fields start as empty strings, but objects from native code or callers may hold nulls, and
     * LoginAgent checks for both.
     */
    public class UserInfo {
        public String domain;
        public String userName;
        public String password;

        public UserInfo() {
            domain = "";
            userName = "";
            password = "";
        }
    }

    /**
     * LoginAgent replaces this only with a non-empty service type.
     */
    private String serviceType = "SDK";
    /**
     * loginSync reads this to decide how the app policy is fetched after gateway login.
     */
    private boolean useSecureTransfer = true;
    /**
     * Public as well as reachable through the getter and setter, so it can be changed without
     * going through setUserInfo.
     */
    public UserInfo userInfo = null;
    private SSOInfo ssoInfo = null;
    /**
     * LoginAgent stores null here when the given host is empty.
     */
    private InetSocketAddress internetAddress = null;
    private InetSocketAddress intranetAddress = null;
    private boolean loginBackground = false;
    private String loginTitle = "";
    private String version = "";
    /**
     * The unspecified default still lets LoginAgent attempt native authentication, because only
     * auto_login_disable (0) skips it.
     */
    private AutoLoginType autoLoginType = AutoLoginType.auto_login_default;
    private ConnectType connectType = ConnectType.connect_type_default;

    public ConnectType getConnectType() {
        return connectType;
    }

    public void setConnectType(ConnectType connectType) {
        this.connectType = connectType;
    }

    public SSOInfo getSSOInfo() {
        return ssoInfo;
    }

    public void setSSOInfo(SSOInfo ssoInfo) {
        this.ssoInfo = ssoInfo;
    }

    public boolean isUseSecureTransfer() {
        return useSecureTransfer;
    }

    public void setUseSecureTransfer(boolean useSecureTransfer) {
        this.useSecureTransfer = useSecureTransfer;
    }

    public InetSocketAddress getInternetAddress() {
        return internetAddress;
    }

    public void setInternetAddress(InetSocketAddress internetAddress) {
        this.internetAddress = internetAddress;
    }

    public InetSocketAddress getIntranetAddress() {
        return intranetAddress;
    }

    public void setIntranetAddress(InetSocketAddress intranetAddress) {
        this.intranetAddress = intranetAddress;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public boolean isLoginBackground() {
        return loginBackground;
    }

    public void setLoginBackground(boolean loginBackground) {
        this.loginBackground = loginBackground;
    }

    public AutoLoginType getAutoLoginType() {
        return autoLoginType;
    }

    public void setAutoLoginType(AutoLoginType autoLoginType) {
        this.autoLoginType = autoLoginType;
    }

    /**
     * Returns the same field as getSSOInfo.
     */
    public SSOInfo getSsoInfo() {
        return ssoInfo;
    }

    public void setLoginTitle(String title) {
        this.loginTitle = title;
    }

    public String getLoginTitle() {
        return loginTitle;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @SuppressLint("NewApi")
    public String toString() {
        String ret = "";
        ret += "LoginParam : service type " + serviceType + ", ";
        ret += "login background " + loginBackground + ", ";
        ret += "auto login flag " + autoLoginType + ", ";
        ret += "login title " + loginTitle + ", ";

        // getHostString reports the host as written, so building the log text triggers no reverse
        // DNS lookup.
        if (null != internetAddress && null != internetAddress.getHostString()) {
            ret += "internet address " + internetAddress.getHostString()
                    + ", ";
            ret += "port " + internetAddress.getPort() + ", ";
        } else {
            ret += "null internet address, ";
        }

        if (null != intranetAddress && null != intranetAddress.getHostString()) {
            ret += "intranet address " + intranetAddress.getHostString() + ", ";
            ret += "port " + intranetAddress.getPort() + ", ";
        } else {
            ret += "null intranet address, ";
        }

        // Reports only whether the name and password are present, never their values, so the text
        // can be logged.
        if (null != userInfo && null != userInfo.userName
                && !userInfo.userName.isEmpty()) {
            ret += "user name exist, ";
        } else {
            ret += "user name does not exist, ";
        }

        if (null != userInfo && null != userInfo.password
                && !userInfo.password.isEmpty()) {
            ret += "user password exist, ";
        } else {
            ret += "user password does not exist, ";
        }

        // Every section ends in ", ", so the output closes with ",  the end".
        ret += " the end";
        return ret;
    }

}
