/*
 * Shows a new-version dialog built from intent extras: message, download URL, version and whether
 * to download inside the app. In in-app mode the confirm button first secures external-storage
 * write permission, then swaps the info panel for a progress panel. It downloads the URL into the
 * app's download directory under a timestamped name and opens the file when done. Otherwise the
 * URL goes to an ACTION_VIEW intent. Cancel and exit stop the tagged request, delete the partial
 * file and finish with RESULT_CANCELED; download errors also finish with that result.
 */
package com.melvirex.yangguangdao.activity.update;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.api.StoragePaths;
import com.melvirex.yangguangdao.net.http.HttpClient;
import com.melvirex.yangguangdao.net.http.callback.DownloadCallback;
import com.melvirex.yangguangdao.storage.CacheUtil;
import com.melvirex.yangguangdao.util.AppUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class DownloadDialogView extends Activity implements View.OnClickListener {

	/**
	 * Becomes true once the user presses cancel or exit; this class never resets it.
	 */
	public boolean cancelled = false;
	private String apkUrl;
	private boolean inAppDownload;
	private String msg;
	private String newVersion;
	private String apkDir;
	private ProgressBar progressBar;
	private TextView progressText;
	/**
	 * Fixed once in onCreate, so the file the download writes and the file deleted on cancel are
	 * the same path.
	 */
	private String apkFileName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_download_pop);
		// Taps outside the window do not close the dialog, so leaving it goes through the buttons.
		this.setFinishOnTouchOutside(false);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		Intent intent = getIntent();
		msg = intent.getStringExtra("msg");
		apkUrl = intent.getStringExtra("ApkUrl");
		// A missing extra defaults to false, which sends the URL to an external viewer instead of
		// downloading in the app.
		inAppDownload = intent.getBooleanExtra("isApk", false);
		newVersion = intent.getStringExtra("newVersion");
		apkDir = StoragePaths.getDownloadDir(this);
		apkFileName = generateApkFileName();
		final LinearLayout infoLayout = (LinearLayout) findViewById(R.id.ll_download_info);
		final LinearLayout progressLayout = (LinearLayout) findViewById(R.id.ll_download_progress);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(String.format(Locale.CHINA, getString(R.string.reg_detect_new_version), newVersion));
		progressBar = (ProgressBar) findViewById(R.id.pb_download_up);
		progressText = (TextView) findViewById(R.id.tv_up_num);
		TextView msgText = (TextView) findViewById(R.id.tv_msg);
		msgText.setText(msg);
		Button success = (Button) findViewById(R.id.success);
		success.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (inAppDownload) {
					requestStoragePermission(infoLayout, progressLayout);
				} else {
					// Hands the download to whatever app handles the URL, then closes the dialog.
					Uri uri = Uri.parse(apkUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					finish();
				}
			}
		});

		Button exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		Button cancel = (Button) findViewById(R.id.bt_updata_cancel);
		cancel.setOnClickListener(this);
	}

	private void showDownloadProgress(LinearLayout info, LinearLayout progress) {
		info.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		startDownload();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_updata_cancel:
		case R.id.exit:
			// stop the request tagged with this activity and drop the partial file
			HttpClient.getInstance().cancelTag(this);
			// This matches the directory and name passed to DownloadCallback in startDownload.
			CacheUtil.delete(new File(apkDir, apkFileName));
			cancelled = true;
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	private void startDownload() {
		// tag(this) is what lets cancelTag in onClick find and stop this request.
		HttpClient.get().url(apkUrl).tag(this).createCall().execute(new DownloadCallback(apkDir, apkFileName) {

			@Override
			public void onError(Call call, Exception e, int flag, int pid) {
				ToastUtils.showMessage("下载失败或已取消");
				setResult(Activity.RESULT_CANCELED);
				finish();
			}

			@Override
			public void onDataError(File result, Exception e, int flag) {
				ToastUtils.showMessage("下载失败");
				setResult(Activity.RESULT_CANCELED);
				finish();
			}

			@Override
			public void onDataResponse(File result, int flag, int pid) throws Exception {
				installApk();
			}

			@Override
			public void onProgress(float progress) {
				// The progress value is treated as a fraction: 0.375 sets the bar to 37 and the
				// text to "37/100".
				progressBar.setProgress((int) (progress * 100));
				progressText.setText((int) (100 * progress) + "/100");
			}

		});
	}

	private void installApk() {
		AppUtils.openFile(DownloadDialogView.this, new File(apkDir, apkFileName));
		finish();
	}

	public static String generateApkFileName() {
		// For a folder name X and a time of 1234 ms this yields "X_1234.apk". The millisecond
		// stamp gives each download attempt a distinct file.
		return String.format(Locale.CHINA, StoragePaths.getAppFolderName() + "_%d.apk", System.currentTimeMillis());
	}

	/**
	 * Every name generateApkFileName produces starts with this prefix.
	 */
	public static String getApkFileNamePrefix() {
		return StoragePaths.getAppFolderName() + "_";
	}

	private void requestStoragePermission(final LinearLayout infoLayout, final LinearLayout progressLayout) {
		// If the permission is already granted, the download starts at once without a prompt.
		if (AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			showDownloadProgress(infoLayout, progressLayout);
		} else {
			// Request code 65301 is used again for the settings dialog in onFailed.
			AndPermission.with(this).requestCode(65301).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionListener() {
				@Override
				public void onSucceed(int requestCode, List<String> grantPermissions) {
					// The grant is checked again before starting, so the download begins only if
					// the permission is actually held.
					if (AndPermission.hasPermission(DownloadDialogView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						showDownloadProgress(infoLayout, progressLayout);
					}
				}

				@Override
				public void onFailed(int requestCode, List<String> deniedPermissions) {
					// If the permission is held despite the failure callback, the download starts
					// anyway. Otherwise a dialog is shown that leads to the app's settings.
					if (AndPermission.hasPermission(DownloadDialogView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						showDownloadProgress(infoLayout, progressLayout);
					} else {
						AndPermission.defaultSettingDialog(DownloadDialogView.this, 65301).setTitle("权限申请失败").setMessage("您已禁用 \"外部存储相关\" 权限，请在设置中授权！").setPositiveButton("好，去设置").show();
					}
				}
			}).rationale(new RationaleListener() {
				@Override
				public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
					// Shows the library's rationale dialog for the pending request.
					AndPermission.rationaleDialog(DownloadDialogView.this, rationale).show();
				}
			}).start();
		}
	}

}
