/*
 * Keeps JSON documents as UTF-8 files named fileName plus ".json" in the app cache directory given
 * by StoragePaths. It writes strings as given or objects through Gson, and reads them back through
 * Gson with a caller-given Type. Failures are printed and reported as false or null rather than
 * thrown.
 */
package com.melvirex.yangguangdao.storage;

import android.content.Context;
import android.text.TextUtils;

import com.melvirex.yangguangdao.api.StoragePaths;
import com.melvirex.yangguangdao.json.GsonUtils;
import com.melvirex.yangguangdao.json.ParameterizedTypeImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.List;

public final class JsonFileStore {
    /**
     * 保存json数据到文件中<br>
     *
     * @param jsonData 可为json字符串或对象
     */
    public static boolean saveJson(Context context, String fileName, Object jsonData) {
        boolean result = false;
        String json;
        // A String is taken as ready JSON; passing it to Gson would encode it again as a quoted
        // JSON string.
        if (jsonData instanceof String) {
            json = (String) jsonData;
        } else {
            json = GsonUtils.toJson(jsonData);
        }

        String filePath = StoragePaths.getAppCacheDir(context) + File.separator + fileName + ".json";
        File file = new File(filePath);

        FileOutputStream fos = null;
        try {
            // An existing file is overwritten because FileOutputStream truncates it. False comes
            // back when the file cannot be created or when writing throws.
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false;
                }
            }

            fos = new FileOutputStream(file);
            fos.write(json.getBytes("utf-8"));
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeAll(fos);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T loadJson(Context context, String fileName, Class pojoClazz) {
        Type type = null;
        if (pojoClazz != null && !TextUtils.isEmpty(fileName)) {
            // This overload always reads a JSON array: for Foo.class the type is List<Foo>, so a
            // file holding a single object fails to parse and yields null.
            type = toListType(pojoClazz);
            return loadJson(context, fileName, type);
        } else {
            return null;
        }
    }

    public static <T> T loadJson(Context context, String fileName, Type type) {
        Object obj = null;
        // A null type or context, a missing file and a parse error all end in null.
        if (type != null && context != null) {
            String filePath = StoragePaths.getAppCacheDir(context) + File.separator + fileName + ".json";
            File file = new File(filePath);
            if (file.exists()) {
                FileReader fro = null;
                try {
                    fro = new FileReader(file);
                    obj = GsonUtils.fromJson(fro, type);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeAll(fro);
                }
            }
        }

        // The cast is unchecked, so a mismatched T shows up as a ClassCastException where the
        // caller assigns the result.
        return (T) obj;
    }

    private static Type toListType(Class pojoClazz) {
        return new ParameterizedTypeImpl(List.class, new Class[] { pojoClazz });
    }
}
