/*
 * Drives login as a lazily created singleton. doGatewayAuthenticationSync loads the stored
 * parameters from native code, merges the caller's into them, and tries native gateway
 * authentication when login runs in the background or auto-login is not disabled. Otherwise it
 * starts LoginAuthActivity and blocks on the notify monitor until notifySendMessage or
 * notifyLoginClosed wakes it. loginSync wraps that call and, after a success, fetches the app
 * policy on a separate thread. Certificates and private keys are built from a PKCS12 blob and a
 * password, both supplied by native code.
 */
package com.huawei.anyoffice.sdk.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.anyoffice.sdk.exception.AppNotAuthenticatedException;
import com.huawei.anyoffice.sdk.exception.UserNotAuthenticatedException;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.ui.LoginAuthActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * 登录代理
 */
public class LoginAgent {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built object.
     */
    private static volatile LoginAgent instance = null;
    private static String LOGTAG = "LoginAgent";
    /**
     * Set by notifySendMessage and read after the wait; reads and writes happen under the notify
     * monitor.
     */
    private boolean hasLogin = false;
    private boolean loginClosed = false;
    private boolean tunnelCreated = false;
    private boolean appAuthenticated = false;
    /**
     * Shared between this agent, the login screen (through setLoginParam and getLoginParam) and
     * native calls; replaced on each gateway authentication.
     */
    private LoginParam loginParam = null;
    private HashMap<String, String> customSettingView = null;
    /**
     * Monitor for the handshake between the blocked gateway authentication and the login screen;
     * it guards hasLogin and loginClosed.
     */
    private Object notify = new Object();
    private static final int ENUM_SECURE_TRANSFER_DISABLE = 0;
    private static final int ENUM_SECURE_TRANSFER_ENABLE = 1;

    /**
     * Returned when the login screen closes without a successful login.
     */
    private static final int ERROR_CODE_NO_USER_CONFIG = -3006;
    private static final int ERROR_CODE_NO_GATEWAY_CONFIG = -3007;
    private String version = "";

    /**
     * LoginAgent构造函数
     */
    private LoginAgent() {

    }

    /**
     * 唤醒等待登录界面结果的网关认证线程
     */
    public void notifySendMessage() {
        synchronized (notify) {
            hasLogin = true;
            notify.notify();
        }
    }

    /**
     * Wakes the gateway authentication waiting for the login screen when that screen closes;
     * without a login before it, the wait ends with ERROR_CODE_NO_USER_CONFIG.
     */
    public void notifyLoginClosed() {
        synchronized (notify) {
            loginClosed = true;
            notify.notify();
        }
    }

