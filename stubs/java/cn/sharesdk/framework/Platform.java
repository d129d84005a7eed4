/*
 * Stand-in for ShareSDK (a sharing service that is not served here): shares go to Android's share
 * sheet, an ACTION_SEND chooser; only the members this project calls.
 */
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Hands the share to the share sheet and reports the outcome to the listener. */
	public void share(ShareParams params) {
		String text = params.text != null ? params.text : params.title;
		String url = params.url != null ? params.url : params.titleUrl;
		try {
			context.startActivity(shareIntent(params.title, text, url, name));
			if (listener != null) {
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("text", text);
				listener.onComplete(this, ACTION_SHARE, res);
			}
		} catch (ActivityNotFoundException e) {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, e);
			}
		}
	}

	/** An ACTION_SEND chooser with the title as subject and the text, followed by the url unless it holds it. */
	public static Intent shareIntent(String title, String text, String url, String chooserTitle) {
		String body = text == null ? "" : text;
		if (url != null && !body.contains(url)) {
			body = body.length() == 0 ? url : body + " " + url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body);
		Intent chooser = Intent.createChooser(send, chooserTitle);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return chooser;
	}

	public static class ShareParams {
		public String title;
		public String text;
		public String titleUrl;
		public String url;
		public int shareType;
		public Bitmap imageData;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}
}
