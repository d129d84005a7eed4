/*
 * Builds a horizontal title bar in code, with a 48dp square holding a 24dp back icon followed by a
 * single-line title that fills the rest of the width. Each touch on the bar goes first to a
 * GestureDetector. That detector's fling callback tells the registered OnFlingListener about
 * upward flings. Callers reach the back area and the title through the two find methods to set
 * click handling and text.
 */
package com.huawei.anyoffice.sdk.doc.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.anyoffice.sdk.ui.Utils;

/**
 * 文档查看器的标题栏：返回区域和文件名；向上滑动时通知OnFlingListener
 */
public class SDKDocTitleBar extends LinearLayout {
    private final LinearLayout backLayout;
    private final TextView titleView;
    private OnFlingListener onFlingListener;
    private final GestureDetector gestureDetector;

    public SDKDocTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#F7F7F7"));
        // The 48dp minimum height matches the back area's height, so the icon is never clipped.
        setMinimumHeight(Utils.dip2px(context, 48));
        backLayout = new LinearLayout(context);
        backLayout.setGravity(Gravity.CENTER);
        ImageView back = new ImageView(context);
        back.setImageDrawable(Utils.getDrawable(context, "anyoffice_back_off.png"));
        backLayout.addView(back, new LayoutParams(Utils.dip2px(context, 24), Utils.dip2px(context, 24)));
        addView(backLayout, new LayoutParams(Utils.dip2px(context, 48), Utils.dip2px(context, 48)));
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        // Width 0 with weight 1 gives the title whatever width the 48dp back area leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming to this view;
                // without it the detector would never see the move and up events that make a
                // fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A negative vertical velocity means the finger moved up. Downward flings are
                // consumed but nothing is reported.
                if (velocityY < 0 && onFlingListener != null) {
                    onFlingListener.onUpFling();
                }
                return true;
            }
        });
    }

    public TextView findTitleView() {
        return titleView;
    }

    public View findBackLayout() {
        return backLayout;
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        this.onFlingListener = onFlingListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because onDown returns true, the detector takes every down event, and the LinearLayout
        // handling runs only for events the detector reports as unhandled.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public interface OnFlingListener {
        void onUpFling();
    }
}
