/*
 * Robolectric tests of the share-a-friend screen. Each test logs in the same partner and builds
 * the activity with no extras through open, then drives it through its views. The first test reads
 * the QR code back from the bitmap the screen hands to Glide and decodes it with ZXing, checking
 * that the share link carries the partner's phone as its token. The second clicks share and then
 * save, checking the log written by the WeChat SDK and the bytes that reach a media-store stream
 * registered before the click.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.example.module_user.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.TestUsers;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareFriendActivityTest {

    /** As the partner home's 分享好友 opens it for a logged-in user: no extras. */
    private static ShareFriendActivity open() {
        // Login must come before setup, because the asserted name and the link token both follow
        // from this account.
        TestUsers.loginAs("13800000004");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ShareFriendActivity.class);
        return Robolectric.buildActivity(ShareFriendActivity.class, intent).setup().get();
    }

    @Test
    public void drawsTheQrCodeOfTheShareLinkWithThePartnersPhone() throws Exception {
        ShareFriendActivity share = open();
        assertEquals("合伙人一号", ((TextView) share.findViewById(R.id.name)).getText().toString());

        ImageView image = share.findViewById(R.id.image);
        // The QR drawable arrives asynchronously, so the test polls until a BitmapDrawable is set
        // before it reads Glide's request.
        Await.until("the QR code", () -> image.getDrawable() instanceof BitmapDrawable);
        // Robolectric's canvas paints no pixels, so the code is read from the bitmap handed to Glide.
        Bitmap code = ReflectionHelpers.getField(new DrawableImageViewTarget(image).getRequest(), "model");
        // The pixels are copied row by row into one int array with a stride equal to the width,
        // which is the layout RGBLuminanceSource takes.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white for QRCodeReader. decode throws
        // if it finds no code, and that fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The token parameter is the logged-in phone, so changing the account in open changes this
        // expected link.
        assertEquals("http://share.example/h5/share/jiakao.html?token=13800000004", text);
    }

    @Test
    public void sharingToWeChatFindsNoWeChatAndSavingPutsTheCardInTheAlbum() {
        ShareFriendActivity share = open();
        // Storage permissions are granted after setup but before the save click, which is the step
        // that writes to the album.
        shadowOf(ApplicationProvider.<Application>getApplicationContext())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        share.findViewById(R.id.share_friend).performClick();
        // With no WeChat app present, the SDK's registration fails its signature check and logs
        // this message. This log line is how the test observes the share attempt.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.equals("register app failed for wechat app signature check failed")));

        // The album's next entry gets a stream of the test: closing the media store's own file needs java.io opened to Robolectric.
        ContentResolver resolver = share.getContentResolver();
        // A dummy insert shows the id the shadow resolver has reached. The test relies on the
        // save's insert getting the next id, last + 1.
        ContentValues before = new ContentValues();
        before.put(MediaStore.Images.Media.DISPLAY_NAME, "before.jpg");
        long last = ContentUris.parseId(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, before));
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // Because the stream is registered before the click, the save's output stream for that uri
        // writes into this in-memory buffer.
        shadowOf(resolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, last + 1), album);
        share.findViewById(R.id.save_image).performClick();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
        // The last insert statement is the save's own, since the dummy insert came before the
        // click.
        ShadowContentResolver.InsertStatement saved = inserts.get(inserts.size() - 1);
        assertEquals("DCIM", saved.getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("image/jpeg", saved.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // FF D8 is the JPEG start-of-image marker, so the album bytes must open a JPEG, which
        // matches the saved mime type.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(album.toByteArray(), 2));
    }
}
