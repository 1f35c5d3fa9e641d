/*
 * Tests the my account screen, its statement list and the recharge screen against TestServer.
 * newUser adds a logged-in user with a balance of 300, and record inserts statement rows straight
 * into the server's records collection. The recharge test taps each of the two payment options and
 * checks that both taps create unpaid recharge orders on the server while the balance stays the
 * same. The last test walks the client-side checks on amount and pay type and the refusal of an
 * unknown other account.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My account, its statement and a balance recharge (Alipay and WeChat answer unpaid). */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * A new user of the server, logged in: balance 300, pay password 654321, asked for above 50.
	 */
	static JSONObject newUser() {
		// Arguments are key-value pairs; account 300.0 is the balance the account screen must show
		// as 余额：300.0.
		JSONObject u = ScreenSteps.addUser("password", "123456", "paypwd", "654321", "account", 300.0, "silver", 0,
				"integral", 0, "overdraft", 0, "state", "1");
		TestServer.loginAs(u.getString("loginnum"));
		return u;
	}

	private static void record(JSONObject user, double in, double out, String reason, String time) {
		// JSONObject(true) keeps keys in insertion order.
		JSONObject r = new JSONObject(true);
		r.put("id", TestServer.state().nextId("records", "id"));
		r.put("loginnum", user.getString("loginnum"));
		r.put("inaccount", in);
		r.put("outaccount", out);
		// The reason stored under reson is the text the statement row shows in tvType.
		r.put("reson", reason);
		r.put("createtime", time);
		TestServer.state().add("records", r);
	}

	@Test
	public void accountShowsServerBalanceAndStatement() {
		final JSONObject user = newUser();
		record(user, 500, 0, "账户充值", "2024-03-01 10:00:00");
		record(user, 0, 200, "旅游订单支付", "2024-03-02 11:30:00");
		final Activity account = openFromMy(main().get(), R.id.tvMyAccount).get();
		// The balance loads from the server, so the test waits for its text.
		TestServer.await(() -> text(account, R.id.tvBalance).equals("余额：300.0"));
		assertEquals("状态：正常", text(account, R.id.tvStatus));

		account.findViewById(R.id.tvAccountDetail).performClick();
		Activity detail = start(account).get();
		final ListView list = ((PullToRefreshListView) detail.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		TestServer.await(() -> list.getAdapter().getCount() == 2);
		// Newest first, so the payment row comes before the recharge row; outgoing amounts show a
		// minus sign and two decimals, so out 200 reads -200.00, and incoming ones a plus.
		assertEquals("旅游订单支付", text(row(list, 0), R.id.tvType));
		assertEquals("-200.00", text(row(list, 0), R.id.tvMoney));
		assertEquals("2024-03-02 11:30:00", text(row(list, 0), R.id.tvDate));
		assertEquals("+500.00", text(row(list, 1), R.id.tvMoney));
	}

	@Test
	public void rechargeCreatesOrdersThatAlipayAndWeChatLeaveUnpaid() {
		JSONObject user = newUser();
		Activity account = openFromMy(main().get(), R.id.tvMyAccount).get();
		account.findViewById(R.id.tvAccountRecharge).performClick();
		final Activity recharge = start(account).get();
		// The fee rate arrives from the server, so the test waits for it before checking fees.
		TestServer.await(() -> text(recharge, R.id.rbZhiFuBao).contains("0.6%"));

		recharge.findViewById(R.id.tvMoney100).performClick();
		recharge.findViewById(R.id.rbZhiFuBao).performClick();
		// The fee is 100 × 0.6% = 0.60, shown next to the rate.
		assertTrue(text(recharge, R.id.rbZhiFuBao).contains("0.6%，手续费¥0.60"));
		recharge.findViewById(R.id.btnSure).performClick();
		// The payment answers cancelled, yet the order already exists on the server, as the checks
		// below show.
		awaitToast("支付已取消");
		recharge.findViewById(R.id.rbWeiXin).performClick();
		recharge.findViewById(R.id.btnSure).performClick();
		awaitToast("无法调起微信支付");

		// _payer links each order to the login number; orders come in creation order, so the first
		// tap's order is at index 0.
		List<JSONObject> orders = TestServer.state().filter("rechargeOrders", "_payer", user.getString("loginnum"));
		assertEquals(2, orders.size());
		assertEquals("支付宝", orders.get(0).getString("paytype"));
		assertEquals("微信", orders.get(1).getString("paytype"));
		for (JSONObject o : orders) {
			assertEquals(100, o.getDoubleValue("addmoney"), 0);
			assertEquals(0.6, o.getDoubleValue("poundage"), 0.001);
			assertEquals("0", o.getString("rtype"));
			assertFalse(o.getBooleanValue("ispay"));
		}
		// Unpaid orders leave the server balance at 300.
		assertEquals(300, user.getDoubleValue("account"), 0);
		assertFalse(recharge.isFinishing());
	}

	@Test
	public void rechargeChecksAmountPayTypeAndOtherAccount() {
		JSONObject user = newUser();
		Activity account = openFromMy(main().get(), R.id.tvMyAccount).get();
		account.findViewById(R.id.tvAccountRecharge).performClick();
		Activity recharge = start(account).get();
		EditText money = (EditText) recharge.findViewById(R.id.etRechargeMoney);

		// The checks run in order: empty amount, amount above zero, then pay type, and each one
		// stops the submit before the next.
		recharge.findViewById(R.id.btnSure).performClick();
		assertEquals("充值金额不能为空", String.valueOf(money.getError()));
		money.setText("0");
		recharge.findViewById(R.id.btnSure).performClick();
		assertEquals("充值金额必须大于0", String.valueOf(money.getError()));
		money.setText("50");
		recharge.findViewById(R.id.btnSure).performClick();
		// An amount of 50 passes, so the missing pay type is what gets refused.
		assertEquals("请选择支付方式", String.valueOf(ShadowToast.getTextOfLatestToast()));

		// recharging someone else: an account the server doesn't know is refused
		recharge.findViewById(R.id.tv_recharge_other).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_other_account)).setText("999999");
		dialog.findViewById(R.id.btnAdd).performClick();
		awaitToast("该账户不存在");
		// None of the refused attempts, local or server-side, created an order.
		assertEquals(0, TestServer.state().filter("rechargeOrders", "_payer", user.getString("loginnum")).size());
	}
}
