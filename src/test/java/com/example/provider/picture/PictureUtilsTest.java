/*
 * Checks PictureUtils under Robolectric: the intent it starts to pick images, the JPEG it writes
 * from a bitmap, the size at which it decodes a large image file, and the path it resolves from a
 * content URI. Files go under a TemporaryFolder rule that JUnit deletes after each test.
 */
package com.example.provider.picture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PictureUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void choosingImagesOpensThePickerUnderTheRequestCode() {
        Activity feedback = Robolectric.buildActivity(Activity.class).setup().get();

        // For this call, the started intent must carry request code 1001, allow multiple selection
        // and leave image/gif out of its MIME types.
        new PictureUtils().chooseImage(feedback, 1001, false, 3);

        // getNextStartedActivityForResult returns the intent that startActivityForResult recorded,
        // together with its request code.
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(1001, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertFalse(Arrays.asList(picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("image/gif"));
    }

    @Test
    public void qualityCompressWritesAJpegFile() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File out = new File(folder.getRoot(), "photo.jpeg");

        new PictureUtils().qualityCompress(photo, out);

        byte[] bytes = Files.readAllBytes(out.toPath());
        // 0xFF 0xD8 is the start-of-image marker that every JPEG begins with, so this proves the
        // format no matter what the file is named.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(bytes, 2));
        Bitmap read = BitmapFactory.decodeFile(out.getPath());
        // The pixel size has to survive compression unchanged, 40 by 30.
        assertEquals(40, read.getWidth());
        assertEquals(30, read.getHeight());
    }

    @Test
    public void aLargeSquarePhotoIsDecodedAtAFractionOfItsSize() throws Exception {
        Bitmap square = Bitmap.createBitmap(2400, 2400, Bitmap.Config.ARGB_8888);
        File photo = new File(folder.getRoot(), "square.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG at quality 100 is lossless, so the file holds the full 2400 by 2400 pixels.
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A width of 1200 means the 2400-pixel square was decoded at half its width, which is a
        // quarter of its pixels.
        assertEquals(1200, new PictureUtils().getimage(photo.getPath()).getWidth());
    }

    @Test
    public void aContentUriThatFindsNothingGivesNoPath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing was stored for this media URI in the test, so the method must return null and no
        // path.
        Uri uri = Uri.parse("content://media/external/images/media/1");
        assertNull(new PictureUtils().getFilePathFromContentUri(activity, uri, activity.getContentResolver()));
    }
}
