/*
 * A modal loading dialog that shows an animated drawable. show builds the view and starts the
 * animation, and dismissProgress stops it before closing.
 */
package com.ellafen.party.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.ellafen.party.activity.R;

public class MyProgressDialog extends Dialog {

	private ImageView iv;
	private AnimationDrawable animation;

	public MyProgressDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}
	
	@Override
	public void show() {
		setContentView(R.layout.progressbar_layout);
		
		iv = (ImageView)findViewById(R.id.imageview_progressbar);
		iv.setBackgroundResource(R.drawable.rs_common_loading);
		this.setCanceledOnTouchOutside(false);
		animation=(AnimationDrawable) iv.getBackground();
		animation.start();
		super.show();
	}
	
	/**
	 * Call this only after show, since animation is assigned only there.
	 */
	public void dismissProgress(){
		animation.stop();
		dismiss();
	}
	

}
