/*
 * Checks both routes of _weChatLiteShare under Robolectric. With timeline true and images, it must
 * start SEND_MULTIPLE on WeChat's timeline screen with image URIs in slot order, dropping null and
 * undecodable slots. With timeline false and no images, it must start a plain SEND to the chat
 * screen that carries only the text.
 */
package com.solnetia.wechatpluginandroidlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatPluginTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity as
     * currentActivity.
     */
    private final Activity activity = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);

    /**
     * The height is fixed at 3, and the width tags which slot a decoded file came from.
     */
    private static byte[] png(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void sharesImagesToMomentsInSlotOrder() {
        // Makes decoding the one-byte slot fail instead of giving a placeholder bitmap, so that
        // slot must be dropped.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The slots hold widths 10, 20, a null, 40 and one junk byte, so exactly three URIs are
        // expected, in the order 10, 20, 40.
        WeChatPlugin._weChatLiteShare("Hello", true, png(10), png(20), null, png(40), new byte[1]);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm/.ui.tools.ShareToTimeLineUI", intent.getComponent().flattenToShortString());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals("image/*", intent.getType());
        assertEquals("Hello", intent.getStringExtra("Kdescription"));
        var uris = intent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        int[] widths = {10, 20, 40};
        assertEquals(widths.length, uris.size());
        for (int i = 0; i < widths.length; i++) {
            assertEquals(widths[i], BitmapFactory.decodeFile(uris.get(i).getPath()).getWidth());
        }
    }

    @Test
    public void sharesTextAloneToChat() {
        WeChatPlugin._weChatLiteShare("Hello", false, null, null, null, null, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm/.ui.tools.ShareImgUI", intent.getComponent().flattenToShortString());
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("Hello", intent.getStringExtra("Kdescription"));
        // With every slot null, no image stream is attached.
        assertFalse(intent.hasExtra(Intent.EXTRA_STREAM));
    }
}
