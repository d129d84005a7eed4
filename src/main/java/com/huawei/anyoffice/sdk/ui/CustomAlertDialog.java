/*
 * Builds an alert-style dialog entirely in code, with no layout resource: createView assembles a
 * vertical LinearLayout of title, message, edit box, list divider, list, check panel, button
 * divider and a three-button row, each tagged with a fixed numeric id. The constructor puts that
 * tree in a plain Dialog, looks the child views up by those ids into fields, sizes the window from
 * the activity's display metrics, and installs a one-shot layout listener that shortens an
 * overlong title. Most parts start GONE, and callers reveal them through the setters before
 * calling show. show focuses the edit box and raises the keyboard only if the box is visible at
 * that moment, and dismiss hides the keyboard before closing.
 */
package com.huawei.anyoffice.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lint's NewApi check is suppressed for the whole class; setSignalButton still guards its
 * setBackground call with its own SDK_INT check.
 */
@SuppressLint("NewApi")
public class CustomAlertDialog {
    AlertDialog.Builder myCustomAlertDialogBuilder;
    Context context;
    Dialog myCustomDialog;
    View myCustomDialogView;
    
    /**
     * Input method service fetched in the constructor; show and dismiss use it to raise and hide
     * the keyboard for editTextView.
     */
    InputMethodManager imm;

    /**
     * Fixed ids assigned with setId in the create methods and looked up again with findViewById;
     * they only need to be distinct within this dialog's own view tree.
     */
    private final int id_right_of_left_button_divider = 10001;
    private final int id_left_of_right_button_divider = 10002;
    private final int id_neutral_button = 10003;
    private final int id_positive_button = 10004;
    private final int id_negative_button = 10005;
    private final int id_common_dialog_message = 10006;
    private final int id_common_dialog_title = 10007;
    private final int id_edit_text = 10008;
    
    private final int id_content_message_view = 10009;
    private final int id_content_check_view   = 10010;
    private final int id_check_panel = 10011;
    
    private final int id_button_mode = 10012;
    private final int id_title_button_divider = 10013;
    private final int id_listview_divider = 10014;
    private final int id_select_dialog_listview = 10015;

    /**
     * References cached by the constructor from the built tree, so the setters below act on them
     * without searching the tree again.
     */
    Button negativeButton, neutralButton, positiveButton;
    TextView titleView, messageView;
    EditText editTextView;
    View leftOfRightButtonDivider, rightOfLeftButtonDivider;

