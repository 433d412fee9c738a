/*
 * Acts as a gate before WelcomeActivity: it continues only once every permission in perms is
 * granted. Missing permissions are requested through EasyPermissions. The system result is passed
 * to EasyPermissions, which calls back onPermissionsGranted or onPermissionsDenied. Any denial
 * closes the activity.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.Manifest;
import android.os.Bundle;

import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class JurisdictionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * The full permission set the app requires before it proceeds: camera, location, phone state
     * and storage.
     */
    private String[] perms = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (EasyPermissions.hasPermissions(this, perms)) {
            gotoActivity(WelcomeActivity.class);
            finish();
        } else {
            // Request code 1, with a rationale message shown to the user.
            EasyPermissions.requestPermissions(this, "使用app需要同意使用部分手机权限，是否同意", 1, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions so it can call the granted and denied callbacks
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.log("权限", "成功");
        // The granted callback may list only part of the set, so the full perms array is checked
        // again before moving on.
        if (EasyPermissions.hasPermissions(this, this.perms)) {
            gotoActivity(WelcomeActivity.class);
            finish();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.log("权限", "失败");
        ToastUtils.showShort("授权失败，请同意系统授权");
        // Any denied permission ends this screen without opening WelcomeActivity.
        finish();
    }
}
