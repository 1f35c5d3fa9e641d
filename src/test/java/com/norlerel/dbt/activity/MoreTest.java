/*
 * Tests the more screen reached from the my tab. The update check compares against the server's
 * version record and shows either a no-update toast or an UpdateDialog whose confirm button queues
 * a download in the system DownloadManager. The about screen shows the version name, and the QR
 * share and barcode screens are checked by decoding their bitmaps with ZXing. The clear-cache
 * entry empties the cache directory. The decode and read helpers turn an ImageView and a URL into
 * the text and bytes the assertions compare.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.widget.UpdateDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** The "more" screen: about, the download QR code, clearing the cache, the update check, a barcode. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void updateCheckOffersTheServersNewVersionAndDownloadsIt() throws Exception {
		JSONObject version = TestServer.state().db.getJSONObject("version");
		String latest = version.getString("latest");
		Activity more = openFromMy(ScreenSteps.main().get(), R.id.tvMore).get();
		clickText(more, "检查更新");
		awaitToast(more.getString(R.string.no_apk_update));
		// Raising the server's latest version to 1.1, above the app's 1.0, makes the check offer
		// an update; the finally block restores it for later tests.
		version.put("latest", "1.1");
		try {
			clickText(more, "检查更新");
			TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(version.getString("updateInfo"), text(dialog.getWindow().getDecorView(), R.id.tv_update_info));
			dialog.findViewById(R.id.btn_sure).performClick();
			// Confirming closes the dialog and hands the download to DownloadManager, whose shadow
			// records the request.
			assertFalse(dialog.isShowing());
		} finally {
			version.put("latest", latest);
		}
		DownloadManager dm = (DownloadManager) more.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
		String url = request.getUri().toString();
		assertEquals(version.getString("downloadUrl"), url);
		// Fetching the queued URL from the test server must return exactly the APK bytes it
		// serves.
		assertArrayEquals(TestServer.state().apk(), read(url));
	}

	@Test
	public void aboutShowsVersionQrCodeAndBarcodeEncodeTheirTextsCacheIsCleared() throws Exception {
		UserPF.saveBoolean("IS_LOGIN", false);
		Activity more = openFromMy(ScreenSteps.main().get(), R.id.tvMore).get();
		clickText(more, "关于我们");
		Activity about = start(more).get();
		assertEquals("版本号：1.0", text(about, R.id.tvAppVersionName));

		clickText(more, "二维码分享");
		Activity qr = start(more).get();
		assertEquals("http://www.shop.example/getMobileFile.jsp", decode((ImageView) qr.findViewById(R.id.ivDownload)));

		clickText(more, "生成一维码");
		Activity oneD = start(more).get();
		ImageView barcode = (ImageView) oneD.findViewById(R.id.ivBarCode);
		EditText number = (EditText) oneD.findViewById(R.id.etNickname);
		// An empty number is refused with a field error, and no bitmap is drawn.
		clickText(oneD, "生成");
		assertEquals("条形码号码不能为空", number.getError().toString());
		assertNull(barcode.getDrawable());
		number.setText("6901234567892");
		clickText(oneD, "生成");
		assertEquals("6901234567892", decode(barcode));

		// A file put in the cache directory gives clearing something to remove; the directory
		// itself must remain.
		File cached = new File(more.getCacheDir(), "img.tmp");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(1);
		}
		clickText(more, "清除缓存");
		assertEquals(more.getString(R.string.success_clear_cache), ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		assertTrue(more.getCacheDir().exists());
	}

	private static String decode(ImageView view) throws Exception {
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// One int per pixel in row order, which is how getPixels fills the array when the stride
		// equals the width.
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i]; // the barcode's background is transparent
		}
		// ZXing derives luminance from these ARGB ints, so a transparent 0 would read as black and
		// merge the bars with the background.
		RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
		// MultiFormatReader tries its supported formats, so the same helper reads both the QR code
		// and the one-dimensional barcode; it throws if nothing decodes.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	private static byte[] read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies 4096-byte chunks until read stops returning bytes at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
