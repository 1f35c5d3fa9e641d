/*
 * Shows the camera preview on a surface and sends preview frames, one at a time, to zxing on a
 * background thread, then returns the decoded text to the caller. The camera opens once both the
 * surface exists and the activity is resumed, and closes on pause or when the surface goes away.
 * Each frame is rotated and decoded off the main thread. The main thread then either finishes with
 * RESULT_OK or asks for the next frame. The one-shot preview callback is set again only after a
 * failed decode, so at most one frame is being decoded at a time.
 */
package com.norlerel.dbt.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;
import com.norlerel.dbt.R;

import java.util.List;

/**
 * 扫一扫：相机预览帧交给zxing识别二维码/条码，识别成功后以extra "result"返回文本
 */
public class ScanCaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Used only from the decode thread and reset after every frame.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Looper thread that runs decode tasks in order, keeping the work off the main thread.
	 */
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private final Handler mainHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_capture);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceView.getHolder().addCallback(this);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the surface may not exist yet; surfaceCreated opens the camera then.
		if (surfaceHolder != null) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the decode looper started in onCreate.
		decodeThread.quit();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		closeCamera();
	}

	private void openCamera() {
		// onResume and surfaceCreated both call this, so the guard stops a second open.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceHolder);
			// Rotates only the on-screen preview for portrait; frames given to onPreviewFrame stay
			// landscape, which is why decode rotates them itself.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous focus is set only where the device lists it; otherwise the camera keeps
			// its default focus mode.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.startPreview();
			// One-shot, so exactly one frame arrives per arming.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// Any failure here, for example a missing permission or a busy camera, releases the
			// camera, shows a toast and closes the screen.
			closeCamera();
			Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopPreview and release.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// The preview size is read here, before the thread hop, so the decode thread never touches
		// the camera.
		final Camera.Size size = cam.getParameters().getPreviewSize();
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final Result result = decode(data, size.width, size.height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							Intent intent = new Intent();
							intent.putExtra("result", result.getText());
							setResult(RESULT_OK, intent);
							finish();
						} else if (camera != null) {
							camera.setOneShotPreviewCallback(ScanCaptureActivity.this);
						}
					}
				});
			}
		});
	}

	/**
	 * 预览帧是横向的，界面是竖屏：先把亮度数据旋转90度再识别
	 */
	private Result decode(byte[] data, int width, int height) {
		// The first width*height bytes of the frame are the luminance plane, and only those are
		// copied and rotated.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Rotates 90 degrees clockwise: source pixel (x, y) lands in row x, column
				// height-1-y of an image height pixels wide. With width 4 and height 3, pixel
				// (0,0) goes to index 2, the end of the first output row.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		// Width and height are swapped to match the rotated buffer, and the whole image is used as
		// the scan area.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// No code in this frame; null makes the main thread ask for another one.
			return null;
		} finally {
			// Clears the state decodeWithState keeps, so each frame starts fresh.
			reader.reset();
		}
	}
}
