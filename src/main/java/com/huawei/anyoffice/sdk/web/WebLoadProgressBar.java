/*
 * Shows a simulated page-load progress that eases from 0 to 90 over four seconds, lets real
 * progress values jump ahead of it, and finishes with a one-second run to 100 before hiding.
 * beginLoad must come first, since endLoad does nothing without an animator. animateFlag tells the
 * animation listeners whether an end or cancel is the final one, which hides the bar, or an
 * interruption, which keeps it visible.
 */
package com.huawei.anyoffice.sdk.web;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;

public class WebLoadProgressBar extends ProgressBar {
	private static final int ANIMATION_DURATION_STEP_1 = 4000;

	private static final int ANIMATION_DURATION_STEP_2 = 1000;

	/**
	 * Upper bound of the simulated run; the last stretch to 100 is left for endLoad.
	 */
	private int simulateMax = 90;

	private ValueAnimator animator;

	private boolean animateFlag;

	public WebLoadProgressBar(Context context) {
		super(context);
	}

	public void beginLoad() {
		Log.i("SDKWebView", "LOAD_PROGRESS -> beginLoad start");
		// Each load starts from zero; an earlier load leaves the bar at 100.
		setProgress(0);
		animator = createSimulateAnimator(getProgress(), simulateMax);
		if (null != animator) {
			animateFlag = true;
			animator.start();
		}
	}

	/**
	 * Returns null when start is not below end, as when endLoad is already at 100. The bar is
	 * shown when the run starts, and hidden on end or cancel only if animateFlag is false.
	 */
	private ValueAnimator createSimulateAnimator(final int startValue, final int endValue) {
		ValueAnimator animator = null;
		if (startValue >= endValue) {
			return animator;
		}

		animator = ValueAnimator.ofInt(startValue, endValue);
		animator.setDuration(ANIMATION_DURATION_STEP_1);
		animator.setRepeatCount(0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int simulateVaule = (Integer) animation.getAnimatedValue();
				Log.i("SDKWebView", "LOAD_PROGRESS -> onAnimationUpdate simulateVaule:" + simulateVaule);
				setProgress(simulateVaule);
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				WebLoadProgressBar.this.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Log.i("SDKWebView", "LOAD_PROGRESS -> onAnimationEnd animateFlag:" + animateFlag);
				if (!animateFlag) {
					WebLoadProgressBar.this.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				Log.i("SDKWebView", "LOAD_PROGRESS -> onAnimationCancel animateFlag:" + animateFlag);
				if (!animateFlag) {
					WebLoadProgressBar.this.setVisibility(View.INVISIBLE);
				}
			}
		});
		animator.setInterpolator(new AccelerateInterpolator());
		return animator;
	}

	public void setProgressValue(int progressValue) {
		Log.i("SDKWebView", "LOAD_PROGRESS -> setProgressValue start progressValue:" + progressValue);
		// A value of 100 is ignored here; completion goes through endLoad.
		if (100 == progressValue) {
			return;
		}
		// While the simulation runs, a real value ahead of it takes over and the animation is
		// cancelled with animateFlag set, so the bar stays visible; a value behind it is ignored.
		if (animator != null && animator.isRunning()) {
			int currentValue = (Integer) animator.getAnimatedValue();
			if (progressValue > currentValue) {
				setProgress(progressValue);
				animateFlag = true;
				animator.cancel();
			}
		} else {
			setProgress(progressValue);
		}
	}

	public void endLoad() {
		Log.i("SDKWebView", "LOAD_PROGRESS -> endLoad start");
		if (null == animator) {
			return;
		}

		int currentValue = 0;
		if (animator.isRunning()) {
			currentValue = (Integer) animator.getAnimatedValue();
			animateFlag = true;
			animator.cancel();
		} else {
			// After the simulated run has stopped, continue from whichever is further along, the
			// bar or the last animated value.
			currentValue = Math.max(getProgress(), (Integer) animator.getAnimatedValue());
		}
		Log.i("SDKWebView", "LOAD_PROGRESS -> endLoad currentValue:" + currentValue);
		// E.g. a current value of 60 runs from 60 to 100 over one second. At 100 no new animator
		// is made and the old one is ended instead; in both cases animateFlag is cleared so the
		// listener hides the bar.
		ValueAnimator animatortmp = createSimulateAnimator(currentValue, 100);
		if (null != animatortmp) {
			animator = animatortmp;
		}
		animator.setDuration(ANIMATION_DURATION_STEP_2);
		if (currentValue != 100) {
			animateFlag = false;
			animator.start();
		} else {
			animateFlag = false;
			animator.end();
		}
	}
}
