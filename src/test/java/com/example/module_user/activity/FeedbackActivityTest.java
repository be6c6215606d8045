/*
 * Checks the feedback form: a complete submission with its stored record, a failed upload, and the
 * order of its field checks. pickPhoto grants storage and writes a small PNG to the cache. It then
 * taps the grid's add tile and answers the picker with that file. The tests type the fields, tap
 * submit and compare the toast and the Store's feedback list. The asynchronous outcomes are
 * awaited by their toast text.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertArrayEquals;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();

    /** As SetUpActivity's fk row opens it: a plain Intent. */
    private static FeedbackActivity open() {
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static RecyclerView grid(FeedbackActivity feedback) {
        return feedback.findViewById(R.id.recyclerView);
    }

    /** Taps the add tile and answers the system picker with a photo file. */
    private void pickPhoto(FeedbackActivity feedback) throws Exception {
        // The add tile opens the picker only with storage granted; the Pictures folder must exist
        // because the form keeps its copy of the picked photo there, which the failure test
        // deletes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        File photo = new File(app.getCacheDir(), "screen.png");
        // A 30×20 solid blue bitmap gives the form a small, real image to decode.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // While no photo is chosen, the grid's first child is the add tile.
        grid(feedback).getChildAt(0).findViewById(R.id.image).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        // The result is routed back through onActivityResult with this same request code, so the
        // form must start the picker with 1001.
        assertEquals(1001, picker.requestCode);
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Runs work posted after the result, so the grid shows the photo before the caller counts
        // items.
        ShadowLooper.idleMainLooper();
    }

    private JsonObject lastFeedback() {
        List<JsonObject> feedbacks = store.feedbacks();
        // Returns null when the server holds no feedback, so a caller fails on the null rather
        // than on an index error.
        return feedbacks.isEmpty() ? null : feedbacks.get(feedbacks.size() - 1);
    }

    @Test
    public void theFeedbackWithAScreenshotReachesTheServer() throws Exception {
        int userId = TestUsers.loginAs("13900000621").getId();
        FeedbackActivity feedback = open();
        pickPhoto(feedback);
        // The picked photo plus the add tile.
        assertEquals(2, grid(feedback).getAdapter().getItemCount());
        type(feedback, R.id.titlesae, "闪退");
        type(feedback, R.id.phone, "13900000621");
        type(feedback, R.id.ed_text, "交卷时应用退出");

        feedback.findViewById(R.id.buttons).performClick();

        // The success toast comes after both the upload and the request, and the form finishes
        // right after it.
        Await.until("反馈成功！", () -> "反馈成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());
        JsonObject sent = lastFeedback();
        assertEquals("交卷时应用退出", sent.get("content").getAsString());
        assertEquals("闪退", sent.get("headline").getAsString());
        assertEquals("13900000621", sent.get("contactWay").getAsString());
        // The userId comes from the logged-in user, so the login at the start of the test is
        // needed.
        assertEquals(userId, sent.get("userId").getAsInt());
        String image = sent.get("image").getAsString();
        assertTrue(image, image.startsWith("https://oss-bucket.example/jiakao/feedback/"));
        // The upload key is the URL's path after the host.
        byte[] uploaded = store.upload(image.substring("https://oss-bucket.example/".length()));
        assertNotNull(image, uploaded);
        // The stored bytes begin with the JPEG start-of-image marker, so the picked PNG was
        // re-encoded as JPEG before upload.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {uploaded[0], uploaded[1]});
    }

    @Test
    public void aFailedUploadEndsTheLoadingAndSaysSo() throws Exception {
        // No user is logged in here; the upload fails before any feedback request is made.
        FeedbackActivity feedback = open();
        int before = store.feedbacks().size();
        pickPhoto(feedback);
        type(feedback, R.id.titlesae, "闪退");
        type(feedback, R.id.phone, "13900000623");
        type(feedback, R.id.ed_text, "交卷时应用退出");
        // The photo's copy is gone before the submit, so its upload fails.
        for (File copy : new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles()) {
            copy.delete();
        }

        feedback.findViewById(R.id.buttons).performClick();

        Await.until("上传失败", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed upload must dismiss the loading dialog, read here through getMLoading, and
        // leave the form open.
        assertFalse(feedback.getMLoading().isShowing());
        assertFalse(feedback.isFinishing());
        assertEquals(before, store.feedbacks().size());
    }

    @Test
    public void eachRequiredFieldAndAPictureAreAskedFor() throws Exception {
        FeedbackActivity feedback = open();
        int before = store.feedbacks().size();

        // Each click reports only the first failing check, in the order title, contact, content,
        // picture; text of only spaces counts as empty content.
        feedback.findViewById(R.id.buttons).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.titlesae, "建议");
        feedback.findViewById(R.id.buttons).performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.phone, "13900000622");
        type(feedback, R.id.ed_text, "   ");
        feedback.findViewById(R.id.buttons).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.ed_text, "希望增加夜间模式");
        feedback.findViewById(R.id.buttons).performClick();
        assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());

        assertFalse(feedback.isFinishing());
        // No refused click reached the server.
        assertEquals(before, store.feedbacks().size());
    }
}
