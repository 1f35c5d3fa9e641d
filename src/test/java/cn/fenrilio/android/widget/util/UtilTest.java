package cn.fenrilio.android.widget.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.android_custom_widget_master.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The utils: UtilData's home folder on the card, UtilPhoto, UtilSDCard, UtilString, ToastUtil. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	private final File sd = new File("target/sdcard").getAbsoluteFile();
	private Activity activity;

	@Before
	public void setUp() {
		sd.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void homeFolderKeepsTheTextFileAndImagesByFileName() throws Exception {
		UtilData data = UtilData.INSTANCE;
		data.deleteAllImage();
		File home = new File(sd, "WmyImage");
		assertFalse(home.exists());
		assertEquals(home.getPath(), data.getHomePath());
		data.creatTxtFile();
		data.writeTxtFile("Shenzhen");
		data.replaceTxtByStr("Shenzhen", "Guangzhou");
		assertTrue(data.readTxtFile().startsWith("Guangzhou\r\n"));
		Bitmap shop = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		data.saveBitmap(shop, "http://img.example/s/1/shop.png");
		assertTrue(new File(home, "shop.png").exists());
		assertEquals(60, data.getBitmap("http://other.example/shop.png").getWidth());
		assertNull(data.extractFileName("http://img.example/s/1/shop.bmp"));
		data.deleteAllImage();
		assertFalse(home.exists());
	}

	@Test
	public void photoOpensTheGalleryOrCameraAndKeepsTheShotAtMost400Pixels() {
		ShadowActivity screen = shadowOf(activity);
		UtilPhoto.INSTANCE.startAlbum(activity);
		ShadowActivity.IntentForResult album = screen.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		assertEquals("image/*", album.intent.getType());
		assertEquals(UtilPhoto.FOR_ALBUM, album.requestCode);
		UtilPhoto.INSTANCE.startCamera(activity);
		ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(UtilPhoto.FOR_CAMERA, camera.requestCode);
		UtilPhoto.INSTANCE.saveBitmap(Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888));
		Bitmap shot = BitmapFactory.decodeFile(UtilPhoto.INSTANCE.getDefaultPhotoPath());
		assertEquals(400, shot.getWidth());
		assertEquals(266, shot.getHeight());
		UtilPhoto.INSTANCE.saveBitmap(Bitmap.createBitmap(300, 900, Bitmap.Config.ARGB_8888));
		shot = BitmapFactory.decodeFile(UtilPhoto.INSTANCE.getDefaultPhotoPath());
		assertEquals(133, shot.getWidth());
		assertEquals(400, shot.getHeight());
	}

	@Test
	public void withoutACardThePhotoPickersOnlySaySo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(UtilSDCard.INSTANCE.isExistSDCard());
		UtilPhoto.INSTANCE.startCamera(activity);
		assertEquals("没有检测到SD卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void stringsAndToasts() {
		assertEquals("3.5", UtilString.INSTANCE.subZeroAndDot("3.5000"));
		assertEquals("456", UtilString.INSTANCE.subZeroAndDot("456.00"));
		assertEquals("100", UtilString.INSTANCE.subZeroAndDot("100"));
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", UtilString.INSTANCE.toMD5("123456"));
		ToastUtil.Show(activity, R.string.recorder_begining);
		assertEquals(activity.getString(R.string.recorder_begining), ShadowToast.getTextOfLatestToast());
		ToastUtil.Show(activity, "已复制");
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
	}
}
