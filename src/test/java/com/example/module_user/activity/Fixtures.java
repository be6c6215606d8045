package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_user.R;
import com.example.provider.activity.SearchPOIActivity;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The answers of the place search and the picture picker, and users who own an entry. */
final class Fixtures {

    static final String PLACE = "北京市海淀区中关村大街27号";
    static final String PLACE_TITLE = "中关村训练场";

    private Fixtures() {
    }

    /** Taps the address field (location granted) and answers the SearchPOIActivity it opens with PLACE. */
    static void choosePlace(Activity screen, View field) {
        shadowOf(ApplicationProvider.<Application>getApplicationContext())
                .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        field.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SearchPOIActivity.class.getName(), search.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(search.intent, Activity.RESULT_OK, new Intent()
                .putExtra("isdata", true)
                .putExtra("latitude", 39.9834)
                .putExtra("longitude", 116.3162)
                .putExtra("itemTitle", PLACE_TITLE)
                .putExtra("address", PLACE)
                .putExtra("provinceName", "北京市")
                .putExtra("cityName1", "北京市")
                .putExtra("adName", "海淀区")
                .putExtra("snippet", PLACE));
    }

    /** Taps the picture view (storage and camera granted), picks 相册 in the sheet and answers the picker with a new JPEG. */
    static void choosePicture(Activity screen, View picture) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs();
        picture.performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.photo_album).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** A new user of the phone who owns an entry of kind (jiaxiao, jiaolian, peilian) with the fields and has that role's type; logged in. Returns the entry id. */
    static int owner(String phone, String kind, int type, JsonObject fields) {
        Store store = LocalServer.get().store();
        int userId = store.addUser(phone, "123456").get("id").getAsInt();
        int id = store.addEntry(kind, userId, fields);
        JsonObject role = new JsonObject();
        role.addProperty("type", type);
        store.updateUser(userId, role);
        TestUsers.loginAs(phone);
        return id;
    }

    /** The bytes the server keeps for an uploaded picture: its key is the URL's path after the placeholder host. */
    static byte[] uploaded(String url) {
        return LocalServer.get().store().upload(url.substring(url.indexOf('/', "https://".length()) + 1));
    }
}
