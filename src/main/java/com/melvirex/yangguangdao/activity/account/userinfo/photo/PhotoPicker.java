/*
 * Base activity for choosing a portrait. A bottom panel added to the window's decor view offers
 * the gallery or the camera. The chosen image goes to a square crop screen, and the cropped file
 * is shrunk into a thumbnail in cacheDir. The thumbnail is then uploaded through OssUploader, and
 * the result is passed to onPortraitUploaded. Control moves between screens through
 * onActivityResult with request codes 0 (gallery), 1 (camera) and 3 (crop). The file-name fields
 * carry state across those round trips. initData must run before the panel is used, because it
 * sets cacheDir and outputSize.
 */
package com.melvirex.yangguangdao.activity.account.userinfo.photo;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nhtzj.common.util.FileUtils;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.d.time.DateUtils;
import com.melvirex.yangguangdao.api.StoragePaths;
import com.melvirex.yangguangdao.oss.OssUploader;
import com.melvirex.yangguangdao.util.ImageUtils;
import com.melvirex.yangguangdao.util.NavigationBarUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.util.VersionUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

public abstract class PhotoPicker extends BaseActivity implements View.OnClickListener {

    /**
     * Inflated on the first showPhotoChooser and reused after that; only attached or detached.
     */
    private View pickerView;
    private View topHolderView;
    private ImageView choosePhotoView;
    private ImageView chooseShotView;

    /**
     * When a navigation bar exists, its height becomes the panel's bottom margin so the panel sits
     * above it.
     */
    private boolean hasNavBar;
    private int navBarHeight;

    /**
     * Every temporary image (shot, crop and thumbnail) is placed here; most paths are built by
     * joining this string directly to a file name.
     */
    private String cacheDir;

    /**
     * 当前打开的文件名
     */
    private String currentFileName;
    /**
     * 压缩的中等尺寸图片的文件名
     */
    private String thumbFileName;

    /**
     * Set in cropImage from currentFileName with its extension removed and "_snapshot.jpg"
     * appended; it names the file the crop screen writes.
     */
    private String cropFileName;

    /**
     * 300, used as both the crop output width and height and as the decode target when
     * compressing.
     */
    private int outputSize;
    /**
     * Tracks whether the panel is attached, so repeated show or hide calls do not add or remove it
     * twice.
     */
    protected boolean pickerShowing;

    @Override
    public void initData() {
        super.initData();
        hasNavBar = NavigationBarUtils.hasNavigationBar(self);
        if (hasNavBar) {
            navBarHeight = NavigationBarUtils.getNavigationBarHeight(self);
        }
        cacheDir = StoragePaths.getImageCompressDir(self);
        outputSize = 300;
    }

    protected void showPhotoChooser() {
        if (!pickerShowing) {
            pickerShowing = true;
            if (pickerView == null) {
                // Inflated with no parent, so its layout params come only from the addView call
                // below.
                pickerView = self.getLayoutInflater().inflate(R.layout.view_choose_pic, null);
                topHolderView = pickerView.findViewById(R.id.v_top_holder);
                choosePhotoView = (ImageView) pickerView.findViewById(R.id.iv_choose_photo);
                chooseShotView = (ImageView) pickerView.findViewById(R.id.iv_choose_shot);
                topHolderView.setOnClickListener(this);
                choosePhotoView.setOnClickListener(this);
                chooseShotView.setOnClickListener(this);
            } else {
                // Already attached: only the flag changes, and the view is not added a second
                // time.
                if (pickerView.getParent() != null) {
                    return;
                }
            }
            // The decor view is cast to FrameLayout so the panel can be pinned full-width at the
            // bottom with wrap-content height.
            FrameLayout decorView = (FrameLayout) self.getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            if (hasNavBar) {
                params.setMargins(0, 0, 0, navBarHeight);
            }
            decorView.addView(pickerView, params);
        }
    }

    protected void hidePhotoChooser() {
        if (pickerShowing) {
            pickerShowing = false;
            if (pickerView != null) {
                if (pickerView.getParent() != null) {
                    ((ViewGroup) pickerView.getParent()).removeView(pickerView);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the file-name fields keep their values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://选择照片
                    // Without a data Uri there is no picked image, so the user is told and nothing
                    // is cropped.
                    if (data == null || TextUtils.isEmpty(data.getDataString())) {
                        ToastUtils.showMessage("图片加在失败,请重试...");
                        return;
                    }

                    // The gallery image is not copied; this name exists only so that cropImage can
                    // name its output file.
                    currentFileName = DateUtils.currentTimestampString();
                    // 得到Uri
                    cropImage(data.getData(), outputSize);
                    break;
                case 1://拍照返回
                    // The camera app wrote the photo to the file whose Uri launchCamera passed in,
                    // which is this same path.
                    addPickedImage(cacheDir + currentFileName);
                    break;
                case 3://裁剪返回
                    //删掉拍摄的原图片
                    if (!TextUtils.isEmpty(currentFileName)
                            && currentFileName.startsWith("shot_")) {
                        //删除拍摄
                        FileUtils.deleteFile(cacheDir + currentFileName);
                    }
                    currentFileName = "";

                    //得到裁剪压缩过的图片
                    String compressFile = compressAndSave(cacheDir + cropFileName);
                    uploadImage(compressFile);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the three panel views: gallery, camera, and the empty area above the buttons,
        // which closes the panel.
        switch (v.getId()) {
            case R.id.iv_choose_photo://选取图库
                openGallery();
                break;
            case R.id.iv_choose_shot://打开相机
                takePhotoWithPermission();
                break;
            case R.id.v_top_holder:
                hidePhotoChooser();
                break;
        }
    }

    private void takePhotoWithPermission() {
        String permission = "android.permission.CAMERA";
        // If the camera permission is already granted, the camera starts at once; otherwise it is
        // requested at runtime.
        if (AndPermission.hasPermission(self, permission)) {//已授权
            launchCamera();
        } else {
            AndPermission
                    .with(self).requestCode(65281).permission(permission)
                    .callback(new PermissionListener() {

                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            if (AndPermission.hasPermission(self, "android.permission.CAMERA")) {
                                launchCamera();
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // Even on a reported failure, the permission is checked again and the
                            // camera starts if it is held. Otherwise a dialog leads to the app
                            // settings, using the same request code.
                            if (AndPermission.hasPermission(self, "android.permission.CAMERA")) {
                                launchCamera();
                            } else {
                                AndPermission.defaultSettingDialog(self, 65281).setTitle("权限申请失败")
                                        .setMessage("您已禁用 \"相机(拍照、录像和闪光灯)\" 权限，请在设置中授权！")
                                        .setPositiveButton("好，去设置")
                                        .show();
                            }
                        }
                    })
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // Shown when the system says an explanation is needed; the Rationale
                            // object lets the dialog resume or cancel the request.
                            AndPermission.rationaleDialog(self, rationale).show();
                        }
                    })
                    .start();
        }
    }

