/*
 * Robolectric tests cover the city partner application screen against the local Store. openForm
 * opens the screen, reveals the form, enters name and phone, and picks a city from the CityPicker
 * dialog fragment. pickPhoto writes a real JPEG and feeds it back as the album result for an ID
 * photo frame. After submitting, the tests wait for the finish and compare the store's partner
 * record and agentType with what was entered and uploaded.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_user.R;
import com.example.provider.activity.FullSheetDialogFragment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PartnerActivityTest {

    /**
     * Prefix of the returned upload URLs; cutting off its length leaves the key under which
     * store.upload keeps the bytes.
     */
    private static final String PHOTO_HOST = "https://oss-bucket.example/";

    private final Store store = LocalServer.get().store();

    /** As MyFragment's city partner entry opens it for a user who is no partner: no extras. */
    private static PartnerActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PartnerActivity.class);
        return Robolectric.buildActivity(PartnerActivity.class, intent).setup().get();
    }

    /** 立即申请, then name, phone and a city from the picker. */
    private static PartnerActivity openForm(String phone) {
        PartnerActivity form = open();
        // The apply button shows the form (fline) and hides rel, which both form tests rely on.
        form.findViewById(R.id.ljsq).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.fline).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rel).getVisibility());
        ((EditText) form.findViewById(R.id.titlesae)).setText("李四");
        ((EditText) form.findViewById(R.id.phone)).setText(phone);
        form.findViewById(R.id.address).performClick();
        // Lets the picker's DialogFragment commit so it can be found by its tag.
        ShadowLooper.idleMainLooper();
        Dialog picker = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("CityPicker")).requireDialog();
        ListView cities = (ListView) ((FrameLayout) picker.findViewById(android.R.id.custom)).getChildAt(0);
        // Chooses the second city; the first test finds it stored as the partner's address.
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
        return form;
    }

    /** An ID photo from the album: the sheet's 相册, then the picker's answer. */
    private static void pickPhoto(PartnerActivity form, int frame) throws IOException {
        // A real 64x48 JPEG in the cache, named after the frame id so each frame gets its own
        // file.
        File photo = new File(form.getCacheDir(), frame + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        form.findViewById(frame).performClick();
        // The latest dialog is the sheet opened by the frame click; its album button starts a
        // picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        // Answers that request with RESULT_OK and the file's URI, the way an album picker returns
        // a choice.
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void anApplicationWithBothIdPhotosUploadedMakesTheUserAPartner() throws IOException {
        String phone = "13900007701";
        int id = TestUsers.loginAs(phone).getId();
        // The Pictures directory and both storage permissions are in place before the photo steps
        // run.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs();
        shadowOf(ApplicationProvider.<Application>getApplicationContext())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PartnerActivity form = openForm(phone);
        // btn1 reveals the extra line whose text ends up in the partner record's district.
        form.findViewById(R.id.btn1).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.line).getVisibility());
        ((EditText) form.findViewById(R.id.ed_text)).setText("13800000004");

        pickPhoto(form, R.id.zheng);
        // Each upload is awaited before the next pick, so the two URLs end up in their own fields.
        Await.until("the uploaded front", () -> !form.getPicture1().isEmpty());
        pickPhoto(form, R.id.fan);
        Await.until("the uploaded back", () -> !form.getPicture2().isEmpty());
        form.findViewById(R.id.buttons).performClick();

        Await.until("the application answer", form::isFinishing);
        assertEquals("提交成功，等待管理员审核", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.findUser(phone).get("agentType").getAsInt());
        JsonObject partner = store.partner(id);
        assertEquals("李四", partner.get("name").getAsString());
        assertEquals(phone, partner.get("phone").getAsString());
        assertEquals("北京", partner.get("address").getAsString());
        assertEquals("13800000004", partner.get("district").getAsString());
        assertEquals(form.getPicture1(), partner.get("icfront").getAsString());
        assertEquals(form.getPicture2(), partner.get("icverso").getAsString());
        for (String picture : new String[] {form.getPicture1(), form.getPicture2()}) {
            byte[] uploaded = store.upload(picture.substring(PHOTO_HOST.length()));
            // The stored upload must begin with the JPEG start-of-image marker 0xFF 0xD8, so real
            // image bytes were sent.
            assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(uploaded, 2));
        }
    }

    @Test
    public void anApplicationWithoutTheIdPhotosIsRefused() {
        String phone = "13900007702";
        int id = TestUsers.loginAs(phone).getId();
        PartnerActivity form = openForm(phone);

        // The refusal is synchronous: the toast is set right after the click with no wait.
        form.findViewById(R.id.buttons).performClick();

        assertEquals("请上传身份证人像面", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Nothing reaches the server: agentType stays 0 and no partner record exists.
        assertEquals(0, store.findUser(phone).get("agentType").getAsInt());
        assertNull(store.partner(id));
    }

    @Test
    public void aPartnerIsToldSoAndALoggedOutUserGetsTheLoginSheet() {
        TestUsers.loginAs("13800000004");
        PartnerActivity partner = open();
        partner.findViewById(R.id.ljsq).performClick();
        // For an existing partner the apply button only shows a toast and leaves the form hidden.
        assertEquals("已入驻城市合伙人", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, partner.findViewById(R.id.fline).getVisibility());

        // Deleting the saved user logs out, so the second screen takes the guest path.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        PartnerActivity guest = open();
        guest.findViewById(R.id.ljsq).performClick();
        // Lets the login sheet fragment commit before it is looked up under the tag "dialog".
        ShadowLooper.idleMainLooper();
        assertTrue(guest.getSupportFragmentManager().findFragmentByTag("dialog") instanceof FullSheetDialogFragment);
        assertEquals(View.GONE, guest.findViewById(R.id.fline).getVisibility());
    }
}
