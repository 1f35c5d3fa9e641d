/*
 * Shows a school restaurant's detail page from a SchoolRestaurant and a Seller passed in the
 * launching intent. The page includes a header image sized to the screen width, the name and
 * description, and the seller's address and distance. Two requests run in a chain: first the
 * restaurant's dish types, then the meal details of the first type only, which replace the
 * adapter's rows. Taps open an image gallery, a map location or ReserveMealActivity, and the
 * header right button shares the image and name.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.SchoolMealDetailAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.SchoolDishesType;
import com.norlerel.dbt.entity.SchoolMealDetail;
import com.norlerel.dbt.entity.SchoolRestaurant;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.LocationUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.norlerel.framework.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SchoolRestaurantActivity extends BaseShareHeaderActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    
    private ListView listView;
    private ScrollView mScrollView;
    private ImageView image_header;
    private TextView tvTitle;
    private TextView tvInfo;
    private View llyCanteenAddress;
    private TextView tvCanteenAddress;
    private TextView tvCanteenDistance;
    private TextView tvOrderingMeal;
    private TextView tvCommend;
    
    private SchoolMealDetailAdapter mSchoolMealDetailAdapter;
    private List<SchoolDishesType> mSchoolDishesTypeList;
    private SchoolRestaurant mSchoolRestaurant;
    private Seller seller;
    /**
     * Copied from the seller once in initData and reused by the gallery and list-row intents.
     */
    private int sellerId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_school_restaurant_detail);
        
        initViews();
        initListener();
        // Order matters: listeners need the views found in initViews, and initData fills those
        // views.
        initData();
    }
    
    private void initViews() {
        listView = ViewUtil.findViewById(this, R.id.listView);
        image_header = ViewUtil.findViewById(this, R.id.image_header);
        tvTitle = ViewUtil.findViewById(this, R.id.tvTitle);
        tvInfo = ViewUtil.findViewById(this, R.id.tvInfo);
        llyCanteenAddress = ViewUtil.findViewById(this, R.id.llyCanteenAddress);
        tvCanteenAddress = ViewUtil.findViewById(this, R.id.tvCanteenAddress);
        tvOrderingMeal = ViewUtil.findViewById(this, R.id.tvOrderingMeal);
        tvCommend = ViewUtil.findViewById(this, R.id.tvCommend);
        tvCanteenDistance = ViewUtil.findViewById(this, R.id.tvCanteenDistance);
        mScrollView = ViewUtil.findViewById(this, R.id.sv_meal_detail);
    }
    
    private void initListener() {
        image_header.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        llyCanteenAddress.setOnClickListener(this);
        tvOrderingMeal.setOnClickListener(this);
        tvCommend.setOnClickListener(this);

        setHeadRightClickable(R.drawable.head_share_btn, this);
    }
    
    private void initData() {
        // Both extras must be present; a missing one fails at getRestaurantName or getSellerId
        // below.
        mSchoolRestaurant = (SchoolRestaurant) getIntent().getSerializableExtra("schoolRestaurant");
        seller = (Seller) getIntent().getSerializableExtra("seller");
        sellerId = seller.getSellerId();
        bindExit();
        setHeaderTitle(mSchoolRestaurant.getRestaurantName());
        tvCanteenAddress.setText(seller.getSellerAddress());
        // 设置校园门店距离
        double sellerLat = seller.getSellerLat();
        double sellerLng = seller.getSellerLng();
        // The distance comes from the seller's coordinates through LocationUtil, and the double is
        // formatted by the R.string.distance resource.
        double distanceForKilometer = LocationUtil.getDistanceForKilometer(sellerLat, sellerLng);
        tvCanteenDistance.setText(getString(R.string.distance, distanceForKilometer));
        setHeaderBackground(R.drawable.bg_transparent_header);
        mSchoolMealDetailAdapter = new SchoolMealDetailAdapter(this);
        
        // 设置头部图片高度
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // The header height is 60% of the screen width, truncated; a 1080 px wide screen gives 648
        // px.
        image_header.getLayoutParams().height = (int) (screenWidth * 0.6f);
        
        ImageLoader.getInstance().displayImage(mSchoolRestaurant.getRestaurantBgphoto(), image_header,
                ImageLoaderUtil.getOptions(R.drawable.default_empty_big));
        tvTitle.setText(mSchoolRestaurant.getRestaurantName());
        tvInfo.setText(mSchoolRestaurant.getRestaurantDesc());
        // Starts the request chain; the meal list stays empty until the second response arrives.
        MyAction.getSchoolMealType(mSchoolRestaurant.getRestaurantId(), mRestauranTypeResponseHandler);
        
        // The adapter was assigned above, so the list is shown and bound at once and filled later
        // by replace.
        if (mSchoolMealDetailAdapter != null) {
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(mSchoolMealDetailAdapter);
        }
        mScrollView.smoothScrollTo(0, 0);// 使滚动视图到达起始位置
        
    }
    
    @Override
    public void onClick(View v) {
        // tvCommend is registered as a click listener but has no case here, so taps on it do
        // nothing.
        switch (v.getId()) {
            case R.id.image_header:
                Intent intent = new Intent(this, ImageGroupPagerActivity.class);
                // The gallery is keyed by the seller id and titled with the restaurant name.
                intent.putExtra("sellerId", sellerId);
                intent.putExtra("title", mSchoolRestaurant.getRestaurantName());
                startActivity(intent);
                break;
            case R.id.llyCanteenAddress:
    
                // The keys differ in case, "longitude" and "Latitude", so LocationActivity must
                // read them exactly as spelled.
                Intent i = new Intent(this, LocationActivity.class);
                i.putExtra("longitude", seller.getSellerLng());
                i.putExtra("Latitude", seller.getSellerLat());
                i.putExtra("name", seller.getSellerName());
                startActivity(i);
                break;
            case R.id.tvOrderingMeal:
                // The order button passes only the seller and the restaurant, without the position
                // or dialog flag that list-row taps add.
                Intent intentReserveMeal = new Intent(this, ReserveMealActivity.class);
                intentReserveMeal.putExtra("seller", seller);
                intentReserveMeal.putExtra("schoolRestaurant", mSchoolRestaurant);
                startActivity(intentReserveMeal);
                break;
            case R.id.header_right:
                // Shares the background photo URL together with the restaurant name.
                shareUtil.openShare(mSchoolRestaurant.getRestaurantBgphoto(), mSchoolRestaurant.getRestaurantName());
                break;
        }
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // Only rows from the meal adapter open a reservation. Like the order button it passes the
        // seller, plus sellerId, the tapped position and the isShowDialog flag.
        if (adapter == mSchoolMealDetailAdapter) {
            Intent intentReserveMeal = new Intent(this, ReserveMealActivity.class);
            intentReserveMeal.putExtra("schoolRestaurant", mSchoolRestaurant);
            intentReserveMeal.putExtra("seller", seller);
            intentReserveMeal.putExtra("sellerId", sellerId);
            intentReserveMeal.putExtra("isShowDialog", true);
            intentReserveMeal.putExtra("position", position);
            startActivity(intentReserveMeal);
        }
        
    }
    
    // 获取爱尚餐餐厅分类信息返回
    private HttpSchoolRestauranTypeResponseHandler mRestauranTypeResponseHandler = new HttpSchoolRestauranTypeResponseHandler();
    
    class HttpSchoolRestauranTypeResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity response) {
            // Kept in a field; only its first entry is used, to pick the type whose dishes are
            // loaded.
            mSchoolDishesTypeList = FastJsonUtils.getObjectsList(response.getData(), SchoolDishesType.class);
    
            // A null or empty type list ends the chain, and the meal list then stays empty.
            if (mSchoolDishesTypeList != null && !mSchoolDishesTypeList.isEmpty()) {
                MyAction.getSchoolMealDetail(mSchoolDishesTypeList.get(0).getTypeId(),
                        mSchoolRestauranResponseHandler);
            }
        }
        
        /**
         * A failure is silent: no message appears and the list stays empty.
         */
        @Override
        public void onResponeseFail(BaseJsonEntity response) {
        }
    }
    
    // 获取爱尚餐详细菜品信息
    private HttpSchoolRestauranResponseHandler mSchoolRestauranResponseHandler = new HttpSchoolRestauranResponseHandler();
    
    class HttpSchoolRestauranResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity response) {
            List<SchoolMealDetail> mealDetailList = FastJsonUtils.getObjectsList(response.getData(),
                    SchoolMealDetail.class);
            // Replaces all rows with the first type's dishes; other types are never requested
            // here.
            mSchoolMealDetailAdapter.replace(mealDetailList);
        }
        
        /**
         * As with the type request, a failure shows nothing and keeps the current rows.
         */
        @Override
        public void onResponeseFail(BaseJsonEntity response) {
        
        }
    }
    
}
