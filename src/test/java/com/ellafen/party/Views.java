package com.ellafen.party;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Looks through a view tree for what a screen shows. */
public final class Views {
	private Views() {
	}

	/** The first view under the root of the type, or null. */
	public static View find(View view, Class<?> type) {
		// Depth-first with the parent before its children, so the outermost match wins. Subclasses
		// of type also match.
		if (type.isInstance(view)) {
			return view;
		}
		// A view that is not a ViewGroup has no children, so the loop ends at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first text view under the root that shows the text, or null. */
	public static TextView withText(View view, String text) {
		// The whole text must match exactly. text must not be null.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static boolean shows(View view, String text) {
		return withText(view, text) != null;
	}
}
