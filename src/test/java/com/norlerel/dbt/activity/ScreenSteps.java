package com.norlerel.dbt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.framework.util.FastJsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the screen tests. */
public final class ScreenSteps {

	private ScreenSteps() {
	}

	/**
	 * Adds a user new to the server (no cards, messages or suggestions): its own id, account number
	 * and 137… mobile, password-free limit 50, no agency, then the given name/value pairs.
	 */
	static JSONObject addUser(Object... fields) {
		int id = TestServer.state().nextId("users", "userId");
		JSONObject u = new JSONObject(true);
		u.put("userId", id);
		u.put("loginnum", String.valueOf(300000 + id));
		u.put("mobile", String.format("137%08d", id));
		u.put("nickname", "新用户" + id);
		u.put("maxNopassMoney", 50);
		u.put("agency", false);
		for (int i = 0; i < fields.length; i += 2) {
			u.put((String) fields[i], fields[i + 1]);
		}
		TestServer.state().add("users", u);
		return u;
	}

	/** A user new to the server, logged in; returns the userId. */
	static String newUser(boolean agency) {
		JSONObject u = addUser("agency", agency);
		TestServer.loginAs(u.getString("loginnum"));
		return u.getString("userId");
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
		return build(next(from));
	}

	/** Builds the activity of the intent, set up and shown. */
	static ActivityController<? extends Activity> build(Intent intent) {
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().visible();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The intent of the activity the given one has started last. */
	static Intent next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertTrue("a screen was started", i != null);
		return i;
	}

	static Intent awaitNext(Activity from) {
		Intent[] i = new Intent[1];
		TestServer.await(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Hands the finished activity's result back to the one that started it for a result. */
	static void returnResult(Activity from, Activity to) {
		Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The shop's detail, as the shop lists open it with the seller the server sent. */
	static Activity shop(int sellerId) {
		final Seller[] seller = new Seller[1];
		MyAction.getSellerDetail(sellerId, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
				seller[0] = FastJsonUtils.parseObject(entity.getData(), Seller.class);
			}

			@Override
			public void onResponeseFail(BaseJsonEntity entity) {
			}
		});
		TestServer.await(() -> seller[0] != null);
		return build(new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("seller", seller[0])).get();
	}

	/** Taps 选择联系人 of an order screen and answers the contacts picker with the given person. */
	static void pickContact(Activity order, String name, String phone) {
		((ViewGroup) order.findViewById(R.id.etContactMobile).getParent()).getChildAt(1).performClick();
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		shadowOf(order).getNextStartedActivity(); // the same start
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(order).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact(name, phone)));
	}

	/** The phone's contacts hold one person with one number; returns the picked contact's uri. */
	static Uri contact(final String name, final String phone) {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
				if (uri.getPath().contains("phones")) {
					MatrixCursor c = new MatrixCursor(new String[] { "data1" });
					if ("contact_id=1".equals(selection)) {
						c.addRow(new Object[] { phone });
					}
					return c;
				}
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
				c.addRow(new Object[] { 1, name, 1 });
				return c;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1");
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

	public static String text(Activity a, int id) {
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

	static void awaitToast(Activity a, int resId) {
		awaitToast(a.getString(resId));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
