/*
 * Builds and manages a loading dialog whose content is a RelativeLayout made in code: a looping
 * frame animation beside a white message line, on a rounded, semi-transparent dark panel.
 * getLoadingDialog and the static createDialog store their dialog in the static
 * customProgressDialog field, and the content view and message TextView are also static. As a
 * result, hide, hideProgress, setMessage and focus handling act on whichever dialog or view was
 * built last, not on this instance. show displays this dialog only after setCanShow(true) and only
 * while it is not showing. Otherwise show, like hide, posts a message that the Handler turns into
 * hideProgress, which dismisses the static dialog.
 */
package com.huawei.anyoffice.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomProgressDialog extends Dialog{
	/**
	 * Fixed view ids let findViewById locate the animation and message views inside the layout
	 * built by createView, and the message view is placed with RIGHT_OF this image id.
	 */
	private static final int id_loadingImageView = 10001;
	private static final int id_tv_loadingmsg = 10002;
	/**
	 * Dialog most recently built by getLoadingDialog or the static createDialog; hideProgress,
	 * setCancel and onWindowFocusChanged all act on it rather than on this.
	 */
	private static CustomProgressDialog customProgressDialog = null;//定义成员变量，方便全局使用
	/**
	 * Content view shared by all instances; the instance createDialog reuses it only while it has
	 * no parent.
	 */
	private static View	myCustomProgressDialog = null;
	private Context context = null;
	
	/**
	 * Held for callers through getR and setR; nothing in this class runs it.
	 */
	private Runnable r= null;
	
	/**
	 * Message view of the layout last looked up by getLoadingDialog or the instance createDialog;
	 * setMessage writes to it, so one of those calls has to come first.
	 */
	private static TextView tvMsg;

	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns null for a null context. Otherwise it builds a fresh view and dialog on every call,
	 * replaces the static ones, and returns the new dialog, which still needs setCanShow(true)
	 * before show will display it.
	 */
	public static CustomProgressDialog getLoadingDialog(Context context, String msg){
	    if(context == null){
		return null;
	    }
	    myCustomProgressDialog = createView(context);
	    customProgressDialog = new CustomProgressDialog(context);
	    // The no-title feature has to be requested before setContentView below, or the dialog
	    // throws.
	    customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    GradientDrawable gDrawable = new GradientDrawable();
	    // A transparent window background leaves only the rounded panel from createView visible.
	    gDrawable.setColor(Color.TRANSPARENT);
	    customProgressDialog.getWindow().setBackgroundDrawable(gDrawable);
	    customProgressDialog.setContentView(myCustomProgressDialog);
	    WindowManager.LayoutParams params = customProgressDialog.getWindow().getAttributes();
	    params.gravity = Gravity.CENTER;
	    	    
	    tvMsg = (TextView)customProgressDialog.findViewById(id_tv_loadingmsg);
	    if(tvMsg != null){
		// A null message is shown as empty text.
		if(msg == null){
		    tvMsg.setText("");
		}else{
		    tvMsg.setText(msg);
		}
	    }
	    // Makes the new, not yet shown dialog non-cancellable by the back key or by an outside
	    // touch.
	    setCancel();
	   
	    return customProgressDialog;	
	}
	
	/**
	 * Builds the dialog content: a RelativeLayout panel holding the animation image and the
	 * message text, with sizes given in dp and converted through dip2px.
	 */
	private static RelativeLayout createView(Context context){
		RelativeLayout retLayout = new RelativeLayout(context);
		{
			LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			retLayout.setLayoutParams(params);
			GradientDrawable gDrawable = new GradientDrawable();
			gDrawable.setShape(GradientDrawable.RECTANGLE);
			// Alpha 160 of 255 gives a black fill at about 63 percent opacity behind the white
			// text.
			gDrawable.setColor(Color.argb(160, 0, 0, 0));
			gDrawable.setStroke(1, Color.rgb(80, 90, 98));
			gDrawable.setCornerRadius(dip2px(context, 6));
			retLayout.setBackgroundDrawable(gDrawable);
			retLayout.setPadding(dip2px(context, 20), 0, dip2px(context, 20), 0);
			retLayout.setGravity(Gravity.CENTER);
			// This call replaces the 20dp horizontal padding set above, so the panel ends with 4dp
			// of padding on every side.
			retLayout.setPadding(dip2px(context, 4), dip2px(context, 4), dip2px(context, 4), dip2px(context, 4));
		}
		
		ImageView imageView = new ImageView(context);
		{
			imageView.setId(id_loadingImageView);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dip2px(context, 20), dip2px(context, 20));
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			imageView.setLayoutParams(params);
			
			// Eleven frames of 50 ms each make one 550 ms loop; setOneShot(false) repeats it until
			// stopped, and onWindowFocusChanged starts it.
			AnimationDrawable aDrawable = new AnimationDrawable();
			aDrawable.setOneShot(false);
			
			aDrawable.addFrame(Utils.getDrawable(context, "loading_style1_1.png"), 50);
			aDrawable.addFrame(Utils.getDrawable(context, "loading_style1_2.png"), 50);
			aDrawable.addFrame(Utils.getDrawable(context, "loading_style1_3.png"), 50);
			aDrawable.addFrame(Utils.getDrawable(context, "loading_style1_4.png"), 50);
			aDrawable.addFrame(Utils.getDrawable(context, "loading_style1_5.png"), 50);
			aDrawable.addFrame(Utils.getDrawable(context, "loading_style1_6.png"), 50);
			aDrawable.addFrame(Utils.getDrawable(context, "loading_style1_7.png"), 50);
			aDrawable.addFrame(Utils.getDrawable(context, "loading_style1_8.png"), 50);
			aDrawable.addFrame(Utils.getDrawable(context, "loading_style1_9.png"), 50);
			aDrawable.addFrame(Utils.getDrawable(context, "loading_style1_10.png"), 50);
			aDrawable.addFrame(Utils.getDrawable(context, "loading_style1_11.png"), 50);
			
			imageView.setBackgroundDrawable(aDrawable);
			retLayout.addView(imageView);
		}
		
		TextView textView = new TextView(context);
		{
			textView.setId(id_tv_loadingmsg);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = dip2px(context, 10);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// Places the text 10dp to the right of the 20dp image, centred vertically with it.
			params.addRule(RelativeLayout.RIGHT_OF, id_loadingImageView);
			textView.setLayoutParams(params);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setTextColor(Color.rgb(255, 255, 255));
			retLayout.addView(textView);
		}
		return retLayout;
	}
	
	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	private static int dip2px(Context context, float dpValue)
	{
		// Scales by display density and adds 0.5 to round to nearest: at density 1.5, 20dp gives
		// 30.5, truncated to 30 px; at density 2, 6dp gives 12.5, truncated to 12 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public Runnable getR() {
		return r;
	}

	public void setR(Runnable r) {
		this.r = r;
	}
	/**
     * 关闭进度对话框
     */
    protected void hideProgress() {
	// Returns when no static dialog exists or this instance has no context; dismissal errors are
	// printed and not rethrown.
	if (customProgressDialog == null || context == null) {
	    return;
	}
	try 
	{
	    customProgressDialog.dismiss();
	} 
	catch (Exception e) 
	{
	    e.printStackTrace();
	}
    }
    
	private boolean canShow = false;
    @Override
    public void show(){
    	// If canShow is still at its false default, or the dialog is already showing, this posts a
    	// dismiss message instead of showing, so the static dialog is dismissed.
    	if(this.isShowing()||canShow ==false){
    		Message msg = new Message();
    		msg.what = CALLBACK_FROM_PROGRESS_DIALOG_DISMISS;
    		handler.sendMessage(msg);
    	}else{
    		super.show();
    	}
    }
    
    @Override
    public void hide(){
    	// Posts to the handler instead of hiding directly, so the static dialog is dismissed, not
    	// merely hidden, once the handler's looper processes the message.
    	Message msg = new Message();
		msg.what = CALLBACK_FROM_PROGRESS_DIALOG_DISMISS;
		handler.sendMessage(msg);
    }
    
    private final int CALLBACK_FROM_PROGRESS_DIALOG_DISMISS = 1005;
	
	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that constructs the
	 * dialog, and hideProgress runs there. Returning false lets the Handler's own handleMessage
	 * also run.
	 */
	public Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case CALLBACK_FROM_PROGRESS_DIALOG_DISMISS:
			    hideProgress();
			    break;
			default:
			    break;
			}
			return false;
		}
	});
    
	/**
     * 创建进度对话框
     */
    @Deprecated
    public void createDialog(Context context, String msg) {
	// The static content view is reused unless another dialog holds it; the dialog's own title bar
	// and background are left as they are.
	if(myCustomProgressDialog == null || myCustomProgressDialog.getParent() != null){
	    myCustomProgressDialog = createView(context);
	}
	
	this.setContentView(myCustomProgressDialog);

	WindowManager.LayoutParams params = this.getWindow().getAttributes();
	params.gravity = Gravity.CENTER;	
	// Looks up the message view in the shared view and stores it in the static tvMsg for
	// setMessage.
	tvMsg = (TextView)myCustomProgressDialog.findViewById(id_tv_loadingmsg);
	if(tvMsg != null){
	    if(msg == null){
		tvMsg.setText("");
	    }else{
		tvMsg.setText(msg);
	    }
	}
    }
    /**
     * 创建进度对话框
     */
    @Deprecated
    public static void createDialog(Context context, int stringId) {
	// Reuses the existing static dialog when there is one. Only a new dialog has its window
	// feature requested, since requesting one after content is set throws.
	if(customProgressDialog == null)
	{
	    customProgressDialog = new CustomProgressDialog(context);
	    customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	// A new view is built on each call, while the dialog itself may be reused; the window gets an
	// opaque black background, unlike the transparent one in getLoadingDialog.
	myCustomProgressDialog = createView(context);
	GradientDrawable gDrawable = new GradientDrawable();
	gDrawable.setColor(Color.rgb(0, 0, 0));
	customProgressDialog.getWindow().setBackgroundDrawable(gDrawable);
	customProgressDialog.setContentView(myCustomProgressDialog);
	customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

	// This local variable shadows the static tvMsg, so setMessage still writes to the view found
	// by an earlier call, not this one.
	TextView tvMsg = (TextView)customProgressDialog.findViewById(id_tv_loadingmsg);
	if(tvMsg != null)
	{
	    // stringId is taken as a string resource id and resolved by TextView.setText.
	    tvMsg.setText(stringId);
	}
	setCancel();
    }
    
    /**
     * Needs customProgressDialog to be set, which both callers do first; a dialog that is already
     * showing keeps its current cancel settings.
     */
    private static void setCancel(){
	if(!customProgressDialog.isShowing()){
	    customProgressDialog.setCancelable(false);
	    customProgressDialog.setCanceledOnTouchOutside(false);
	}
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
	// Runs on both gain and loss of focus and starts the static dialog's animation each time, so
	// the animation starts only once a window exists.
	if(customProgressDialog == null || context == null){
	    return;
	}
	ImageView imageView = (ImageView) customProgressDialog.findViewById(id_loadingImageView);
	AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
	animationDrawable.start();
    }
    public void setMessage(String message){
    	tvMsg.setText(message);
    }

	public boolean canShow() {
		return canShow;
	}

	/**
	 * Must be set to true before show will display the dialog.
	 */
	public void setCanShow(boolean canShow) {
		this.canShow = canShow;
	}

}
