/*
 * Decodes up to five image byte arrays from the Unity side, writes each as a JPEG into the app's
 * files directory and starts an explicit send intent in another app's package, carrying the file
 * URIs and a description. The static share method drives the flow and calls bitmapToUriConverter
 * once per image, which returns null when writing fails. Both rely on UnityPlayer.currentActivity
 * already being set.
 */
package com.solnetia.wechatpluginandroidlite;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Holds no state of its own; the share and conversion methods are static, so instance() is not
 * needed to call them.
 */
public class WeChatPlugin {
    private static WeChatPlugin _instance = null;

    public static WeChatPlugin instance() {
        if (null == _instance)
            _instance = new WeChatPlugin();
        return _instance;
    }

    /**
     * Each non-null array is decoded and converted in argument order, so the URI list keeps the
     * order image1 to image5; null arguments are skipped.
     */
    public static void _weChatLiteShare(String Desc, boolean isTimeline, byte[] image1, byte[] image2, byte[] image3,
            byte[] image4, byte[] image5) {

        ArrayList<Uri> uris = new ArrayList<Uri>();
        // Counts non-null arguments rather than written files, so two arrays whose writes both
        // fail still give 2 here.
        int imageCount = 0;

        if (null != image1) {
            byte[] imageData = image1;
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            uris.add(bitmapToUriConverter(bitmap));
            imageCount++;
        }

        if (null != image2) {
            byte[] imageData = image2;
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            uris.add(bitmapToUriConverter(bitmap));
            imageCount++;
        }

        if (null != image3) {
            byte[] imageData = image3;
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            uris.add(bitmapToUriConverter(bitmap));
            imageCount++;
        }

        if (null != image4) {
            byte[] imageData = image4;
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            uris.add(bitmapToUriConverter(bitmap));
            imageCount++;
        }

        if (null != image5) {
            byte[] imageData = image5;
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            uris.add(bitmapToUriConverter(bitmap));
            imageCount++;
        }
        // Removes the null entries that bitmapToUriConverter returns for images it could not
        // write.
        uris.removeAll(Collections.singleton(null));

        Intent intent = new Intent();
        String wechatActivityName;
        // isTimeline only selects which activity in the target package receives the intent;
        // setting a component makes the intent explicit, so no app chooser is shown.
        if (isTimeline) {
            wechatActivityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        } else {
            wechatActivityName = "com.tencent.mm.ui.tools.ShareImgUI";
        }
        ComponentName comp = new ComponentName("com.tencent.mm", wechatActivityName);
        intent.setComponent(comp);
        // With no images the intent has no type and no stream extra, only the description.
        if (imageCount > 0) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.setAction(Intent.ACTION_SEND);
        }
        intent.putExtra("Kdescription", Desc);

        UnityPlayer.currentActivity.startActivity(intent);
    }

    public static Uri bitmapToUriConverter(Bitmap bitmap) {
        Uri uri = null;
        try {
            // A random int suffix, possibly negative (e.g. Image-42.jpeg), names each file; the
            // File is used only for its name and path, since openFileOutput writes into the same
            // files directory by name.
            File file = new File(UnityPlayer.currentActivity.getFilesDir(), "Image" + new Random().nextInt() + ".jpeg");
            FileOutputStream out = UnityPlayer.currentActivity.openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Reached only after the JPEG is written and the stream closed, so a returned URI
            // always points at a complete file.
            uri = Uri.fromFile(file);
        } catch (Exception e) {
            Log.e("Your Error Message", e.getMessage());
        }
        return uri;
    }
}
