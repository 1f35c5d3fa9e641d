/*
 * Tests paying a ticket order from the payment screen by balance, by the other pay types and with
 * a pay password, then the voucher and the order detail with their barcode, and sharing tickets.
 * openPayment builds the payment screen from the stub server's order, project and pay type, then
 * waits for the balance to load. payWithPassword repeats the balance-and-password path.
 * pickContact feeds the share dialog a contact through a faked picker result. barcode reads the 1D
 * code drawn on a screen. Balances are checked on the user object that Tickets.newUser returns.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.widget.dialog.RunManProgressDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.stubserver.StubState;
import com.norlerel.dbt.widget.OrderShareDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying a ticket order; the ticket voucher, the order detail and sharing tickets. */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void balancePaysTwoTicketsWithinThePasswordFreeLimit() {
		// The balance starts at 300; the order totals 60, as tvCountMoney shows.
		JSONObject u = Tickets.newUser(300, 100);
		String code = Tickets.newOrder(3, 4, 5, 1, 6, 1);
		Activity pay = openPayment(code);
		assertEquals("湿地游船", text(pay, R.id.tvTitle));
		assertEquals("游船票", text(pay, R.id.tvInfo));
		assertEquals("应付金额：¥60.00", text(pay, R.id.tvCountMoney));
		pay.findViewById(R.id.rbNorleRel).performClick();
		pay.findViewById(R.id.btnSure).performClick();
		// no pay password asked: the only dialog is the progress
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof RunManProgressDialog);
		// Payment completes asynchronously; the screen finishes once the server answers.
		TestServer.await(() -> pay.isFinishing());
		assertEquals(pay.getString(R.string.success_pay), ShadowToast.getTextOfLatestToast());
		assertEquals("支付成功", TestServer.find("tourOrders", "orderCode", code).getString("orderSts"));
		// 300 − 60 = 240.
		assertEquals(240.0, u.getDoubleValue("account"), 0.001);
		JSONObject record = TestServer.find("records", "loginnum", u.getString("loginnum"));
		assertEquals(60.0, record.getDoubleValue("outaccount"), 0.001);
		assertTrue(record.getString("reson").contains(code));
		// On success the next screen is the pay-success screen, carrying the order code.
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(ScenicSpotsPaySuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(code, next.getStringExtra("orderCode"));
	}

	@Test
	public void payPasswordAskedAboveTheLimitAndAPaidOrderRefused() {
		JSONObject u = Tickets.newUser(300, 100);
		// This order costs 160 (300 − 140), which is enough to make the screen ask for the pay
		// password.
		String code = Tickets.newOrder(1, 1, 1, 2);
		Activity pay = openPayment(code);
		pay.findViewById(R.id.rbNorleRel).performClick();
		pay.findViewById(R.id.btnSure).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The password dialog's custom view is the EditText itself.
		EditText pwd = (EditText) shadowOf(dialog).getView();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An empty password keeps the dialog open and sets an error instead of sending.
		assertEquals("支付密码不能为空", String.valueOf(pwd.getError()));
		assertTrue(dialog.isShowing());

		// A wrong password is refused by the server: the order stays unpaid, the balance is
		// untouched and the confirm button is enabled again.
		pwd.setText("000000");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("支付密码错误");
		assertTrue(pay.findViewById(R.id.btnSure).isEnabled());
		assertEquals("未支付", TestServer.find("tourOrders", "orderCode", code).getString("orderSts"));
		assertEquals(300.0, u.getDoubleValue("account"), 0.001);

		payWithPassword(pay, "123456");
		TestServer.await(() -> pay.isFinishing());
		assertEquals("支付成功", TestServer.find("tourOrders", "orderCode", code).getString("orderSts"));
		assertEquals(140.0, u.getDoubleValue("account"), 0.001);

		// the same order once more, from a payment screen still open
		Activity again = Robolectric.buildActivity(OrderPaymentActivity.class, pay.getIntent()).setup().visible().get();
		// The server refuses an order that is already paid, so the balance stays at 140 and the
		// screen stays open.
		payWithPassword(again, "123456");
		awaitToast("该订单已支付");
		assertFalse(again.isFinishing());
		assertEquals(140.0, u.getDoubleValue("account"), 0.001);
	}

	@Test
	public void billingServicesAnswerUnpaidAndAShortBalanceIsRefused() {
		// A balance of 10 cannot cover the 60 order.
		JSONObject u = Tickets.newUser(10, 100);
		String code = Tickets.newOrder(3, 4, 5, 1, 6, 1);
		Activity pay = openPayment(code);
		// With no pay type chosen, the click only shows a toast.
		pay.findViewById(R.id.btnSure).performClick();
		assertEquals(pay.getString(R.string.please_select_pay_type), ShadowToast.getTextOfLatestToast());

		pay.findViewById(R.id.rbZhiFuBao).performClick();
		pay.findViewById(R.id.btnSure).performClick();
		// Choosing Alipay ends in the cancelled toast here.
		awaitToast("支付已取消");
		pay.findViewById(R.id.rbWeiXin).performClick();
		pay.findViewById(R.id.btnSure).performClick();
		assertEquals(pay.getString(R.string.wchat_not_support_pay), ShadowToast.getTextOfLatestToast());

		pay.findViewById(R.id.rbNorleRel).performClick();
		pay.findViewById(R.id.btnSure).performClick();
		awaitToast("余额不足");
		// After the refusal the button is enabled again, no screen is started and neither the
		// order nor the balance changes.
		assertTrue(pay.findViewById(R.id.btnSure).isEnabled());
		assertFalse(pay.isFinishing());
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertEquals("未支付", TestServer.find("tourOrders", "orderCode", code).getString("orderSts"));
		assertEquals(10.0, u.getDoubleValue("account"), 0.001);
	}

	@Test
	public void voucherWithItsBarcodeAfterPayingAndInTheOrderDetail() throws Exception {
		Tickets.newUser(300, 100);
		String code = Tickets.newOrder(3, 4, 5, 1, 6, 1);
		Activity pay = openPayment(code);
		pay.findViewById(R.id.rbNorleRel).performClick();
		pay.findViewById(R.id.btnSure).performClick();
		TestServer.await(() -> pay.isFinishing());
		// Opens the screen that the payment started.
		Activity voucher = start(pay).get();
		// The voucher loads its order asynchronously; a filled title shows that the data has
		// arrived.
		TestServer.await(() -> ((TextView) voucher.findViewById(R.id.tvTitle)).length() > 0);
		assertEquals("游船票", text(voucher, R.id.tvInfo));
		assertEquals("实付金额：¥60.0", text(voucher, R.id.tvPrice));
		// Two tickets, one of each kind, listed under the total.
		assertEquals("共2张\n成人船票×1\n儿童船票×1", text(voucher, R.id.tvNum));
		assertEquals("使用日期：" + StubState.day(3), text(voucher, R.id.tvDate));
		assertEquals("订单号：" + code, text(voucher, R.id.tv_order_code));
		assertEquals(code, barcode(voucher));
		voucher.findViewById(R.id.tvShare).performClick();
		assertEquals(ScenicSpotsOrderShareActivity.class.getName(), shadowOf(voucher).getNextStartedActivity().getComponent().getClassName());
		voucher.findViewById(R.id.tvBackHome).performClick();
		Intent home = shadowOf(voucher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Going home clears the back stack down to MainActivity.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// the detail as my orders opens it
		Intent it = new Intent(voucher, ScenicSpotsOrderDetailActivity.class).putExtra("orderCode", code).putExtra("orderStatus", "支付成功");
		Activity detail = Robolectric.buildActivity(ScenicSpotsOrderDetailActivity.class, it).setup().visible().get();
		// Waits until the asynchronously filled distance text shows that the detail has loaded.
		TestServer.await(() -> ((TextView) detail.findViewById(R.id.tvDistance)).length() > 0);
		assertEquals("请凭订单号" + code + "或二维码入园", text(detail, R.id.tvHint));
		assertEquals("共2张\n成人船票×1\n儿童船票×1", text(detail, R.id.tvNum));
		assertEquals(TestServer.find("sellers", "sellerId", 2).getString("sellerAddress"), text(detail, R.id.tvAddress));
		assertEquals("旅行社：阳光旅行社", text(detail, R.id.tv_agency_name));
		assertEquals("客服电话：13900000001", text(detail, R.id.tvService));
		// Both tickets can still be shared, since none have been shared yet.
		assertEquals("可分享2张", text(detail, R.id.tvSurplus));
		assertEquals(code, barcode(detail));
	}

	@Test
	public void sharingTicketsChecksContactPhoneAndCount() {
		// The share screen is opened without extras.
		Activity share = Robolectric.buildActivity(ScenicSpotsOrderShareActivity.class).setup().visible().get();
		ListView lv = (ListView) share.findViewById(R.id.listView);
		// The ListView has a header, so its adapter is a HeaderViewListAdapter; unwrapping it
		// gives a row count without the header.
		Adapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		share.findViewById(R.id.tvAdd).performClick();
		OrderShareDialog dialog = (OrderShareDialog) ShadowDialog.getLatestDialog();
		// Neither contact field takes focus, so they can only be filled through the contacts
		// picker.
		assertFalse(dialog.findViewById(R.id.etContactName).isFocusable() || dialog.findViewById(R.id.etContactMobile).isFocusable());
		dialog.findViewById(R.id.tvOK).performClick();
		assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
		// A 10-digit phone number is accepted into the field but refused by the format check on
		// OK.
		pickContact(share, dialog, "赵六", "1391234567");
		assertEquals("赵六", ((EditText) dialog.findViewById(R.id.etContactName)).getText().toString());
		dialog.findViewById(R.id.tvOK).performClick();
		assertEquals("联系电话格式错误", ShadowToast.getTextOfLatestToast());
		pickContact(share, dialog, "赵六", "13912345678");
		dialog.findViewById(R.id.tvOK).performClick();
		assertEquals("请添加分享的票数", ShadowToast.getTextOfLatestToast());
		// Three clicks leave the count at 2, so the adult count is capped there.
		dialog.findViewById(R.id.llAdult).findViewById(R.id.ivAdd).performClick();
		dialog.findViewById(R.id.llAdult).findViewById(R.id.ivAdd).performClick();
		dialog.findViewById(R.id.llAdult).findViewById(R.id.ivAdd).performClick();
		assertEquals("2", text(dialog.findViewById(R.id.llAdult), R.id.tvCount));
		dialog.findViewById(R.id.tvOK).performClick();
		assertEquals(share.getString(R.string.success_share), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		// Reopening the share shows the same dialog with its counts reset to 0.
		share.findViewById(R.id.tvAdd).performClick();
		assertEquals("0", text(dialog.findViewById(R.id.llAdult), R.id.tvCount));
		pickContact(share, dialog, "钱七", "13712345678");
		dialog.findViewById(R.id.llChild).findViewById(R.id.ivAdd).performClick();
		dialog.findViewById(R.id.tvOK).performClick();
		assertEquals(2, rows.getCount());
		// The row formats the phone in 3-4-4 groups and lists the shared ticket kind and count.
		assertEquals("赵六 139 1234 5678\n成人票×2", text(rows.getView(0, null, lv), R.id.tvName));

		rows.getView(0, null, lv).findViewById(R.id.ivDel).performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除对赵六的分享吗？", shadowOf(sure).getMessage().toString());
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the posted delete run on the main looper before the adapter is counted again.
		idle();
		assertEquals(1, rows.getCount());
		assertEquals("钱七 137 1234 5678\n儿童票×1", text(rows.getView(0, null, lv), R.id.tvName));
	}

	/**
	 * The payment screen with the intent ScenicSpotsOrderActivity gives it on the server's answer.
	 * No screen reaches it for a ticket order here: the order screen sends an empty use date and
	 * my orders can't open (both through TimeUtils' emptied DATE_FORMAT).
	 */
	private static Activity openPayment(String code) {
		// The extras are taken from the stub server's order and its project and pay-type records.
		JSONObject o = TestServer.find("tourOrders", "orderCode", code);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class);
		it.putExtra("orderingType", 0);
		it.putExtra("orderCode", code);
		it.putExtra("countMoney", o.getDoubleValue("price"));
		it.putExtra("projectName", TestServer.find("projects", "projectId", o.get("projectId")).getString("projectName"));
		it.putExtra("typeName", TestServer.find("payTypes", "typeId", o.get("typeId")).getString("typeName"));
		Activity pay = Robolectric.buildActivity(OrderPaymentActivity.class, it).setup().visible().get();
		// The balance radio button gains a ¥ amount once the balance has loaded; paying before
		// that point would be premature.
		TestServer.await(() -> ((TextView) pay.findViewById(R.id.rbNorleRel)).getText().toString().contains("¥"));
		return pay;
	}

	private static void payWithPassword(Activity pay, String password) {
		pay.findViewById(R.id.rbNorleRel).performClick();
		pay.findViewById(R.id.btnSure).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The dialog's 通讯录 link, answered by the contacts picker with the given person. */
	private static void pickContact(Activity share, OrderShareDialog dialog, String name, String phone) {
		dialog.findViewById(R.id.tvOpenContact).performClick();
		// Takes the intent that the 通讯录 link started for a result and answers it with a contact
		// URI, as the picker would.
		Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
		shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact(name, phone)));
	}

	/** What the voucher's 1D barcode reads. */
	private static String barcode(Activity a) throws Exception {
		// Reads every pixel of the bitmap drawn in ivBarCode.
		Bitmap bmp = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivBarCode)).getDrawable()).getBitmap();
		int[] px = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		for (int i = 0; i < px.length; i++) {
			// RGBLuminanceSource ignores alpha, so a transparent pixel with zero colour bits would
			// read as black; turning every alpha-0 pixel opaque white keeps the bars dark on a
			// light background.
			px[i] = px[i] >>> 24 == 0 ? 0xFFFFFFFF : px[i];
		}
		RGBLuminanceSource source = new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px);
		// HybridBinarizer thresholds the luminance, and Code128Reader decodes a Code 128 symbol or
		// throws when none is found.
		return new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}