    /**
     * 返回LoginAgent实例
     * 
     * @return 返回LoginAgent实例
     */
    public static LoginAgent getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (null == instance) {
            synchronized (LoginAgent.class) {
                if (null == instance) {
                    instance = new LoginAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 进行应用的双向认证
     * 
     * @return 0表示成功
     */
    public int doAppAuthentication() {
        return nativeDoAppAuthenticationWithoutParam();
    }

    /**
     * 进行应用的双向认证（带认证地址传入）
     * 
     * @param authServerInternetAddress
     *            应用双向认证外网认证地址
     * @param authServerIntranetAddress
     *            应用双向认证内网认证地址
     * @return 0表示成功
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int doAppAuthentication(InetSocketAddress authServerInternetAddress,
            InetSocketAddress authServerIntranetAddress) {
        // A null address is passed on as a null host and port 0; getHostString gives the host as
        // written, without a reverse DNS lookup.
        return nativeDoAppAuthentication(
                authServerInternetAddress != null ? authServerInternetAddress.getHostString()
						: null,
                authServerInternetAddress != null ? authServerInternetAddress
                        .getPort() : 0,
                authServerIntranetAddress != null ? authServerIntranetAddress
                        .getHostString() : null,
                authServerIntranetAddress != null ? authServerIntranetAddress
                        .getPort() : 0);
    }

    /**
     * 进行网关认证和APP认证
     * 
     * @param loginParam
     *            登陆参数
     * @return 0表示成功，其他表示失败
     */
    public int loginSync(Context context, LoginParam loginParam) {
        // With no parameters the policy is fetched over secure transfer.
        boolean isUseSecureTransfer = true;

        if (null != loginParam) {
            isUseSecureTransfer = loginParam.isUseSecureTransfer();
        }

        int iRet = doGatewayAuthenticationSync(context, loginParam);
        // 网关认证成功后再获取应用策略

        if (0 == iRet) {
            // Copied into a final local because the anonymous thread below can only capture final
            // variables.
            final boolean secureTransfer = isUseSecureTransfer;
            // The policy is fetched in the background, so loginSync returns as soon as gateway
            // authentication succeeds; an authentication exception from the fetch stops that
            // thread and does not reach the caller.
            Thread getAppPolicy = new Thread() {
                public void run() {
                    try {
                        getAppPolicySync(secureTransfer);
                    } catch (UserNotAuthenticatedException exp) {
                    }
                }
            };
            getAppPolicy.start();
        }

        return iRet;
    }

    /**
     * 不经网关认证直接登录
     * 
     * @param userInfo
     *            用户名、密码
     * @return true表示成功，false表示失败
     */
    public boolean loginWithoutAuth(Context context, LoginParam.UserInfo userInfo) {
        boolean success = true;
        Log.d(LOGTAG, "Begin to login without gateway authentication");

        // Only the user name goes to native code; userInfo must not be null here.
        int ret = nativeLoginWithoutGatewayAuthentication(userInfo.userName);

        if (0 != ret) {
            Log.e(LOGTAG,
                    "Failed to login without gateway authentication, error code "
                            + ret);
            return false;
        }

        Log.d(LOGTAG, "Finish logining without gateway authentication");
        return success;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean updateLoginParam(LoginParam loginParamSrc) {
        if (null == loginParam) {
            loginParam = new LoginParam();
        }

        if (null != loginParamSrc) {
         	InetSocketAddress internetAddress = loginParamSrc.getInternetAddress();
        	InetSocketAddress intranetAddress = loginParamSrc.getIntranetAddress();
            if (null != internetAddress && !TextUtils.isEmpty(internetAddress.getHostString())) {
                loginParam.setInternetAddress(internetAddress);
            } else {
                loginParam.setInternetAddress(null);
            }

            if (null != intranetAddress && !TextUtils.isEmpty(intranetAddress.getHostString())) {
               loginParam.setIntranetAddress(intranetAddress);
            } else {
                loginParam.setIntranetAddress(null);
            }

            // Example: stored user "a" with password "p" and caller user "a" with an empty
            // password; the caller's object gets "p" and the stored SSO info is kept. With caller
            // user "b", SSO info is cleared.
            if (null != loginParamSrc.getUserInfo()
                    && null != loginParamSrc.getUserInfo().userName
                    && !loginParamSrc.getUserInfo().userName.isEmpty()
                    && null != loginParam.getUserInfo()
                    && null != loginParam.getUserInfo().userName
                    && !loginParam.getUserInfo().userName.isEmpty()
                    && loginParamSrc.getUserInfo().userName
                            .equals(loginParam.getUserInfo().userName)) {
                if ((null == loginParamSrc.getUserInfo().password || loginParamSrc
                        .getUserInfo().password.isEmpty())
                        && null != loginParam.getUserInfo().password
                        && !loginParam.getUserInfo().password.isEmpty()) {
                    // Writes into the caller's UserInfo object, which the next step makes the
                    // stored user info.
                    loginParamSrc.getUserInfo().password = loginParam
                            .getUserInfo().password;
                }
            } else {
                // 更新用户信息，如果userName变化，则sso信息更新为空
                loginParam.setSSOInfo(null);
            }
            loginParam.setUserInfo(loginParamSrc.getUserInfo());

            if (null != loginParamSrc.getServiceType()
                    && !"".equals(loginParamSrc.getServiceType())) {
                loginParam.setServiceType(loginParamSrc.getServiceType());
            }
            if (null != loginParamSrc.getSSOInfo()
                    && null != loginParamSrc.getSSOInfo().ssoToken
                    && !loginParamSrc.getSSOInfo().ssoToken.isEmpty()) {
                loginParam.setSSOInfo(loginParamSrc.getSSOInfo());
            }

            // auto_login_default (999) means unspecified, so the stored type is kept.
            if (LoginParam.AutoLoginType.auto_login_default.getType() != loginParamSrc
                    .getAutoLoginType().getType()) {
                loginParam.setAutoLoginType(loginParamSrc.getAutoLoginType());
            }

            if (null != loginParamSrc.getLoginTitle()
                    && !loginParamSrc.getLoginTitle().isEmpty()) {
                loginParam.setLoginTitle(loginParamSrc.getLoginTitle());
            }

            loginParam.setLoginBackground(loginParamSrc.isLoginBackground());
        }
        return true;
    }

    /**
     * 进行网关认证
     * 
     * @param loginParam
     *            登陆参数
     * @return int 0表示成功，其他表示失败
     */
    public int doGatewayAuthenticationSync(Context context,
            LoginParam loginParam) {
        Log.i("LoginParam", "LoginAgent -> doGatewayAuthenticationSync start");
        int iRet = 0;
        if (null != loginParam) {
            Log.e(LOGTAG, "[force print] do gateway authentication with input param "
                    + loginParam.toString());
        } else {
            Log.e(LOGTAG,
                    "[force print] do gateway authentication without input param");
        }

        // The stored native parameters replace whatever this field held before the merge below.
        this.loginParam = nativeGetLoginParam();
        if (null != this.loginParam) {
            Log.e(LOGTAG, "[force print] get native login param "
                    + this.loginParam.toString());
        }

        updateLoginParam(loginParam);

        if (null != this.loginParam) {
            Log.e(LOGTAG, "[force print] after update gateway authentication with param "
                    + this.loginParam.toString());
        }

        // loginParam cannot be null here because updateLoginParam creates one. A default type of
        // 999 is not disabled (0), so a native attempt is made.
        if (this.loginParam.isLoginBackground()
                || (LoginParam.AutoLoginType.auto_login_disable.getType() != this.loginParam
                        .getAutoLoginType().getType())) {
            Log.i(LOGTAG,
                    "do native gateway authentication with param "
                            + this.loginParam.toString());
            // The auto-login type comes from the caller's parameters when they are given,
            // otherwise from the merged ones.
            iRet = nativeDoGatewayAuthentication((null != loginParam ? loginParam
                    : this.loginParam).getAutoLoginType().getType(), this.loginParam);
            // Background login never shows the screen: on failure it returns the error and clears
            // the stored parameters; on success it reloads them from native code.
            if (0 == iRet || this.loginParam.isLoginBackground()) {
                if (0 == iRet) {
                    this.loginParam = nativeGetLoginParam();
                } else {
                    this.loginParam = null;
                }
                Log.e(LOGTAG, "do native gateway authentication with ret " + iRet);
                return iRet;
            }
        }

        // 自动认证未完成时，启动登录界面并等待其结果
        Log.i(LOGTAG, "[force print] do gateway auth , begin to start activity");
        Intent intent = new Intent(context, LoginAuthActivity.class);
        // Hands the screen the native result, which stays 0 when no native attempt was made.
        intent.putExtra("iRet", iRet);

        synchronized (notify) {
            // Started while holding the monitor, so the screen cannot notify before the wait.
            hasLogin = false;
            loginClosed = false;
            context.startActivity(intent);
            // An exception such as an interruption ends the wait early, and the result is then
            // taken from the flags as they stand.
            try {
                Log.i(LOGTAG, "do gateway auth , notify finish");
                // Blocks the caller until the screen logs in or closes; a wakeup before either
                // waits again. This must not run on the UI thread, because the login activity it
                // waits for needs that thread.
                while (!hasLogin && !loginClosed) {
                    notify.wait();
                }
            } catch (Exception e) {

            }

            // After the login screen path, 0 means the user logged in there; a screen closed
            // without a login gives ERROR_CODE_NO_USER_CONFIG.
            iRet = hasLogin ? 0 : ERROR_CODE_NO_USER_CONFIG;
        }
        return iRet;

    }

    /**
     * 获取MTM服务端应用策略
     * 
     * @return MTM服务端下发的应用策略
     */
    public String getAppPolicySync() throws UserNotAuthenticatedException {
        return nativeGetAppPolicy(true);
    }

    /**
     * 获取MTM服务端应用策略
     * 
     * @param useSecureTransfer
     *            是否使用安全传输
     * @return MTM服务端下发的应用策略
     */
    public String getAppPolicySync(boolean useSecureTransfer)
            throws UserNotAuthenticatedException {
        return nativeGetAppPolicy(useSecureTransfer);
    }

    /**
     * 获取SSO信息
     * 
     * @return SSO信息
     */
    public LoginParam.SSOInfo getSSOInfo() throws AppNotAuthenticatedException {
        return nativeGetSSOInfo();
    }

    /**
     * 获取用户信息
     * 
     * @return 用户信息
     */
    public LoginParam.UserInfo getUserInfo() {
        return nativeGetUserInfo();
    }

    /**
     * 获取登录参数
     * 
     * @return 登录参数
     */
    public LoginParam getLoginParam() {
        return loginParam;
    }

    /**
     * The login screen hands its new parameters over here when none were stored, so the settings
     * screen edits the same object.
     */
    public void setLoginParam(LoginParam loginParam) {
        this.loginParam = loginParam;
    }

    public String getEmailAddress() {
        return nativeGetEmailAddress();
    }

    private KeyStore getKeyStore(String userName) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException {
        // A null blob means the user has no certificate, and getKeyStore returns null.
        byte[] certBytes = nativeGetCertificate(userName);
        KeyStore keyStore = null;

        if (null != certBytes) {
            InputStream tInputStringStream = new ByteArrayInputStream(certBytes);
            // The same native password opens both the PKCS12 store and, in getPrivateKey, its key
            // entry.
            char[] pwd = nativeGetP12Password().toCharArray();
            keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(tInputStringStream, pwd);
            tInputStringStream.close();
        }

        return keyStore;
    }

    /**
     * 获取证书
     * 
     * @param userName
     *            用户名
     * @return 返回证书，无证书时返回null
     */
    public X509Certificate getCertificate(String userName)
            throws CertificateException, KeyStoreException,
            NoSuchAlgorithmException, IOException {

        KeyStore ks = getKeyStore(userName);
        if (null == ks) {
            return null;
        }
        String keyAlias = null;
        Enumeration<String> enume = ks.aliases();
        int index = 0;
        // Takes only the first alias; a store with no aliases leaves keyAlias null.
        while (enume.hasMoreElements()) {
            if (0 == index) {
                keyAlias = enume.nextElement();
            }
            break;
        }

        X509Certificate certificate = (X509Certificate) ks
                .getCertificate(keyAlias);
        return certificate;
    }

    public PrivateKey getPrivateKey(String userName)
            throws AppNotAuthenticatedException, KeyStoreException,
            IOException, UnrecoverableKeyException, NoSuchAlgorithmException,
            CertificateException {
        KeyStore keyStore = getKeyStore(userName);
        if (null == keyStore) {
            return null;
        }
        String keyAlias = null;
        Enumeration<String> enume = keyStore.aliases();
        int index = 0;
        // Same first-alias selection as getCertificate, so the key and the certificate come from
        // the same entry.
        while (enume.hasMoreElements()) {
            if (0 == index) {
                keyAlias = enume.nextElement();
            }
            break;
        }
        char[] pwd = nativeGetP12Password().toCharArray();
        PrivateKey key = (PrivateKey) keyStore.getKey(keyAlias, pwd);
        return key;
    }

    /**
     * 添加自定义设置项
     * 
     * @param title
     *            标题
     * @param activityName
     *            Activity名称
     * @return 总是返回true
     */
    public boolean addCustomSetting(String title, String activityName) {
        // Created on first use; adding a title that already exists replaces its activity name.
        if (null == customSettingView) {
            customSettingView = new HashMap<String, String>();
        }
        customSettingView.put(title, activityName);
        return true;
    }

    /**
     * Null until addCustomSetting has been called once.
     */
    public HashMap<String, String> getCustomSettingView() {
        return customSettingView;
    }

    public void setDisplayVersion(String version) {
        this.version = version;
    }

    public String getDisplayVersion() {
        return version;
    }

    private native int nativeDoAppAuthenticationWithoutParam();

    private native int nativeDoAppAuthentication(String internetHost,
            int internetPort, String intranetHost, int intranetPort);

    private native LoginParam.UserInfo nativeGetUserInfo();

    private native String nativeGetAppPolicy(boolean useSecureTransfer);

    private native LoginParam.SSOInfo nativeGetSSOInfo();

    private native byte[] nativeGetCertificate(String userName);

    private native String nativeGetEmailAddress();

    private native String nativeGetP12Password();

    public native LoginParam nativeGetLoginParam();

    public native int nativeDoGatewayAuthentication(int gatewayAuthType,
            LoginParam param);

    public native int nativeLoginWithoutGatewayAuthentication(String userName);
}
