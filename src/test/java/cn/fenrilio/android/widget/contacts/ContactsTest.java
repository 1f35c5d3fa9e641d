package cn.fenrilio.android.widget.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;
import com.norlerel.dbt.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Contacts list: pinyin-initial groups in side-bar order, the letter side bar, item clicks. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	private final List<String> clicked = new ArrayList<String>();
	private Contacts<String> contacts;
	private ExpandableListView list;
	private ContactsSideBar bar;
	private TextView letter;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		contacts = new Contacts<String>(activity) {
			public String checkAttribute(String info) { return info; }
			public String[] configureTexts() { return "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split(""); }
			public View configureChildView(int g, int c, boolean last, View v, ViewGroup p, OnItemClickListener<String> l, String info) {
				return row(info);
			}
			public View configureGroupView(int g, boolean open, View v, ViewGroup p, String text) { return row(text); }
			public ExpandableListView configureListView(ExpandableListView listView) { return listView; }
			public ContactsSideBar configureSideBar(ContactsSideBar sideBar) { return sideBar; }
			public TextView configureTextView(TextView textView) { return textView; }
		};
		contacts.setOnItemClickListener(new Contacts.OnItemClickListener<String>() {
			public void onItemClick(String item) { clicked.add(item); }
			public void onItemLongClick(String item) { }
			public void onHeadClick(String item) { }
		});
		activity.setContentView(contacts);
		list = (ExpandableListView) contacts.findViewById(R.id.contacts_list_view);
		bar = (ContactsSideBar) contacts.findViewById(R.id.contacts_side_bar);
		letter = (TextView) contacts.findViewById(R.id.contacts_text);
	}

	@Test
	public void namesAreGroupedByPinyinInitialAndALetterTouchJumpsToItsGroup() {
		List<String> people = new ArrayList<String>(Arrays.asList("张三", "李四", "王五", "007"));
		show(people);
		assertEquals("[L, 李四, W, 王五, Z, 张三, #, 007]", rows());
		list.performItemClick(list.getChildAt(3), 3, 0);
		assertEquals("[王五]", clicked.toString());
		touchBar(MotionEvent.ACTION_DOWN, 22);
		assertEquals(View.VISIBLE, letter.getVisibility());
		assertEquals("W", letter.getText().toString());
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getSelectedItemPosition());
		touchBar(MotionEvent.ACTION_UP, 22);
		assertEquals(View.GONE, letter.getVisibility());
		people.add("阿明");
		contacts.notifyDataSetChanged();
		TestServer.await(() -> list.getExpandableListAdapter().getGroupCount() == 5);
		ShadowLooper.idleMainLooper();
		assertEquals("[A, 阿明, L, 李四, W, 王五, Z, 张三, #, 007]", rows());
	}

	@Test
	public void aLetterWithNoNamesLeavesTheListWhereItIs() {
		show(new ArrayList<String>(Arrays.asList("张三", "李四")));
		touchBar(MotionEvent.ACTION_DOWN, 25);
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getSelectedItemPosition());
		touchBar(MotionEvent.ACTION_MOVE, 0);
		assertEquals("A", letter.getText().toString());
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getSelectedItemPosition());
	}

	private void show(List<String> people) {
		contacts.showItem(people);
		TestServer.await(() -> list.getExpandableListAdapter() != null);
		ShadowLooper.idleMainLooper();
	}

	private String rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return rows.toString();
	}

	private TextView row(String text) {
		TextView row = new TextView(contacts.getContext());
		row.setText(text);
		return row;
	}

	private void touchBar(int action, int index) {
		long t = SystemClock.uptimeMillis();
		float y = (index + 0.5f) * bar.getHeight() / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
	}
}
