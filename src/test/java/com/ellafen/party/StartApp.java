/*
 * Runs the app end to end under Robolectric. It starts a local BackendServer on a free port,
 * points HttpAPI at it, launches MainActivity and waits until its list has more than two rows. It
 * then draws the window into target/main-screen.png and prints every visible text, and stops the
 * server only after that succeeds.
 */
package com.ellafen.party;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellafen.party.activity.MainActivity;
import com.ellafen.party.http.HttpAPI;
import com.ellafen.party.server.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the backend stand-in on this machine and MainActivity, the launcher, under
 * Robolectric; saves target/main-screen.png and prints the texts the screen shows. Run with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start(0);
		HttpAPI.SERVER = server.getUrl();
		final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(android.R.id.list);
				// The list view is looked up again on each check, because it may not exist yet; a
				// count above two is taken as the reply having filled the list.
				return list != null && list.getAdapter().getCount() > 2;
			}
		});
		// The sleep plus an always-true wait runs one more 1100 ms looper idle, so delayed posts
		// have run before the picture is taken.
		Thread.sleep(500);
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return true;
			}
		});
		save(activity, "target/main-screen.png");
		server.stop();
	}

	/** Draws the activity's window into a PNG and prints each shown text. */
	public static void save(Activity activity, String png) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so this must run after setup has
		// measured the window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(png);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
		printTexts(root);
	}

	private static void printTexts(View view) {
		// A view that is invisible or gone is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views with empty text print nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
