/*
 * Handles WebView SSL errors by asking the user, in an AlertDialog, to continue, go back or view
 * the certificate. onReceivedSslError proceeds the SslErrorHandler on continue and cancels it on
 * go back or the back key; view certificate opens showSslCertificateOnError, which builds a
 * scrolling panel of subject, issuer, validity and error rows and, when closed, calls
 * onReceivedSslError again to return the user to the warning. The inner TextViewBuilder styles
 * each row, converting dp sizes through the shared mContext.
 */
package com.huawei.anyoffice.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

public class WebappController {

    /**
     * Builds the dialogs and views, is cast to Activity to check whether the screen is finishing,
     * and is read by TextViewBuilder for dp conversion.
     */
    private Context mContext;

    public WebappController(Context context) {
        mContext = context;
    }

    /**
     * A null error cancels the load at once. While the activity is finishing no dialog is shown
     * and the handler is neither proceeded nor cancelled here.
     */
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        if (null == error) {
            handler.cancel();
            return;
        }
        // Throws ClassCastException unless the controller was constructed with an Activity.
        final Activity activity = (Activity) mContext;

        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(SDKStrings.getInstance().get_anyoffice_webapp_security_warning())
                .setMessage(SDKStrings.getInstance().get_anyoffice_webapp_ssl_warnings_header())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(SDKStrings.getInstance().get_anyoffice_webapp_ssl_continue(), new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Continue lets the WebView load despite the certificate problem.
                        handler.proceed();
                    }
                }).setNeutralButton(SDKStrings.getInstance().get_anyoffice_webapp_view_certificate(), new OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The neutral button dismisses this dialog without cancelling it, so the
                        // cancel listener does not run and handler stays pending while the
                        // certificate panel is open.
                        showSslCertificateOnError(view, handler, error);
                    }
                }).setNegativeButton(SDKStrings.getInstance().get_anyoffice_webapp_ssl_go_back(), new OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancelling rather than dismissing routes go back through the cancel
                        // listener below, so the handler is cancelled in one place.
                        dialog.cancel();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialog) {
                        // Reached from go back and from the back key; both abort the load.
                        handler.cancel();

                    }
                }).show();
        }
    }

    /**
     * Appends one error row to parent: small text with the warning icon on its left. The context
     * parameter builds the TextView while the icon is loaded through mContext.
     */
    private void addSslError(Context context, LinearLayout parent, String errInfo) {
        Drawable drawleft = Utils.getDrawable(mContext, "ic_dialog_security_bad.png");
        // setCompoundDrawables draws a drawable only within its bounds, so the icon is sized to
        // its minimum width and height here; without this it would not show.
        drawleft.setBounds(0, 0, drawleft.getMinimumWidth(),
            drawleft.getMinimumHeight());
        TextView textView = new TextViewBuilder(context).setMargin(12, 4, 12, 4)
            .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDrawablePadding(6).setMinHeight(32)
            .setGravity(Gravity.CENTER_VERTICAL)
            .setCompoundDrawable(drawleft, null, null, null)
            .setTextAppearance(android.R.style.TextAppearance_Small)
            .setText(errInfo).getTextView();
        parent.addView(textView);
    }

    /**
     * view and handler are not used to build the panel; they are carried so that closing it can
     * reopen the warning through onReceivedSslError.
     */
    private void showSslCertificateOnError(final WebView view, final SslErrorHandler handler, final SslError error) {
        ScrollView certInfo = new ScrollView(mContext);
        // Scrolling container so the fields and error rows still fit when the dialog is short.
        certInfo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout layoutBody = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutBody.setLayoutParams(params);
        layoutBody.setGravity(Gravity.LEFT);
        layoutBody.setOrientation(LinearLayout.VERTICAL);
        certInfo.addView(layoutBody);
        // place holder for ssl error messages
        LinearLayout placeholder = new LinearLayout(mContext);
        // Error rows go into this container at the top of the body, 12 dp down; they are added
        // only after the certificate rows are built, and its child count later decides whether an
        // unknown-error row is needed.
        LinearLayout.LayoutParams placeholderlayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        placeholderlayout.setMargins(0, Utils.dip2px(mContext, 12), 0, 0);
        placeholder.setLayoutParams(placeholderlayout);
        placeholder.setOrientation(LinearLayout.VERTICAL);
        layoutBody.addView(placeholder);
        // insert a divider
        {
            // Grey separator between the error rows and the certificate fields, inset 20 dp on
            // each side.
            View bar = new View(mContext);
            LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            line_params.gravity = Gravity.FILL_HORIZONTAL;
            line_params.rightMargin = Utils.dip2px(mContext, 20);
            line_params.leftMargin = Utils.dip2px(mContext, 20);
            bar.setLayoutParams(line_params);
            bar.setBackgroundColor(Color.parseColor("#CCCCCC"));
            layoutBody.addView(bar);
        }
        // Issued to: add 3 rows (common name, org, unit)
        TextView issuedToView = new TextViewBuilder(mContext).setMargin(20, 12, 20, 7)
            .setFakeBoldText()
            .setText(SDKStrings.getInstance().get_anyoffice_webapp_issued_to())
            .getTextView();

        // Each section is a bold heading with 12 dp above it, followed by label and value pairs:
        // labels have no vertical margin, and each value view gets 7 dp below it and is filled in
        // once the certificate is read.
        layoutBody.addView(issuedToView);

        TextView toView = new TextViewBuilder(mContext).setMargin(20, 0, 20, 0)
            .setText(SDKStrings.getInstance().get_anyoffice_webapp_common_name())
            .getTextView();
        layoutBody.addView(toView);

        // Left empty here; it stays blank if the subject name is missing.
        TextView toValue = new TextViewBuilder(mContext).setMargin(20, 0, 20, 7).getTextView();
        layoutBody.addView(toValue);

        TextView forView = new TextViewBuilder(mContext).setMargin(20, 0, 20, 0)
            .setText(SDKStrings.getInstance().get_anyoffice_webapp_org_name())
            .getTextView();
        layoutBody.addView(forView);

        TextView forValue = new TextViewBuilder(mContext).setMargin(20, 0, 20, 7).getTextView();
        layoutBody.addView(forValue);

        TextView secondUnitView = new TextViewBuilder(mContext).setMargin(20, 0, 20, 0)
            .setText(SDKStrings.getInstance().get_anyoffice_webapp_org_unit()).getTextView();
        layoutBody.addView(secondUnitView);

        TextView secondUnitValue = new TextViewBuilder(mContext).setMargin(20, 0, 20, 7).getTextView();
        layoutBody.addView(secondUnitValue);

        // Issued by: add 3 rows (common name, org, unit)
        TextView issuedByView = new TextViewBuilder(mContext).setMargin(20, 12, 20, 7)
            .setText(SDKStrings.getInstance().get_anyoffice_webapp_issued_by())
            .setFakeBoldText()
            .getTextView();
        layoutBody.addView(issuedByView);

        TextView byView = new TextViewBuilder(mContext).setMargin(20, 0, 20, 0)
            .setText(SDKStrings.getInstance().get_anyoffice_webapp_common_name())
            .getTextView();
        layoutBody.addView(byView);

        TextView byValue = new TextViewBuilder(mContext).setMargin(20, 0, 20, 7).getTextView();
        layoutBody.addView(byValue);

        TextView atView = new TextViewBuilder(mContext).setMargin(20, 0, 20, 0)
            .setText(SDKStrings.getInstance().get_anyoffice_webapp_org_name())
            .getTextView();
        layoutBody.addView(atView);

        TextView atValue = new TextViewBuilder(mContext).setMargin(20, 0, 20, 7).getTextView();
        layoutBody.addView(atValue);

        TextView thirdUnitView = new TextViewBuilder(mContext).setMargin(20, 0, 20, 0)
            .setText(SDKStrings.getInstance().get_anyoffice_webapp_org_unit())
            .getTextView();
        layoutBody.addView(thirdUnitView);

        TextView thirdUnitValue = new TextViewBuilder(mContext).setMargin(20, 0, 20, 7).getTextView();
        layoutBody.addView(thirdUnitValue);

        // Period of validity: add 2 rows
        TextView validityView = new TextViewBuilder(mContext).setMargin(20, 12, 20, 7)
            .setFakeBoldText()
            .setText(SDKStrings.getInstance().get_anyoffice_webapp_validity_period())
            .getTextView();
        layoutBody.addView(validityView);

        TextView issuedOnView = new TextViewBuilder(mContext).setMargin(20, 0, 20, 0)
            .setText(SDKStrings.getInstance().get_anyoffice_webapp_issued_on())
            .getTextView();
        layoutBody.addView(issuedOnView);

        TextView issuedOnValue = new TextViewBuilder(mContext).setMargin(20, 0, 20, 7).getTextView();
        layoutBody.addView(issuedOnValue);

        TextView expiresOnView = new TextViewBuilder(mContext).setMargin(20, 0, 20, 0)
            .setText(SDKStrings.getInstance().get_anyoffice_webapp_expires_on())
            .getTextView();
        layoutBody.addView(expiresOnView);

        TextView expiresOnValue = new TextViewBuilder(mContext).setMargin(20, 0, 20, 7).getTextView();
        layoutBody.addView(expiresOnValue);

        // Put it all together.
        SslCertificate sslcertificate = error.getCertificate();
        // When getIssuedTo returns null, the three subject value views stay blank; the issuer
        // block below follows the same rule.
        SslCertificate.DName issuedToDName = sslcertificate.getIssuedTo();
        if (null != issuedToDName) {
            toValue.setText(issuedToDName.getCName());
            forValue.setText(issuedToDName.getOName());
            secondUnitValue.setText(issuedToDName.getUName());
        }

        SslCertificate.DName issuedByDName = sslcertificate.getIssuedBy();
        if (null != issuedByDName) {
            byValue.setText(issuedByDName.getCName());
            atValue.setText(issuedByDName.getOName());
            thirdUnitValue.setText(issuedByDName.getUName());
        }

        // Date.toString prints a fixed English pattern in the device's default time zone.
        issuedOnValue.setText(sslcertificate.getValidNotBeforeDate().toString());
        expiresOnValue.setText(sslcertificate.getValidNotAfterDate().toString());
        // Title icon for the panel; a missing asset gives an empty drawable instead of an
        // exception.
        Drawable iconDrawable = Utils.getDrawable(
                mContext, "ic_certificate_partially_secure.png");
        // add every ssl error to our UI

        if (error.hasError(SslError.SSL_UNTRUSTED)) {
            // Each flag set on error adds its own row, checked in this order, so several can
            // appear at once, e.g. an expired certificate for the wrong host shows both the
            // mismatch and the expired rows.
            addSslError(mContext, placeholder, SDKStrings.getInstance().get_anyoffice_webapp_ssl_untrusted());
        }
        if (error.hasError(SslError.SSL_IDMISMATCH)) {
            addSslError(mContext, placeholder, SDKStrings.getInstance().get_anyoffice_webapp_ssl_mismatch());
        }
        if (error.hasError(SslError.SSL_EXPIRED)) {
            addSslError(mContext, placeholder, SDKStrings.getInstance().get_anyoffice_webapp_ssl_expired());
        }
        if (error.hasError(SslError.SSL_NOTYETVALID)) {
            addSslError(mContext, placeholder, SDKStrings.getInstance().get_anyoffice_webapp_ssl_not_yet_valid());
        }
        if (error.hasError(SslError.SSL_DATE_INVALID)) {
            addSslError(mContext, placeholder, SDKStrings.getInstance().get_anyoffice_webapp_ssl_date_invalid());
        }
        if (error.hasError(SslError.SSL_INVALID)) { // generic error
            addSslError(mContext, placeholder, SDKStrings.getInstance().get_anyoffice_webapp_ssl_invalid());
        }
        // Only addSslError adds children to placeholder, so zero children means none of the
        // checked flags was set; the unknown row keeps the list from being empty.
        if (placeholder.getChildCount() == 0) {
            addSslError(mContext, placeholder, SDKStrings.getInstance().get_anyoffice_webapp_ssl_unknown());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(SDKStrings.getInstance().get_anyoffice_webapp_ssl_certificate())
            .setIcon(iconDrawable).setView(certInfo)
            .setPositiveButton(SDKStrings.getInstance().get_anyoffie_dialog_nomal_ok(), new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // OK reopens the security warning instead of resolving handler, so the user
                    // still has to choose continue or go back.
                    onReceivedSslError(view, handler, error);
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // The back key behaves like OK and also returns to the warning.
                    onReceivedSslError(view, handler, error);

                }
            }).show();
    }

    /**
     * Fluent helper for the panel's TextViews: setters change either the view itself or a
     * LinearLayout.LayoutParams held until getTextView attaches it. It is an inner class so dp
     * conversions can use the outer mContext.
     */
    private class TextViewBuilder {

        TextView mTextView;
        LinearLayout.LayoutParams mLayoutParams;

        public TextViewBuilder(Context context) {
            mTextView = new TextView(context);
            // White text by default; a later setTextAppearance may replace it if the style defines
            // a color.
            mTextView.setTextColor(Color.parseColor("#FFFFFF"));
            // Full width and wrap-content height unless setWidth changes the width.
            mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        }

        /**
         * Call last: attaching mLayoutParams here is what applies the margin, width and gravity
         * settings to the view.
         */
        public TextView getTextView() {
            mTextView.setLayoutParams(mLayoutParams);
            return mTextView;
        }

        /**
         * Arguments are dp values, each converted to pixels, e.g. 20 dp at density 2.0 becomes 40
         * px.
         */
        public TextViewBuilder setMargin(int left, int top, int right, int bottom) {
            this.mLayoutParams.setMargins(Utils.dip2px(mContext, left), Utils.dip2px(mContext, top), Utils.dip2px(mContext, right), Utils.dip2px(mContext, bottom));
            return this;
        }

        public TextViewBuilder setText(CharSequence value) {
            mTextView.setText(value);
            return this;
        }

        public TextViewBuilder setFakeBoldText() {
            mTextView.getPaint().setFakeBoldText(true);
            return this;
        }

        public TextViewBuilder setWidth(int width) {
            mLayoutParams.width = width;
            return this;
        }

        /**
         * Sets layout gravity, the view's placement inside its parent, not the alignment of its
         * text.
         */
        public TextViewBuilder setGravity(int gravity) {
            mLayoutParams.gravity = gravity;
            return this;
        }

        /**
         * Minimum height is given in dp and converted to pixels.
         */
        public TextViewBuilder setMinHeight(int minHeight) {
            mTextView.setMinHeight(Utils.dip2px(mContext, minHeight));
            return this;
        }

        public TextViewBuilder setDrawablePadding(int pad) {
            mTextView.setCompoundDrawablePadding(Utils.dip2px(mContext, pad));
            return this;
        }

        /**
         * setCompoundDrawables needs each non-null drawable to have bounds already set, as
         * addSslError does before calling this.
         */
        public TextViewBuilder setCompoundDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
            mTextView.setCompoundDrawables(left, top, right, bottom);
            return this;
        }

        /**
         * Applies a style resource through the outer mContext; attributes the style defines
         * replace values set earlier on the view.
         */
        public TextViewBuilder setTextAppearance(int resid) {
            mTextView.setTextAppearance(mContext, resid);
            return this;
        }
    }
}
