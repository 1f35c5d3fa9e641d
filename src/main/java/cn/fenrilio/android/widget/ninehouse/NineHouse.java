/*
 * Shows a grid of category items: the subclass builds each item view and sets up the inflated
 * GridView, and this class tags each view with its object and sends its clicks to one listener.
 * Call addCate for each object, then show, which hands the built views to the adapter.
 */
package cn.fenrilio.android.widget.ninehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public abstract class NineHouse<T> extends LinearLayout {

    private GridView gridView;
    private List<View> viewList = new ArrayList<>();
    private OnCateClickListener onCateClickListener;

    public NineHouse(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 设置分类item点击事件
     */
    public void setOnCateClickListener(OnCateClickListener onCategoryClickListener) {
        this.onCateClickListener = onCategoryClickListener;
    }

    /**
     * 添加分类item
     */
    public void addCate(T cate) {
        viewList.add(createItem(cate));
    }

    /**
     * 展示分类
     */
    public void show() {
        gridView.setAdapter(new AdapterShopCate(getContext(), 0, viewList));
    }

    /**
     * 配置分类item
     */
    protected abstract View configureItem(T cate);

    /**
     * 配置GridView
     */
    protected abstract GridView configureGridView(GridView gridView);

    /**
     * 创建分类item
     */
    private View createItem(T cate) {
        View item = configureItem(cate);
        // Tagging the view with its data object lets the listener, which only receives the view,
        // read back which category was clicked.
        item.setTag(cate);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after the items were built still
                // receives clicks.
                if (null != onCateClickListener) {
                    onCateClickListener.onCateClick(view);
                }
            }
        });
        return item;
    }

    private void initView() {
        inflate(getContext(), R.layout.nine_house, this);
        // Runs inside the constructor, so configureGridView is called before any subclass fields
        // are initialized; whatever it returns becomes the grid that show uses.
        gridView = configureGridView((GridView) findViewById(R.id.nine_house_grid_view));

    }

    private class AdapterShopCate extends ArrayAdapter<View> {

        public AdapterShopCate(Context context, int resource, List<View> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Returns the stored view itself and ignores convertView, so each position keeps its
            // own item instance rather than a recycled one.
            return getItem(position);
        }
    }

    /**
     * 分类点击事件
     */
    public interface OnCateClickListener {
        void onCateClick(View view);
    }

}
