/*
 * Shows the user's invitation link and a QR code image for it, copies the link on tap, and on long
 * press records that the image is saved. initPresenter reads the phone, user id, stored QR path
 * and share link from AccountManager and AppSettings. Once write-storage permission is held,
 * initView calls prepareQrCode and then showQrCode, which either decodes the existing file or has
 * generateQrCode write a new one on the single background executor. The stored QR path ends in
 * "_0" or "_1" to record whether the user confirmed saving: initPresenter strips that suffix, and
 * generateQrCode and the save dialog write it back.
 */
package com.melvirex.yangguangdao.activity.account.extension;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.util.FileUtils;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.StoragePaths;
import com.melvirex.yangguangdao.util.ClipboardUtils;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.ImageUtils;
import com.melvirex.yangguangdao.util.QrCodeUtils;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.prefs.AppSettings;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扩展功能界面
 * 包括：分享链接，二维码
 */
public class ExtensionActivity extends BaseActivity {
    @BindView(R.id.tv_share_url)
    TextView tvShareUrl;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.vs_progressbar)
    ViewStub vsProgressbar;

    /***
     * 手机号
     */
    private String phone;
    /***
     * 分享链接
     */
    private String shareUrl;
    /***
     * 邀请用户的Id
     */
    private long userId;
    /***
     * 二维码保存目录
     */
    private String saveDir;
    /***
     * 二维码文件名
     */
    private String fileName;
    /***
     * 二维码图片地址
     */
    private String qrCodePath;
    /***
     * 是否已保存
     */
    boolean saved;

    /**
     * Raw link returned by AppSettings, which may be empty; in that case shareUrl holds the
     * placeholder "--" instead.
     */
    private String fullShareUrl;

    // One single-thread executor is shared by all calls. Work queued on it runs one task at a time.
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Does nothing when context is null.
     */
    public static void start2(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ExtensionActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extension;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        phone = AccountManager.getInstance().getPhone();
        userId = AccountManager.getInstance().getId();

        // With an empty default, a user with nothing stored gets an empty path, and showQrCode
        // then generates a new image.
        qrCodePath = AppSettings.getQrSrc(phone, "");
        // The host URL with the phone appended is passed to getShareUrl together with the user id,
        // and the result decides shareUrl.
        String extendHostUrl = AppSettings.getExtendHostUrl("");
        extendHostUrl += AccountManager.getInstance().getPhone();
        fullShareUrl = AppSettings.getShareUrl(userId, extendHostUrl);
        // An empty link becomes "--" so the text view shows a placeholder; prepareQrCode checks
        // for that value and skips QR generation.
        if (TextUtils.isEmpty(fullShareUrl)) {
            shareUrl = "--";
        } else {
            shareUrl = fullShareUrl;
        }

        // 保存的路径以 "_0"（未保存）或 "_1"（已保存）结尾
        if (!TextUtils.isEmpty(qrCodePath) && qrCodePath.contains("_")) {
            // lastIndexOf is used because the file name itself contains underscores. Example:
            // "…/qr_13800000000_42.jpg_1" gives flag "1", path "…/qr_13800000000_42.jpg" and saved
            // true. Any flag other than "0" counts as saved, and a path with no "_" leaves saved
            // false.
            int fromIndex = qrCodePath.lastIndexOf("_");
            String flag = qrCodePath.substring(fromIndex + 1);
            qrCodePath = qrCodePath.substring(0, fromIndex);
            saved = !"0".equals(flag);
        }
    }


    @Override
    protected void initView() {
        super.initView();

        tvShareUrl.setText(StringUtils.toDisplayText(shareUrl));

        // The QR image is written to a file, so generation waits for WRITE_EXTERNAL_STORAGE;
        // without it the image view stays empty.
        if (AndPermission.hasPermission(self, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            prepareQrCode();
        } else {
            AndPermission.with(self)
                    .requestCode(65301)
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            // Both callbacks check the permission again before generating, so the
                            // QR is built only when the permission is really held.
                            if (AndPermission.hasPermission(self, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                prepareQrCode();
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // Even on failure, generation goes ahead if the permission is held by
                            // now; otherwise the user is sent to the system settings with the same
                            // request code.
                            if (AndPermission.hasPermission(self, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                prepareQrCode();
                            } else {
                                // 权限申请失败，提示去设置中授权
                                AndPermission.defaultSettingDialog(self, 65301)
                                        .setTitle("权限申请失败")
                                        .setMessage("您已禁用 \"读写手机存储\" 权限，请在设置中授权！")
                                        .setPositiveButton("好，去设置")
                                        .show();
                            }
                        }
                    })
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // Shows the library's rationale dialog so the user can continue or
                            // cancel the request.
                            AndPermission.rationaleDialog(self, rationale).show();
                        }
                    }).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets tasks already queued finish but rejects new ones.
        executorService.shutdown();
    }

    @OnClick(R.id.tv_share_url)
    public void onViewClicked() {
        // Copies shareUrl, which is "--" when no link was found.
        ClipboardUtils.copyText(self, shareUrl, getString(R.string.copy_success));
    }

    @Override
    protected void initListeners() {
        super.initListeners();


        ivCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                    // Once saved, a long press only shows where the file is; otherwise it asks for
                    // confirmation.
                    if (saved) {
                        ToastUtils.showMessage("图片已保存在\n" + saveDir + "\n" + ImageUtils.getFileName(qrCodePath));
                    }
                    else {
                        DialogUtils.createConfirmCancelDialog(self, "保存图片?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // executorService is the one shared executor of this screen.
                                executorService.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shows a progress toast, waits 700 ms on the background
                                        // thread and shows it again before switching to the UI
                                        // thread.
                                        ToastUtils.showToast(self, "保存中...");

                                        try {
                                            Thread.sleep(700);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        ToastUtils.showToast(self, "保存中...");

                                        self.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The file already exists from generateQrCode. This
                                                // step stores the path with "_1" so later visits
                                                // start with saved true, and sends a media-scan
                                                // broadcast so the gallery indexes the file.
                                                ToastUtils.showMessage("图片保存成功！\n" + saveDir + "\n" + ImageUtils.getFileName(qrCodePath));
                                                AppSettings.setQrSrc(phone, qrCodePath + "_1");
                                                saved = true;

                                                File file = new File(qrCodePath);

                                                // 通知媒体库扫描新图片
                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                intent.setData(Uri.fromFile(file));
                                                self.sendBroadcast(intent);
                                            }
                                        });
                                    }
                                });
                            }
                        }).show();
                    }
                return true;
            }
        });
    }


    private void prepareQrCode() {
        // saveDir is set before the link check, so the long-press message has a directory even
        // when no QR is made.
        saveDir = StoragePaths.getDcimDir(self);
        // Skips generation for the "--" placeholder, for null, and for any link of four characters
        // or fewer.
        if ("--".equals(shareUrl) || shareUrl == null || shareUrl.length() <= 4) {
            return;
        }
        showQrCode(false);
    }

    /***
     * 显示二维码
     *
     * @param refresh 是否删除旧图片并重新生成
     */
    private void showQrCode(boolean refresh) {
        // refresh deletes the old file and builds a new one; prepareQrCode, the only caller shown,
        // passes false.
        if (refresh) {
            if (!TextUtils.isEmpty(qrCodePath)) {
                FileUtils.deleteFile(qrCodePath);
            }
            generateQrCode();
        } else {
            if (!TextUtils.isEmpty(qrCodePath)) {
                File file = new File(qrCodePath);
                if (file.exists()) {
                    // The stored 800 by 800 file is decoded at a requested 250 by 250 for display.
                    Bitmap bitmap = ImageUtils.decodeSampledBitmap(qrCodePath, 250, 250);
                    ivCode.setImageBitmap(bitmap);
                } else {
                    // The file was removed, so the stored path and the saved flag are cleared, and
                    // the new file starts out unsaved.
                    qrCodePath = "";
                    saved=false;
                    AppSettings.setQrSrc(phone, "");
                    generateQrCode();
                }
            } else {
                generateQrCode();
            }
        }
    }

    private void generateQrCode() {
        vsProgressbar.setVisibility(View.VISIBLE);
        // The name is "qr_", the phone, "_", and a random number in [0, 10000000), then ".jpg";
        // for example phone 13800000000 and random 42 give "qr_13800000000_42.jpg". No separator
        // is added between saveDir and the name, so saveDir must already end with one.
        fileName = "qr_" + phone + "_" + (int) (Math.random() * 10000000) + ".jpg";
        final String targetPath = saveDir + fileName;
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // The launcher icon is used as the QR logo, and the code is rendered at 800 by 800
                // into targetPath.
                Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                boolean success = QrCodeUtils.generateQrCode(shareUrl, 800, 800, logoBmp, targetPath);
                // On success the image is shown on the UI thread and the path is stored with "_0",
                // meaning not yet saved. On failure qrCodePath is cleared. The progress bar is
                // hidden in both cases.
                if (success) {
                    self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = ImageUtils.decodeSampledBitmap(targetPath, 250, 250);
                            ivCode.setImageBitmap(bitmap);
                        }
                    });
                    AppSettings.setQrSrc(phone, targetPath + "_0");
                    qrCodePath = targetPath;
                } else {
                    qrCodePath = "";
                }
                self.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vsProgressbar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