    /**
     * The view tree is built before the Dialog exists, using the passed context.
     * requestWindowFeature must come before setContentView, or the Dialog throws. The dialog
     * starts neither cancelable by the back key nor by an outside touch until setCancelable
     * changes both.
     */
    @SuppressWarnings("deprecation")
    public CustomAlertDialog(Context context, Activity anonymous) {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        myCustomDialogView = createView(context);

        this.context = context;
        myCustomDialog = new Dialog(context);
        // Rounded light-grey window background; the radius goes through dip2px, so 4dp at density
        // 2.0 becomes 8px.
        GradientDrawable gDrawable = new GradientDrawable();
        gDrawable.setColor(Color.rgb(240, 240, 240));
        gDrawable.setCornerRadius(dip2px(context, 4));
        myCustomDialog.getWindow().setBackgroundDrawable(gDrawable);
        myCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myCustomDialog.setContentView(myCustomDialogView);

        // These ids were set by createView's helpers, so the lookups resolve as soon as createView
        // has run.
        rightOfLeftButtonDivider = myCustomDialogView.findViewById(id_right_of_left_button_divider);
        leftOfRightButtonDivider = myCustomDialogView.findViewById(id_left_of_right_button_divider);
        neutralButton = (Button) myCustomDialogView.findViewById(id_neutral_button);
        positiveButton = (Button) myCustomDialogView.findViewById(id_positive_button);
        negativeButton = (Button) myCustomDialogView.findViewById(id_negative_button);

        messageView = (TextView) myCustomDialogView.findViewById(id_common_dialog_message);
        titleView = (TextView) myCustomDialogView.findViewById(id_common_dialog_title);
        editTextView = (EditText) myCustomDialogView.findViewById(id_edit_text);

        myCustomDialog.setCanceledOnTouchOutside(false);
        myCustomDialog.setCancelable(false);
        
        // Window sizing needs the activity's display; with a null activity the window keeps the
        // attributes it started with.
        if (anonymous != null) {
            DisplayMetrics dm = new DisplayMetrics();  
            WindowManager.LayoutParams lp = myCustomDialog.getWindow().getAttributes();
            anonymous.getWindowManager().getDefaultDisplay().getMetrics(dm);  
            
            // Alpha 0.96 makes the dialog slightly translucent, and dimAmount 0.3 sets how much
            // the activity behind it darkens.
            lp.alpha = 0.96f;
            // dialogWidth is 300dp in pixels. Screens more than twice that wide take half the
            // screen width, others four fifths, and both results are then capped at 300dp. At
            // density 2.0, a 1440px screen gives 720, capped to 600, while a 720px screen gives
            // 576, which stays.
            int dialogWidth = (int)(300.0f*dm.density); 
            if(dm.widthPixels > dialogWidth*2)
            {
                Log.d("WebUtil", "> 600");
                lp.width = dm.widthPixels / 2; 
            }
            else
            {
                Log.d("WebUtil", "<= 600");
                lp.width = dm.widthPixels * 4 / 5; 
            }
            // never wider than 300dp
            if(lp.width > dialogWidth)
                lp.width = dialogWidth; 
            lp.dimAmount = 0.3f;

            myCustomDialog.getWindow().setAttributes(lp);  
        }
        
        // The title's width is zero until layout, so truncation waits for the first global layout
        // pass. The listener removes itself before doing anything, so it runs only once.
        ViewTreeObserver observer = titleView.getViewTreeObserver();  
        observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {  
              
            @Override  
            public void onGlobalLayout() {     
                ViewTreeObserver obs = titleView.getViewTreeObserver();  
                obs.removeGlobalOnLayoutListener(this);  
                // When the full title is wider than the view's content area, it is cut after the
                // longest prefix of the first line that still fits with a trailing "...".
                if(titleView.getLineCount() >= 1 && beyondBound(titleView.getText().toString(),titleView.getPaint()))  
                {  
                    // lineEndIndex is where the first laid-out line ends, and it is the starting
                    // point for getSuitableIndex's backward search.
                    int lineEndIndex = titleView.getLayout().getLineEnd(0);  
                    int index = getSuitableIndex(titleView.getText().toString(),lineEndIndex,titleView.getLayout().getPaint(),titleView.getLayout());  
                    String text = titleView.getText().toString().substring(0,index)+"...";  
                    titleView.setText(text);  
                }  
            }  
        });  
    }
    
    /**
     * Sets the background to the bitmap Utils.decodeAsset returns for pictureName; any exception
     * is caught and leaves the background unchanged.
     */
    private void setLinearLayoutBackground(Context context,LinearLayout view,String pictureName){
        try{
               Bitmap bitmap = Utils.decodeAsset(context, pictureName);
               view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        catch(Exception e)
        {

        }

    }
    
    /**
     * Same pattern as setLinearLayoutBackground, applied to the edit box.
     */
    private void seteditTextBackground(Context context,EditText view,String pictureName){
        try{
               Bitmap bitmap = Utils.decodeAsset(context, pictureName);
               view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        catch(Exception e)
        {

        }
    }
    
    /**
     * Same pattern again for the buttons; a failed decode keeps the button's default background.
     */
    private void setButtonBackground(Context context,Button view,String pictureName){
        try{
               Bitmap bitmap = Utils.decodeAsset(context, pictureName);
               view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        catch(Exception e)
        {

        }
    }
    
    /**
     * Bold single-line title, 50dp tall, that starts GONE with a default prompt from SDKStrings;
     * setTitle replaces the text and makes it visible.
     */
    private TextView createDialogTitle(Context context){
        TextView ret = new TextView(context);
        ret.setId(id_common_dialog_title);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(context, 50));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        ret.setLayoutParams(params);
        ret.setGravity(Gravity.CENTER);
        ret.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        ret.setSingleLine(true);
        ret.setText(SDKStrings.getInstance().get_anyoffice_notice_title_prompt());
        ret.setTextColor(Color.rgb(0, 0, 0));
        ret.setTextSize(TypedValue.COMPLEX_UNIT_SP, SDKDimens.getInstance(context).get_anyoffice_dialog_title_text_size());
        ret.setVisibility(View.GONE);
        ret.setTypeface(null, Typeface.BOLD);
        return ret;
    }
    
    /**
     * Centered message with 10dp side margins and 5dp vertical margins, at least 45dp tall. It
     * starts visible with placeholder text, which setMessage overwrites.
     */
    private TextView createDialogMessage(Context context){
        TextView ret = new TextView(context);
        ret.setId(id_common_dialog_message);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dip2px(context, 5);
        params.topMargin = dip2px(context, 5);
        params.leftMargin = dip2px(context, 10);
        params.rightMargin = dip2px(context, 10);
        ret.setLayoutParams(params);
        ret.setGravity(Gravity.CENTER);
        ret.setMinHeight(dip2px(context, 45));
        ret.setText("提示：系统错误 ");
        ret.setTextColor(Color.rgb(16, 16, 16));
        ret.setTextSize(TypedValue.COMPLEX_UNIT_SP,SDKDimens.getInstance(context).get_anyoffice_dialog_messsage_text_size());

        return ret;
    }
    
    /**
     * Single-line input box, 40dp tall with 20dp below it, with its cursor hidden. It stays GONE
     * until setEditText or setEditTextHint is called.
     */
    private EditText createEditText(Context context){
        EditText ret = new EditText(context);
        ret.setId(id_edit_text);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 40));
        params.bottomMargin = dip2px(context, 20);
        params.leftMargin = dip2px(context,10);
        params.rightMargin = dip2px(context,10);
        ret.setLayoutParams(params);
        seteditTextBackground(context,ret,"anyoffice_edit_text_bg");
        int paddingValue = dip2px(context,5);
        ret.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);
        ret.setSingleLine(true);
        ret.setTextColor(Color.rgb(16, 16, 16));
        ret.setCursorVisible(false);
        ret.setTextSize(TypedValue.COMPLEX_UNIT_SP, SDKDimens.getInstance(context).get_anyoffice_dialog_messsage_text_size());
        ret.setVisibility(View.GONE);
        
        return ret;
    }
    
    /**
     * 1dp grey separator, placed just above the list in createView's order; it starts GONE.
     */
    private View createListDivider(Context context){
        View ret = new View(context);
        ret.setId(id_listview_divider);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context,1));
        ret.setLayoutParams(params);
        ret.setBackgroundColor(Color.rgb(200, 200, 200));
        ret.setVisibility(View.GONE);
        
        return ret;
    }
    
    /**
     * List that fills the remaining space, with 1dp grey dividers and a cache color hint of 0 so
     * scrolling does not paint a solid background behind rows. It starts GONE.
     */
    private ListView createListView(Context context){
        ListView ret = new ListView(context);
        ret.setId(id_select_dialog_listview);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        ret.setLayoutParams(params);
        ret.setCacheColorHint(0);
        ret.setDivider(new ColorDrawable(Color.rgb(200, 200, 200)));
        ret.setDividerHeight(dip2px(context,1));
        ret.setOverScrollMode(1);
        ret.setScrollBarStyle(1);
        ret.setVisibility(View.GONE);
        
        return ret;
    }
    
    /**
     * Horizontal row (orientation 0) holding a check box that starts checked, followed by a label.
     * Its id 10011 equals id_check_panel, which setCheckPanelVisiblity uses to find the row;
     * getChecked reads the box.
     */
    private LinearLayout createCheckPanel(Context context){
        LinearLayout ret = new LinearLayout(context);
        ret.setId(10011);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context,45));
        ret.setLayoutParams(params);
        ret.setGravity(Gravity.CENTER);
        ret.setOrientation(0);
        ret.setVisibility(View.GONE);
        ret.setPadding(0,0,0,dip2px(context,10));
        {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setId(id_content_check_view);
            
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            param1.gravity = Gravity.CENTER_VERTICAL;
            checkBox.setLayoutParams(param1);
            checkBox.setChecked(true);
            
            ret.addView(checkBox);
        }
        
        {
            TextView textView = new TextView(context);
            textView.setId(id_content_message_view);
            
            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            param2.gravity = Gravity.CENTER;
            textView.setLayoutParams(param2);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setMaxLines(2);
            textView.setSingleLine(true);
            textView.setTextColor(Color.rgb(51, 51, 51));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            
            ret.addView(textView);
        }
        
        
        return ret;
    }
    
    /**
     * 1dp line between the content and the button row; setButtonPanelVisibility toggles it
     * together with the row.
     */
    private View createButtonDivider(Context context){
        View ret = new View(context);
        ret.setId(id_title_button_divider);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 1));
        ret.setLayoutParams(params);
        ret.setBackgroundColor(Color.rgb(200, 200, 200));
        return ret;
    }
    
    /**
     * Horizontal 40dp row holding, in order, the negative button, a divider, the neutral button, a
     * divider and the positive button. Each button has width 0 and weight 1, so the visible ones
     * share the row equally and GONE ones take no space. All five children start GONE.
     */
    private LinearLayout createButtonMode(Context context){
        LinearLayout ret = new LinearLayout(context);
        ret.setId(id_button_mode);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(context, 40));
        ret.setLayoutParams(params);
        ret.setOrientation(0);

        {
            Button negativeButton = new Button(context);
            negativeButton.setId(id_negative_button);

            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(dip2px(context, 0), LayoutParams.MATCH_PARENT, 1);
            negativeButton.setLayoutParams(param1);

            setButtonBackground(context,negativeButton,"anyoffice_dialog_left_btn_cst_selector");
            negativeButton.setText(SDKStrings.getInstance().get_anyoffie_dialog_nomal_cancel());
            negativeButton.setTextColor(Color.rgb(21, 126, 251));
            negativeButton.setVisibility(View.GONE);
            ret.addView(negativeButton);
        }

        {
            View leftView = new View(context);
            leftView.setId(id_right_of_left_button_divider);

            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(dip2px(context, 1), LayoutParams.MATCH_PARENT);
            leftView.setLayoutParams(param2);
            leftView.setBackgroundColor(Color.rgb(200, 200, 200));
            leftView.setVisibility(View.GONE);

            ret.addView(leftView);
        }
        
        {
            Button neutralButton = new Button(context);
            neutralButton.setId(id_neutral_button);

            LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(dip2px(context, 0), LayoutParams.MATCH_PARENT, 1);
            neutralButton.setLayoutParams(param3);

            setButtonBackground(context,neutralButton,"anyoffice_dialog_middle_btn_cst_selector");
            neutralButton.setText(SDKStrings.getInstance().get_anyoffie_dialog_nomal_cancel());
            neutralButton.setTextColor(Color.rgb(21, 126, 251));
            neutralButton.setVisibility(View.GONE);
            ret.addView(neutralButton);
        }
        
        {
            View rightView = new View(context);
            rightView.setId(id_left_of_right_button_divider);

            LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(dip2px(context, 1), LayoutParams.MATCH_PARENT);
            rightView.setLayoutParams(param4);
            rightView.setBackgroundColor(Color.rgb(200, 200, 200));
            rightView.setVisibility(View.GONE);

            ret.addView(rightView);
        }

        {
            Button positiveButton = new Button(context);
            positiveButton.setId(id_positive_button);

            LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(dip2px(context, 0), LayoutParams.MATCH_PARENT,1);
            positiveButton.setLayoutParams(param5);
            setButtonBackground(context,positiveButton,"anyoffice_dialog_right_btn_cst_selector");
            positiveButton.setText(SDKStrings.getInstance().get_anyoffie_dialog_nomal_ok());
            positiveButton.setTextColor(Color.rgb(21, 126, 251));
            positiveButton.setVisibility(View.GONE);
            ret.addView(positiveButton);
        }

        return ret;
    }
    
    /**
     * Assembles the vertical root (orientation 1), and the order of addView calls here is the
     * top-to-bottom order on screen. The root is at least 245dp wide, and its background comes
     * from the "anyoffice_dialog_frame" asset.
     */
    private LinearLayout createView(Context context) {
        LinearLayout ret = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ret.setLayoutParams(params);
        ret.setMinimumWidth(dip2px(context, 245));

        setLinearLayoutBackground(context,ret,"anyoffice_dialog_frame");
        ret.setOrientation(1);

        {
            TextView dialogTitle = createDialogTitle(context);
            ret.addView(dialogTitle);
        }
        
        {
            TextView dialogMessage = createDialogMessage(context);
            ret.addView(dialogMessage);
        }
        
        {
            EditText editText = createEditText(context);
            ret.addView(editText);
        }

        {
            View listDivider = createListDivider(context);
            ret.addView(listDivider);
        }

        {
            ListView listView = createListView(context);
            ret.addView(listView); 
        }
        {
            LinearLayout LayoutCheckPanel = createCheckPanel(context);
            ret.addView(LayoutCheckPanel);
        }
        
        {
            View buttonDivider = createButtonDivider(context);
            ret.addView(buttonDivider);
        }

        {
            LinearLayout layoutButtonMode = createButtonMode(context);
            ret.addView(layoutButtonMode);
        }

        return ret;
    }
    
    /**
     * True when the text's unwrapped width with this paint exceeds the title's width minus its
     * horizontal padding. This only holds meaning after layout, since getWidth returns 0 before
     * then.
     */
    private boolean beyondBound(String text, TextPaint paint)  
    {  
        int textViewContentWidth = titleView.getWidth() - titleView.getPaddingLeft()- titleView.getPaddingRight();  
        return Layout.getDesiredWidth(text, paint) > textViewContentWidth;  
    }  
      
    /**
     * Walks i down from start and returns the first i whose prefix plus "..." fits the content
     * width, which is the longest fitting prefix. Example: content width 100px, first line ends at
     * 12; if 12 and 11 characters plus the ellipsis measure 108px and 103px but 10 measure 97px,
     * it returns 10. It returns 0 when nothing fits, leaving only "...".
     */
    private int getSuitableIndex(String text,int start,TextPaint paint, Layout layout)  
    {  
        int textViewContentWidth = titleView.getWidth() - titleView.getPaddingLeft()- titleView.getPaddingRight();  
        for(int i=start;i>=0;i--)  
        {  
            float width = Layout.getDesiredWidth(text.substring(0,i)+"...", paint);  
            if(width <= textViewContentWidth)  
            {  
                return i;  
            }  
        }         
        return 0;  
    } 
    
    /**
     * A null message leaves the current text in place; visibility is not touched here, see
     * setMessageVisibility.
     */
    public void setMessage(String message) {
        if (null != message) {
            messageView.setText(message);
        }
    }
    
    public void setMessageVisibility(int visibility) {
        //set the visibility of message view
        if (null != messageView ) {
            messageView.setVisibility(visibility);
        }
    }

    /**
     * Applies flag to both back-key cancel and outside-touch cancel, which the constructor had
     * turned off.
     */
    public void setCancelable(boolean flag) {
        if (null != myCustomDialog) {
            myCustomDialog.setCancelable(flag);
            myCustomDialog.setCanceledOnTouchOutside(flag);
        }
    }
    
    /**
     * Fills and shows the edit box and places the cursor after the last character; null keeps the
     * old text but still shows the box. Call this before show so the keyboard is raised.
     */
    public void setEditText(String message){
        if(null != message)
        {
            editTextView.setText(message);
            editTextView.setSelection(message.length());
        }
        editTextView.setVisibility(View.VISIBLE);
    }
    
    public void setEditTextInputType(int inputType)
    {
        editTextView.setInputType(inputType);
    }
    
    /**
     * Shows the edit box even when the hint is null, so it also counts for show's keyboard check.
     */
    public void setEditTextHint(String message) {
        editTextView.setVisibility(View.VISIBLE);
        if(null != message){
            editTextView.setHint(message);
        }
    }
    
    /**
     * Returns the box's current content, which is an empty string when nothing was entered.
     */
    public String getEditText(){
        String editTextString = editTextView.getText().toString();
        return editTextString;
    }
    
    /**
     * A null title keeps the default prompt, which is still made visible. Text set before the
     * first layout pass goes through the constructor's one-shot truncation.
     */
    public void setTitle(String title){
        if(null != title)
        {
            titleView.setText(title);
        }
        titleView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Passing both arguments null hides the button and the divider to its right. Otherwise both
     * are shown, and a null argument keeps the existing listener or the default cancel text.
     */
    public void setNegativeButton(String text,OnClickListener negativeButtonOnClickListener){
        if(text == null && negativeButtonOnClickListener == null)
        {
            negativeButton.setVisibility(View.GONE);
            rightOfLeftButtonDivider.setVisibility(View.GONE);
        }
        else
        {
            negativeButton.setVisibility(View.VISIBLE);
            if(negativeButtonOnClickListener != null)
            {
                negativeButton.setOnClickListener(negativeButtonOnClickListener);
            }
            if(text != null){
                negativeButton.setText(text);
            }
            rightOfLeftButtonDivider.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Unlike setNegativeButton, the text is always applied and no divider is changed here; the
     * divider left of the positive button is shown by setNeutralButton.
     */
    public void setPositiveButton(String text,OnClickListener positiveButtonOnClickListener){
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        if(positiveButtonOnClickListener != null){
            positiveButton.setOnClickListener(positiveButtonOnClickListener);
        }
    }

    /**
     * Shows the middle button and the divider between it and the positive button.
     */
    public void setNeutralButton(String text,OnClickListener neutralButtonOnClickListener){
        neutralButton.setVisibility(View.VISIBLE);
        neutralButton.setText(text);
        if(neutralButtonOnClickListener != null){
            neutralButton.setOnClickListener(neutralButtonOnClickListener);
        }
        leftOfRightButtonDivider.setVisibility(View.VISIBLE);
    }
    
    /**
     * Single-button layout: it reuses the negative button, sets its listener as given, swaps in a
     * standalone background, and hides both dividers. setBackground is used from API 16 on and
     * setBackgroundDrawable below that.
     */
    public void setSignalButton(String buttonText, OnClickListener onClickListener) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(buttonText);

        negativeButton.setOnClickListener(onClickListener);
        try{
               Bitmap bitmap = Utils.decodeAsset(context, "anyoffice_dialog_btn_cst_selector.png");
               Drawable drawable = new BitmapDrawable(bitmap);
               if(android.os.Build.VERSION.SDK_INT >= 16)
                {
                    negativeButton.setBackground(drawable);
                }
                else
                {
                    negativeButton.setBackgroundDrawable(drawable);
                }
            }
        catch(Exception e)
        {

        }
       
        rightOfLeftButtonDivider.setVisibility(View.GONE);
        leftOfRightButtonDivider.setVisibility(View.GONE);
    }

    /**
     * The edit box's visibility is checked only at this point, so it must be revealed beforehand.
     * The dialog is shown first so the box is attached when focus and the forced keyboard are
     * requested.
     */
    public void show() {
        myCustomDialog.show();
        if(editTextView.getVisibility() == View.VISIBLE)
        {
            editTextView.requestFocus();
            imm.showSoftInput(editTextView, InputMethodManager.SHOW_FORCED);
        }        
    }

    /**
     * Hides the keyboard using the edit box's window token before the window goes away; this runs
     * whether or not the box was shown.
     */
    public void dismiss() {
        imm.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
        myCustomDialog.dismiss();
    }
    
    /**
     * Toggles the content/button divider and the whole button row together, while each button
     * keeps its own visibility.
     */
    public void setButtonPanelVisibility(int visiblity){
        View divider = myCustomDialogView.findViewById(id_title_button_divider);
        View buttonPanel = myCustomDialogView.findViewById(id_button_mode);
        divider.setVisibility(visiblity);
        buttonPanel.setVisibility(visiblity);
    }
    public void setCheckPanelVisiblity(int visibility){
        View checkPanel = myCustomDialogView.findViewById(id_check_panel);
        checkPanel.setVisibility(visibility);
    }
    
    /**
     * Reads the check box, which starts checked, whether or not its panel is visible.
     */
    public boolean getChecked(){
        CheckBox checkbox = (CheckBox)myCustomDialog.findViewById(id_content_check_view);
        return checkbox.isChecked();
    }
    
    /**
     * resourceId goes to setButtonDrawable, replacing the box's check-mark drawable.
     */
    public void setCheckBoxButton(int resourceId){
        CheckBox checkbox = (CheckBox)myCustomDialog.findViewById(id_content_check_view);
        checkbox.setButtonDrawable(resourceId);
    }
    
    public  void setCheckMessage(String msg){
        TextView message = (TextView)myCustomDialog.findViewById(id_content_message_view);
        message.setText(msg);
    }
    
    /**
     * Caps the title at ratio times the width stored in the window attributes; after the
     * constructor sized the window to 600px, a ratio of 0.8 gives 480px. Without an activity those
     * attributes were not sized by the constructor.
     */
    public void setTitleWidthRatio(float ratio){
        WindowManager.LayoutParams lp = myCustomDialog.getWindow().getAttributes();
        int windowWidth = lp.width;
        titleView.setMaxWidth((int)(windowWidth * ratio));
    }

    /**
     * The single-argument setTextSize treats the value as sp.
     */
    public void setTitleTextSize(float textSize) {
        titleView.setTextSize(textSize);
    }
    public void setOnDismissListener(OnDismissListener dismissListener) {
        myCustomDialog.setOnDismissListener(dismissListener);
    }
    
    /**
     * Converts dp to px, rounding to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8px.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
