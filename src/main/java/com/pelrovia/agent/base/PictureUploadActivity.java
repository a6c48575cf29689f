/*
 * Base activity that lets a subclass pick an image from the camera or the gallery, resolve it to a
 * file path and upload it. handleImageSource checks the needed permission, then starts the camera
 * or the gallery for a result under request code 10 or 20. onActivityResult turns that result into
 * selectedImagePath, starts the upload through OkHttpClientManager, and posts message 1 to the
 * handler. The handler then shows a loading dialog and calls the uploadImage hook. The upload
 * callback dismisses the dialog and passes the server payload to onUploadSuccess.
 */
package com.pelrovia.agent.base;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.model.UploadPictureResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class PictureUploadActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks {
    /**
     * Hook that the handler calls with selectedImagePath when it handles message 1; here it does
     * nothing, so subclasses override it to add their own work.
     */
    public void uploadImage(String path) {

    }

    /**
     * Gets the payload of a successful upload response; the loading dialog has already been
     * dismissed when this runs.
     */
    public abstract void onUploadSuccess(UploadPictureResponse.UploadPicture picture);

    /**
     * Path of the image chosen in the last result; it is reset to empty at the start of each OK
     * result and read again by the handler.
     */
    private String selectedImagePath = "";
    /**
     * Target file for the camera; it is set before the camera starts so that result case 10 can
     * copy it into selectedImagePath.
     */
    private String capturedImagePath = "";
    /**
     * Selects the upload endpoint: 1 picks the product path, and any other value, including the
     * default 0, picks the general path.
     */
    private int imageType = 0;//1-产品图片

    private void openCamera() {
        try {
            int sysVersion = Build.VERSION.SDK_INT;
            String capturePictureDirectory = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/dongpinbang/";
            File capturePictureFolder = new File(capturePictureDirectory);
            if (!capturePictureFolder.exists())
                capturePictureFolder.mkdir();
            // The name uses the format yyyyMMdd_HHmmss, so two photos taken within the same second
            // get the same file name.
            capturedImagePath =
                    capturePictureDirectory + (new SimpleDateFormat("yyyyMMdd_HHmmss")).format
                            (new Date()) + ".jpg";
            File file = new File(capturedImagePath);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageFileUri;
            if (sysVersion < Build.VERSION_CODES.N) {
                imageFileUri = Uri.fromFile(file);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                startActivityForResult(cameraIntent, 10);
            } else {
                ContentValues contentValues = new ContentValues(1);
                // Storing the absolute path in the DATA column points the new media row at
                // capturedImagePath, so the camera writes to the file the result handler expects.
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                imageFileUri = getContentResolver().insert(MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI, contentValues);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                startActivityForResult(cameraIntent, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGallery() {
        try {
            Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(imageIntent, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Message msg = new Message();
        // A cancelled or failed result returns before selectedImagePath is touched, so no upload
        // starts.
        if (resultCode != RESULT_OK) {
            msg.what = 1;
            return;
        }
        // The reset makes an unknown request code or a failed gallery lookup end with an empty
        // path, which the guard below then rejects.
        selectedImagePath = "";
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    selectedImagePath = capturedImagePath;
                }
                break;
            case 20:
                try {
                    Uri imageFileUri = data.getData();
                    if (imageFileUri == null) {
                        AppContext.showToast("选择图片文件出错!");
                        return;
                    }
                    String[] imageFileProject = {MediaStore.Images.Media.DATA};
                    /*<-- 使用ContentProvider通过URI获取原始图片 -->*/
                    Cursor cursor = managedQuery(imageFileUri, imageFileProject, null, null, null);
                    if (cursor != null) {
                        // getColumnIndexOrThrow throws when the provider has no DATA column; the
                        // catch below then leaves the path empty.
                        int column_index = cursor.getColumnIndexOrThrow((MediaStore.Images.Media.DATA));
                        cursor.moveToFirst();
                        /*<--获取选择图片路径-->*/
                        selectedImagePath = cursor.getString(column_index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            default:

                break;
        }
        // Stops the upload when nothing was resolved; cursor.getString can return null for a row
        // without a stored path.
        if (selectedImagePath == null || selectedImagePath.length() == 0)
            return;
        msg.what = 1;

        // With imageType 1 the request goes to /upload/image/product; with any other value it goes
        // to /upload/image.
        String picApi = imageType == 1 ? "/upload/image/product" : "/upload/image";
        OkHttpClientManager.uploadFile(picApi, new RequestCallback<UploadPictureResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure the loading dialog is closed and a toast is shown, so onUploadSuccess
                // is not called.
                dismissLoading();
                e.printStackTrace();
                AppContext.showToast("上传图片失败!");
            }

            @Override
            public void onResponse(UploadPictureResponse result) {
                dismissLoading();
                PictureUploadActivity.this.onUploadSuccess(result.getResult());
            }
        }, selectedImagePath, null);

        // Queues message 1; the handler runs it later on its looper, where it shows the loading
        // dialog and calls uploadImage with the same path.
        handler.sendMessage(msg);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Message 1 shows the loading dialog and runs the uploadImage hook; message 2 only dismisses
     * the dialog, and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showLoadingDialog("正在上传图片...");
                    PictureUploadActivity.this.uploadImage(selectedImagePath);
                    break;
                case 2:
                    dismissLoading();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued messages so that none of them run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    void handleImageSource(int requestCode) {
        String[] requiredPermissions = new String[1];
        // Request code 10 needs CAMERA; any other code needs READ_EXTERNAL_STORAGE and leads to
        // the gallery.
        requiredPermissions[0] = requestCode == 10 ? Manifest.permission.CAMERA : Manifest
                .permission.READ_EXTERNAL_STORAGE;

        if (!EasyPermissions.hasPermissions(getBaseContext(), requiredPermissions)) {
            // When the permission is missing, a request with code 1 is made and the method returns
            // without opening a source.
            EasyPermissions.requestPermissions(this, "拍照需要摄像头权限", 1, requiredPermissions);
            return;
        }

        if (requestCode == 10) {
            openCamera();
        } else {
            openGallery();
        }
    }
}
