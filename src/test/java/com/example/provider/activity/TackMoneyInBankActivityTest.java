/*
 * Tests the refund form, opened the way TackMoneyActivity's ljtk click opens it, with results read
 * back from the local server's store. The full run grants two VIPs, picks one, fills every text
 * field, sets the date through the picker dialog, returns a camera thumbnail as the activity
 * result, waits for its upload, then submits and checks the stored refund. The other run shows a
 * malformed phone is rejected before anything reaches the store. Helpers type text by view id and
 * fill the same values each time except the phone.
 */
package com.example.provider.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.provider.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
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
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TackMoneyInBankActivityTest {

    /**
     * Stripping a prefix of this length from the picture address leaves the key the store's
     * uploads are read by.
     */
    private static final String PHOTO_HOST = "https://uploads.oss.example/";

    /** The refund form as TackMoneyActivity's 立即退款 opens it for a logged-in user. */
    private static TackMoneyInBankActivity openForm() {
        // Relies on a user already being logged in, as ljtk starts the form only then.
        TackMoneyActivity intro = Robolectric.buildActivity(TackMoneyActivity.class).setup().get();
        intro.findViewById(R.id.ljtk).performClick();
        return Robolectric.buildActivity(TackMoneyInBankActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the phone varies, so a test can make just that field invalid.
     */
    private static void fillTexts(TackMoneyInBankActivity form, String phone) {
        type(form, R.id.name, "张三");
        type(form, R.id.phone, phone);
        type(form, R.id.id_card, "110101199001011234");
        type(form, R.id.bank_card, "6222020200112233445");
        type(form, R.id.depositBank, "工商银行北京分行");
        type(form, R.id.zh_123, "zhangsan");
        type(form, R.id.mm_123, "pw12123");
        type(form, R.id.kscj, "95");
    }

    @Test
    public void aCompleteFormStoresTheRefundRequestAndCloses() {
        String phone = "13900000031";
        TestUsers.loginAs(phone);
        // Both VIPs expire a day (86,400,000 ms) from now.
        TestUsers.grantVip(phone, "vip1", System.currentTimeMillis() + 86_400_000L);
        TestUsers.grantVip(phone, "vip3", System.currentTimeMillis() + 86_400_000L);
        TackMoneyInBankActivity form = openForm();

        RadioGroup vips = form.findViewById(R.id.radioGroup);
        // The radio group fills asynchronously with one button per refundable VIP, labels indented
        // by two spaces.
        Await.until("the refundable VIPs", () -> vips.getChildCount() == 2);
        assertEquals("  科目一VIP", ((RadioButton) vips.getChildAt(0)).getText().toString());
        assertEquals("  全科VIP", ((RadioButton) vips.getChildAt(1)).getText().toString());
        // Picks the second button, the vip3 plan.
        vips.getChildAt(1).performClick();

        fillTexts(form, "13900000031");
        form.findViewById(R.id.ksrq).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May and the field shows 2023-05-06.
        picker.getDatePicker().updateDate(2023, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date reach the text field before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("2023-05-06", ((TextView) form.findViewById(R.id.ksrq)).getText().toString());

        // Creates the pictures directory and grants storage write permission before the tap, the
        // state in which the test expects the photo click to start the camera.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs();
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.pzsc).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A 64 by 48 bitmap in the data extra plays the camera's thumbnail result.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        // getPicture stays empty until the upload has finished.
        Await.until("the uploaded photo", () -> !form.getPicture().isEmpty());
        byte[] uploaded = LocalServer.get().store().upload(form.getPicture().substring(PHOTO_HOST.length()));
        assertNotNull(uploaded);
        // The uploaded bytes begin with the JPEG start marker FF D8, so the thumbnail was
        // compressed as JPEG.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(uploaded, 2));

        // Counted first, so the check below shows exactly one refund was added.
        int before = LocalServer.get().store().refunds().size();
        form.findViewById(R.id.buttons).performClick();
        // The form finishing marks a completed submit.
        Await.until("the refund answer", form::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> refunds = LocalServer.get().store().refunds();
        assertEquals(before + 1, refunds.size());
        // A new refund is appended, so the last one is this form's.
        JsonObject refund = refunds.get(refunds.size() - 1);
        assertEquals("vip3", refund.get("vipType").getAsString());
        assertEquals("张三", refund.get("name").getAsString());
        assertEquals("2023-05-06", refund.get("testTime").getAsString());
        // The refund keeps the uploaded picture's full address as icfront.
        assertEquals(form.getPicture(), refund.get("icfront").getAsString());
        assertEquals("pending", refund.get("status").getAsString());
    }

    @Test
    public void aBadPhoneNumberIsRefusedAndNothingIsSent() {
        TestUsers.loginAs("13900000032");
        TackMoneyInBankActivity form = openForm();
        // Ten digits instead of eleven, so the phone check must fail.
        fillTexts(form, "1390000003");
        int before = LocalServer.get().store().refunds().size();

        form.findViewById(R.id.buttons).performClick();

        // The refusal happens right away, with no waiting: a toast, the form left open and no
        // refund stored.
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(before, LocalServer.get().store().refunds().size());
    }
}
