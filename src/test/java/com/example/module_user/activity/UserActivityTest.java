/*
 * Robolectric tests of the profile editor, opened with type 1. The first test edits the nickname,
 * picks a sex from a popup and an avatar from the album, then checks both the Store's user and the
 * locally saved UserData. The second checks that a blank nickname is refused. pickAvatar writes a
 * small PNG to the cache and walks the avatar dialog to the album picker. It then answers the
 * picker's request 101 with that file and waits until the activity's picture field holds the
 * uploaded address.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_user.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();

    /** As MyFragment's header tap opens it: the extra type 1. */
    private UserActivity open() {
        Intent intent = new Intent(app, UserActivity.class).putExtra("type", 1);
        return Robolectric.buildActivity(UserActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a photo from the album of the avatar sheet and waits for its upload. */
    private void pickAvatar(UserActivity profile) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        File photo = new File(app.getCacheDir(), "me.png");
        // A 24 by 24 solid green PNG keeps the upload small while still being a decodable image.
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        profile.findViewById(R.id.touxiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        // The album is started for result with request code 101, and receiveResult answers that
        // same intent with the photo's file uri.
        assertEquals(101, picker.requestCode);
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The private picture field starts empty and is set only when the upload returns, and the
        // save depends on it.
        Await.until("the avatar upload", () -> !ReflectionHelpers.<String>getField(profile, "picture").isEmpty());
    }

    @Test
    public void theEditedNameSexAndAvatarAreSavedOnTheServer() throws Exception {
        UserData me = TestUsers.loginAs("13900000641");
        // An address is saved into the local user before opening, so the test can check that
        // saving the profile keeps a field the screen never edits.
        me.setAddress("北京市");
        BaseApplication.psUtils.save(me, "jk_user");
        int id = me.getId();
        UserActivity profile = open();
        // A fresh test user's nickname is its phone and its sex shows as male, which is why the
        // name field starts with the phone.
        assertEquals("13900000641", text(profile, R.id.name));
        assertEquals("男", text(profile, R.id.gender));

        ((EditText) profile.findViewById(R.id.name)).setText("李同学");
        profile.findViewById(R.id.gender).performClick();
        // The sex choice appears as a PopupWindow, which is reached through the application
        // shadow.
        PopupWindow sexes = shadowOf(app).getLatestPopupWindow();
        sexes.getContentView().findViewById(R.id.nv).performClick();
        assertEquals("女", text(profile, R.id.gender));
        pickAvatar(profile);
        profile.findViewById(R.id.next).performClick();

        Await.until("the profile saved", profile::isFinishing);
        // The server user is found by the token of the locally saved user, which ties the two
        // checked records to one account.
        JsonObject server = store.userByToken(BaseApplication.psUtils.find("jk_user", UserData.class).getToken());
        assertEquals(id, server.get("id").getAsInt());
        assertEquals("李同学", server.get("name").getAsString());
        // Choosing nv stores sex 2, which the screen shows as female.
        assertEquals(2, server.get("sex").getAsInt());
        String picture = server.get("picture").getAsString();
        assertTrue(picture, picture.startsWith("https://oss-bucket.example/jiakao/user/"));
        // The picture URL without its host is the key under which the Store keeps the upload.
        assertNotNull(picture, store.upload(picture.substring("https://oss-bucket.example/".length())));
        UserData saved = BaseApplication.psUtils.find("jk_user", UserData.class);
        assertEquals("李同学", saved.getName());
        assertEquals(Integer.valueOf(2), saved.getSex());
        assertEquals(picture, saved.getPicture());
        assertEquals("北京市", saved.getAddress());
    }

    @Test
    public void anEmptyNameIsRefused() {
        TestUsers.loginAs("13900000642");
        UserActivity profile = open();

        ((EditText) profile.findViewById(R.id.name)).setText("  ");
        profile.findViewById(R.id.next).performClick();
        // Idling runs any queued work before the test checks that nothing was sent.
        ShadowLooper.idleMainLooper();

        assertEquals("请设置昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        // The server name is still the default, which is the phone.
        assertEquals("13900000642", store.findUser("13900000642").get("name").getAsString());
    }
}
