/*
 * Shows one hotel room of a seller. It reads the HotelRoom and Seller from the launching intent
 * and fills the header image, title, description and address. It then asks the server for the
 * room's type list through MyAction, and HotelRoomTypeHttpResponseHandler parses the reply into
 * the adapter already attached to the list. A tap on the header image opens the gallery, a tap on
 * the address row opens the map screen, the share button calls shareUtil, and an open room type
 * leads to the order screen.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.HotelRoom;
import com.norlerel.dbt.entity.HotelRoomType;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.LocationUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.norlerel.framework.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotelRoomTypeActivity extends BaseShareHeaderActivity implements OnClickListener,
		OnItemClickListener {

	private int sellerId;

	private ImageView mImageHeader;

	private TextView mTvTitle, mTvInfo, mTvHotelAddress, mTvHotelDistance;
	private View mLlyHotelAddress;

	private ListView mLvHotelRoom;

	/**
	 * Created empty in initData and filled only when the room type request succeeds; onItemClick
	 * reads rows back from it by position.
	 */
	private HotelRommTypeListAdapter mAdapter;

	/**
	 * Single handler instance reused for the room type request; as an inner class it writes
	 * straight into mAdapter.
	 */
	private HotelRoomTypeHttpResponseHandler mHotelRoomTypeResponseHandler = new HotelRoomTypeHttpResponseHandler();

	private HotelRoom mHotelRoom;

	/**
	 * Built once in initData and forwarded to HotelOrderActivity so the order screen shows the
	 * same heading.
	 */
	private String mTitle;
	
	private Seller seller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_room_type);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		mImageHeader = ViewUtil.findViewById(this, R.id.iv_header);

		mTvTitle = ViewUtil.findViewById(this, R.id.tv_title);
		mTvInfo = ViewUtil.findViewById(this, R.id.tv_info);
		mLlyHotelAddress = ViewUtil.findViewById(this, R.id.lly_hotel_address);
		mTvHotelAddress = ViewUtil.findViewById(this, R.id.tv_hotel_address);
		mTvHotelDistance = ViewUtil.findViewById(this,
				R.id.tv_hotel_distance);

		mLvHotelRoom = ViewUtil.findViewById(this, R.id.lv_hotel_room);

	}

	private void initListener() {
		mImageHeader.setOnClickListener(this);
		mLvHotelRoom.setOnItemClickListener(this);
		mLlyHotelAddress.setOnClickListener(this);
		setHeadRightClickable(R.drawable.head_share_btn, this);
		
	}

	private void initData() {
		// Both extras must be present: the seller and room are dereferenced immediately below, and
		// every click handler reads them again.
		mHotelRoom = (HotelRoom) getIntent().getSerializableExtra("hotelRoom");
		seller = (Seller) getIntent().getSerializableExtra("seller");
		sellerId = seller.getSellerId();
		bindExit();
		setHeaderTitle(mHotelRoom.getRoomName());
		mTvHotelAddress.setText(seller.getSellerAddress());
		double distance = LocationUtil.getDistanceForKilometer(
				 seller.getSellerLat(), seller.getSellerLng());
		mTvHotelDistance.setText(getString(R.string.distance, distance));
		setHeaderBackground(R.drawable.bg_transparent_header);
		mAdapter = new HotelRommTypeListAdapter(this);
		// Header height is set to 60% of screen width before the image loads, e.g. a 1080 px wide
		// screen gives a 648 px tall header.
		mImageHeader.getLayoutParams().height = (int) (0.6f * ScreenUtils
				.getScreenWidth(this));
		ImageLoader.getInstance().displayImage(mHotelRoom.getRoomBgphoto(),
				mImageHeader,
				ImageLoaderUtil.getOptions(R.drawable.default_empty_big));
		// Heading takes the form seller name, a dash, room name, then room type in square
		// brackets.
		mTitle = seller.getSellerName() + " — "
				+ mHotelRoom.getRoomName() + "["
				+ mHotelRoom.getRoomType() + "]";
		mTvTitle.setText(mTitle);
		mTvInfo.setText(mHotelRoom.getRoomDesc());
		// The request is asynchronous, so the adapter set below starts empty and is filled later
		// by the response handler.
		MyAction.getHotelRoomTypeList(mHotelRoom.getRoomId(),
				mHotelRoomTypeResponseHandler);
		if (mAdapter != null){
			mLvHotelRoom.setVisibility(View.VISIBLE);
			mLvHotelRoom.setAdapter(mAdapter);
		}
	}
	
	public HotelRoom getHotelRoom(){
		return mHotelRoom;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No "type" extra is passed, so ImageGroupPagerActivity stays in seller mode and loads the
		// gallery for sellerId.
		case R.id.iv_header:
			Intent intent = new Intent(this,
					ImageGroupPagerActivity.class);
			intent.putExtra("sellerId", sellerId);
			intent.putExtra("title", mHotelRoom.getRoomName());
			startActivity(intent);
			break;
		case R.id.lly_hotel_address:
			Intent intent1 = new Intent(this, LocationActivity.class);
			intent1.putExtra("longitude", seller.getSellerLng());
			intent1.putExtra("Latitude", seller.getSellerLat());
			intent1.putExtra("name", seller.getSellerName());
			startActivity(intent1);
			break;
			
		case R.id.header_right:
			shareUtil.openShare(mHotelRoom.getRoomBgphoto(), mHotelRoom.getRoomName());
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mAdapter != null) {
			HotelRoomType room = mAdapter.getItem(position);
			// Room types whose open switch is off ignore the tap and open nothing.
			if (room.isOpenSwitch()) {
				Intent intent1 = new Intent(this, HotelOrderActivity.class);
				intent1.putExtra("hotelRoom", mHotelRoom);
				intent1.putExtra("seller", seller);
				intent1.putExtra("title", mTitle);
				intent1.putExtra("roomType", room);
				startActivity(intent1);
			}
		}
	}

	class HotelRoomTypeHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			// The data payload is parsed as a JSON array of HotelRoomType; a null result leaves
			// the current rows untouched.
			List<HotelRoomType> roomTypeList = FastJsonUtils.getObjectsList(
					entity.getData(), HotelRoomType.class);
			if (roomTypeList != null)
				mAdapter.replace(roomTypeList);

		}

		/**
		 * Failures are ignored, so the list stays empty or keeps its previous rows.
		 */
		@Override
		public void onResponeseFail(BaseJsonEntity entity) {

		}

	}

}