    private void launchCamera() {
        // The "shot_" prefix is what the crop-result branch uses to decide that this file should
        // be deleted.
        currentFileName = "shot_" + DateUtils.currentTimestampString() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri cpath;
        if(VersionUtils.isApi24OrLater()){
            cpath = FileProvider.getUriForFile(self,"com.melvirex.yangguangdao.provider",new File(cacheDir + currentFileName));
        }else{
            cpath = Uri.fromFile(new File(cacheDir + currentFileName));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,cpath);
        startActivityForResult(intent, 1);
        // The panel is hidden after the intent is started, in the same way as openGallery.
        hidePhotoChooser();
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 0);
        hidePhotoChooser();
    }

    private void addPickedImage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showMessage("添加图片失败,请重试...");
            return;
        }
        if (!new File(filePath).exists()) {
            ToastUtils.showMessage("添加图片失败,请重试...");
            return;
        }

        // Past the two early returns, the path is known to be non-empty and the file exists, so
        // only the toContentUri outcome decides the branch.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Uri uri = toContentUri(file);
                if (uri == null) {
                    ToastUtils.showMessage("添加图片失败,请重试...");
                    // If no content Uri can be made, the shot cannot be cropped, so the file is
                    // deleted.
                    FileUtils.deleteFile(filePath);
                } else {
                    cropImage(uri, outputSize);
                }
            } else {
                ToastUtils.showMessage("添加图片失败,请重试...");
            }
        } else {
            ToastUtils.showMessage("添加图片失败,请重试...");
        }
    }

    @SuppressLint("SdCardPath")
    private void cropImage(Uri uri, int outputSize) {
        // Asks for a 1:1 crop at outputSize x outputSize. return-data is false, so the result is
        // written to the EXTRA_OUTPUT file and not placed in the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("return-data", false);
        cropFileName = ImageUtils.getFileNameWithoutExtension(currentFileName) + "_snapshot.jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cacheDir, cropFileName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);//无人脸识别
        startActivityForResult(intent, 3);
    }

    /**
     * Below API 24 this returns a plain file Uri. Otherwise it finds the MediaStore row whose DATA
     * column equals the absolute path and builds a content Uri from its _ID. If there is no row
     * and the file exists, a new row is inserted. It returns null if neither works.
     */
    public Uri toContentUri(File file) {
        Uri fileUri = null;
        if (!VersionUtils.isApi24OrLater()) {
            fileUri = Uri.fromFile(file);
            return fileUri;
        }
        String filePath = file.getAbsolutePath();
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            fileUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                fileUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        return fileUri;
    }

    /**
     * 上传头像完成后的处理
     */
    protected void onPortraitUploaded(String portraitUri) {

    }

    /**
     * On success, the uploaded path is passed to the hook, then the local thumbnail is deleted and
     * all three file names are reset. On error, only the progress dialog is hidden.
     */
    private void uploadImage(final String path) {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showMessage("图片获取失败");
            return;
        }
        showProgressDialog(getString(R.string.uploading));
        OssUploader.upload(file.getAbsolutePath(), new OssUploader.UploadCallback() {
            @Override
            public void onUploaded(String filePath) {
                onPortraitUploaded(filePath);
                FileUtils.deleteFile(path);
                currentFileName = "";
                cropFileName = "";
                thumbFileName = "";
            }

            @Override
            public void onError() {
                hideProgressDialog();
            }
        });
    }

    private String compressAndSave(String fileFullPath) {
        // Decodes the crop at a reduced sample size aimed at outputSize, then compresses it to
        // bytes.
        Bitmap mediumSizeBitmap = ImageUtils.decodeSampledBitmap(fileFullPath, outputSize, outputSize);
        byte[] compressed = ImageUtils.compressBitmapToBytes(mediumSizeBitmap, 24d);
        // The thumbnail name comes from the crop file's name plus "_s.jpg". After writing it, the
        // crop file is deleted, so only the thumbnail remains.
        thumbFileName = ImageUtils.getFileNameWithoutExtension(fileFullPath) + "_s.jpg";
        String thumbFileFullPath = cacheDir + thumbFileName;
        ImageUtils.writeBytesToFile(thumbFileFullPath, compressed);
        FileUtils.deleteFile(fileFullPath);
        return thumbFileFullPath;
    }

}
