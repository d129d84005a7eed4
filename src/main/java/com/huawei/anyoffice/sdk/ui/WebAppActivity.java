/*
 * Hosts one web page in a full-screen activity whose title bar, "more" popup menu and slide-up
 * text-size bar are all built in code. onCreate builds the views, applies SDKPolicy settings to
 * the SDKWebview and reads the URL and flags from the launching Intent. It then starts a
 * background HandlerThread that polls NetStatusManager every 10 ms until the network is neither
 * connecting nor offline, or until 500 polls have passed, and only then posts to the main-thread
 * handler that loads the page. The popup, the bottom bar and a transparent overlay share the flags
 * popwindowFlag, bottomTitleBarFlag, overlayPreserve and isAnimatExecuting, which decide when the
 * overlay may be hidden. NinePatchChunk parses the popup background's nine-patch chunk so that its
 * padding can enlarge the popup.
 */
package com.huawei.anyoffice.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.anyoffice.sdk.SDKPolicy;
import com.huawei.anyoffice.sdk.doc.util.UIHelper;
import com.huawei.anyoffice.sdk.exception.UserNotAuthenticatedException;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.network.NetStatusManager;
import com.huawei.anyoffice.sdk.sandbox.SDKScreenShot;
import com.huawei.anyoffice.sdk.web.BottomTextView;
import com.huawei.anyoffice.sdk.web.WebLoadProgressBar;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Also receives clicks from every button and menu row it creates, and text-size callbacks from
 * BottomTextView, which it forwards to the WebView's text zoom.
 */
