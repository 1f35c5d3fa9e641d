package cn.fenrilio.android.widget.ninehouse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The NineHouse category grid. */
@RunWith(RobolectricTestRunner.class)
public class NineHouseTest {

	@Test
	public void categoriesShowOnShowAndAClickGivesTheCategory() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		NineHouse<String> house = new NineHouse<String>(activity, null) {
			protected View configureItem(String cate) {
				TextView v = new TextView(activity);
				v.setText(cate);
				return v;
			}

			protected GridView configureGridView(GridView gridView) {
				gridView.setNumColumns(4);
				return gridView;
			}
		};
		activity.setContentView(house);
		house.addCate("美食");
		house.addCate("酒店");
		house.show();
		ShadowLooper.idleMainLooper();
		house.addCate("景点");
		ShadowLooper.idleMainLooper();
		GridView grid = (GridView) house.findViewById(R.id.nine_house_grid_view);
		assertEquals(4, grid.getNumColumns());
		assertEquals(2, grid.getChildCount());
		grid.getChildAt(1).performClick();
		final List<Object> clicked = new ArrayList<Object>();
		house.setOnCateClickListener(view -> clicked.add(view.getTag()));
		grid.getChildAt(1).performClick();
		house.show();
		ShadowLooper.idleMainLooper();
		grid.getChildAt(2).performClick();
		assertEquals("[酒店, 景点]", clicked.toString());
	}
}
