/*
 * Opens a local file named by the launching Intent's data URI and shows it in a WebView under a
 * title bar that hides itself. onCreate reads the path, name and type through parameterInit, then
 * asks fileOperProxy whether the type can be shown and whether the size fits. Depending on the
 * answer it either calls continueDocView or shows a dialog whose buttons finish the activity (the
 * oversize dialog can also continue). loadFile builds the views and points the WebView at a
 * bundled image page or at the file, and the WebViewClient routes file: requests back through
 * fileOperProxy. Taps, long presses and flings feed one GestureDetector that drives showTitleBar
 * and hideTitleBar, which share two flags with a Handler that hides the bar 3000 ms after it
 * appears.
 */
package com.huawei.anyoffice.sdk.doc.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.huawei.anyoffice.sdk.doc.api.FileOperAPI;
import com.huawei.anyoffice.sdk.doc.impl.UIController;
import com.huawei.anyoffice.sdk.doc.util.FileOpenUtil;
import com.huawei.anyoffice.sdk.doc.util.UIHelper;
import com.huawei.anyoffice.sdk.doc.widget.DialogWidget;
import com.huawei.anyoffice.sdk.doc.widget.DialogWidget.MyDialogListener;
import com.huawei.anyoffice.sdk.doc.widget.MyWebView;
import com.huawei.anyoffice.sdk.doc.widget.SDKDocTitleBar;
import com.huawei.anyoffice.sdk.doc.widget.SDKDocTitleBar.OnFlingListener;
import com.huawei.anyoffice.sdk.exception.FileOpenFailedException;
import com.huawei.anyoffice.sdk.exception.SDCardUnmountedException;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.ui.SDKStrings;
import com.huawei.anyoffice.sdk.ui.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Silences lint for the addJavascriptInterface call in createWebView, which exposes an instance of
 * the inner JavascriptInterface class to page scripts.
 */
@SuppressLint("JavascriptInterface")
public class SDKDocViewer extends Activity implements OnFlingListener {
    private static final String LOGTAG = "SDKDocViewer";

    /**
     * View ids for the loading views; the RelativeLayout rules in initViews find sibling views by
     * id, so these four values must stay distinct from each other.
     */
    private static final int LOADING_TEXTVIEW_ID = 2;

    private static final int LOADING_TEXTHINT_ID = 3;

    /**
     * An opaque grey in ARGB form: the leading FF is full alpha.
     */
    private static final int LOADING_TEXTHINT_TEXTCOLOR = 0xFF999999;

    private static final int LOADING_IMAGEVIEW_ID = 1;

    private static final int LOADING_SUBLAYOUT_ID = 4;

    /**
     * TextView.setTextSize(float) reads its argument as sp, so the hint is 18sp and the main
     * loading text is 34sp.
     */
    private static final float LOADING_TEXTHINT_TEXTSIZE = 18;

    private static final float LOADING_TEXTVIEW_TEXTSIZE = 34;

    /**
     * Height in dp of the grey line under the title bar, turned into pixels with Utils.dip2px.
     */
    private static final int DIVIDER_HEIGHT = 1;

    /**
     * Set to this activity in onCreate and used to build every view and dialog.
     */
    private Context context;

    /**
     * Built anew by each initViews call, so it stays null until continueDocView has run.
     */
    private MyWebView webView;

    private WebSettings webSettings;

    private String fileUrl;

    private SDKDocTitleBar titleBar;

    private ImageView pageLodingImg;

    private GestureDetector gestureDect;

    private FileOperAPI fileOperProxy;

    /**
     * Starts as "" and becomes the path of the Intent's data URI in parameterInit;
     * isInDocumentDirectory takes its base directory from this value.
     */
    private String filePath = "";

    private String fileName;

    private String fileType;

    private int fileLen;

    private RelativeLayout loadingLayout;

    private LinearLayout titleLayout;

    /**
     * The intended state of the bar. It changes when a show or hide animation starts, not when it
     * ends.
     */
    private boolean isTitleVisible = false;

    /**
     * True from an animation's start until its end or cancel; showTitleBar and hideTitleBar return
     * early while it is set, so two animations never overlap.
     */
    private boolean isAnimatorExceuting = false;

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the activity. Only messages with what 0 are sent to it, and each one hides the title
     * bar.
     */
    private TitleBarHandler handler = new TitleBarHandler();

