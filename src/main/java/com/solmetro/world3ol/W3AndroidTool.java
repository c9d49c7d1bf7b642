/*
 * Static helpers, reached through UnityPlayer.currentActivity, that read packaged assets, check
 * and list asset names, copy one asset to a file path and report free storage space. Asset
 * failures are logged and turned into null, false or no action. The storage methods use external
 * storage when it is mounted and the data partition otherwise.
 */
package com.solmetro.world3ol;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class W3AndroidTool {
	
	// 获得文件信息方法
	public static byte[] LoadFromAssets(String fileName) {
		byte[] buffer = null;
		try {
			InputStream stream = UnityPlayer.currentActivity.getAssets().open(
					fileName);
			// The buffer length is whatever available() reports when the asset is opened.
			int size = stream.available();
			buffer = new byte[size];
			// One read may return fewer bytes than available, so read until the buffer is full.
			new DataInputStream(stream).readFully(buffer);
			stream.close();
		} catch (Exception ex) {
			Log.e("LoadFromAssets error:",ex.getMessage());
			// A missing asset or any read failure gives null, not an empty array.
			buffer = null;
		}
		return buffer;
	}
	
	// 是否存在此文件
	public static boolean FileExists(String path,String fileFullName) {
		try {
			String[] files = UnityPlayer.currentActivity.getAssets().list(path);
			for (String file:files) {
				// Only fileFullName is trimmed, and the match is exact and case-sensitive among
				// entries directly under path: " a.txt " matches an entry "a.txt".
				if (file.equals(fileFullName.trim())) {
					return true;
				}
			}
		} catch (Exception ex) {
			Log.e("FileExists error:",ex.getMessage());
		}
		return false;
	}
	
	// 获取文件列表
	public static String[] GetFileList(String path) {
		
		String[] files = null;
		try {
			files = UnityPlayer.currentActivity.getAssets().list(path);
		}catch(Exception ex) {
			Log.e("FileExists error:", ex.getMessage());
			files = null;
		}
		return files;
	}
	
	// 复制文件
	public static void CopyAssetFilesToSDCard(String path,String fileFullName) {

		// The asset is opened first, so a missing one creates no file. Both streams are closed
		// even when the copy fails.
		try (InputStream myInput = UnityPlayer.currentActivity.getAssets().open(fileFullName);
				OutputStream myOutput = new FileOutputStream(path)) {
			// path is the destination file and fileFullName the asset name. The copy runs in
			// 1024-byte chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.flush();
		} catch (Exception ex) {
			Log.e("CopyAssetFilesToSD error:",ex.getMessage());
		}
	}

	// 是否有内存卡
	public static boolean HaveSdCard() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	// 获取手机空闲存储空间
	public static long GetTotalFreeStorage() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long, so 1,000,000 free blocks of 4096 bytes give 4,096,000,000 without
		// int overflow.
		return availableBlocks * blockSize;
	}

	// 获取内存卡空闲存储空间
	public static long GetSdFreestorage() {
		if (HaveSdCard()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		}
		// When no card is mounted, the method reports 0 free bytes.
		return 0;
	}

	// 协调函数，优先返回内存卡空间
	public static long GetUnityFreeStorage() {
		if (HaveSdCard()) {
			return GetSdFreestorage();
		} else {
			return GetTotalFreeStorage();
		}
	} 
}
