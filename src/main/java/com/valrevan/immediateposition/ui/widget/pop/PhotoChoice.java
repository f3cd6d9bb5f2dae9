/*
 * Lets the user pick an image from the gallery or take one with the camera, optionally crops it
 * with the system crop activity, and reports the resulting file path to a ChoiceListener. Building
 * an instance shows the option window at once, and that window's clicks arrive in onClick. onClick
 * reserves a file path with createPath and then starts the chosen activity. The host Activity must
 * forward its onActivityResult calls to this same instance, because upload_image_path is set
 * before launch and read again when the camera or crop result returns. With cropping on, a pick or
 * capture leads to startPhotoZoom and a second result under PHOTO_IMAGE_RESULT_CODE before the
 * listener fires.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.util.common.StorageUtils;
import com.valrevan.immediateposition.util.permission.PermissionDialogHelper;

import java.io.File;
import java.util.Arrays;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片选择、裁剪功能封装类
 */
public class PhotoChoice implements CommWindow.CommWindowListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; PhotoChoice2
     * also compares its results against these values.
     */
    public static final int PHONE_IMAGE_REQUEST_CODE = 88;
    public static final int CAMERA_IMAGE_REQUEST_CODE = 99;
    public static final int PHOTO_IMAGE_RESULT_CODE = 100;

    Activity mContext;
    ChoiceListener listener;
    /**
     * All three permissions must already be granted before either option launches; onClick only
     * checks them and shows a message, it never requests them.
     */
    private static final String[] CAMERA_EXTERNAL_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Target file for the camera shot and the crop output; null until createPath succeeds, and
     * replaced by a resolved gallery path when cropping is off.
     */
    public String upload_image_path = null;

    /**
     * Crop ratio and output size in pixels, sent with every crop intent; the defaults give a 1:1
     * crop scaled to 640 by 640.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 640;
    private int outputY = 640;
    private boolean isStartCrop = true;

    public PhotoChoice(Activity activity, ChoiceListener choiceListener) {
        super();
        mContext = activity;
        listener = choiceListener;
        // The window is anchored to the bottom of the activity's decor view, and this instance
        // receives its clicks.
        CommWindow commWindow = new CommWindow(mContext, activity.getString(R.string.option), activity.getString(R.string.photo_tips), this);
        commWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface ChoiceListener {
        void choiceSuccess(String url);
    }


    /**
     * Returns false without touching upload_image_path when there is no storage. Otherwise it
     * creates the image folder with mkdir, which makes only the last folder level, and sets
     * upload_image_path to that folder plus the current millisecond time and ".png", e.g.
     * "<dir>/<millis>.png".
     */
    public boolean createPath() {
        if (StorageUtils.hasStorage()) {
            File image_forder = new File(StorageUtils.getImageDir());
            if (!image_forder.exists()) {
                image_forder.mkdir();
            }
            upload_image_path = image_forder.getPath() + File.separator + System.currentTimeMillis() + ".png";
            // Any file already at that name is deleted, so a later exists() check on this path
            // reflects only what the camera or crop writes.
            if (new File(upload_image_path).exists()) {
                try {
                    new File(upload_image_path).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    /*
     * 打开系统裁剪功能
     */
    public void startPhotoZoom(Uri uri) {
        // upload_image_path must be set before this runs, and both branches of onClick call
        // createPath first. With return-data false, the crop writes its result to that file
        // instead of returning it in the intent.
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
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(upload_image_path)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        mContext.startActivityForResult(intent, PHOTO_IMAGE_RESULT_CODE);
    }


    @Override
    public void onClick(int type) {
        // Type 1 opens the gallery picker and type 2 the camera; any other value does nothing.
        if (type == 1) {
            if (EasyPermissions.hasPermissions(mContext, CAMERA_EXTERNAL_STORAGE)) {
                if (StorageUtils.hasStorage()) {
                    // The result of createPath is not checked here because hasStorage was tested
                    // just above.
                    createPath();
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    mContext.startActivityForResult(intent, PHONE_IMAGE_REQUEST_CODE);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.tf_state_change_to_mouted), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, PermissionDialogHelper.buildPermissionMessage(mContext, Arrays.asList(CAMERA_EXTERNAL_STORAGE)), Toast.LENGTH_SHORT).show();
            }
        } else if (type == 2) {
            if (EasyPermissions.hasPermissions(mContext, CAMERA_EXTERNAL_STORAGE)) {
                if (StorageUtils.hasStorage()) {
                    createPath();
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full-size photo straight to upload_image_path, which
                    // is why the camera branch of onActivityResult checks that file instead of the
                    // returned intent.
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(upload_image_path)));
                    mContext.startActivityForResult(imageCaptureIntent, CAMERA_IMAGE_REQUEST_CODE);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.tf_state_change_to_mouted), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, PermissionDialogHelper.buildPermissionMessage(mContext, Arrays.asList(CAMERA_EXTERNAL_STORAGE)), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * resultCode is never checked. An empty gallery result is caught only by a null intent, and a
     * camera result only by whether the file exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == PhotoChoice.PHONE_IMAGE_REQUEST_CODE) {
            if (intent != null) {
                if (isStartCrop()) {
                    startPhotoZoom(intent.getData());
                } else {
                    // Without cropping, the picked content Uri is resolved to a file path, and
                    // that path is reported instead of the one createPath made.
                    upload_image_path = StorageUtils.getPathFromUri(mContext, intent.getData());
                    if (listener != null) listener.choiceSuccess(upload_image_path);
                }
            }
        } else if (requestCode == PhotoChoice.CAMERA_IMAGE_REQUEST_CODE) {
            if (!TextUtils.isEmpty(upload_image_path) && new File(upload_image_path).exists()) {
                File file = new File(upload_image_path);
                if (isStartCrop()) {
                    startPhotoZoom(Uri.fromFile(file));
                } else {
                    if (listener != null) listener.choiceSuccess(upload_image_path);
                }
            }
        } else if (requestCode == PhotoChoice.PHOTO_IMAGE_RESULT_CODE) {
            // The crop saved its output to upload_image_path, so the listener gets that path; the
            // intent is checked only for null.
            if (intent != null) {
                if (listener != null) listener.choiceSuccess(upload_image_path);
            }
        }
    }

    /**
     * Read each time startPhotoZoom builds its intent, so a change applies to the next crop.
     */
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

    public boolean isStartCrop() {
        return isStartCrop;
    }

    /**
     * When false, gallery and camera results go straight to the listener and startPhotoZoom is
     * never called.
     */
    public void setIsStartCrop(boolean startCrop) {
        isStartCrop = startCrop;
    }

}