public class WebAppActivity extends Activity implements View.OnClickListener,
        BottomTextView.SDKWebViewCallback {

    /**
     * Intent extra key for the page address; onCreate reads it into appUrl, and a missing extra
     * leaves appUrl null.
     */
    public static final String TAG_URL = "url";

    /**
     * Intent extra key for a boolean; when true the page is loaded through loadUrlSingleSignOn
     * instead of loadUrl, and it defaults to false.
     */
    public static final String TAG_SSO = "sso";

    /**
     * Intent extra key for a boolean; when true onCreate calls SDKScreenShot.disableScreenShot
     * before the WebView clients are set.
     */
    public static final String TAG_DISSCREENSHORT = "disableScreenShot";

    private static final String TAG = "SDKWebAppActivity";

    // pop listview item index
    private static final int ID_POP_ITEM_OPEN_WITH_SYSTEM_EXPLORER = 0;

    private static final int ID_POP_ITEM_ADJUST_TEXTSIZE = 1;

    private static final int ID_POP_ITEM_RELOAD = 2;

    /**
     * The four ARRAY_CONTENT_* arrays are read in parallel by position, so index i of each must
     * describe the same menu item; onClick switches on these id values.
     */
    private static final int[] ARRAY_CONTENT_INDEX = new int[] {
            ID_POP_ITEM_OPEN_WITH_SYSTEM_EXPLORER, ID_POP_ITEM_ADJUST_TEXTSIZE,
            ID_POP_ITEM_RELOAD
    };

    private static final String[] ARRAY_CONTENT_LABEL_EN = new String[] {
            "Open with System Browser", "Adjust the font", "Refresh"
    };

    private static final String[] ARRAY_CONTENT_LABEL_CN = new String[] {
            "用系统浏览器打开", "调整字体", "刷新"
    };

    private static final String[] ARRAY_CONTENT_ICON_NAME = new String[] {
            "ic_webapp_explorer.png", "ic_webapp_character.png",
            "ic_webapp_refresh.png"
    };

    /**
     * Polling period in milliseconds for the net-status check; countTimeout also credits each poll
     * with exactly this amount, so the wait is counted in polls rather than measured with a clock.
     */
    private static final int TIME_GET_NETSTATUS_INTERVAL = 10;

    /**
     * Cap on the credited wait: 5000 / 10 allows at most 500 polls before the URL is loaded
     * regardless of network state.
     */
    private static final int TIME_GET_NETSTATUS_TOTAL = 5000;

    /**
     * Message codes shared by tunnelHandler and uiHandler; START_LOAD_URL is handled by both, the
     * tunnel side only resetting the counter and forwarding it to the main thread.
     */
    private static final int MESSAGE_CODE_GET_NETSTATUS = 1;

    private static final int MESSAGE_CODE_START_LOAD_URL = 2;

    private static final int MESSAGE_CODE_LOAD_TIMEOUT = 3;

    // Id for layout's children
    private static final int ID_TITLE_BAR = 1;

    private static final int ID_TITLE_BOTTOM = 2;

    private static final int ID_WEBVIEW = 3;

    private static final int ID_TITLE_RIGHT = 4;

    /**
     * Both values come from the launching Intent in onCreate and are read on the main thread when
     * uiHandler loads the page.
     */
    private boolean isSingleSignOn = false;

    private String appUrl = null;

    private RelativeLayout titleBar;

    private TextView title;

    /**
     * Created in createView and configured in onCreate; every lifecycle and navigation method
     * below assumes it exists.
     */
    SDKWebview mWebview;

    private LinearLayout backLayout;

    private LinearLayout moreLayout;

    private LinearLayout closeLayout;

    /**
     * Set inside createProgressBar, or to a bare, unattached instance if that method throws, so
     * the page callbacks never see null.
     */
    private WebLoadProgressBar progressBar;

    private Context context;

    private TextView loadingTextView;

    private PopupWindow popupWindow;

    /**
     * Kept from the last performMoreClick so onConfigurationChanged can reposition the popup with
     * the same margins.
     */
    private int popOffsetY;

    private int popOffsetX;

    /**
     * True from showing the popup until its OnDismissListener runs; checked together with
     * isShowing before any dismiss.
     */
    private boolean popwindowFlag = false;

    /**
     * Nine-patch padding from the last successful getNinePatchDrawable call; while null the popup
     * is sized to its content alone.
     */
    private Rect padding;

    /**
     * Transparent view covering everything below the title bar; visible while the popup or the
     * bottom bar is up so a tap on the page closes them instead of reaching the WebView.
     */
    private View overlay;

    private RelativeLayout bottomTitleBar;

    private LinearLayout bottomClose;

    /**
     * True from showBottomTitleBar until a dismiss animation of the bar completes.
     */
    private boolean bottomTitleBarFlag = false;

    /**
     * Tells the next popup dismissal or bottom-bar dismiss animation to leave the overlay visible
     * because another panel is about to use it; dismissBottomTitleBar resets it to false when its
     * animation ends.
     */
    private boolean overlayPreserve = false;

    /**
     * True while a dismiss animation runs; the overlay touch handler ignores the bar during that
     * time so the same dismissal is not started twice.
     */
    private boolean isAnimatExecuting = false;

    /**
     * Drawable that stretches one bitmap to its bounds on every draw; setSrc must be called before
     * it is drawn, and alpha and colour-filter calls are ignored.
     */
    public class ShadowDrawable extends Drawable {

        Bitmap src;

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return 0;
        }

        /**
         * Example: a 100x50 source in 200x150 bounds gives scaleX 2.0 and scaleY 3.0. A new scaled
         * bitmap is built on each call and drawn at the canvas origin, not at the bounds' left and
         * top.
         */
        @Override
        public void draw(Canvas canvas) {
            float dstWidth = getBounds().width();
            float dstHeight = getBounds().height();
            Matrix matrix = new Matrix();
            int srcWidth = src.getWidth();
            float scaleX = (dstWidth) / srcWidth;
            int srcHeight = src.getHeight();
            float scaleY = (dstHeight) / srcHeight;
            Log.i("SDKWebView", "WebAppActivity -> scaleX:" + scaleX + ", scaleY:" + scaleY);
            matrix.postScale(scaleX, scaleY);
            Bitmap dst = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
            canvas.drawBitmap(dst, 0, 0, new Paint());
        }

        public void setSrc(Bitmap b) {
            this.src = b;
        }
    }

    /**
     * Reads the serialized chunk that Bitmap.getNinePatchChunk returns: a non-zero first byte,
     * three count bytes, two skipped ints, four padding ints, one skipped int, then the x divs, y
     * divs and colours as ints, all in native byte order.
     */
    static class NinePatchChunk {

        public static final int TRANSPARENT_COLOR = 0x00000000;

        public static final int NO_COLOR = 0x00000001;

        public final Rect mPaddings = new Rect();

        /**
         * Stretch-region boundaries; each count must be even and non-zero, as checkDivCount
         * enforces, since the values come in start and end pairs.
         */
        public int[] mDivX;

        public int[] mDivY;

        public int[] mColor;

        /**
         * Fills the whole array from the buffer's current position, so the array length decides
         * how many ints are consumed; a buffer that runs short throws BufferUnderflowException.
         */
        private static void readIntArray(int[] data, ByteBuffer buffer) {
            for (int i = 0, n = data.length; i < n; ++i) {
                data[i] = buffer.getInt();
            }
        }

        /**
         * Rejects zero or odd counts, e.g. 3, with a RuntimeException that stops the whole parse.
         */
        private static void checkDivCount(int length) {
            if (length == 0 || (length & 0x01) != 0) {
                throw new RuntimeException("invalid nine-patch: " + length);
            }
        }

        /**
         * Returns null when the first byte is 0, and a null array makes ByteBuffer.wrap throw.
         * Counts are signed bytes, so a value above 127 turns negative and new int[] throws. The
         * fixed header is 32 bytes (4 single bytes, 8 skipped, 16 of padding, 4 skipped); with
         * counts 2, 2 and 9 the method then reads 13 more ints, 52 bytes.
         */
        public static NinePatchChunk deserialize(byte[] data) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(
                    ByteOrder.nativeOrder());
            if (byteBuffer.get() == 0) {
                return null; // is not serialized
            }
            NinePatchChunk chunk = new NinePatchChunk();
            chunk.mDivX = new int[byteBuffer.get()];
            chunk.mDivY = new int[byteBuffer.get()];
            chunk.mColor = new int[byteBuffer.get()];
            checkDivCount(chunk.mDivX.length);
            checkDivCount(chunk.mDivY.length);
            // skip 8 bytes
            byteBuffer.getInt();
            byteBuffer.getInt();
            chunk.mPaddings.left = byteBuffer.getInt();
            chunk.mPaddings.right = byteBuffer.getInt();
            chunk.mPaddings.top = byteBuffer.getInt();
            chunk.mPaddings.bottom = byteBuffer.getInt();
            // skip 4 bytes
            byteBuffer.getInt();
            readIntArray(chunk.mDivX, byteBuffer);
            readIntArray(chunk.mDivY, byteBuffer);
            readIntArray(chunk.mColor, byteBuffer);
            return chunk;
        }
    }

    /**
     * One entry of the more-menu: the id onClick switches on, both labels and the icon;
     * createContentView also attaches the object as the row's tag so onClick can recognise menu
     * taps.
     */
    public class ContentObject {

        private int id;

        private String label_en;

        private String label_cn;

        private Drawable icon;

        /**
         * @return the id
         */
        public int getId() {
            return id;
        }

        /**
         * @param id the id to set
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * @return the label_en
         */
        public String getLabel_en() {
            return label_en;
        }

        /**
         * @param label_en the label_en to set
         */
        public void setLabel_en(String label_en) {
            this.label_en = label_en;
        }

        /**
         * @return the label_cn
         */
        public String getLabel_cn() {
            return label_cn;
        }

        /**
         * @param label_cn the label_cn to set
         */
        public void setLabel_cn(String label_cn) {
            this.label_cn = label_cn;
        }

        /**
         * @return the icon
         */
        public Drawable getIcon() {
            return icon;
        }

        /**
         * @param icon the icon to set
         */
        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

    }

    /**
     * Shared by the back, more and close buttons: tints the touched view on press and restores the
     * bar colour when the finger leaves the view or lifts. Returning false lets the view's own
     * click handling still run, so onClick fires.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        // Stops repeated recolouring on every move once the finger has left the view; reset on
        // each down, up and cancel.
        private boolean outOfBorder = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Masking strips the pointer index bits so multi-touch events still match the plain
            // action constants.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    outOfBorder = false;
                    v.setBackgroundColor(Color.parseColor("#77D0ED"));
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!outOfBorder
                            && (x < 0 || x > v.getWidth() || y < 0 || y > v
                                    .getHeight())) {
                        v.setBackgroundColor(Color.parseColor("#F7F7F7"));
                        outOfBorder = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    outOfBorder = false;
                    break;
            }
            return false;
        }
    };

    /**
     * Builds the whole view tree in code. Children are added to the root in z-order: title bar,
     * WebView, progress strip, overlay, loading text and finally the bottom bar, so later ones
     * draw and receive touches above earlier ones. Ids are assigned before any BELOW or LEFT_OF
     * rule reads them, and the -1 passed to addRule is RelativeLayout.TRUE.
     */
    private View createView(Context context) {
        Log.i("SDKWebView", "WebAppActivity -> createView start");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout rootView = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);

        // title bar
        titleBar = new RelativeLayout(context);
        titleBar.setId(ID_TITLE_BAR);
        RelativeLayout.LayoutParams titlebarParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, Utils.dip2px(context, 48f));
        titlebarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        titleBar.setBackgroundColor(Color.parseColor("#F7F7F7"));
        titleBar.setLayoutParams(titlebarParams);
        // Tapping the title bar closes an open popup and lets the overlay go with it; returning
        // false keeps the buttons' own handling.
        titleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (popwindowFlag && popupWindow != null
                        && popupWindow.isShowing()) {
                    overlayPreserve = false;
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        // template btn layout
        LinearLayout barRight = new LinearLayout(context);
        RelativeLayout.LayoutParams barRightParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        barRightParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        barRight.setOrientation(LinearLayout.HORIZONTAL);
        barRight.setGravity(Gravity.CENTER_VERTICAL);

        // more view
        moreLayout = new LinearLayout(context);
        LinearLayout.LayoutParams moreLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreLayoutParams.gravity = Gravity.CENTER;
        ImageView moreIcon = new ImageView(context);
        LinearLayout.LayoutParams moreIconParams = new LinearLayout.LayoutParams(
                Utils.dip2px(context, 24f), Utils.dip2px(context, 24f));
        moreIcon.setImageDrawable(Utils.getDrawable(context,
                "ic_webapp_more.png"));
        moreIconParams.gravity = Gravity.CENTER;
        moreIconParams.bottomMargin = Utils.dip2px(context, 12f);
        moreIconParams.topMargin = Utils.dip2px(context, 12f);
        moreIconParams.leftMargin = Utils.dip2px(context, 12f);
        moreIconParams.rightMargin = Utils.dip2px(context, 12f);
        moreLayout.addView(moreIcon, moreIconParams);
        moreLayout.setClickable(true);
        moreLayout.setOnTouchListener(onTouchListener);
        moreLayout.setOnClickListener(this);
        barRight.addView(moreLayout, moreLayoutParams);

        // spit line
        View rightSeparator = new View(context);
        LinearLayout.LayoutParams rightSeparatorParams = new LinearLayout.LayoutParams(
                Utils.dip2px(context, 1f), Utils.dip2px(context, 25f));
        rightSeparator.setLayoutParams(rightSeparatorParams);
        rightSeparator.setBackgroundColor(Color.parseColor("#CCCCCC"));
        barRight.addView(rightSeparator);

        // close view
        closeLayout = new LinearLayout(context);
        LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeLayoutParams.gravity = Gravity.CENTER;
        closeLayout.setClickable(true);
        closeLayout.setOnTouchListener(onTouchListener);
        closeLayout.setOnClickListener(this);
        ImageView closeIcon = new ImageView(context);
        LinearLayout.LayoutParams closeIconParams = new LinearLayout.LayoutParams(
                Utils.dip2px(context, 24f), Utils.dip2px(context, 24f));
        closeIcon.setImageDrawable(Utils.getDrawable(context,
                "ic_webapp_close.png"));
        closeIconParams.gravity = Gravity.CENTER;
        closeIconParams.bottomMargin = Utils.dip2px(context, 12f);
        closeIconParams.topMargin = Utils.dip2px(context, 12f);
        closeIconParams.leftMargin = Utils.dip2px(context, 12f);
        closeIconParams.rightMargin = Utils.dip2px(context, 12f);
        closeLayout.addView(closeIcon, closeIconParams);
        barRight.addView(closeLayout, closeLayoutParams);
        titleBar.addView(barRight, barRightParams);
        // The id must be set before barleftParams reads it for LEFT_OF, so the left group fills
        // the space up to the buttons.
        barRight.setId(ID_TITLE_RIGHT);

        // right end

        LinearLayout barleft = new LinearLayout(context);
        RelativeLayout.LayoutParams barleftParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        barleftParams.addRule(RelativeLayout.LEFT_OF, barRight.getId());
        barleft.setLayoutParams(barleftParams);
        barleft.setGravity(Gravity.CENTER_VERTICAL);
        barleft.setOrientation(LinearLayout.HORIZONTAL);

        backLayout = new LinearLayout(context);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
                Utils.dip2px(context, 45f), LayoutParams.MATCH_PARENT);
        backParams.gravity = Gravity.CENTER_VERTICAL;
        backLayout.setLayoutParams(backParams);
        backLayout.setClickable(true);
        backLayout.setOnTouchListener(onTouchListener);
        backLayout.setOnClickListener(this);
        ImageView barIcon = new ImageView(context);
        LinearLayout.LayoutParams barIconParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barIconParam.gravity = Gravity.CENTER;
        barIconParam.bottomMargin = Utils.dip2px(context, 12f);
        barIconParam.topMargin = Utils.dip2px(context, 12f);
        barIcon.setLayoutParams(barIconParam);
        Utils.setImageViewPhoto(context, barIcon, "back.png");
        backLayout.addView(barIcon);
        barleft.addView(backLayout);

        // spit line
        View menuSeparator = new View(context);
        LinearLayout.LayoutParams menuSeparatorParams = new LinearLayout.LayoutParams(
                Utils.dip2px(context, 1f), Utils.dip2px(context, 25f));
        menuSeparator.setLayoutParams(menuSeparatorParams);
        menuSeparator.setBackgroundColor(Color.parseColor("#CCCCCC"));
        barleft.addView(menuSeparator);

        title = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        int margin = Utils.dip2px(context, 10f);
        titleParams.rightMargin = margin;
        titleParams.leftMargin = margin;
        title.setLayoutParams(titleParams);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine(true);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(18f);
        barleft.addView(title);
        titleBar.addView(barleft);

        rootView.addView(titleBar);

        // title bottom
        RelativeLayout titleBottom = new RelativeLayout(context);
        RelativeLayout.LayoutParams titleBottomParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleBottomParams
                .addRule(RelativeLayout.BELOW, titleBar.getId());
        titleBottom.setLayoutParams(titleBottomParams);

        View titleSeparator = new View(context);
        RelativeLayout.LayoutParams titleSeparatorParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, Utils.dip2px(context, 1f));
        titleSeparatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        titleSeparator.setLayoutParams(titleSeparatorParams);
        titleSeparator.setBackgroundColor(Color.parseColor("#CCCCCC"));
        titleBottom.addView(titleSeparator);
        // createProgressBar relies on reflection into ProgressBar; if that fails, the field still
        // gets a plain WebLoadProgressBar so later calls have an object, but that one is never
        // added to the layout.
        try {
            WebLoadProgressBar progressBar = createProgressBar();
            titleBottom.addView(progressBar);
        } catch (Exception e) {
            progressBar = new WebLoadProgressBar(context);
        }

        mWebview = new SDKWebview(context);
        RelativeLayout.LayoutParams webviewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webviewParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        mWebview.setLayoutParams(webviewParams);

        overlay = new View(context);
        RelativeLayout.LayoutParams overlayParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        overlayParam.addRule(RelativeLayout.BELOW, titleBar.getId());
        overlay.setLayoutParams(overlayParam);
        overlay.setVisibility(View.GONE);
        // Consumes every touch by returning true. It closes the popup and, if the bottom bar is up
        // and not already animating, starts its dismissal with overlayPreserve cleared so the
        // overlay disappears afterwards.
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Log.i("SDKWebView", "WebAppActivity -> overlay onTouch");
                if (popwindowFlag && popupWindow != null
                        && popupWindow.isShowing())
                    popupWindow.dismiss();
                if (bottomTitleBarFlag && !isAnimatExecuting) {
                    overlayPreserve = false;
                    dismissBottomTitleBar();
                }
                return true;
            }
        });

        // The order fixes z-order: the progress strip is drawn over the top of the page and the
        // overlay over both.
        rootView.addView(mWebview);
        rootView.addView(titleBottom);
        rootView.addView(overlay);

        // Fills the root and shows centred loading text until uiHandler starts the page load.
        loadingTextView = new TextView(context);
        loadingTextView.setText(SDKStrings.getInstance().get_anyoffice_webapp_loading_info());
        loadingTextView.setTextColor(Color.BLACK);
        loadingTextView.setTextSize(20f);
        RelativeLayout.LayoutParams loadingTextViewlayParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingTextView.setLayoutParams(loadingTextViewlayParam);
        loadingTextView.setGravity(Gravity.CENTER);

        overlayParam.addRule(RelativeLayout.BELOW, titleBar.getId());
        rootView.addView(loadingTextView);

        bottomTitleBar = new RelativeLayout(context);
        RelativeLayout.LayoutParams bottomTitleBarParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, Utils.dip2px(context, 48f));
        bottomTitleBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        // INVISIBLE rather than GONE keeps the bar laid out, so it already has a height when
        // createShowAnimator first reads it.
        bottomTitleBar.setVisibility(View.INVISIBLE);
        bottomTitleBar.setBackgroundColor(Color.WHITE);

        BottomTextView bottomTextView = new BottomTextView(context);
        RelativeLayout.LayoutParams bottomTextViewParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomTextViewParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        // The callback is registered before initWebTextZoom so any callback that call makes
        // reaches this activity.
        bottomTextView.setSDKWebViewCallback(this);
        bottomTextView.initWebTextZoom();

        bottomTitleBar.addView(bottomTextView, bottomTextViewParam);

        bottomClose = new LinearLayout(context);
        RelativeLayout.LayoutParams bottomCloseParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomCloseParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        bottomCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        closeLayoutParams.gravity = Gravity.CENTER;
        bottomClose.setClickable(true);
        bottomClose.setOnClickListener(this);
        bottomClose.setLayoutParams(bottomCloseParams);
        ImageView bottomCloseIcon = new ImageView(context);
        LinearLayout.LayoutParams bottomCloseIconParams = new LinearLayout.LayoutParams(
                Utils.dip2px(context, 24f), Utils.dip2px(context, 24f));
        bottomCloseIcon.setImageDrawable(Utils.getDrawable(context,
                "ic_webapp_close.png"));
        bottomCloseIconParams.gravity = Gravity.CENTER;
        bottomCloseIconParams.bottomMargin = Utils.dip2px(context, 12f);
        bottomCloseIconParams.topMargin = Utils.dip2px(context, 12f);
        bottomCloseIconParams.leftMargin = Utils.dip2px(context, 12f);
        bottomCloseIconParams.rightMargin = Utils.dip2px(context, 12f);
        bottomClose.addView(bottomCloseIcon, bottomCloseIconParams);
        bottomTitleBar.addView(bottomClose);

        View bottomSeparator = new View(context);
        RelativeLayout.LayoutParams bottomSeparatorParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, Utils.dip2px(context, 1f));
        bottomSeparator.setLayoutParams(bottomSeparatorParams);
        bottomSeparatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        bottomSeparator.setBackgroundColor(Color.parseColor("#CCCCCC"));
        // Clickable so taps on empty parts of the bar are consumed by it instead of falling
        // through to the overlay beneath.
        bottomTitleBar.setClickable(true);
        bottomTitleBar.addView(bottomSeparator, bottomSeparatorParams);

        rootView.addView(bottomTitleBar, bottomTitleBarParam);

        return rootView;
    }

    /**
     * Builds the 2 dp progress strip shown under the title bar. The reflection step clears
     * ProgressBar's private mOnlyIndeterminate field so the bar can be switched to determinate
     * mode; the field is looked up by name at run time and any failure is thrown to createView.
     * Progress runs 0 to 100 to match the values WebChromeClient reports.
     */
    @SuppressWarnings("deprecation")
    private WebLoadProgressBar createProgressBar()
            throws NoSuchFieldException, ClassNotFoundException,
            IllegalAccessException, IllegalArgumentException {

        // set "mOnlyIndeterminate" of android.widget.ProgressBar to false via reflection
        WebLoadProgressBar progressBar = new WebLoadProgressBar(this);
        Field fieldName = Class.forName("android.widget.ProgressBar")
                .getDeclaredField("mOnlyIndeterminate");
        fieldName.setAccessible(true);
        fieldName.set(progressBar, false);

        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, Utils.dip2px(this, 2f));
        progressBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        progressBar.setMax(100);
        progressBar.setIndeterminate(false);
        progressBar
                .setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setLayoutParams(progressBarParams);
        // The background layer is made fully transparent and the progress layer replaced by a
        // solid colour inside a ClipDrawable, which shows a left-aligned slice sized by the
        // current level, e.g. half the width at 50 of 100.
        LayerDrawable progressBarDrawable = (LayerDrawable) progressBar
                .getProgressDrawable();
        progressBarDrawable.findDrawableByLayerId(android.R.id.background)
                .setAlpha(0);
        ColorDrawable drawable = new ColorDrawable(0xFF58C1E9);
        progressBarDrawable.setDrawableByLayerId(
                android.R.id.progress,
                new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL));
        // Stores the bar in the field as well; createView's local variable of the same name hides
        // the field there.
        this.progressBar = progressBar;
        return progressBar;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page is not loaded here: after the settings, clients and Intent extras are applied,
        // loading waits for the tunnel thread's network poll. If SDKPolicy.getInstance throws
        // UserNotAuthenticatedException, the method returns after building the view, so no
        // settings, clients, polling or load happen and tunnelHandler stays null.
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createView(this));
        // SSL errors from the WebView client below are handed to this controller.
        mController = new WebappController(this);
        SDKPolicy policy = null;
        try {
            policy = SDKPolicy.getInstance();
        } catch (UserNotAuthenticatedException e) {
            e.printStackTrace();
            return;
        }

        // Page behaviour taken from the policy: default zoom, pop-up window blocking, geolocation,
        // image loading turned off when reduceFlow is set, and the default text encoding.
        mWebview.getSettings().setDefaultZoom(policy.getDefaultZoom());
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(
                !policy.blockPopupWindow());
        mWebview.getSettings().setGeolocationEnabled(policy.enableLocation());
        mWebview.getSettings().setLoadsImagesAutomatically(
                !policy.reduceFlow());
        mWebview.getSettings().setDefaultTextEncodingName(
                policy.defaultEncoding());

        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setSupportZoom(true);
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setDisplayZoomControls(false);
        mWebview.getSettings().setSavePassword(false); // 不保存密码表单，防止用户信息泄露
        mWebview.getSettings().setSaveFormData(false); // 不保存表单数据，防止用户输入的数据泄露
        CookieManager.getInstance().setAcceptCookie(true);

        Intent intent = getIntent();
        // Both extras may be absent: the URL then stays null and single sign-on defaults to false.
        appUrl = intent.getStringExtra(TAG_URL);
        isSingleSignOn = intent.getBooleanExtra(TAG_SSO, false);
        boolean isDisableScreenShot = intent.getBooleanExtra(
                TAG_DISSCREENSHORT, false);
        if (isDisableScreenShot) {
            SDKScreenShot.disableScreenShot(this);
        }

        // The title text follows each page's title; progress updates only reach the bar while it
        // is visible, that is between onPageStarted and onPageFinished, or after onCreate first
        // shows it.
        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                WebAppActivity.this.title.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setProgressValue(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("SDKWebView", "WebAppActivity -> onPageStarted");
                progressBar.setVisibility(View.VISIBLE);
                progressBar.beginLoad();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("SDKWebView", "WebAppActivity -> onPageFinished");
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.endLoad();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The SslErrorHandler is passed on unchanged, so WebappController decides how the
                // error is answered.
                mController.onReceivedSslError(view , handler , error);
            }
        });

        // Must start before getLooper below, which returns null for a thread that has not been
        // started.
        tunnelThread.start();

        // send message to get current net status
        tunnelHandler = new Handler(tunnelThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_CODE_GET_NETSTATUS: {
                        // On timeout the page is loaded anyway, whatever the network status.
                        if (countTimeout()) {
                            uiHandler
                                    .sendEmptyMessage(MESSAGE_CODE_START_LOAD_URL);
                            break;
                        }
                        int currentNetStatus = NetStatusManager.getInstance()
                                .getNetStatus();
                        Log.i("SDKWebView",
                                "WebAppActivity -> NET_STATUS currentNetStatus:"
                                        + currentNetStatus);
                        // keep polling while the net status is connecting or offline
                        if (currentNetStatus == NetStatusManager.NET_STATUS_CONNECTING
                                || currentNetStatus == NetStatusManager.NET_STATUS_OFFLINE) {
                            sendEmptyMessageDelayed(
                                    MESSAGE_CODE_GET_NETSTATUS,
                                    TIME_GET_NETSTATUS_INTERVAL);
                        } else {
                            sendEmptyMessage(MESSAGE_CODE_START_LOAD_URL);
                        }
                        break;
                    }
                    case MESSAGE_CODE_START_LOAD_URL: {
                        // Resets the counter so a later poll cycle starts from zero, then forwards
                        // the load to the main thread.
                        totalWaitedTimeInMillis = 0;
                        uiHandler
                                .sendEmptyMessage(MESSAGE_CODE_START_LOAD_URL);
                        break;
                    }
                }
            }
        };

        Log.i("SDKWebView",
                "WebAppActivity -> NET_STATUS send MESSAGE_CODE_GET_NETSTATUS first");
        tunnelHandler.sendEmptyMessage(MESSAGE_CODE_GET_NETSTATUS);

        // Shows the bar in its loading state during the network wait, before any onPageStarted
        // call.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.beginLoad();
    }

    /**
     * Menu entries keyed by position 0 to n-1, filled once by initContentData and reused for every
     * popup.
     */
    private HashMap<Integer, ContentObject> dataMap = new HashMap<Integer, ContentObject>();

    private WebappController mController;

    /**
     * Credited wait in the poll loop; increased on the tunnel thread and reset from both handlers.
     */
    private long totalWaitedTimeInMillis = 0;

    /**
     * Adds one interval before comparing, so with 10 and 5000 the 500th call is the first to
     * return true.
     */
    private boolean countTimeout() {
        totalWaitedTimeInMillis += TIME_GET_NETSTATUS_INTERVAL;
        if (totalWaitedTimeInMillis >= TIME_GET_NETSTATUS_TOTAL) {
            return true;
        }
        return false;
    }

    /**
     * Forwarded so the WebView pauses and resumes together with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWebview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebview.onResume();
    }

    /**
     * Clears cookies and saved passwords as the policy requires, then quits the tunnel looper so
     * its thread ends; the null check covers onCreate having returned before creating the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearData();
        if (tunnelHandler != null) {
            tunnelHandler.getLooper().quit();
        }
    }

    /**
     * The back key is always consumed: it steps back in the page history or, with none left,
     * closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            performKeyBackDown();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Does nothing when the user is not authenticated. Otherwise cookies are removed only if the
     * policy's ClearCookie returns true, while clearPassWord is called in every case.
     */
    private void clearData() {
        SDKPolicy policy = null;
        try {
            policy = SDKPolicy.getInstance();
        } catch (UserNotAuthenticatedException e) {
            e.printStackTrace();
            return;
        }
        if (policy.ClearCookie()) {
            CookieManager.getInstance().removeAllCookie();
        }
        policy.clearPassWord();
    }

    /**
     * Shared by the hardware back key and the title-bar back button, so both behave the same way.
     */
    private void performKeyBackDown() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            finish();
        }
    }

    /**
     * Menu rows are recognised by their ContentObject tag and handled by id; the title-bar and
     * bottom-bar buttons are matched by identity. After any menu row the popup is dismissed, and
     * for the text-size row overlayPreserve is set first so the popup's OnDismissListener leaves
     * the overlay in place for the bottom bar.
     */
    @Override
    public void onClick(View view) {
        Log.i("SDKWebView", "WebAppActivity -> onClick start");
        Object tag = view.getTag();
        if (tag instanceof ContentObject) {
            ContentObject obj = (ContentObject) tag;
            switch (obj.getId()) {
                case ID_POP_ITEM_OPEN_WITH_SYSTEM_EXPLORER: {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Errors such as a null URL or no app able to view it are swallowed, leaving
                    // the user on the page.
                    try {
                        String url = mWebview.getUrl();
                        Log.i("SDKWebView", "WebAppActivity -> onClick content_url:" + url);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    break;
                }
                case ID_POP_ITEM_ADJUST_TEXTSIZE:
                    overlayPreserve = true;
                    showBottomTitleBar();
                    break;
                case ID_POP_ITEM_RELOAD: {
                    mWebview.reload();
                    break;
                }
                default:
                    break;
            }
            popupWindow.dismiss();
        } else if (view == backLayout) {
            performKeyBackDown();
        } else if (view == closeLayout) {
            finish();
        } else if (view == moreLayout) {
            performMoreClick();
        } else if (view == bottomClose) {
            overlayPreserve = false;
            dismissBottomTitleBar();
        }
    }

    /**
     * Slides the view up from one full height below its place to rest while fading it in over 300
     * ms. It sets no flags, so isAnimatExecuting stays false while the bar is showing.
     */
    private Animator createShowAnimator(final View view) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY",
                view.getHeight(), 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, alphaAnimator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        return animatorSet;
    }

    /**
     * Reverse of the show animation, ending one height below with alpha 0; its listener marks
     * isAnimatExecuting for the duration. The view stays in the layout afterwards, so callers must
     * hide it.
     */
    private Animator createDismissAnimator(final View view) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY",
                0, view.getHeight());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, alphaAnimator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimatExecuting = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimatExecuting = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimatExecuting = false;
            }
        });
        return animatorSet;
    }

    /**
     * Makes both the bar and the overlay visible before animating, so a tap on the page during or
     * after the slide-in reaches the overlay and dismisses the bar.
     */
    private void showBottomTitleBar() {
        bottomTitleBar.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
        bottomTitleBarFlag = true;
        createShowAnimator(bottomTitleBar).start();

    }

    /**
     * Adds a second listener on top of the one from createDismissAnimator, and both run. Only a
     * completed animation hides the bar, drops the overlay unless overlayPreserve is set, and
     * clears the flags; a cancel only clears isAnimatExecuting, leaving bottomTitleBarFlag true.
     */
    private void dismissBottomTitleBar() {
        Animator anim = createDismissAnimator(bottomTitleBar);
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                isAnimatExecuting = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomTitleBar.setVisibility(View.GONE);
                if (!overlayPreserve)
                    overlay.setVisibility(View.GONE);
                overlayPreserve = false;
                bottomTitleBarFlag = false;

                isAnimatExecuting = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimatExecuting = false;
            }
        });
        anim.start();
    }

    /**
     * Toggles the popup. If the bottom bar is up it is dismissed first with overlayPreserve true,
     * so the overlay remains for the popup about to open. Otherwise a fresh PopupWindow is built
     * on each call, sized from the measured content plus the background's nine-patch padding, and
     * dropped below the more button.
     */
    private void performMoreClick() {

        Log.i("SDKWebView", "WebAppActivity -> performMoreClick start popwindowFlag:" + popwindowFlag);
        if (bottomTitleBarFlag) {
            overlayPreserve = true;
            dismissBottomTitleBar();
        }
        if (popwindowFlag && popupWindow != null && popupWindow.isShowing()) {
            Log.i("SDKWebView", "WebAppActivity -> performMoreClick dismiss popwindow");
            overlayPreserve = false;
            popupWindow.dismiss();
        } else {
            popupWindow = new PopupWindow(context);
            View contentView = createContentView();
            popupWindow.setContentView(createContentView());
            int w = contentView.getMeasuredWidth();
            int h = contentView.getMeasuredHeight();
            Log.i("SDKWebView", "WebAppActivity -> before w:" + w + ", h:" + h);

            popupWindow.setBackgroundDrawable(getNinePatchDrawable());

            // Example: content measured at 300x400 with padding 10, 10, 10, 20 gives a 320x430
            // window.
            if (padding != null) {
                w += padding.left + padding.right;
                h += padding.top + padding.bottom;
            }

            Log.i("SDKWebView", "WebAppActivity -> after w:" + w + ", h:" + h);
            popupWindow.setWidth(w);
            popupWindow.setHeight(h);
            popupWindow.setOutsideTouchable(false);
            // Runs on every dismissal, whichever path caused it; overlayPreserve is read but not
            // reset here.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Log.i("SDKWebView", "WebAppActivity -> performMoreClick onDismiss popwindow");
                    popwindowFlag = false;
                    if (!overlayPreserve)
                        overlay.setVisibility(View.GONE);
                }
            });
            // The x value is the margin from the screen's right edge; y stays 0 so the popup sits
            // directly below the button.
            popOffsetX = UIHelper.dp2px(context, 20);
            popOffsetY = 0;
            popupWindow.showAsDropDown(moreLayout,
                    caculateXOffset(w, popOffsetX), popOffsetY);
            popwindowFlag = true;
            overlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes the x offset for the new screen width and moves an open popup, keeping its size
     * and stored offsets.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("SDKWebView", "WebAppActivity -> onConfigurationChanged start");
        super.onConfigurationChanged(newConfig);
        if (popwindowFlag && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.update(moreLayout,
                    caculateXOffset(popupWindow.getWidth(), popOffsetX),
                    popOffsetY, popupWindow.getWidth(), popupWindow.getHeight());
        }
    }

    /**
     * Returns the x offset for showAsDropDown that puts the popup's right edge offsetY pixels from
     * the screen's right edge. Example: screen 1080, button at x 960, popup 400 wide and margin 60
     * give 1080 - 960 - 400 - 60 = -340, so the popup spans 620 to 1020.
     */
    private int caculateXOffset(int windowWidth, int offsetY) {
        int[] location = new int[2];
        moreLayout.getLocationInWindow(location);
        int locationX = location[0];

        // calculate screen width
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels - locationX - windowWidth - offsetY;
    }

    /**
     * Builds entries only when the map is empty, keyed by array position. The arrays are read in
     * parallel; if the label or icon arrays ran short, the catch stops filling and the entries
     * built so far remain.
     */
    private void initContentData() {
        if (dataMap != null && dataMap.size() != 0) {
            return;
        }
        dataMap = new HashMap<Integer, ContentObject>();
        try {
            for (int i = 0; i < ARRAY_CONTENT_INDEX.length; i++) {
                ContentObject object = new ContentObject();
                object.setId(ARRAY_CONTENT_INDEX[i]);
                object.setLabel_en(ARRAY_CONTENT_LABEL_EN[i]);
                object.setLabel_cn(ARRAY_CONTENT_LABEL_CN[i]);
                object.setIcon(UIHelper.getDrawable(context,
                        ARRAY_CONTENT_ICON_NAME[i]));
                dataMap.put(i, object);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * Returns null when no entries exist. Each row gets its ContentObject as tag and this activity
     * as click listener. The final measure with UNSPECIFIED specs lets the caller read the natural
     * size from getMeasuredWidth and getMeasuredHeight.
     */
    private View createContentView() {
        ScrollView scrollView = new ScrollView(context);

        initContentData();

        if (dataMap.size() == 0) {
            return null;
        }

        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < dataMap.size(); i++) {
            View ItemView = createContentItem(dataMap.get(i));
            ItemView.setTag(dataMap.get(i));
            ItemView.setOnClickListener(this);
            contentView.addView(ItemView);
            // A separator follows every row but the last, and a lone row still gets one; with 3
            // rows, lines follow rows 0 and 1.
            if ((i != dataMap.size() - 1 && dataMap.size() > 1)
                    || (i == 0 && dataMap.size() == 1)) {
                View seperateLine = new View(context);
                seperateLine.setBackgroundColor(Color.LTGRAY);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, UIHelper
                        .dp2px(context, 1f));
                seperateLine.setLayoutParams(llp);
                contentView.addView(seperateLine);
            }
        }
        LayoutParams contentParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scrollView.addView(contentView, contentParams);
        scrollView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        scrollView.setVerticalScrollBarEnabled(false);
        return scrollView;
    }

    /**
     * Decodes the popup background asset and wraps it with its own chunk; isNinePatch is only
     * logged. Any failure returns null and leaves the padding field as it was.
     */
    private NinePatchDrawable getNinePatchDrawable() {
        NinePatchDrawable drawable = null;
        try {
            Bitmap b = Utils.decodeAsset(this, "bg_webapp_popwindow.9.png");
            byte[] chunk = b.getNinePatchChunk();
            boolean isNinePatch = NinePatch.isNinePatchChunk(chunk);
            Log.i("SDKWebView", "WebAppActivity -> isNinePatch:" + isNinePatch);
            if (chunk != null) {
                Log.i("SDKWebView", "WebAppActivity -> chunk length:" + chunk.length);
            }
            // The padding read from the chunk is kept in the field so performMoreClick can widen
            // and heighten the popup by it; a missing chunk, or one that NinePatchChunk.deserialize
            // turns into null, leaves the popup without this background.
            padding = NinePatchChunk.deserialize(chunk).mPaddings;
            drawable = new NinePatchDrawable(getResources(), b, chunk, padding, null);
        } catch (Exception e) {
        }
        return drawable;
    }

    /**
     * Builds one row: a 24 dp icon and a label held at exactly 150 dp wide by equal min and max
     * width, truncated with an ellipsis.
     */
    private View createContentItem(ContentObject itemData) {
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);

        ImageView iconView = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                UIHelper.dp2px(context, 24), UIHelper.dp2px(context, 24));
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.topMargin = UIHelper.dp2px(context, 12);
        iconParams.bottomMargin = UIHelper.dp2px(context, 12);
        iconParams.leftMargin = UIHelper.dp2px(context, 15);
        iconParams.rightMargin = UIHelper.dp2px(context, 15);
        iconView.setImageDrawable(itemData.getIcon());
        itemLayout.addView(iconView, iconParams);

        TextView labelView = new TextView(context);
        // Any locale language containing "zh" picks the Chinese label; every other language gets
        // English.
        if (getResources().getConfiguration().locale.getLanguage().contains(
                "zh")) {
            labelView.setText(itemData.getLabel_cn());
        } else {
            labelView.setText(itemData.getLabel_en());
        }

        LinearLayout.LayoutParams labelViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        labelViewParams.gravity = Gravity.CENTER_VERTICAL;
        labelViewParams.rightMargin = UIHelper.dp2px(context, 15);
        labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setTextColor(Color.parseColor("#333333"));
        labelView.setTextSize(15);
        labelView.setLayoutParams(labelViewParams);
        labelView.setMaxWidth(UIHelper.dp2px(context, 150));
        labelView.setMinWidth(UIHelper.dp2px(context, 150));

        // A StateListDrawable uses the first matching state, so pressed must come before the empty
        // state set, which matches every state.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {
                android.R.attr.state_pressed
        }, new ColorDrawable(0xFF77D0ED));

        background.addState(new int[] {

        }, new ColorDrawable(Color.WHITE));
        itemLayout.setBackgroundDrawable(background);
        itemLayout.setClickable(true);
        itemLayout.addView(labelView);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemLayout.setLayoutParams(itemParams);
        return itemLayout;
    }

    /**
     * Applies a text zoom percentage to the WebView, where 100 is the normal size.
     */
    private void setWebTextZoom(int textZoom) {
        Log.i("SDKWebView", "WebAppActivity -> setWebTextZoom textZoom:" + textZoom);
        mWebview.getSettings().setTextZoom(textZoom);
    }

    /**
     * Bound to tunnelThread's looper in onCreate; null if onCreate returned early.
     */
    Handler tunnelHandler;

    /**
     * Logs once, then runs the normal HandlerThread loop until onDestroy quits its looper.
     */
    private HandlerThread tunnelThread = new HandlerThread("Tunnel") {
        public void run() {
            Log.i("SDKWebView", "WebAppActivity -> NET_STATUS tunnelThread start !");
            super.run();
        }
    };

    /**
     * Created during field initialisation, so it uses the looper of the thread constructing the
     * activity, the main thread, and may touch views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CODE_START_LOAD_URL: {
                    // Single sign-on loads go through SDKWebview's own loadUrlSingleSignOn; either
                    // way the loading text is removed once the load starts.
                    if (isSingleSignOn) {
                        Log.d(TAG, "isSingleSignOn");
                        mWebview.loadUrlSingleSignOn(appUrl);
                    } else {
                        Log.d(TAG, "is not SingleSignOn");
                        mWebview.loadUrl(appUrl);
                    }
                    loadingTextView.setVisibility(View.GONE);
                    break;
                }
                // Stops the bar's loading state and clears the poll counter.
                case MESSAGE_CODE_LOAD_TIMEOUT: {
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.endLoad();
                    totalWaitedTimeInMillis = 0;
                }
            }
        }
    };

    /**
     * BottomTextView callbacks: a chosen size item and the initial size both go to setWebTextZoom.
     */
    @Override
    public void onItemClick(BottomTextView.ItemObject selectedItem) {
        setWebTextZoom(selectedItem.getTextZoom());
    }

    @Override
    public void onWebTextSizeInit(int textZoom) {
        setWebTextZoom(textZoom);
    }
}
