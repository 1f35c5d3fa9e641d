/*
 * Robolectric tests check the transfer form and the sub-account screens of the account area,
 * against the TestServer. account() opens the account screen of a new user and waits until it
 * shows the 300 balance from the server. The transfer test fills the form one field at a time and
 * expects one error or toast per step. A full, valid-looking entry still sends no request and
 * changes neither the balance nor the records. The sub-account test adds a row and deletes one,
 * handing each screen's result back to the list by hand, since the activities are built one by
 * one.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.MyAccountTest.newUser;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The transfer form only checks its input; the sub-account screens show their own rows. */
@RunWith(RobolectricTestRunner.class)
public class TransferSubAccountTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The account screen of a new user, once it shows the server's balance (300). */
	private static Activity account() {
		final Activity account = openFromMy(main().get(), R.id.tvMyAccount).get();
		// The balance is read from the server asynchronously, so the screen is returned only once
		// it shows 余额：300.0.
		TestServer.await(() -> text(account, R.id.tvBalance).equals("余额：300.0"));
		return account;
	}

	@Test
	public void transferChecksItsInputAndSendsNothing() {
		JSONObject user = newUser();
		Activity account = account();
		account.findViewById(R.id.tvAccountTransfer).performClick();
		Activity transfer = start(account).get();
		// The number of records before any input; the last check asserts it is unchanged.
		int records = TestServer.state().all("records").size();
		assertEquals("账户余额：300.00元", text(transfer, R.id.tvBalance));
		EditText to = (EditText) transfer.findViewById(R.id.etTransferAccount);
		EditText money = (EditText) transfer.findViewById(R.id.etTransferMoney);
		EditText password = (EditText) transfer.findViewById(R.id.etPayPassword);
		View sure = transfer.findViewById(R.id.btnSure);

		// The checks run in field order: account, amount, pay password. Each error shows only once
		// the fields before it are filled.
		sure.performClick();
		assertEquals("账号不能为空", String.valueOf(to.getError()));
		to.setText("100002");
		sure.performClick();
		assertEquals("转账金额不能为空", String.valueOf(money.getError()));
		money.setText("0");
		sure.performClick();
		assertEquals("支付密码不能为空", String.valueOf(password.getError()));
		password.setText("654321");
		// With all three fields filled, the amount is checked next: 0 is refused with a toast.
		sure.performClick();
		assertEquals("转账金额必须大于0", String.valueOf(ShadowToast.getTextOfLatestToast()));
		// 300.01 is more than the 300.00 balance, so the balance check refuses it.
		money.setText("300.01");
		sure.performClick();
		assertEquals("余额不足", String.valueOf(ShadowToast.getTextOfLatestToast()));

		// Toasts are cleared so that a null latest toast below means the last press showed none.
		ShadowToast.reset();
		money.setText("1");
		sure.performClick();
		// Running the looper lets any work from the press finish before checking that no toast was
		// shown, the screen stayed open, the account still holds 300 and no record was added.
		ShadowLooper.idleMainLooper();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(transfer.isFinishing());
		assertEquals(300, user.getDoubleValue("account"), 0);
		assertEquals(records, TestServer.state().all("records").size());
	}

	@Test
	public void subAccountsAddAndDeleteTheirOwnRows() {
		newUser();
		Activity account = account();
		account.findViewById(R.id.tvAccountSon).performClick();
		Activity list = start(account).get();
		ListView listView = (ListView) list.findViewById(R.id.listView);
		// The list starts with four rows; row 0 shows the account and the nickname on two lines.
		assertEquals(4, listView.getAdapter().getCount());
		assertEquals("100000\n测试用户", ((TextView) row(listView, 0)).getText().toString());

		list.findViewById(R.id.header_right).performClick();
		// Peeking leaves the request queued for start(list) and keeps its intent for handing the
		// result back.
		Intent addIntent = shadowOf(list).peekNextStartedActivityForResult().intent;
		Activity add = start(list).get();
		EditText nickname = (EditText) add.findViewById(R.id.etNickname);
		// The confirm button is the fourth child of the nickname field's parent.
		View sureAdd = ((ViewGroup) nickname.getParent()).getChildAt(3);
		sureAdd.performClick();
		// The nickname is checked first, then the sub-account; the screen finishes only when both
		// are filled.
		assertEquals("昵称不能为空", String.valueOf(nickname.getError()));
		nickname.setText("小明的孩子");
		sureAdd.performClick();
		assertEquals("子账号不能为空", String.valueOf(((EditText) add.findViewById(R.id.etSubAccount)).getError()));
		((EditText) add.findViewById(R.id.etSubAccount)).setText("13800000009");
		sureAdd.performClick();
		assertTrue(add.isFinishing());
		// Handing the add screen's result code back makes the list show the new row, five in all.
		shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		assertEquals(5, listView.getAdapter().getCount());

		listView.performItemClick(row(listView, 0), 0, 0);
		// As with adding, the detail screen's request intent is kept so its result can be handed
		// back.
		Intent detailIntent = shadowOf(list).peekNextStartedActivityForResult().intent;
		Activity detail = start(list).get();
		detail.findViewById(R.id.tvDeleteRelevance).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Deleting needs the dialog's positive button; the looper then runs so the detail screen
		// can finish.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(detail.isFinishing());
		shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
		// The handed-back result drops the deleted row, leaving four.
		assertEquals(4, listView.getAdapter().getCount());
	}
}
