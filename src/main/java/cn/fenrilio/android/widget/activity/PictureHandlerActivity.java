/*
 * Lets a subclass get a photo from a gallery app or the camera, optionally run it through a system
 * crop activity, and receive the final file path. startAlbum or startCamera records the target
 * ImageView and launches an activity for result. onActivityResult then either chains into
 * startCrop or calls resultPhotoPath. The camera and crop output files come from newFile, under
 * the directory given by getCameraAbsolutePath. Those files and the ImageView id survive process
 * death through the instance-state bundle. getCrop is asked again on every result, so an override
 * decides on cropping for each pick.
 */
package cn.fenrilio.android.widget.activity;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Picks a picture from the album or the camera, crops it when getCrop() says so, and hands the
 * file path to resultPhotoPath together with the ImageView the pick was started for.
 */
public abstract class PictureHandlerActivity< T extends Application > extends CommonActivity<T>
{
	/**
	 * Request codes that tell onActivityResult which of the three launched activities replied.
	 */
	private static final int	FOR_ALBUM	= 4001;
	private static final int	FOR_CAMERA	= 4002;
	private static final int	FOR_CROP	= 4003;

	/**
	 * Target of the current pick, passed back unchanged to resultPhotoPath; after recreation it is
	 * looked up again by its view id.
	 */
	private ImageView			imageView;
	/**
	 * Where the camera app is told to write the photo; the camera result is read from this field,
	 * not from the returned intent.
	 */
	private File				cameraFile;
	/**
	 * Output file of the crop step, created in startCrop and read back when FOR_CROP returns.
	 */
	private File				cropFile;

	/**
	 * 裁剪设置
	 */
	public class Crop
	{
		/**
		 * False by default, so the base getCrop turns cropping off.
		 */
		private boolean	crop;
		/**
		 * Crop output size in pixels, sent as outputX and outputY; the equal defaults match the
		 * 1:1 aspect set in startCrop.
		 */
		private int		outputX	= 300;
		private int		outputY	= 300;

		/**
		 * Returns this so an override can write return new Crop().setCrop(true).
		 */
		public Crop setCrop(boolean crop)
		{
			this.crop = crop;
			return this;
		}

		public boolean isCrop()
		{
			return crop;
		}
	}

	/**
	 * 默认不裁剪
	 */
	protected Crop getCrop()
	{
		// A fresh instance on each call; onActivityResult calls this once per result.
		return new Crop();
	}

	/**
	 * 照片保存的目录
	 */
	protected abstract String getCameraAbsolutePath();

	/**
	 * 选取（或裁剪）后的照片路径
	 */
	protected void resultPhotoPath(ImageView imageView, String path)
	{
	}

	public void startAlbum(ImageView imageView)
	{
		this.imageView = imageView;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, FOR_ALBUM);
	}

	/**
	 * The file is named before launch because the camera writes to the EXTRA_OUTPUT uri.
	 */
	public void startCamera(ImageView imageView)
	{
		this.imageView = imageView;
		cameraFile = newFile("IMG_");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, FOR_CAMERA);
	}

	/**
	 * The process may die while the camera or crop app is in front: keep what its result needs.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("cameraFile", cameraFile);
		outState.putSerializable("cropFile", cropFile);
		// NO_ID is stored when no pick has been started.
		outState.putInt("imageViewId", imageView == null ? View.NO_ID : imageView.getId());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
		cropFile = (File) savedInstanceState.getSerializable("cropFile");
		// This works only if the recreated layout holds a view with the same id.
		imageView = (ImageView) findViewById(savedInstanceState.getInt("imageViewId"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks end here with no callback.
		if ( RESULT_OK != resultCode )
			return;
		Crop crop = getCrop();
		switch ( requestCode )
		{
			case FOR_ALBUM:
				// With cropping, the album uri goes straight to the crop activity; without it,
				// getPath turns the uri into a file path, which can be null.
				if ( crop.isCrop() )
					startCrop(data.getData(), crop);
				else
					resultPhotoPath(imageView, getPath(data.getData()));
				break;
			case FOR_CAMERA:
				// The camera photo is already at cameraFile, so cropping starts from its file uri.
				if ( crop.isCrop() )
					startCrop(Uri.fromFile(cameraFile), crop);
				else
					resultPhotoPath(imageView, cameraFile.getAbsolutePath());
				break;
			case FOR_CROP:
				// The crop activity writes to cropFile, so the path comes from the field rather
				// than from data.
				resultPhotoPath(imageView, cropFile.getAbsolutePath());
				break;
		}
	}

	private void startCrop(Uri uri, Crop crop)
	{
		// A new file for each crop, named CROP_ plus the millisecond clock plus .jpg.
		cropFile = newFile("CROP_");
		// The extras ask for a 1:1 crop, scaled to outputX by outputY and saved as JPEG to
		// cropFile; return-data false keeps the bitmap out of the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop.outputX);
		intent.putExtra("outputY", crop.outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, FOR_CROP);
	}

	private File newFile(String prefix)
	{
		File dir = new File(getCameraAbsolutePath());
		// The mkdirs result is ignored; an existing directory is fine.
		dir.mkdirs();
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * file:// gives its path, content:// is looked up in the media store
	 */
	private String getPath(Uri uri)
	{
		// Checks for a file uri, whose path is used as is; content uris fall through to a
		// media-store query.
		if ( "file".equals(uri.getScheme()) )
			return uri.getPath();
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if ( cursor == null )
			return null;
		try
		{
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// Gives null when the provider lacks the DATA column (index -1) or the cursor is
			// empty.
			return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
		}
		finally
		{
			// The cursor is closed on every path, including when getString throws.
			cursor.close();
		}
	}
}
