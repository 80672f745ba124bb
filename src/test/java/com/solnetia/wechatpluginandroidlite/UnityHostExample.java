/*
 * Runs the share call by hand on a Robolectric activity and prints the intent it starts. Its
 * inputs come from system properties: "images" is a comma-separated list of file paths, "desc" is
 * the text and "timeline" is a boolean flag.
 */
package com.solnetia.wechatpluginandroidlite;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void share() throws Exception {
        // The started intent is read back from this same activity's shadow, so it must be set
        // before the share call.
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        byte[][] images = new byte[5][];
        // With the empty default, split gives one empty entry, so no file is read. At most five
        // paths fit in images.
        String[] paths = System.getProperty("images", "").split(",");
        // Stops at the first empty entry, so "a,,b" loads only a. Slots that are not filled stay
        // null.
        for (int i = 0; i < paths.length && !paths[i].isEmpty(); i++) {
            images[i] = Files.readAllBytes(Paths.get(paths[i]));
        }
        WeChatPlugin._weChatLiteShare(System.getProperty("desc"), Boolean.getBoolean("timeline"),
                images[0], images[1], images[2], images[3], images[4]);
        Intent intent = Shadows.shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        System.out.println(intent + " " + intent.getExtras());
    }
}
