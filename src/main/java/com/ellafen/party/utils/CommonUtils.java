/*
 * Holds app-wide helpers: a stack of activities that can be finished together, a
 * confirm-before-exit dialog, a check that a network is available, and a mapping from screen width
 * to a small bucket number. The exit dialog relies on finishActivity to close whatever activities
 * were pushed onto subActivityStack.
 */
package com.ellafen.party.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.view.Display;
import android.view.WindowManager;

import java.util.Stack;

public class CommonUtils
{
	public static Vibrator vibrator;
	
	/**
	 * Static, so it outlives single activities; only finishActivity removes entries.
	 */
	public static Stack<Activity> subActivityStack = new Stack<Activity>();

	/**
	 * Pops until the stack is empty and finishes each non-null entry, so a second call does
	 * nothing.
	 */
	public static void finishActivity()
	{
		while (!subActivityStack.isEmpty())
		{
			Activity activity = subActivityStack.pop();
			if (activity != null)
			{
				activity.finish();
			}
		}
	}

	/**
	 * 退出程序
	 */
	public static void ExitActivity(final Activity activity)
	{
		// The "确定" action sits on the negative button. It finishes the given activity, then every
		// stacked activity, then ends the process with System.exit(0). "取消" only closes the
		// dialog.
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage("确定要退出程序吗!")
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								activity.finish();
								CommonUtils.finishActivity();
								System.exit(0);
							}
						}).setPositiveButton("取消", null).create().show();
	}

	/** 检查网络状态 */
	public static boolean isNetWorkNormal(Context context)
	{
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable.
		if (mNetworkInfo != null)
		{
			return mNetworkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * @Description 获取屏幕分辨率
	 */
	@SuppressLint("NewApi")
	public static int getDisplayWidth(Activity activity)
	{
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		try
		{
			// getSize is tried first; older platforms without it fall back to getWidth and
			// getHeight.
			display.getSize(size);
		} catch (NoSuchMethodError ignore)
		{
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		int width = size.x;
		// Only exact widths are recognised: 320 gives 1, 480 gives 2, 540 gives 3, 640 gives 4,
		// 720 gives 5 and 1080 gives 6. Any other width, such as 800, returns 0.
		int dpi = 0;
		if (width == 320)
		{
			dpi = 1;
		} else if (width == 480)
		{
			dpi = 2;
		} else if (width == 540)
		{
			dpi = 3;
		} else if (width == 640)
		{
			dpi = 4;
		} else if (width == 720)
		{
			dpi = 5;
		} else if (width == 1080)
		{
			dpi = 6;
		}
		return dpi;
	}
}
