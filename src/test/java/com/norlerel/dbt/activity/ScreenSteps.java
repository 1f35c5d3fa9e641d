package com.norlerel.dbt.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.UserPF;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the tests of the cards, messages, feedback, more and agency screens. */
final class ScreenSteps {

	private ScreenSteps() {
	}

	/** A user new to the server (no cards, messages or suggestions), logged in; returns the userId. */
	static String newUser(boolean agency) {
		int id = TestServer.state().nextId("users", "userId");
		String num = String.valueOf(300000 + id);
		JSONObject u = new JSONObject();
		u.put("userId", id);
		u.put("loginnum", num);
		u.put("mobile", "137" + num + "00");
		u.put("nickname", "新用户" + id);
		u.put("maxNopassMoney", 50);
		u.put("agency", agency);
		TestServer.state().add("users", u);
		TestServer.loginAs(num);
		return String.valueOf(id);
	}

	/** A new agency (broker), logged in; returns its account number. */
	static String newAgency() {
		newUser(true);
		JSONObject u = TestServer.user(UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
		u.put("agencyName", "新旅行社");
		u.put("agencyPersonName", "李经理");
		u.put("agencyPersonPhone", "13900000009");
		return u.getString("loginnum");
	}

	/** A copy of a seeded order ("tourOrders"/"hotelOrders") under a new code, handled by the agency. */
	static JSONObject order(String list, String seedCode, String code, String agency, String agencyOrderSts) {
		JSONObject o = JSON.parseObject(TestServer.find(list, "orderCode", seedCode).toJSONString());
		o.put("orderCode", code);
		o.put("agencyLoginNum", agency);
		o.put("agencyPersonPhone", "13900000009");
		o.put("agencyOrderSts", agencyOrderSts);
		TestServer.state().add(list, o);
		return o;
	}

	/** Hands a scanned code back to the screen that opened the scanner. */
	static void scanned(Activity scanning, String code) {
		Intent scan = shadowOf(scanning).getNextStartedActivityForResult().intent;
		shadowOf(scanning).getNextStartedActivity(); // the same start
		if (!ScanCaptureActivity.class.getName().equals(scan.getComponent().getClassName())) {
			throw new AssertionError("no scanner opened: " + scan);
		}
		shadowOf(scanning).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", code));
	}

	/** Starts the main screen as the guide does. */
	static ActivityController<MainActivity> main() {
		return Robolectric.buildActivity(MainActivity.class).setup().visible();
	}

	/** Opens the "my" tab of the main screen and taps one of its entries. */
	static ActivityController<? extends Activity> openFromMy(Activity main, int entry) {
		main.findViewById(R.id.rbMy).performClick();
		idle();
		main.findViewById(entry).performClick();
		return start(main);
	}

	/** Starts the activity the given one has started, with its intent. */
	static ActivityController<? extends Activity> start(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().visible();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands the finished activity's result back to the one that started it for a result. */
	static void returnResult(Activity from, Activity to) {
		Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The shown row of a list at this adapter position, after laying the list out. */
	static View row(ListView list, int position) {
		idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Taps the view showing this text (the buttons bound by android:onClick carry no id). */
	static void clickText(Activity activity, String text) {
		View v = withText(activity.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no view shows " + text);
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent(); // the label of a clickable row
		}
		v.performClick();
	}

	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static View dialogButton(int which) {
		return ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which);
	}

	static void awaitToast(String text) {
		TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