    public class JavascriptInterface {
        private String imageFileUrl;

        public String getImageFileUrl() {
            return imageFileUrl;
        }

        public void setImageFileUrl(String imageFileUrl) {
            this.imageFileUrl = imageFileUrl;
        }

        /**
         * Page scripts call this through the bridge; it then runs the page's own showImage()
         * function by loading a javascript: URL into the same WebView.
         */
        @SuppressWarnings("unused")
        @android.webkit.JavascriptInterface
        public void showImage() {
            Log.i("SecReader", "SDKDocViewer showImage start");
            webView.loadUrl("javascript:showImage()");
        }
    }

    /**
     * Decides whether the document may be shown. The order is: read the Intent, check the type,
     * then check the size. Only the normal-size path and the oversize dialog's confirm button go
     * on to continueDocView. Every other path ends in finish(), either at once or from an OK
     * button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("SecReader", "SDKDocViewer -> onCreate");
        // The window feature must be requested before any content view is set, and the content
        // view is only set later in initViews.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.context = this;
        // All later checks on the type, size and file go through this proxy, so it must be in
        // place before parameterInit runs.
        fileOperProxy = UIController.getInstance().getFileOperManagerProxy();
        try {
            // A false result means there was no Intent or no data URI; the activity then finishes
            // without a dialog. The two exceptions caught below each show the same open-failed
            // message instead.
            boolean isInitSuccess = parameterInit(getIntent());
            if (isInitSuccess) {
                // 文件类型能否使用SDK打开
                boolean canUseSDKFileOpen = fileOperProxy
                        .canOpenWithSDK(fileType);
                // An unsupported type goes to the single-button dialog in the else branch, and its
                // OK button closes the activity.
                if (canUseSDKFileOpen) {
                    // 文件大小限制
                    FileOperAPI.SizeLimit sizeLimit = fileOperProxy
                            .getAllowSize(filePath, fileType, fileLen);
                    // Three outcomes come from the same SizeLimit. Over the limit gives an
                    // OK/Cancel dialog in which OK still loads the file. Empty gives an OK-only
                    // dialog that closes the activity. Anything else loads straight away.
                    if (FileOpenUtil.isOverSize(sizeLimit)) {
                        Log.i("SecReader", "file is oversize");
                        MyDialogListener oversizeConfirmListener = new MyDialogListener();
                        oversizeConfirmListener
                                .setButtonText(SDKStrings.getInstance()
                                        .get_anyoffie_dialog_nomal_ok());
                        oversizeConfirmListener
                                .setButtonListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        continueDocView();
                                        DialogWidget.dismiss();
                                    }
                                });
                        MyDialogListener oversizeCancelListener = new MyDialogListener();
                        oversizeCancelListener.setButtonText(SDKStrings
                                .getInstance()
                                .get_anyoffie_dialog_nomal_cancel());
                        oversizeCancelListener
                                .setButtonListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        DialogWidget.dismiss();
                                        finish();
                                    }
                                });
                        // This call passes two listeners, which gives the dialog both a confirm
                        // button and a cancel button. The other dialogs here pass one listener and
                        // show one button.
                        DialogWidget.showCustomDialog(context, SDKStrings
                                .getInstance()
                                .get_anyoffice_doc_size_info(),
                                oversizeConfirmListener,
                                oversizeCancelListener);

                    } else if (FileOpenUtil.isEmptySize(sizeLimit)) {
                        // An empty file is never loaded; the only button closes the activity.
                        Log.i("SecReader", "file is empty");
                        MyDialogListener emptyfilListener = new MyDialogListener();
                        emptyfilListener
                                .setButtonText(SDKStrings.getInstance()
                                        .get_anyoffie_dialog_nomal_ok());
                        emptyfilListener.setButtonListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                DialogWidget.dismiss();
                                finish();
                            }
                        });
                        DialogWidget.showCustomDialog(
                                context,
                                SDKStrings.getInstance()
                                        .get_anyoffice_doc_null_info(),
                                emptyfilListener);
                    } else {
                        continueDocView();
                    }
                } else {
                    Log.i("SecReader", "not support open the file type:"
                            + fileType);
                    MyDialogListener unSupplyFileTypelistener = new MyDialogListener();
                    unSupplyFileTypelistener
                            .setButtonText(SDKStrings.getInstance()
                                    .get_anyoffie_dialog_nomal_ok());
                    unSupplyFileTypelistener.setButtonListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    DialogWidget.dismiss();
                                    finish();
                                }
                            });
                    DialogWidget.showCustomDialog(
                            context,
                            SDKStrings.getInstance()
                                    .get_anyoffice_doc_supply_info(),
                            unSupplyFileTypelistener);
                }
            } else {
                // Reached when parameterInit found no Intent or no data URI.
                Log.i("SecReader", "error happen when open file");
                finish();
            }
        } catch (FileOpenFailedException e) {
            // A FileOpenFailedException thrown anywhere in the try block above lands here. The
            // dialog's only button closes the activity, so the activity is never left open without
            // content.
            e.printStackTrace();
            MyDialogListener fileOpenFailedListener = new MyDialogListener();
            fileOpenFailedListener.setButtonText(SDKStrings.getInstance()
                    .get_anyoffie_dialog_nomal_ok());
            fileOpenFailedListener.setButtonListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogWidget.dismiss();
                    finish();
                }
            });
            DialogWidget.showCustomDialog(
                    context,
                    SDKStrings.getInstance().get_anyoffice_doc_open_failed(),
                    fileOpenFailedListener);
        } catch (SDCardUnmountedException e) {
            // An unmounted SD card shows the same open-failed text as the case above, and its
            // button also closes the activity.
            e.printStackTrace();
            MyDialogListener sdcardUnmountedListener = new MyDialogListener();
            sdcardUnmountedListener.setButtonText(SDKStrings.getInstance()
                    .get_anyoffie_dialog_nomal_ok());
            sdcardUnmountedListener.setButtonListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogWidget.dismiss();
                    finish();
                }
            });
            DialogWidget.showCustomDialog(
                    context,
                    SDKStrings.getInstance().get_anyoffice_doc_open_failed(),
                    sdcardUnmountedListener);
        }
    }

    /**
     * The single entry into loading, shared by the normal path and the oversize dialog's confirm
     * button.
     */
    private void continueDocView() {
        loadFile(this.filePath);
    }

