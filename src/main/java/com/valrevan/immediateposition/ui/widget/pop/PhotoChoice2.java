/*
 * Runs the same pick-or-capture-then-crop flow as PhotoChoice, but works with content Uris made by
 * UriFileUtils instead of file paths and reports a Uri to the listener. Building an instance shows
 * the option window, and onClick starts the gallery or the camera. The host Activity must forward
 * its onActivityResult calls to this instance, because mPhotoUri and mPhotoCropUri are set at
 * launch and read when the results come back. With cropping on, the crop result under
 * PHOTO_IMAGE_RESULT_CODE is what finally reaches the listener.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.util.common.StorageUtils;
import com.valrevan.immediateposition.base.util.common.UriFileUtils;

/**
 * 图片选择、裁剪功能封装类
 */
public class PhotoChoice2 implements CommWindow.CommWindowListener {
    public static final int PHONE_IMAGE_REQUEST_CODE = 88;
    public static final int CAMERA_IMAGE_REQUEST_CODE = 99;
    public static final int PHOTO_IMAGE_RESULT_CODE = 100;

    Activity mContext;
    ChoiceListener listener;

    /**
     * Set only by openCamera as the capture target, and kept until the next shot.
     */
    public Uri mPhotoUri = null;
    /**
     * Created anew on every startPhotoZoom call, so it always names the output of the most recent
     * crop.
     */
    public Uri mPhotoCropUri = null;

    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 640;
    private int outputY = 640;
    private boolean isStartCrop = true;

    public PhotoChoice2(Activity activity, ChoiceListener choiceListener) {
        super();
        mContext = activity;
        listener = choiceListener;
        CommWindow commWindow = new CommWindow(mContext, activity.getString(R.string.option), activity.getString(R.string.photo_tips), this);
        commWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface ChoiceListener {
        void choiceSuccess(Uri uri);
    }

    /*
     * 打开系统裁剪功能
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop表示该数据是支持剪切的
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", false);
        // noFaceDetection表示是否识别人脸
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // A new Uri named with the current millisecond time and ".jpg", e.g. "<millis>.jpg", is
        // made for each crop; with return-data false the crop writes there.
        mPhotoCropUri = UriFileUtils.createUri(mContext, System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoCropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        mContext.startActivityForResult(intent, PHOTO_IMAGE_RESULT_CODE);
    }

    /**
     * 打开系统相册
     */
    private void openPhotoFromGallery() {
        // Without storage a toast is shown and no activity starts; the fields keep their values.
        if (StorageUtils.hasStorage()) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            mContext.startActivityForResult(intent, PHONE_IMAGE_REQUEST_CODE);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.tf_state_change_to_mouted), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开系统相机
     */
    private void openCamera() {
        if (StorageUtils.hasStorage()) {
            String photoName = System.currentTimeMillis() + ".png";
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture is written to mPhotoUri, so the camera result is read from this field
            // rather than from the returned intent.
            mPhotoUri = UriFileUtils.createUri(mContext, photoName);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            mContext.startActivityForResult(imageCaptureIntent, CAMERA_IMAGE_REQUEST_CODE);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.tf_state_change_to_mouted), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(int type) {
        if (type == 1) {
            openPhotoFromGallery();
        } else if (type == 2) {
            openCamera();
        }
    }

    /**
     * Results are matched against PhotoChoice's request codes, which hold the same values, 88, 99
     * and 100, as this class's own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PhotoChoice.PHONE_IMAGE_REQUEST_CODE) {
            if (data == null) {
                return;
            }
            if (isStartCrop()) {
                startPhotoZoom(data.getData());
            } else {
                // Without cropping, the picked content Uri is passed on unchanged.
                if (listener != null) listener.choiceSuccess(data.getData());
            }
        } else if (requestCode == PhotoChoice.CAMERA_IMAGE_REQUEST_CODE) {
            // A result code other than RESULT_OK, as from a cancelled shot, is dropped here, as is
            // a result with no capture Uri.
            if (mPhotoUri == null || resultCode != Activity.RESULT_OK) {
                return;
            }
            if (isStartCrop()) {
                startPhotoZoom(mPhotoUri);
            } else {
                if (listener != null) listener.choiceSuccess(mPhotoUri);
            }
        } else if (requestCode == PhotoChoice.PHOTO_IMAGE_RESULT_CODE) {
            if (data == null) {
                return;
            }
            // A null intent and a non-OK result both mean there is no crop to report; otherwise
            // the listener gets the Uri chosen in startPhotoZoom.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (listener != null) listener.choiceSuccess(mPhotoCropUri);
        }
    }

    public int getAspectX() {
        return aspectX;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }

    /**
     * When false, gallery and camera results skip startPhotoZoom and go to the listener directly.
     */
    public boolean isStartCrop() {
        return isStartCrop;
    }

    public void setIsStartCrop(boolean startCrop) {
        isStartCrop = startCrop;
    }
}
