/*
 * Checks the invite screen: the promotion link built from the configured register URL plus the
 * user's phone, copying it to the clipboard, and the QR code the app renders, keeps and saves. The
 * QR image is decoded with ZXing from the file path the app stores in its settings. The check
 * therefore covers what the code encodes, not only that an image appeared.
 */
package com.melvirex.yangguangdao.money;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class ExtensionTest {

    /** The promotion link (register_url + phone), copied; its QR code made, shown and saved. */
    @Test
    public void linkAndQrCode() throws Exception {
        State.User u = Money.user("13700200060", 0, 0, null);
        MainActivity main = Money.login(u);
        Activity ext = entrance(main, "邀请好友");
        String link = "http://wap.tradeapp.example/register?recommender=13700200060";
        assertEquals("邀请好友 | " + link, screen(ext));
        click(view(ext, R.id.tv_share_url));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());

        ImageView code = view(ext, R.id.iv_code);
        idleUntil(() -> code.getDrawable() != null, 10000, "the QR code");
        // The stored value is the image path followed by "_0" before saving and "_1" after, so
        // dropping the last two characters gives the file.
        String kept = AppSettings.getQrSrc(u.mobile, "");
        assertTrue(kept, kept.endsWith(".jpg_0"));
        BufferedImage image = ImageIO.read(new File(kept.substring(0, kept.length() - 2)));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // ZXing reads luminance, so the ARGB pixels go through RGBLuminanceSource and
        // HybridBinarizer before decoding.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        assertEquals(link, new QRCodeReader().decode(bitmap).getText());

        // A long press asks whether to save; confirming turns the stored suffix to "_1" and shows
        // a success toast.
        code.performLongClick();
        idle(100);
        assertEquals("保存图片?", message());
        confirm();
        idleUntil(() -> AppSettings.getQrSrc(u.mobile, "").endsWith("_1"), 5000, "the picture to be saved");
        assertTrue(toast(), toast().startsWith("图片保存成功！"));
    }
}
