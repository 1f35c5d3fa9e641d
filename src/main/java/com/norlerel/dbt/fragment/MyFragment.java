package com.norlerel.dbt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.activity.ExpenseCardLossActivity;
import com.norlerel.dbt.activity.ExpenseCardQueryActivity;
import com.norlerel.dbt.activity.ExpenseCardRechargeActivity;
import com.norlerel.dbt.activity.LoginActivity;
import com.norlerel.dbt.activity.MoreActivity;
import com.norlerel.dbt.activity.MyAccountActivity;
import com.norlerel.dbt.activity.MyAgencyOrderActivity;
import com.norlerel.dbt.activity.MyMembershipCardActivity;
import com.norlerel.dbt.activity.MyMessageListActivity;
import com.norlerel.dbt.activity.MyOrderActivity;
import com.norlerel.dbt.activity.RegisterActivity;
import com.norlerel.dbt.activity.SettingsActivity;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.NewMessageCountsInfo;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.norlerel.framework.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 个人中心
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private ImageView rivHeadportrait;
    private TextView tvNickName;
    private TextView tvPhone, tv_message, tv_flag_message;
    private TextView tvLogin, tvRegister;
    private TextView tvMyAccount, tvMyOrder, tvMyPublish;
    private TextView tvVipRecharge, tvVipGuaShi, tvVipFind;
    private TextView tvSettings;
    private TextView tvMore;
    private TextView mTvAgency;

    private View rlTop;//头部区域，如果点击后未登录跳转登录界面，登录后跳转到设置界面

    private DisplayImageOptions options = ImageLoaderUtil.getOptions(R.drawable.default_headportrait);
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Shared handler for every entry that needs a login. changeData swaps it in for this
     * fragment's own handler while logged out.
     */
    private View.OnClickListener loginLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    };

    private TextView tvMyVip;

    /**
     * Wraps the default avatar's drawable id as a drawable-scheme URI. The image loader can then
     * show the local resource through the same displayImage call used for remote avatars.
     */
    private static final String DEFAULT_HEADPORTRAIT = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.default_headportrait));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my, null);
        // A clickable root consumes taps on empty areas, so they do not reach views underneath the
        // fragment.
        root.setClickable(true);
        initViews(root);
        initListener();
        return root;
    }

    private void initViews(View root) {
        //标题栏设置高度
        View titleView = (View) ViewUtil.findViewById(root, R.id.header_title);
        ViewUtil.setBarHeight(getActivity(), titleView, getResources().getDimensionPixelSize(R.dimen.actionbar_size));
        rlTop = (View) ViewUtil.findViewById(root, R.id.rlTop);
        rivHeadportrait = (ImageView) ViewUtil.findViewById(root, R.id.rivHeadportrait);
        tvNickName = (TextView) ViewUtil.findViewById(root, R.id.tvNickName);
        tvPhone = (TextView) ViewUtil.findViewById(root, R.id.tvPhone);
        tvLogin = (TextView) ViewUtil.findViewById(root, R.id.tvLogin);
        tv_message = (TextView) ViewUtil.findViewById(root, R.id.tv_message);
        tv_flag_message = (TextView) ViewUtil.findViewById(root, R.id.tv_flag_message);
        tvRegister = (TextView) ViewUtil.findViewById(root, R.id.tvRegister);
        tvMyAccount = (TextView) ViewUtil.findViewById(root, R.id.tvMyAccount);
        tvMyOrder = (TextView) ViewUtil.findViewById(root, R.id.tvMyOrder);
        tvMyPublish = (TextView) ViewUtil.findViewById(root, R.id.tvMyPublish);
        tvVipRecharge = (TextView) ViewUtil.findViewById(root, R.id.tvVipRecharge);
        tvVipGuaShi = (TextView) ViewUtil.findViewById(root, R.id.tvVipGuaShi);
        tvVipFind = (TextView) ViewUtil.findViewById(root, R.id.tvVipFind);
        tvSettings = (TextView) ViewUtil.findViewById(root, R.id.tvSettings);
        tvMyVip = (TextView) ViewUtil.findViewById(root, R.id.tvMyMembershipCard);
        tvMore = (TextView) ViewUtil.findViewById(root, R.id.tvMore);
        mTvAgency = (TextView) ViewUtil.findViewById(root, R.id.tv_agency_order);
    }

    /**
     * Only tvMore gets a fixed listener here. The other entries are rebound in changeData on every
     * resume because their target depends on login state.
     */
    private void initListener() {
        tvMore.setOnClickListener(this);
        tvLogin.setOnClickListener(loginLis);
        tvLogin.setOnClickListener(loginLis);
    }

    /**
     * 判断是否已登录跟改数据
     */
    private void changeData() {
        //先判断是否已登录
        if (UserPF.readBoolean("IS_LOGIN", false)) {
            //如果已经登录
            String nickName = UserPF.readString("USER_NICK_NAME", "");//用户名
            // An empty stored nickname falls back to a placeholder string.
            if (TextUtils.isEmpty(nickName))
                nickName = getString(R.string.not_nickname);

            String phone = UserPF.readString("USER_PHONE", "");//手机号码
            // With no stored phone, the account name is shown instead. If both are empty, the line
            // is blank.
            if (TextUtils.isEmpty(phone)) {
                phone = UserPF.readString("USER_DUO_BAO_ACCOUNT", "");
            }

            //判断是否是中间商
            boolean isAgency = UserPF.readBoolean("IS_AGENCY", false);
            // The agency order entry is visible only to agency users. The logged-out branch always
            // hides it.
            if (isAgency) {
                mTvAgency.setVisibility(View.VISIBLE);
            } else {
                mTvAgency.setVisibility(View.GONE);
            }


            tvNickName.setText(nickName);
            tvPhone.setText(phone);
            tvNickName.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            tvRegister.setVisibility(View.GONE);

            tv_message.setVisibility(View.VISIBLE);

            String imgUrl = UserPF.readString("USER_IMG", "");
            // The tag stores the last requested URL, so returning to the page does not reload an
            // unchanged avatar. A null tag never equals a URL, even "", so the first pass always
            // loads.
            if (!TextUtils.equals((String) rivHeadportrait.getTag(), imgUrl)) {
                rivHeadportrait.setTag(imgUrl);
                imageLoader.displayImage(UserPF.readString("USER_IMG", ""), rivHeadportrait, options);
            }

            // Rebinding on every call replaces loginLis, which was attached while logged out.
            mTvAgency.setOnClickListener(this);
            rlTop.setOnClickListener(this);
            tvMyAccount.setOnClickListener(this);
            tvMyOrder.setOnClickListener(this);
            tvMyPublish.setOnClickListener(this);
            tvVipRecharge.setOnClickListener(this);
            tvVipGuaShi.setOnClickListener(this);
            tvVipFind.setOnClickListener(this);
            tvSettings.setOnClickListener(this);
            tvMyVip.setOnClickListener(this);
            tvRegister.setOnClickListener(this);
            tv_message.setOnClickListener(this);
        } else {
            //未登录的情况下
            mTvAgency.setVisibility(View.GONE);
            tvNickName.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
            tv_message.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            tvRegister.setVisibility(View.VISIBLE);

            // Logged out: shows the default avatar, and every protected entry leads to the login
            // screen.
            imageLoader.displayImage(DEFAULT_HEADPORTRAIT, rivHeadportrait, options);

            rlTop.setOnClickListener(loginLis);
            tvMyAccount.setOnClickListener(loginLis);
            tvMyOrder.setOnClickListener(loginLis);
            tvMyPublish.setOnClickListener(loginLis);
            tvVipRecharge.setOnClickListener(loginLis);
            tvVipGuaShi.setOnClickListener(loginLis);
            tvVipFind.setOnClickListener(loginLis);
            tvSettings.setOnClickListener(loginLis);
            tvMyVip.setOnClickListener(loginLis);
            tv_message.setOnClickListener(loginLis);
        }
    }

    @Override
    public void onResume() {
        // Runs on each return to the page because login state can change in other activities. The
        // unread count is requested only when logged in.
        super.onResume();
        Log.d("sdjasojdasd", "  **************   onResume");
        changeData();
        if (UserPF.readBoolean("IS_LOGIN", false)) {
            Log.d("sdjasojdasd", "  **************   if login");
            getNewMessage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the header area falls through to the settings screen, same as the settings
            // entry.
            case R.id.rlTop:
            case R.id.tvSettings://设置
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.tvRegister:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            case R.id.tv_message://消息中心
                startActivity(new Intent(getActivity(), MyMessageListActivity.class));
                break;
            case R.id.tvMyAccount://我的钱包
                startActivity(new Intent(getActivity(), MyAccountActivity.class));
                break;
            case R.id.tvMyOrder://我的订单
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.tv_agency_order: //经纪人订单
                startActivity(new Intent(getActivity(), MyAgencyOrderActivity.class));
                break;
            case R.id.tvMyMembershipCard://我的购物卡
                startActivity(new Intent(getActivity(), MyMembershipCardActivity.class));
                break;
            case R.id.tvMyPublish://我的晒单
                // This entry only shows a notice; it opens no screen.
                showToast(R.string.temporarily_not_to_launch_this_feature);
                break;
            case R.id.tvVipRecharge://购物卡充值
                startActivity(new Intent(getActivity(), ExpenseCardRechargeActivity.class));
                break;
            case R.id.tvVipGuaShi:
                startActivity(new Intent(getActivity(), ExpenseCardLossActivity.class));
                break;
            case R.id.tvVipFind:
                startActivity(new Intent(getActivity(), ExpenseCardQueryActivity.class));
                break;
            case R.id.tvMore:
                startActivity(new Intent(getActivity(), MoreActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Unread-message badge. It is shown only for a positive count, and is hidden for zero or on
     * failure.
     */
    private HttpResponseHandler messageCountResponse = new HttpResponseHandler() {

        @Override
        public void onResponeseSucess(int requestType, BaseJsonEntity response) {
            NewMessageCountsInfo info = FastJsonUtils.parseObject(response.getData(), NewMessageCountsInfo.class);
            int count = info.getCount();
            if (count > 0) {
                tv_flag_message.setVisibility(View.VISIBLE);
                // Converts the count to text, e.g. 3 becomes "3".
                tv_flag_message.setText(count + "");
            } else {
                tv_flag_message.setVisibility(View.GONE);
            }
            Log.d("sdjasojdasd", "  **************   成功");
        }

        @Override
        public void onResponeseFail(BaseJsonEntity response) {
            tv_flag_message.setVisibility(View.GONE);
            Log.d("sdjasojdasd", "  **************   " + response.getDescription());
        }

        @Override
        public void onResponesefinish() {

        }
    };

    /**
     * The result is delivered to messageCountResponse, which updates the badge.
     */
    private void getNewMessage() {
        Log.d("sdjasojdasd", "  **************   getNewMessage");
        MyAction.getNewMessageCounts(messageCountResponse);
    }

}
