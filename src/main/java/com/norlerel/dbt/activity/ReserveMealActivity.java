/*
 * Builds a meal-ordering screen with two lists: dish types on one side and the dishes of the
 * selected type on the other. The restaurant id from the intent drives a type request; its handler
 * fills the type list and loads the first type's dishes. Count changes reported by the dish
 * adapter update the per-type counts, the total item count, the total price and the static
 * selectMealList of chosen dishes. onSure passes these to ReserveMealSureActivity. When launched
 * with isShowDialog, the first dish list loaded opens the detail dialog for the dish at the given
 * position.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.MealDetailListAdapter;
import com.norlerel.dbt.adapter.MealTypeListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.SchoolDishesType;
import com.norlerel.dbt.entity.SchoolMealDetail;
import com.norlerel.dbt.entity.SchoolRestaurant;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.BigDecimalUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.dbt.widget.MealDetailDialog;
import com.norlerel.framework.util.FastJsonUtils;

import java.util.LinkedList;
import java.util.List;

public class ReserveMealActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener,
        MealDetailListAdapter.onCountChangeListener {

    private ListView listViewType;
    private ListView listViewMeal;
    private TextView tvPriceCount;
    /**
     * Total number of portions across all dishes; changed by one per onCountChange call.
     */
    private int count;// 数量
    /**
     * Running total price, updated through BigDecimalUtil rather than plain double arithmetic.
     */
    private double money;// 总价
    private SchoolRestaurant mSchoolRestaurant;
    private Seller seller;
    private MealDetailListAdapter mealDetailListAdapter;
    private int cuisineTypeId;// 用于获取菜详细的分类id
    private MealTypeListAdapter mealTypeListAdapter;
    private MealDetailDialog dialog;
    private int restaurantId;

    /**
     * Static, so it is shared across instances; initData replaces it with an empty list on each
     * create.
     */
    public static LinkedList<SchoolMealDetail> selectMealList;
    /**
     * One-shot flag: cleared after the dialog opens once, so later type switches do not reopen it.
     */
    private Boolean isShowDialog;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_reserve_meal);
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        listViewType = (ListView) ViewUtil.findViewById(this, R.id.listViewType);
        listViewMeal = (ListView) ViewUtil.findViewById(this, R.id.listViewMeal);
        tvPriceCount = (TextView) ViewUtil.findViewById(this, R.id.tvPriceCount);
        dialog = new MealDetailDialog(context);
    }

    private void initListener() {
        listViewMeal.setOnItemClickListener(this);
        listViewType.setOnItemClickListener(this);
    }

    private void initData() {
        mSchoolRestaurant = (SchoolRestaurant) getIntent().getSerializableExtra("schoolRestaurant");
        seller = (Seller) getIntent().getSerializableExtra("seller");
        isShowDialog = getIntent().getBooleanExtra("isShowDialog", false);
        position = getIntent().getIntExtra("position", 0);
        // The schoolRestaurant extra is required, since its id and name are read straight away.
        restaurantId = mSchoolRestaurant.getRestaurantId();
        bindExit();
        setHeaderTitle(mSchoolRestaurant.getRestaurantName() + getString(R.string.ordering_meal));
        setPriceCount();
        mealTypeListAdapter = new MealTypeListAdapter(context);
        listViewType.setAdapter(mealTypeListAdapter);

        mealDetailListAdapter = new MealDetailListAdapter(context, this);
        listViewMeal.setAdapter(mealDetailListAdapter);
        selectMealList = new LinkedList<SchoolMealDetail>();
        MyAction.getSchoolMealType(restaurantId, mRestauranTypeResponseHandler);
    }

    /**
     *  价格统计
     */
    private void setPriceCount() {
        // Formats meal_price_count with count and money and renders it as HTML, so the string
        // resource may contain markup.
        tvPriceCount.setText(Html.fromHtml(getString(R.string.meal_price_count, count, money)));
    }

    /**
     * 改变 展示的菜单选择数据
     *
     * @param position
     */
    private void changeMealData(int position) {
        cuisineTypeId = mealTypeListAdapter.getItem(position).getTypeId();
        // With automatic notification turned off, clear does not redraw the list; the explicit
        // notifyDataSetChanged below does, and the handler's replace later fills in the new
        // dishes.
        mealDetailListAdapter.setNotifyOnChange(false);
        mealDetailListAdapter.clear();

        MyAction.getSchoolMealDetail(cuisineTypeId, mMealDetailHandler);
        mealDetailListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only type-list taps act; taps on the dish list reach this method but are ignored.
        if (adapterView == listViewType) {
            mealTypeListAdapter.setLocation(position);
            changeMealData(position);// 切换数据
        }
    }

    public void addMeal(SchoolMealDetail schoolMealdetail) {
        // Increments the dish's own count before reporting it, since onCountChange expects detail
        // to already hold the new count.
        int num = schoolMealdetail.getCount();
        num++;
        schoolMealdetail.setCount(num);
        mealDetailListAdapter.notifyDataSetChanged();
        onCountChange(true, schoolMealdetail);
    }

    public void onCountChange(boolean isIncrement, SchoolMealDetail detail) {
        // isIncrement true为增加，false为减少
        SchoolDishesType bean = null;
        int typeCount = mealTypeListAdapter.getCount();
        // Finds the type whose id matches the dish; if none matches, the loop ends with bean set
        // to the last type.
        for (int i = 0; i < typeCount; i++) {// 对应显示左边Type中的数量
            bean = mealTypeListAdapter.getItem(i);
            if (detail.getTypeId() == bean.getTypeId()) {
                break;
            }
        }
        if (isIncrement) {
            bean.setCount(bean.getCount() + 1);
            changeMealCount(detail);// 判断数量是0就不加，不是0就加
            count++;
            // Example: first tap on a dish priced 12.5 with nothing selected gives type count 0 to
            // 1, count 0 to 1, money 0 to 12.5, and the dish is appended to selectMealList.
            money = BigDecimalUtil.add(money, detail.getCuisinePrice());
            boolean isAleadyExist = false;
            if (selectMealList != null) {
                for (SchoolMealDetail mSchoolMealDetail : selectMealList) {
                    if (detail.getCuisineId() == mSchoolMealDetail.getCuisineId()) {
                        isAleadyExist = true;
                    }
                }
            }
            // Duplicates are found by cuisineId, so each dish appears in the list at most once
            // however many portions are chosen.
            if (!isAleadyExist) {
                selectMealList.add(detail);
            }
        } else {
            bean.setCount(bean.getCount() - 1);
            // changeMealCount drops the entry once the dish count reaches 0, so fully removed
            // dishes leave the selection.
            changeMealCount(detail);
            count--;
            money = BigDecimalUtil.subtract(money, detail.getCuisinePrice());
        }
        mealTypeListAdapter.notifyDataSetChanged();
        setPriceCount();
    }

    /** 更改mealDetailList，已选中的，把基本信息和count放到内存 */
    public void changeMealCount(SchoolMealDetail mSchoolMealDetail) {
        // Matches are collected first and removed afterwards, since removing from a LinkedList
        // inside its for-each loop throws ConcurrentModificationException.
        LinkedList<SchoolMealDetail> removeSchoolMealDetail = new LinkedList<SchoolMealDetail>();
        for (SchoolMealDetail list : selectMealList) {
            if (mSchoolMealDetail.getCuisineId() == list.getCuisineId()) {
                list.setCount(mSchoolMealDetail.getCount());
                if (list.getCount() == 0) {
                    removeSchoolMealDetail.add(list);
                }
            }
        }
        for (SchoolMealDetail schoolMealDetail : removeSchoolMealDetail) {
            if (selectMealList.contains(schoolMealDetail)) {
                selectMealList.remove(schoolMealDetail);
            }
        }
    }

    /* 返回选中的菜单 */
    public List<SchoolMealDetail> getSelectMealList() {
        // Returns the shared static list itself, so changes made by the caller change the
        // selection.
        return selectMealList;
    }

    /**
     * 下一步
     *
     * @param view
     */
    public void onSure(View view) {
        // Refuses to continue with no dish selected.
        if (selectMealList.isEmpty()) {
            showToast(R.string.meal_is_not_null);
            return;
        }
        Intent intent = new Intent(this, ReserveMealSureActivity.class);
        intent.putExtra("seller", seller);
        intent.putExtra("schoolRestaurant", mSchoolRestaurant);
        // The LinkedList is passed as a Serializable extra together with the totals, so the next
        // screen receives this selection as it stands now.
        intent.putExtra("selectMealList", selectMealList);
        intent.putExtra("count", count);
        intent.putExtra("money", money);
        startActivity(intent);
    }

    private HttpSchoolRestauranTypeResponseHandler mRestauranTypeResponseHandler = new HttpSchoolRestauranTypeResponseHandler();

    /** 餐厅的菜品类别 */
    class HttpSchoolRestauranTypeResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            List<SchoolDishesType> types = FastJsonUtils.getObjectsList(entity.getData(),
                    SchoolDishesType.class);
            // Replaces the type list; an empty result leaves the dish list unloaded.
            mealTypeListAdapter.replace(types);
            if (mealTypeListAdapter.getCount() > 0) {
                changeMealData(0);
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            ToastUtils.show(context, entity.getDescription());
        }

    }

    private MealDetailHttpResponseHandler mMealDetailHandler = new MealDetailHttpResponseHandler();

    /** 餐厅的菜品 */
    class MealDetailHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            List<SchoolMealDetail> meal = FastJsonUtils.getObjectsList(entity.getData(),
                    SchoolMealDetail.class);
            mealDetailListAdapter.replace(meal);
            if (isShowDialog) {
                dialog.show();
                // position indexes the first dish list loaded, which is that of the first type.
                dialog.setData(mealDetailListAdapter.getItem(position));
                isShowDialog = false;
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            ToastUtils.show(context, entity.getDescription());
        }

    }

}
