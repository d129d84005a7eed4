/*
 * Static UI helpers for the SDK: building and showing a styled toast, mapping numeric result codes
 * to message text from SDKStrings, loading images from the assets "drawable/" folder into image
 * views, drawables and view backgrounds, and converting dp to pixels. Each asset loader goes
 * through decodeAsset and swallows its exceptions, so a missing file leaves the target unchanged
 * or yields an empty drawable instead of throwing. dip2px supplies the pixel sizes for margins and
 * radii here and in the SSL dialogs.
 */
package com.huawei.anyoffice.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * Id given to the toast's TextView in createToastView so that showToast can find it again with
     * findViewById; it only has to be unique inside that small layout.
     */
    private static final int id_anyoffice_toast = 20010;

    /**
     * Builds the toast layout: a LinearLayout with a rounded, colored background holding one
     * TextView tagged with id_anyoffice_toast, whose text is left empty for the caller.
     */
    private static View createToastView(Context context) {
        LinearLayout ret = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#CC25313B"));
        // Corner radius of 6 dp, e.g. 12 px at density 2.0 (6 * 2.0 + 0.5 = 12.5, truncated to
        // 12).
        int roundRadius = Utils.dip2px(context, 6);
        gd.setCornerRadius(roundRadius);
        ret.setBackgroundDrawable(gd);
        ret.setLayoutParams(params);
        TextView textToast = new TextView(context);
        textToast.setId(id_anyoffice_toast);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Left, top and bottom margins keep the text off the rounded edges; no right margin is
        // set.
        params1.leftMargin = Utils.dip2px(context, 10);
        params1.topMargin = Utils.dip2px(context, 5);
        params1.bottomMargin = Utils.dip2px(context, 5);
        params1.gravity = Gravity.CENTER;
        textToast.setLayoutParams(params1);
        textToast.setTextColor(Color.parseColor("#FFFFFF"));
        textToast.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ret.addView(textToast);
        return ret;
    }

    /**
     * Shows the custom toast with duration passed straight to Toast.setDuration; null or empty
     * text shows nothing at all.
     */
    public static void showToast(Context context, String showContent, int duration) {
        if (!TextUtils.isEmpty(showContent)) {
            View view = createToastView(context);
            // Relies on createToastView having given its TextView id_anyoffice_toast; without that
            // id this lookup returns null.
            TextView tv = (TextView) view.findViewById(id_anyoffice_toast);
            tv.setText(showContent + "  ");
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(duration);
            toast.show();
        }
    }

    /**
     * Returns message text for a result code. Codes 0, -3006 and -3007 give null, so callers must
     * check before displaying; -4 and -1007 share the connection error text; any unlisted code,
     * e.g. 5, falls to default and gets the same unknown-error text as -101.
     */
    public static String getErrorDiscription(int errCode) {
        String discription;

        switch (errCode) {
            case -1:
                discription = SDKStrings.getInstance().get_anyoffice_error_othererr();
                break;
            case -2:
                discription = SDKStrings.getInstance().get_anyoffice_error_userip_forbidden();
                break;
            case -3:
                discription = SDKStrings.getInstance().get_anyoffice_error_system_busy();
                break;
            case 20000:
                discription = SDKStrings.getInstance().get_anyoffice_error_device_busy();
                break;
            case -4:
                discription = SDKStrings.getInstance().get_anyoffice_error_connecterr();
                break;
            case -5:
                discription = SDKStrings.getInstance().get_anyoffice_error_invalid_password();
                break;
            case -7:
                discription = SDKStrings.getInstance().get_anyoffice_error_certificate();
                break;
            case -8:
                discription = SDKStrings.getInstance().get_anyoffice_error_empty_user();
                break;
            case -9:
                discription = SDKStrings.getInstance().get_anyoffice_error_empty_password();
                break;
            case -10:
                discription = SDKStrings.getInstance().get_anyoffice_error_empty_userpassword();
                break;
            case -15:
                discription = SDKStrings.getInstance().get_anyoffice_error_user_limit();
                break;
            case -16:
                discription = SDKStrings.getInstance().get_anyoffice_error_loginfailedlimit();
                break;
            case -17:
                discription = SDKStrings.getInstance().get_anyoffice_error_asset_miss_group();
                break;
            case -20:
                discription = SDKStrings.getInstance().get_anyoffice_error_notallow_period();
                break;
            case -90:
                discription = SDKStrings.getInstance().get_anyoffice_error_login_timeout();
                break;
            case -97:
                discription = SDKStrings.getInstance().get_anyoffice_error_empty_port();
                break;
            case -98:
                discription = SDKStrings.getInstance().get_anyoffice_error_empty_gateway();
                break;
            case -99:
                discription = SDKStrings.getInstance().get_anyoffice_error_invalid_email();
                break;
            case -100:
                discription = SDKStrings.getInstance().get_anyoffice_error_policy_error();
                break;
            case -101:
                discription = SDKStrings.getInstance().get_anyoffice_error_unknown_error();
                break;
            case -102:
                discription = SDKStrings.getInstance().get_anyoffice_error_license_limit();
                break;
            case -105:
                discription = SDKStrings.getInstance().get_anyoffice_error_configure_changed();
                break;
            case -1002:
                discription = SDKStrings.getInstance().get_anyoffice_error_appauthfailed();
                break;
            case -1007:
                discription = SDKStrings.getInstance().get_anyoffice_error_connecterr();
                break;
            case -1008:
                discription = SDKStrings.getInstance().get_anyoffice_error_nofunction();
                break;
            case -3007:
            case -3006:
            case 0:
                discription = null;
                break;
            default:
                discription = SDKStrings.getInstance().get_anyoffice_error_unknown_error();
                break;
        }
        return discription;
    }

    /**
     * Decodes an image of the assets' "drawable/" folder, closing the asset's stream either way.
     */
    static Bitmap decodeAsset(Context context, String fileName) throws IOException {
        // Throws IOException when the asset is missing; BitmapFactory.decodeStream returns null
        // rather than throwing when the bytes are not a decodable image, so callers can receive a
        // null bitmap.
        InputStream in = context.getResources().getAssets().open("drawable/" + fileName);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Any exception is swallowed, so a missing asset leaves the view's current image; an
     * undecodable file gives a null bitmap, which clears it.
     */
    public static void setImageViewPhoto(Context context, ImageView imageView, String fileName) {
        try {
            Bitmap bm = decodeAsset(context, fileName);
            imageView.setImageBitmap(bm);
        } catch (Exception e) {
        }
    }

    /**
     * Always returns a non-null BitmapDrawable; when the asset cannot be read it wraps a null
     * bitmap and draws nothing.
     */
    public static Drawable getDrawable(Context context, String fileName) {
        Bitmap bm = null;
        try {
            bm = decodeAsset(context, fileName);
        } catch (Exception e) {
        }
        BitmapDrawable drawable = new BitmapDrawable(bm);
        return drawable;
    }

    /**
     * When flag is 0 and the first load gave no bitmap, retries with every ".png" in the name
     * replaced by "_init.png", e.g. "logo.png" becomes "logo_init.png"; any other flag skips the
     * fallback.
     */
    public static Drawable getDrawable(Context context, String fileName, int flag) {
        Bitmap bm = null;
        try {
            bm = decodeAsset(context, fileName);
        } catch (Exception e) {
        }
        if (flag == 0 && bm == null) {
            try {
                bm = decodeAsset(context, fileName.replace(".png", "_init.png"));
            } catch (Exception e) {
            }
        }
        BitmapDrawable drawable = new BitmapDrawable(bm);
        return drawable;
    }

    /**
     * Tiles the asset in both directions; dithering smooths color banding. Failures are swallowed
     * and leave the previous background.
     */
    public static void setViewBackgroundRepeat(Context context, View view, String fileName) {
        try {
            Bitmap backgroundBitmap = decodeAsset(context, fileName);
            BitmapDrawable drawable = new BitmapDrawable(backgroundBitmap);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            drawable.setDither(true);
            view.setBackgroundDrawable(drawable);
        } catch (Exception e) {
        }
    }

    /**
     * Sets the asset as a single stretched background; the suppression covers the deprecated
     * View.setBackgroundDrawable. Failures leave the old background.
     */
    @SuppressWarnings("deprecation")
    public static void setViewBackground(Context context, View view, String fileName) {
        try {
            Bitmap backgroundBitmap = decodeAsset(context, fileName);
            view.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        } catch (Exception e) {
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results half up, e.g. 7 dp at density 1.5 is
     * 10.5 + 0.5 = 11.0, giving 11 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