    @Deprecated
    private String doFileConvert() {
        Log.i("SecReader", "SDKDocViewer -> doFileConvert start");
        String fileSuffix = null;
        String url;
        if (fileOperProxy.isSimpleImgType(fileType)) {
            url = (fileOperProxy.convertImgFile2HtmlPage(filePath, fileName));
        } else {
            if (fileOperProxy.isUseCache()) {
                if (fileOperProxy.isFileConverted(filePath)) {
                    url = (fileOperProxy.getFirstShowPage(fileName, fileSuffix));
                    if (fileOperProxy.isFileExist(filePath)) {
                        return url;
                    }
                    url = (fileOperProxy.getLoadingHtmlPage(fileName,
                            fileOperProxy
                                    .getLoadingImgPath("/drawable/process_dc.gif"),
                            fileOperProxy.getFirstShowPage(fileName,
                                    fileSuffix), fileSuffix));
                } else {
                    url = (fileOperProxy.getLoadingHtmlPage(fileName,
                            fileOperProxy
                                    .getLoadingImgPath("/drawable/process_dc.gif"),
                            fileOperProxy.getFirstShowPage(fileName, fileSuffix),
                            fileSuffix));
                }
            } else {
                url = (fileOperProxy.getLoadingHtmlPage(fileName,
                        fileOperProxy
                                .getLoadingImgPath("/drawable/process_dc.gif"),
                        fileOperProxy.getFirstShowPage(fileName, fileSuffix),
                        fileSuffix));
            }
        }
        Log.i("SecReader", "doFileConvert end convertHtmlPath:" + url);
        return url;
    }

