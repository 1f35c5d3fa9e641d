/*
 * Boots the app against the stub server and walks it from the launcher screen to the main screen,
 * dumping each screen. launchGuide and flingToMain are package-level steps that StartTest reuses:
 * the first starts TestServer before any activity exists and builds the launcher activity, and the
 * second builds whatever activity the guide started. Between steps the main looper is pumped
 * through TestServer.await until the server's answers show in the views. show prints the visible
 * view tree through the recursive print and draws the decor view into a PNG file.
 */
package com.norlerel.dbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start of the app: `mvn test -Dtest=LaunchApp`. Starts the stub server, launches the
 * manifest's launcher (the guide), lets the server's welcome images arrive, flings on to the
 * main screen as a user does, prints each screen's view tree and saves screenshots under
 * target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

	@Test
	public void start() throws Exception {
		Activity guide = launchGuide();
		show(guide, "guide");
		Activity main = flingToMain(guide);
		// The main screen's title is filled only once the server has answered, so the test waits
		// for it before taking the screenshot.
		TestServer.await(() -> ((TextView) main.findViewById(R.id.tvTitle)).length() > 0);
		show(main, "main");
	}

	/** Launches the manifest's launcher activity and waits for the server's welcome images. */
	static Activity launchGuide() throws Exception {
		// This runs first so the server's base URL property is set before the launcher activity,
		// and the request code it loads, exist.
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// The launcher class is resolved at run time from the manifest, so the test follows
		// whichever activity the manifest marks as the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity guide = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().visible().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
		// The pager's adapter is set or filled only after the welcome images arrive, so a null
		// adapter or a count of zero means the answer has not been handled yet.
		TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
		return guide;
	}

	/** Pages to the last welcome image and flings leftwards, then starts what the guide started. */
	static Activity flingToMain(Activity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
		// Jumping without smooth scrolling puts the pager on its last page at once; with three
		// images it moves to item 2.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		long t = SystemClock.uptimeMillis();
		// Under the w360dp-h640dp-xhdpi config the screen is 720 by 1280 px; the drag runs from x
		// 600 to 100 px within 20 ms, a quick leftward swipe past the last page.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
		// If the guide started nothing, next is null and classOf fails on it.
		Intent next = shadowOf(guide).getNextStartedActivity();
		return Robolectric.buildActivity(
				classOf(next), next).setup().visible().get();
	}

	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// asSubclass throws ClassCastException when the named class is not an Activity.
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void show(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName());
		print(root, "");
		// The bitmap takes the decor view's laid-out size, which exists because the activities
		// were made visible(); NATIVE graphics mode makes the drawing produce real pixels.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screenshots");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	private static void print(View v, String indent) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
		// Views without an id carry View.NO_ID (-1), so only positive ids are looked up.
		if (v.getId() > 0) {
			try {
				// getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
				// ids created at run time with no resource name.
				line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException ignored) {
				// an id without a resource name
			}
		}
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			line.append(" \"").append(((TextView) v).getText()).append('"');
		}
		System.out.println(line);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i), indent + "  ");
			}
		}
	}
}
