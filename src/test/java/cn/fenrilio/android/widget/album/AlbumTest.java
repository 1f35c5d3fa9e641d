package cn.fenrilio.android.widget.album;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Album grid: an optional function cell (add a photo) first, then the items. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	private final List<String> calls = new ArrayList<String>();
	private Activity activity;
	private GridView grid;

	@Test
	public void functionCellThenPhotosWhichCanBeAddedClickedAndDeleted() {
		Album<String> album = album(true);
		album.createItem(Arrays.asList("a.jpg", "b.jpg"));
		assertEquals("[+, a.jpg, b.jpg]", cells());
		click(0);
		click(2);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		assertEquals("[function, item b.jpg, long a.jpg]", calls.toString());
		album.createItem("c.jpg");
		assertEquals("[+, c.jpg, a.jpg, b.jpg]", cells());
		album.deleteItem("a.jpg");
		assertEquals("[+, c.jpg, b.jpg]", cells());
	}

	@Test
	public void withoutFunctionCellTheFirstCellIsAPhoto() {
		album(false).createItem(Arrays.asList("a.jpg", "b.jpg"));
		assertEquals("[a.jpg, b.jpg]", cells());
		click(0);
		assertEquals("[item a.jpg]", calls.toString());
	}

	private Album<String> album(final boolean function) {
		activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		Album<String> album = new Album<String>(activity, null) {
			protected View configureFunctionView() { return cell("+"); }
			protected View configureItemView(int position, View convertView, ViewGroup parent, String item) { return cell(item); }
			protected boolean configureOrientation() { return !function; }
			protected boolean isFunctionView() { return function; }
			protected void configureGridView(GridView gridView, Adapter adapter) { gridView.setNumColumns(adapter.getCount()); }
		};
		album.setOnAlbumItemClickListener(new Album.OnAlbumItemClickListener<String>() {
			public void onFunctionClick(View view) { calls.add("function"); }
			public void onItemClick(String bean) { calls.add("item " + bean); }
			public void onItemLongClick(String bean) { calls.add("long " + bean); }
		});
		activity.setContentView(album);
		grid = (GridView) album.findViewById(R.id.photograph_grid_view);
		return album;
	}

	private TextView cell(String text) {
		TextView v = new TextView(activity);
		v.setText(text);
		return v;
	}

	private String cells() {
		ShadowLooper.idleMainLooper();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			texts.add(((TextView) grid.getChildAt(i)).getText().toString());
		}
		return texts.toString();
	}

	private void click(int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
	}
}
