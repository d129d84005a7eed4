/*
 * Stand-in for SlidingMenu (not served by any registry here): a menu behind the activity's
 * content, shown by sliding the content aside; only the members this project calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout above;
	private View menu;
	private int shadowWidth;
	private Drawable shadow;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;
	private float downX;

	public SlidingMenu(Context context) {
		super(context);
		above = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		// only LEFT is used
	}

	public void setTouchModeAbove(int mode) {
		// only TOUCHMODE_MARGIN is used: a drag from the left edge opens the menu
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Moves the activity's content above the menu; only SLIDING_CONTENT is used. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			above.addView(child);
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		menu.setVisibility(menuShowing ? VISIBLE : GONE);
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		if (menu != null) {
			menu.setVisibility(VISIBLE);
			menu.setAlpha(1f - fadeDegree / 2);
			menu.setPadding(0, 0, behindOffset, 0);
		}
		above.setTranslationX(Math.max(getWidth() - behindOffset, 0));
		invalidate();
	}

	public void showContent() {
		menuShowing = false;
		if (menu != null) {
			menu.setVisibility(GONE);
		}
		above.setTranslationX(0);
		invalidate();
	}

	/** A drag to the right that starts at the left edge opens the menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (menuShowing) {
			return ev.getX() > above.getTranslationX();
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX() < behindOffset / 2 ? ev.getX() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX >= 0
				&& ev.getX() - downX > behindOffset / 4) {
			showMenu();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (menuShowing && ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return menuShowing;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && shadow != null) {
			int left = (int) above.getTranslationX();
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}
}
