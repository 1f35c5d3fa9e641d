/*
 * Checks the scanner screen end to end. It builds a camera preview frame that holds a QR code made
 * with zxing, feeds it to the scanner, and hands the decoded result back to the home screen. A
 * shop link with a numeric sellId adds that shop as the first slide for a guest. For a member the
 * same link collects and pins the shop. A non-numeric id or any other link opens a dialog whose
 * positive button launches a view intent for the link.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.text;
import static com.norlerel.dbt.fragment.HomeTest.home;
import static com.norlerel.dbt.fragment.HomeTest.newMember;
import static com.norlerel.dbt.fragment.HomeTest.slider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.UserPF;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Scanning a shop's QR code from the home tab; the camera delivers a frame holding a zxing-made code. */
@RunWith(RobolectricTestRunner.class)
public class ScanCaptureTest {

	/**
	 * Numeric ids 5 and 2 are appended to name seeded shops, and "abc" makes the link non-numeric.
	 */
	private static final String SHOP = "http://www.shop.example/getMobileFile.jsp?sellId=";

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void guestSeesTheScannedShopAsFirstSlide() throws Exception {
		MainActivity main = home();
		// Counts the slides before the scan so the test can check that exactly one slide is added.
		int slides = slider(main).getAdapter().getCount();
		scan(main, SHOP + 5);
		TestServer.await(() -> "老街小吃".equals(text(main, R.id.tvTitle)));
		assertEquals(slides + 1, slider(main).getAdapter().getCount());
	}

	@Test
	public void memberCollectsTheScannedShopOnTop() throws Exception {
		newMember();
		MainActivity main = home();
		scan(main, SHOP + 2);
		// The collect request runs asynchronously, so the test waits for its confirmation toast.
		TestServer.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the refresh starts after 100 ms
		// The server's membership card for the logged-in user now points at seller 2 and has a
		// positive stick value.
		JSONObject card = TestServer.find("members", "userId", UserPF.readString("USER_ID", ""));
		assertEquals(2, card.getIntValue("sellerId"));
		assertTrue(card.getIntValue("stick") > 0);
		// the home list is pulled again, the collected shop first
		TestServer.await(() -> "西溪湿地".equals(text(main, R.id.tvTitle)));
	}

	@Test
	public void otherCodesOfferTheBrowser() throws Exception {
		MainActivity main = home();
		// For a non-numeric sellId the dialog shows the whole scanned text; no button is pressed
		// here.
		scan(main, SHOP + "abc");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(SHOP + "abc", shadowOf(dialog).getMessage().toString());
		scan(main, "http://www.example.com/a");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing the positive button and then idling the main looper lets the click run before
		// the started intent is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/a", view.getDataString());
	}

	/** Opens the scanner from the home header, shows it the code and hands its result back. */
	private static void scan(MainActivity main, String code) throws Exception {
		// The header's left view opens the scanner for a result; the request is kept so the answer
		// can later be delivered with the same intent.
		main.findViewById(R.id.header_left).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		ScanCaptureActivity scan = Robolectric.buildActivity(ScanCaptureActivity.class, request.intent).setup().get();
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		// Robolectric's surface holder doesn't report creation by itself, so each registered
		// callback is called as a real surface would call it.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
		}
		// Reads the activity's private camera field by reflection to learn the preview size the
		// frame must match.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
		// Decoding may finish after the callback returns, so the test waits until the scanner
		// finishes.
		TestServer.await(scan::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
		// Passes the scanner's result intent to the home screen as the answer to the original
		// request.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
	}

	/**
	 * A landscape NV21 preview frame showing the code as a phone held upright sees it: upright
	 * once turned a quarter clockwise, as the screen shows the preview.
	 */
	private static byte[] frame(String code, int w, int h) throws Exception {
		// The code must fit inside the preview: 300 by 300 modules are centred, and anything
		// beyond the frame is clipped.
		BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
		// NV21 holds a full-size luma plane followed by interleaved chroma at half that size; for
		// example 640×480 gives 307200 + 153600 = 460800 bytes.
		byte[] d = new byte[w * h * 3 / 2];
		// A value of 128 keeps the chroma neutral, which makes the image grey; the loop below then
		// overwrites every luma byte.
		Arrays.fill(d, (byte) 128);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Maps each pixel into the matrix turned a quarter: with w=640 and h=480 the
				// offsets are 170 and 90, so pixel (170, 389) lands on module (0, 0) and pixel
				// (469, 90) lands on module (299, 299).
				int col = h - 1 - y - (h - 300) / 2, row = x - (w - 300) / 2;
				// Pixels outside the centred square count as white, which gives the code its quiet
				// border.
				boolean black = col >= 0 && row >= 0 && col < 300 && row < 300 && m.get(col, row);
				// Only luma is written: 0 for a dark module and 255 for a light one.
				d[y * w + x] = (byte) (black ? 0 : 255);
			}
		}
		return d;
	}
}