    private void loadFile(String brandFileUrl) {
        Log.i("SecReader", "loadFile start fileUrl:" + brandFileUrl);
        this.fileUrl = "file://" + brandFileUrl;
        Log.i("SecReader", "loadFile start new fileUrl:" + this.fileUrl);
        // Created before initViews so that gestureDect is set before any touch reaches the views
        // that forward events to it.
        gestureDect = new GestureDetector(context, new MyGestureListener());
        // The loading drawable is cast to AnimationDrawable and started right after this call; the
        // cast works because createLoadingDrawable builds one, and the image view only exists once
        // initViews has run.
        initViews();
        // 页面显示效果
        ((AnimationDrawable) pageLodingImg.getDrawable()).start();
        if (fileOperProxy.isSimpleImgType(fileType)) {
            Log.i("SecReader", "loadFile is imgType");
            // Splits the path and the name for the bundled page's query. For filePath
            // "/sdcard/docs/photo.v1.png" and fileName "photo.v1.png", this gives
            // filePath=/sdcard/docs, fileName=photo.v1 and suffix=png. The name must contain a
            // '.', since substring(0, -1) throws.
            webView.loadUrl("file:///android_asset/doc/image.html?filePath="
                    + filePath.substring(0, filePath.lastIndexOf("/"))
                    + "&fileName="
                    + fileName.substring(0, fileName.lastIndexOf("."))
                    + "&suffix="
                    + fileName.substring(fileName.lastIndexOf(".") + 1));
        } else {
            Log.i("SecReader", "loadFile is not imgType");
            this.webView.loadUrl(this.fileUrl);
        }
        // Passes the WebView the same detector that the loading overlay's touch listener feeds.
        this.webView.setGestureDetector(gestureDect);
    }

