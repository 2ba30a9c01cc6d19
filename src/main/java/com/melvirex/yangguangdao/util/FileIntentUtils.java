/*
 * Builds an ACTION_VIEW intent for a local file, choosing the MIME type and the URI scheme by
 * Android version.
 */
package com.melvirex.yangguangdao.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.melvirex.yangguangdao.storage.CacheUtil;

import java.io.File;

public class FileIntentUtils {
    public static Intent createOpenFileIntent(File downloadedFile) {
        if (downloadedFile == null) {
            // A null file gives a null intent, which callers must handle before startActivity.
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the type is the Android package-archive type, whatever the file's
            // extension.
            type = "application/vnd.android.package-archive";
        } else {
            MimeTypeMap mMimeTypeMap = MimeTypeMap.getSingleton();
            String downloadFileExtensionWithoutPoint = CacheUtil.getFileExtension(downloadedFile);
            // May be null when the extension is not in the platform's MIME table.
            type = mMimeTypeMap.getMimeTypeFromExtension(downloadFileExtensionWithoutPoint);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(AppContext.getContext(), "com.melvirex.yangguangdao.provider", downloadedFile);
            intent.setDataAndType(fileUri, type);
        }else
        {
            Uri fileUri = Uri.fromFile(downloadedFile);
            intent.setDataAndType(fileUri, type);
        }
        // NEW_TASK lets the intent be started from a non-Activity context.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
