/*
 * Requests Android runtime permissions from a headless fragment and reports the outcome as JSON
 * through a static callback. The caller stores a callback in mRequestPermissionCallBack and adds a
 * fragment built by newInstance with a semicolon-separated permission list. onStart asks the
 * system for those permissions. onRequestPermissionsResult collects the denied names, passes them
 * to RequestPermissionCallBackToUnity, and then removes the fragment through the current Unity
 * activity's fragment manager.
 */
package com.lanralor.tool.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.lanralor.tool.GDToolUtils;
import com.lanralor.tool.OnGDToolCallback;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理6.0以上获取权限
 */
public class GDRequestPermissionsFragment extends Fragment {

    /**
     * Shared by every instance, so it must be set before the result arrives.
     * RequestPermissionCallBackToUnity clears it after each report, so a stored callback gets at
     * most one report.
     */
    public static OnGDToolCallback mRequestPermissionCallBack = null;

    /**
     * Returns null when permissions is null, so callers must check the result before adding it to
     * a transaction.
     */
    public static GDRequestPermissionsFragment newInstance(String permissions) {
        GDRequestPermissionsFragment frag = null;

        if (permissions != null) {
            frag = new GDRequestPermissionsFragment();
            Bundle args = new Bundle();
            args.putString("permissions", permissions);
            frag.setArguments(args);
        }

        return frag;
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // For example, "A;B" becomes two names. Below API 23 nothing is requested here.
            String[] pms = getArguments().getString("permissions").split(";");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(pms, GDToolUtils.GAME_PERMISSION_REST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other request code are ignored, and the fragment then stays attached.
        if (requestCode == GDToolUtils.GAME_PERMISSION_REST_CODE) {
            try {
                // Each denied name is added with a trailing ';'. For example, permissions {A,B,C}
                // with results {granted, denied, denied} build "B;C;", which is trimmed to "B;C"
                // below.
                String deniedPermissions = "";
                if (grantResults.length > 0) {
                    for (int i = 0, len = grantResults.length; i < len; i++) {
                        int grantResult = grantResults[i];
                        String permission = permissions[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions += permission + ";";
                        }
                    }
                }
                // An empty results array, such as from an interrupted request, also reaches this
                // branch and is reported as success.
                if ("".equals(deniedPermissions)) {
                    RequestPermissionCallBackToUnity(true, "");
                } else {
                    deniedPermissions = deniedPermissions.substring(0, deniedPermissions.length() - 1);
                    RequestPermissionCallBackToUnity(false, deniedPermissions);
                }

                // The fragment is removed through UnityPlayer.currentActivity, so this assumes the
                // fragment was added to that activity.
                Activity act = UnityPlayer.currentActivity;
                FragmentManager fragmentManager = act.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(this);

                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Produces {"status":<bool>,"deniedPermissions":"<names>"}, logs it, and hands it to the
     * stored callback if one is set.
     */
    public static void RequestPermissionCallBackToUnity(boolean status, String deniedPermissions) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("deniedPermissions", deniedPermissions);
            Log.d("GOOD321_GDToolUtils", jsonObject.toString());
            if (mRequestPermissionCallBack != null) {
                mRequestPermissionCallBack.onCallback(jsonObject.toString());
            }
            // Cleared whether or not a callback was present, so a second result with no new
            // callback only logs.
            mRequestPermissionCallBack = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
