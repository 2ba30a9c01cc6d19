/*
 * Covers the profile screens: nickname and synopsis edits that reach the server, a portrait picked
 * from the gallery or shot with the camera and then cropped and uploaded, real-name certification
 * with its masked display, and a log-out when the server refuses an expired token. Intents the app
 * starts outside itself are read with outside() and answered with answer(), so the test plays the
 * gallery, the crop and the dialer. Server fields are read straight from the shared State object
 * that the runner exposes.
 */
package com.melvirex.yangguangdao.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.activity.account.userinfo.EditProfitActivity;
import com.melvirex.yangguangdao.activity.account.userinfo.SimpleUpdateActivity;
import com.melvirex.yangguangdao.activity.account.userinfo.UpdateUserActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.widget.NItemView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class ProfileTest {
    /** Answers the crop screen the app opened: the cropped picture written where it asked. */
    private static void answerCrop(Intent crop) throws IOException {
        // Writes the photo bytes to the file path of the crop's EXTRA_OUTPUT URI, so the app finds
        // the cropped image where it asked, then reports RESULT_OK.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), photo());
        answer(Activity.RESULT_OK, new Intent());
    }

    /** The avatar the server keeps for the user, once it changes from the given one and the app has it too. */
    private static String newAvatar(State.User u, String old) {
        // Waits until the server's avatar differs from old and equals the portrait AccountManager
        // holds, so both the upload and the app's own update are done. With old as "", the first
        // upload, which replaces an empty avatar, counts.
        idleUntil(() -> !u.avatar.equals(old) && u.avatar.equals(AccountManager.getInstance().getPortrait()), 15000, "the portrait upload");
        return u.avatar;
    }

    @Test
    public void editNicknameSynopsisAndPortrait() throws IOException {
        MainActivity main = Screens.loggedIn("13800100040", "pro111");
        State.User u = ServerTestRunner.SERVER.state.userByMobile("13800100040");
        click(view(main, R.id.nav_item_me));
        click(view(main, R.id.tv_nickname));
        UpdateUserActivity profile = next(UpdateUserActivity.class);

        click(view(profile, R.id.niv_nickname));
        SimpleUpdateActivity nick = next(SimpleUpdateActivity.class);
        clickText(nick, "完成");
        // An empty value is refused on the device with this toast.
        assertEquals("请输入新值", toast());
        type(((NItemView) view(nick, R.id.niv_et)).getCet(), "老股民");
        clickText(nick, "完成");
        idleUntil(nick::isFinishing, 5000, "the nickname update");
        click(view(profile, R.id.niv_synopsis));
        EditProfitActivity synopsis = next(EditProfitActivity.class);
        type(view(synopsis, R.id.et_synopsis), "稳健投资，长线持有");
        clickText(synopsis, "完成");
        idleUntil(synopsis::isFinishing, 5000, "the synopsis update");
        assertTrue(texts(profile).containsAll(java.util.Arrays.asList("老股民", "稳健投资，长线持有")));
        // The edits reached the server, not only the screen.
        assertEquals("老股民", u.nickname);
        assertEquals("稳健投资，长线持有", u.profile);

        click(view(profile, R.id.niv_portrait));
        click(profile.getWindow().getDecorView().findViewById(R.id.iv_choose_photo));
        assertEquals(Intent.ACTION_PICK, outside().getAction());
        // The gallery answer is a file URI to a JPEG written into the app's cache directory.
        File picked = new File(App.instance.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), photo());
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        answerCrop(outside());
        // The first upload replaces the empty avatar, and its URL then serves image/jpeg.
        String avatar = newAvatar(u, "");
        assertEquals("image/jpeg", new URL(avatar).openConnection().getContentType());

        // Shot with the camera (allowed when asked): the shot goes into the media store, and from there to the crop.
        click(view(profile, R.id.niv_portrait));
        click(profile.getWindow().getDecorView().findViewById(R.id.iv_choose_shot));
        Intent crop = outside();
        // The camera shot is handed to the crop as a media-store content URI rather than a file
        // URI.
        assertTrue(crop.getDataString(), crop.getDataString().startsWith("content://media/external/images/media/"));
        answerCrop(crop);
        // The second upload must change the avatar again.
        newAvatar(u, avatar);
    }

    @Test
    public void certifyRealNameThenSeeItMasked() {
        MainActivity main = Screens.loggedIn("13800100041", "pro111");
        Activity certify = entrance(main, "实名认证");
        click(view(certify, R.id.tv_call));
        // The hotline link starts a dial intent, and back() returns to the certify screen.
        assertEquals("tel:4006008888", outside().getDataString());
        back();
        // A one-character name is refused first, even with a complete ID number.
        type(((NItemView) view(certify, R.id.niv_real_name)).getCet(), "张");
        type(((NItemView) view(certify, R.id.niv_identity_card)).getCet(), "11010519491231002X");
        click(view(certify, R.id.btn_send));
        assertEquals("请输入真实姓名", toast());
        type(((NItemView) view(certify, R.id.niv_real_name)).getCet(), "张三丰");
        // Seventeen characters, one short of the number accepted below, so the ID check refuses
        // it.
        type(((NItemView) view(certify, R.id.niv_identity_card)).getCet(), "11010519491231002");
        click(view(certify, R.id.btn_send));
        assertEquals("请输入身份证号", toast());
        type(((NItemView) view(certify, R.id.niv_identity_card)).getCet(), "11010519491231002X");
        click(view(certify, R.id.btn_send));
        idleUntil(certify::isFinishing, 5000, "the certification");
        State.User u = ServerTestRunner.SERVER.state.userByMobile("13800100041");
        assertEquals("张三丰", u.name);
        assertEquals("11010519491231002X", u.idCard);

        Activity certified = entrance(main, "实名认证");
        // Reopened, the screen masks the name to its first character and the ID number to its
        // first four and last four characters.
        assertTrue(texts(certified).containsAll(java.util.Arrays.asList("张**", "1101**********002X")));
    }

    @Test
    public void refusedTokenLogsOutToTheLogInScreen() {
        MainActivity main = Screens.loggedIn("13800100042", "pro111");
        click(view(main, R.id.nav_item_me));
        click(view(main, R.id.tv_nickname));
        UpdateUserActivity profile = next(UpdateUserActivity.class);
        click(view(profile, R.id.niv_nickname));
        SimpleUpdateActivity nick = next(SimpleUpdateActivity.class);
        type(((NItemView) view(nick, R.id.niv_et)).getCet(), "过期");
        State st = ServerTestRunner.SERVER.state;
        synchronized (st) {
            // Synchronized on the state, as the runner's newUser and beforeTest also are. The
            // offset of TOKEN_TTL * 1000 plus 60000 ms moves the server clock far enough that the
            // app's token is refused.
            st.clockOffset += State.TOKEN_TTL * 1000 + 60000;
        }
        // The finally removes the offset even if the refusal never comes, so the rest of the test
        // sees the normal clock.
        try {
            clickText(nick, "完成");
            idleUntil(() -> "请先登录".equals(toast()), 5000, "the refusal");
        } finally {
            synchronized (st) {
                st.clockOffset -= State.TOKEN_TTL * 1000 + 60000;
            }
        }
        next(LoginActivity.class);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals(0, App.instance.getDaoSession().getUserDBeanDao().count());
        // The refused update left the server's nickname empty.
        assertEquals("", st.userByMobile("13800100042").nickname);
    }
}