    /**
     * *************界面相关活动开始*************************
     */
    private void initViews() {
        // The RelativeLayout adds the WebView first and the title layout last. Later children draw
        // on top, so the bar overlays the document instead of pushing it down.
        RelativeLayout parentLayout = new RelativeLayout(context);
        webView = createWebView();
        parentLayout.addView(webView);
        titleLayout = new LinearLayout(context);
        LayoutParams titleLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Animation.INFINITE and RelativeLayout.TRUE are both -1, so this turns the rule on. The
        // same value is passed to several addRule calls below.
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                Animation.INFINITE);
        titleLayout.setLayoutParams(titleLayoutParams);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleBar = createTitleBar();
        titleBar.setOnFlingListener(this);
        titleLayout.addView(titleBar);
        // A 1dp #CCCCCC line at the bottom of the vertical title layout, under the bar.
        View divideLineView = new View(context);
        LinearLayout.LayoutParams divideLineLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, Utils.dip2px(context, DIVIDER_HEIGHT));
        divideLineView.setBackgroundColor(Color.parseColor("#CCCCCC"));
        titleLayout.addView(divideLineView, divideLineLayoutParams);
        loadingLayout = new RelativeLayout(context);
        RelativeLayout loadingSubLayout = new RelativeLayout(context);
        // The image and the text inside this sublayout name LOADING_SUBLAYOUT_ID in their
        // alignment rules.
        loadingSubLayout.setId(LOADING_SUBLAYOUT_ID);
        RelativeLayout.LayoutParams loadingSubLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingSubLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                Animation.INFINITE);
        // The loading image is a 100dp square, centred horizontally, with the loading text set
        // 22dp below it.
        pageLodingImg = new ImageView(context);
        Drawable doc_open_loading_drawable = createLoadingDrawable();
        pageLodingImg.setImageDrawable(doc_open_loading_drawable);
        pageLodingImg.setId(LOADING_IMAGEVIEW_ID);
        RelativeLayout.LayoutParams loadingImgLayoutParams = new RelativeLayout.LayoutParams(
                UIHelper.dp2px(context, 100), UIHelper.dp2px(context, 100));
        loadingImgLayoutParams.addRule(RelativeLayout.ALIGN_TOP,
                LOADING_SUBLAYOUT_ID);
        loadingImgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
                Animation.INFINITE);
        loadingSubLayout.addView(pageLodingImg, loadingImgLayoutParams);
        TextView loadingTextView = new TextView(context);
        loadingTextView.setId(LOADING_TEXTVIEW_ID);
        loadingTextView.setTextColor(Color.BLACK);
        loadingTextView.setTextSize(LOADING_TEXTVIEW_TEXTSIZE);
        loadingTextView
                .setText(SDKStrings.getInstance().get_anyoffice_doc_loading_text());
        RelativeLayout.LayoutParams loadingTextViewLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingTextViewLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        loadingTextViewLayoutParam.addRule(RelativeLayout.BELOW,
                LOADING_IMAGEVIEW_ID);
        loadingTextViewLayoutParam.addRule(RelativeLayout.ALIGN_BOTTOM,
                LOADING_SUBLAYOUT_ID);
        loadingTextViewLayoutParam.topMargin = UIHelper.dp2px(context, 22);
        loadingSubLayout.addView(loadingTextView, loadingTextViewLayoutParam);
        loadingLayout.addView(loadingSubLayout, loadingSubLayoutParams);
        TextView loadingHintTextView = new TextView(context);
        loadingHintTextView.setId(LOADING_TEXTHINT_ID);
        loadingHintTextView.setTextSize(LOADING_TEXTHINT_TEXTSIZE);
        loadingHintTextView.setTextColor(LOADING_TEXTHINT_TEXTCOLOR);
        loadingHintTextView
                .setText(SDKStrings.getInstance().get_anyoffice_doc_loading_hint());
        RelativeLayout.LayoutParams loadingHintTextViewLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The hint sits centred horizontally, 70dp above the bottom of the loading layout.
        loadingHintTextViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                Animation.INFINITE);
        loadingHintTextViewLayoutParam.bottomMargin = UIHelper.dp2px(context, 70);
        loadingHintTextViewLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, Animation.INFINITE);
        loadingLayout.addView(loadingHintTextView, loadingHintTextViewLayoutParam);

        loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingLayout.setBackgroundColor(Color.WHITE);
        // Every touch on this layout goes to the gesture detector, and returning true consumes it,
        // so no view underneath receives the touch.
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDect.onTouchEvent(event);
                return true;
            }
        });

        // Added after the WebView so that it draws above it.
        parentLayout.addView(titleLayout);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // After the content is set, the title layout is made INVISIBLE to match isTitleVisible
        // being false. INVISIBLE still lays the view out, so getHeight gives the real bar height
        // that the translate animators use; GONE would give 0 and the bar would not slide.
        this.setContentView(parentLayout, layoutParams);
        //Initialize titlelayout's visibility.
        titleLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Twelve frames at 100 ms each make one 1.2 s cycle, and setOneShot(false) repeats it until
     * stopped.
     */
    private AnimationDrawable createLoadingDrawable() {
        AnimationDrawable loadingAnimationDrawable = new AnimationDrawable();
        loadingAnimationDrawable.addFrame(Utils.getDrawable(context, "doc_open_loading_1.png"), 100);
        loadingAnimationDrawable.addFrame(Utils.getDrawable(context, "doc_open_loading_2.png"), 100);
        loadingAnimationDrawable.addFrame(Utils.getDrawable(context, "doc_open_loading_3.png"), 100);
        loadingAnimationDrawable.addFrame(Utils.getDrawable(context, "doc_open_loading_4.png"), 100);
        loadingAnimationDrawable.addFrame(Utils.getDrawable(context, "doc_open_loading_5.png"), 100);
        loadingAnimationDrawable.addFrame(Utils.getDrawable(context, "doc_open_loading_6.png"), 100);
        loadingAnimationDrawable.addFrame(Utils.getDrawable(context, "doc_open_loading_7.png"), 100);
        loadingAnimationDrawable.addFrame(Utils.getDrawable(context, "doc_open_loading_8.png"), 100);
        loadingAnimationDrawable.addFrame(Utils.getDrawable(context, "doc_open_loading_9.png"), 100);
        loadingAnimationDrawable.addFrame(Utils.getDrawable(context, "doc_open_loading_10.png"), 100);
        loadingAnimationDrawable.addFrame(Utils.getDrawable(context, "doc_open_loading_11.png"), 100);
        loadingAnimationDrawable.addFrame(Utils.getDrawable(context, "doc_open_loading_12.png"), 100);
        // A false argument makes the animation loop instead of stopping on its last frame.
        loadingAnimationDrawable.setOneShot(false);
        return loadingAnimationDrawable;
    }

    /**
     * Puts the file name in the title. The back area finishes the activity directly, while the
     * hardware Back key in onKeyDown first steps back through the WebView's history.
     */
    private SDKDocTitleBar createTitleBar() {
        SDKDocTitleBar titleBar = new SDKDocTitleBar(context);
        // 设置文件名称
        titleBar.findTitleView().setText(this.fileName);
        // 设置返回按钮点击事件
        titleBar.findBackLayout().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return titleBar;
    }

    /**
     * Builds and configures the document WebView. Caching is off, JavaScript is on, and there is a
     * bridge object plus a client that routes file reads.
     */
    private MyWebView createWebView() {
        final MyWebView webView = new MyWebView(context);
        // resumeTimers applies to every WebView in the process, which undoes any earlier
        // pauseTimers call.
        webView.resumeTimers();
        // Page scripts reach the inner JavascriptInterface under the name "docviewer".
        webView.addJavascriptInterface(new JavascriptInterface(), "docviewer");
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);

        webSettings = webView.getSettings();
        // 关闭webview中缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 关闭应用缓存
        webSettings.setAppCacheEnabled(false);
        //是否支持JS，默认false
        webSettings.setJavaScriptEnabled(true);
        // 设置网页图片是否显示
        webSettings.setLoadsImagesAutomatically(true);
        // 适应html5页面布局
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 支持图片缩放
        webSettings.setBuiltInZoomControls(true);
        // 是否显示webview自带缩放控件
        webSettings.setDisplayZoomControls(false);
        // Wide viewport, overview mode and a single-column layout decide how wide pages fit the
        // screen. The initial scale below is given as a percentage.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setInitialScale(1);
        // densityDpi is the screen density in dots per inch, which picks the text zoom below.
        int dpi = context.getResources().getDisplayMetrics().densityDpi;

        Log.i("SecReader", "SDKDocViewer -> createWebView dpi:" + dpi);

        // 240 dpi is the high-density bucket. For example, a 480 dpi screen gets text at 200
        // percent, and a 160 dpi screen keeps the default.
        if (dpi >= 240) {
            //设置webview字体大小。
            webSettings.setTextZoom(200);
        }

        // Returning true tells WebView that the alert is handled, so no dialog appears; the
        // message is only written to the log.
        WebChromeClient webChromeClient = new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                Log.i("SecReader", "SDKDocViewer -> message:" + message);
                return true;
            }

        };
        webView.setWebChromeClient(webChromeClient);
        // The page callbacks only log. Navigation and file loading are controlled by the two
        // overrides further down.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("SecReader", "SDKDocViewer -> onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("SecReader", "SDKDocViewer -> onPageStarted");
            }

            // Returning true cancels every navigation that the page starts, such as a link click,
            // so the WebView stays on the loaded document. loadUrl calls made from this class do
            // not pass through here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            // Serves every file: request, including the main page and its styles and images,
            // through fileOperProxy. The bundled asset pages and requests with other schemes
            // return null, and WebView then loads them itself.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String inputUrl) {
                Log.i("SecReader", "shouldInterceptRequest inputUrl:" + inputUrl);
                WebResourceResponse webResourceResponse = null;
                /**
                 * 该接口拦截每一个资源，当有页面资源的get请求出现的时候，该接口就会被调用 不仅是资源例如样式文件，图片文件等 包括主页面。
                 */
                Uri contentUri = Uri.parse(inputUrl);
                if (contentUri.getScheme().equals("file") && !inputUrl.startsWith("file:///android_asset/")) {
                    String convertUrl = inputUrl;
                    try {
                        // 解码URL,主要处理中文路径和空格路径问题
                        convertUrl = URLDecoder.decode(inputUrl, "utf-8").replace("file://", "");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.i("SecReader", "shouldInterceptRequest convertUrl:" + convertUrl);
                    // A path outside the document's folder, or a file that does not exist, is
                    // swapped for the document itself. For example, with filePath
                    // "/sdcard/docs/a.html", a request for "/sdcard/other/x.css" is answered with
                    // "/sdcard/docs/a.html".
                    if (!isInDocumentDirectory(convertUrl)
                            || !fileOperProxy.isFileExist(convertUrl)) {
                        Log.i("SecReader", "shouldInterceptRequest File not Exist");
                        convertUrl = fileUrl.replace("file://", "");
                    }
                    // The proxy builds the response from the checked path, which replaces
                    // WebView's own file read.
                    webResourceResponse = fileOperProxy
                            .createWebResourceResource(convertUrl);
                }
                return webResourceResponse;
            }
        });
        return webView;
    }

    /**
     * Checks whether a path resolves to a location inside the folder that holds the current
     * document. Both sides are made canonical first, which resolves ".." parts and symbolic links
     * before the two paths are compared.
     */
    private boolean isInDocumentDirectory(String path) {
        int index = filePath.lastIndexOf("/");
        // The base keeps its trailing slash. For example, "/sdcard/docs/a.html" gives
        // "/sdcard/docs/". A filePath with no slash falls back to ".", the working directory.
        String baseDir = index >= 0 ? filePath.substring(0, index + 1) : ".";
        try {
            // An IOException from either getCanonicalPath call returns false, so the caller serves
            // the main document instead.
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // getCanonicalPath drops any trailing separator, so one is added back before the
            // prefix test. That way "/sdcard/docs2/x" does not count as inside "/sdcard/docs", and
            // "/sdcard/docs/../x.txt" resolves to "/sdcard/x.txt" and fails the test.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 参数初始化
     *
     * @param intent 初始化的参数意图
     * @return true，初始化成功； false, 初始化失败
     * @throws SDCardUnmountedException
     * @throws FileOpenFailedException
     */
    private boolean parameterInit(Intent intent)
            throws SDCardUnmountedException, FileOpenFailedException {
        // Only the path part of the data URI is used; the scheme and authority are ignored. The
        // name and type are both derived from that path through the proxy.
        Log.i("SecReader", "SDKDocViewer -> parameterInit start");
        // On either early false return, filePath keeps its "" default and fileName and fileType
        // stay null.
        if (null == intent) {
            return false;
        }
        // 服务器文件路径
        Uri data = intent.getData();
        if (null != data) {
            filePath = data.getPath();
        } else {
            return false;
        }

        // 创建本地空间下的Cache路径。
        fileOperProxy.updateTmpDirectory(true);
        // 文件名称
        this.fileName = fileOperProxy.getFileName(this.filePath);
        // 文件类型
        this.fileType = fileOperProxy.getFileType(this.filePath);
        Log.i("SecReader", "SDKDocViewer -> parameterInit end filePath:"
                + this.filePath + ", fileName:" + this.fileName
                + ", fileType:" + this.fileType);
        // True only once filePath, fileName and fileType have all been set.
        return true;
    }

    /**
     * **************界面相关活动结束**************************
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the WebView's history. Only when there is no history, or
        // for any other key, does the Activity's default key handling run.
        boolean isContinuing = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            isContinuing = true;
        } else {
            isContinuing = super.onKeyDown(keyCode, event);
        }
        return isContinuing;
    }

    /**
     * Slides the view down from just above its resting place. For a bar 120 px tall, translationY
     * goes from -120 to 0. The height is read when the animator is created.
     */
    private ObjectAnimator createTranslateAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0);
        return animator;
    }

    /**
     * The reverse slide: for a 120 px bar, translationY goes from 0 to -120, which moves it fully
     * above its laid-out position.
     */
    private ObjectAnimator createTranslateReverseAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -view.getHeight());
        return animator;
    }

    /**
     * Fades the view in from 0 to full opacity, slowing down near the end.
     */
    private ObjectAnimator createAlphaAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /**
     * Fades the view out from full opacity to 0, slowing down near the end.
     */
    private ObjectAnimator createAlphaReserveAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(view, "alpha", 1, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /**
     * Hides the bar by sliding it up and fading it out together over 300 ms.
     */
    private void hideTitleBar() {
        // Any pending auto-hide is cancelled before the busy check, so a hide request during an
        // animation still drops the queued message.
        handler.removeMessages(0);
        if (isAnimatorExceuting) {
            return;
        }
        Log.i("SecReader", "SDKDocViewer -> hideTitleBar start isTitleVisible:"
                + isTitleVisible);
        // If the bar is already hidden, the method does nothing beyond the cancel above.
        if (isTitleVisible) {
            ObjectAnimator translateReserveAnimator = createTranslateReverseAnimator(titleLayout);
            ObjectAnimator alphaReserveAnimator = createAlphaReserveAnimator(titleLayout);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translateReserveAnimator, alphaReserveAnimator);
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            // The view becomes INVISIBLE only when the animation ends. A cancel just clears the
            // busy flag and leaves the view's visibility unchanged.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isAnimatorExceuting = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    titleLayout.setVisibility(View.INVISIBLE);
                    isAnimatorExceuting = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    isAnimatorExceuting = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animatorSet.start();
            // The flag is cleared as soon as the animation starts, so a toggle during the slide
            // already counts the bar as hidden.
            isTitleVisible = false;
        }
    }

    /**
     * Shows the bar with the reverse of the hide animation, then schedules it to hide again.
     */
    private void showTitleBar() {
        if (isAnimatorExceuting) {
            return;
        }
        // Unlike hideTitleBar, the busy check comes before this cancel, so a show request during
        // an animation leaves any queued hide in place.
        handler.removeMessages(0);
        // The visibility must be VISIBLE before the animation starts, or the slide and fade would
        // run on a view that is not drawn.
        if (!isTitleVisible) {
            titleLayout.setVisibility(View.VISIBLE);
            ObjectAnimator titleTransAnimator = createTranslateAnimator(titleLayout);
            ObjectAnimator alphaAnimator = createAlphaAnimator(titleLayout);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(titleTransAnimator, alphaAnimator);
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isAnimatorExceuting = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The 3000 ms countdown starts only after the 300 ms show animation, so an
                    // untouched bar stays up for about 3.3 s in total.
                    isAnimatorExceuting = false;
                    handler.sendEmptyMessageDelayed(0, 3000);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    isAnimatorExceuting = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animatorSet.start();
            isTitleVisible = true;
        } else {
            // If the bar is already showing, another show request just restarts the 3000 ms
            // countdown.
            handler.sendEmptyMessageDelayed(0, 3000);
        }

    }

    /**
     * Toggles the bar based on the intended state; each branch still returns early if an animation
     * is running.
     */
    private void handleTitleBarShown() {
        Log.i("SecReader", "SDKDocViewer -> onSingleTapConfirmed start isTitleVisible:" + isTitleVisible);
        if (isTitleVisible) {
            hideTitleBar();
        } else {
            showTitleBar();
        }
    }

    /**
     * Handles every message the same way, whatever its what value. Only what 0 is ever sent, and
     * removeMessages(0) in the show and hide methods cancels it.
     */
    public class TitleBarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            hideTitleBar();
        }
    }

    /**
     * Called by the title bar that initViews registers this activity with; an upward fling on the
     * bar hides it.
     */
    @Override
    public void onUpFling() {
        Log.i("SecReader", "SDKDocViewer -> onUpFling");
        hideTitleBar();
    }

    /**
     * Gesture callbacks from both the loading overlay and the WebView all lead to showTitleBar or
     * hideTitleBar.
     */
    public class MyGestureListener extends
            GestureDetector.SimpleOnGestureListener {
        /**
         * GestureDetector waits long enough to rule out a double tap before calling this, so a
         * double tap does not toggle the bar.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            handleTitleBarShown();
            return true;
        }

        public void onLongPress(MotionEvent e) {
            handleTitleBarShown();
        }

        /**
         * A negative velocityY means the finger moved upward. In the middle of a document, an
         * upward fling shows the bar and a downward fling hides it. The reverse happens only at an
         * edge: at the bottom with the bar visible and idle, an upward fling hides it.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.i("SecReader", "onFling start");
            Log.i("SecReader", "canScrollVertically(1):" + webView.canScrollVertically(1) + ", webView.canScrollVertically(-1):" + webView.canScrollVertically(-1));
            if (velocityY < 0) {
                if (!webView.canScrollVertically(1) && !isAnimatorExceuting && isTitleVisible) {
                    hideTitleBar();
                } else {
                    showTitleBar();
                }
            } else {
                // A downward fling shows the bar only when the page is already at its top, no
                // animation is running and the bar is hidden; every other downward fling calls
                // hideTitleBar.
                if (!webView.canScrollVertically(-1) && !isAnimatorExceuting && !isTitleVisible) {
                    showTitleBar();
                } else {
                    hideTitleBar();
                }
            }
            // Returning true marks the fling as handled by this listener.
            return true;
        }
    }

}
