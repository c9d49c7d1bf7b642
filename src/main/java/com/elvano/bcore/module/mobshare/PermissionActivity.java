package com.elvano.bcore.module.mobshare;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks for the storage permission a share needs, then finishes with the request code given in
 * "REQUEST" as its result code and "RESULT" 11 when granted or 10 when not, as
 * MobShareHandler.onActivityResult reads them.
 */
public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                getIntent().getIntExtra("REQUEST", 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        setResult(requestCode, new Intent().putExtra("RESULT", granted ? 11 : 10));
        finish();
    }
}
