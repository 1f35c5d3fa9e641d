/*
 * Starts the gallery picker or the camera for an activity result, and stores a bitmap, shrunk to
 * fit 400 pixels, as one fixed JPEG in the image folder of UtilData. Both starters first check for
 * mounted external storage and show a toast instead of launching. getDefaultFile and
 * getDefaultPhotoPath name the same file, because UtilData.saveBitmap keeps only the last path
 * segment. Each saveBitmap call therefore replaces the earlier photo.
 */
package cn.fenrilio.android.widget.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 本地相册与照相
 */
public enum UtilPhoto {

    INSTANCE;

    /**
     * Request codes handed to startActivityForResult; the result callback tells the album flow
     * from the camera flow by these values.
     */
    public static final int FOR_ALBUM = 4001;
    public static final int FOR_CAMERA = 4002;

    /**
     * camera photo default
     */
    private static final String DEFAULT_PHOTO = "/camera_default.jpg";

    /**
     * Keeps the aspect ratio and caps the longer side at 400; smaller images keep their size.
     * Example: 800x600 gives 400x300, and 600x1200 gives 200x400. A square takes the second
     * branch, so 500x500 gives 400x400.
     */
    private Bitmap smallBitmap(Bitmap bitmap) {
        int height = 400;
        int width = 400;

        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        double childFloat = (double) originWidth / (double) originHeight;

        int changeWidth = 0;
        int changeHeight = 0;
        if (originWidth > originHeight) {
            if (originWidth > width) {
                changeWidth = width;
                changeHeight = (int) ((double) width / childFloat);
            } else {
                changeWidth = originWidth;
                changeHeight = originHeight;
            }
        } else {
            if (originHeight > height) {
                changeHeight = height;
                changeWidth = (int) ((double) height * childFloat);
            } else {
                changeWidth = originWidth;
                changeHeight = originHeight;
            }
        }

        float scaleWidth = ((float) changeWidth) / ((float) originWidth);
        float scaleHeight = ((float) changeHeight) / ((float) originHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // The matrix scales the whole source area; true turns on filtering while scaling.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
        return newBitmap;
    }

    public File getDefaultFile() {
        File file = new File(UtilData.INSTANCE.getHomePath(), DEFAULT_PHOTO);
        if (file.exists()) {
            // deleteOnExit only schedules removal at VM exit; the file is still returned, and
            // saveBitmap deletes it right away.
            file.deleteOnExit();
        }
        return file;
    }

    public String getDefaultPhotoPath() {
        // The leading slash of DEFAULT_PHOTO gives a double separator, which extractFileName drops
        // by keeping only the text after the last slash.
        return UtilSDCard.INSTANCE.getSDCardPath() + UtilData.INSTANCE.APP_IMG_FOLDER + DEFAULT_PHOTO;
    }

    public void saveBitmap(Bitmap bitmap) {
        // The old photo is removed before the new one is written. An IOException from saving is
        // rethrown as an IllegalStateException.
        UtilData.INSTANCE.deleteFile(getDefaultFile());
        try {
            Bitmap small = smallBitmap(bitmap);
            UtilData.INSTANCE.saveBitmap(small, getDefaultPhotoPath());
        } catch (IOException e) {
            throw new IllegalStateException("Saving photo failed", e);
        }
    }

    public void startAlbum(Activity activity) {
        if (!UtilSDCard.INSTANCE.isExistSDCard()) {
            Toast.makeText(activity, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // Accepts any image type; ACTION_GET_CONTENT lets the user pick one from another app.
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(intent, FOR_ALBUM);
        }
    }

    public void startCamera(Activity activity) {
        if (!UtilSDCard.INSTANCE.isExistSDCard()) {
            Toast.makeText(activity, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
        } else {
            // No output location is put on the intent.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            activity.startActivityForResult(intent, FOR_CAMERA);
        }
    }

}
