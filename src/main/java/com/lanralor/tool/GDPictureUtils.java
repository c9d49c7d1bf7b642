/*
 * Saves encoded image bytes as a file in a "good" folder under the public DCIM directory, then
 * registers the file with the media store and the media scanner. The bytes are decoded to a Bitmap
 * and re-encoded as JPEG or PNG, chosen from the extension of the given name. The shared activity
 * comes from UnityPlayer, so it must already be set when this runs.
 */
package com.lanralor.tool;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GDPictureUtils {
    /**
     * 保存图片
     *
     * @param bytes
     * @param imageName
     * @return 1 成功，0-失败，-1-压缩失败
     */
    public static int saveImageToGallery(byte[] bytes, String imageName){

        // 申请读写权限
        if(GDToolUtils.checkStoragePermission() == 0){
            // The permission request is made, and nothing here waits for or checks its result
            // before the method carries on.
            GDToolUtils.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE + ";" + Manifest.permission.READ_EXTERNAL_STORAGE,  null);
        }
        // 获取DCIM目录
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        String StorePath = appDir.getAbsolutePath() + File.separator + "good";
        File file = new File(StorePath);
        if (!file.exists()) {
            // If the folder cannot be created, the method returns 0 before any decoding.
            if (!file.mkdir()) {
                return 0;
            }
        }

        Bitmap bOut = BitmapFactory.decodeByteArray(bytes,0, bytes.length);

        Bitmap.CompressFormat filetype = Bitmap.CompressFormat.JPEG;
        // A null or empty name becomes the current time in milliseconds plus ".jpg", and the
        // format stays JPEG.
        String filename = TextUtils.isEmpty(imageName) ? System.currentTimeMillis() + ".jpg" : imageName;

        if(!TextUtils.isEmpty(imageName)){
            // The extension is the last dot-separated part: "shot.png" gives "png" and so PNG. The
            // check is case-sensitive, so "shot.PNG", or any other extension, keeps JPEG while the
            // file keeps the given name.
            String[] result = imageName.split("\\.");
            if(result.length > 0){

                String format = result[result.length - 1].trim();
                if("jpg".equals(format)){

                    filetype = Bitmap.CompressFormat.JPEG;

                }else if("png".equals(format)){

                    filetype = Bitmap.CompressFormat.PNG;

                }
            }
        }
        Log.d("GOOD321_GDToolUtils", String.format("保存路径：%s , 图片名：%s", file.getAbsolutePath(), filename));
        File imageFile = new File(file, filename);

        try {
            FileOutputStream stream = new FileOutputStream(imageFile);
            // Quality 100 is the maximum, and the PNG encoder ignores quality.
            boolean isSuccess = bOut.compress(filetype, 100, stream);
            stream.flush();
            stream.close();
            if (isSuccess) {
                Log.d("GOOD321_GDToolUtils", "保存图片---->成功");
                // 通知图库更新
                MediaStore.Images.Media.insertImage(UnityPlayer.currentActivity.getApplication().getContentResolver(), imageFile.getAbsolutePath(), filename, null);

                // A scan broadcast for the written file follows the media-store insert.
                UnityPlayer.currentActivity.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(imageFile.getPath()))));

                return 1;
            } else {
                Log.d("GOOD321_GDToolUtils", "保存图片---->失败");
                return -1;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("GOOD321_GDToolUtils", "saveImageToGallery: 保存图片异常IOException");
        return 0;
    }
}
