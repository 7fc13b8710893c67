/*
 * Base activity that, after every setContentView variant, makes the status bar translucent from
 * KitKat on, sets the recents task label and colour from Lollipop on, and makes an optional back
 * view in the layout finish the activity. Permission results go to permissionListener when one is
 * set, and an empty grant array is replaced by a single denial first.
 */
package com.zalvilor.vpn.protector.base;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalvilor.vpn.protector.R;
import com.zalvilor.vpn.protector.view.BackView;

/**
 * 基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Receiver for permission results; when null, results are only handled by the superclass.
     */
    private PermissionResultListener permissionListener;

    /**
     * Null until setContentView runs, and still null if the layout has no R.id.back_view.
     */
    private BackView backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        // initViews must come after super.setContentView, because bindBackView can only find the
        // back view once the layout is attached.
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
    }

    /**
     * Runs after every setContentView call, so a second call applies the window flags again and
     * rebinds the back view.
     */
    private void initViews() {
        setupWindow();
        bindBackView();
    }

    private void bindBackView() {
        // findViewById gives null when the layout has no such id, so the listener is only attached
        // when the view exists.
        backView = (BackView) findViewById(R.id.back_view);
        if (null != backView) {
            backView.setTitleBackClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        // FLAG_TRANSLUCENT_STATUS is only available from KitKat, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        applyTaskDescription();
    }

    /**
     * Subclasses can override this to change the recents entry; the TaskDescription constructor
     * used here needs Lollipop or later.
     */
    protected void applyTaskDescription() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), null,
                    getResources().getColor(R.color.task_description_bg)));
        }
    }

    /**
     * Returns null before setContentView or when the layout has no back view.
     */
    public BackView getBackView() {
        return backView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null) {
            // An empty array, which Android delivers when a request is cancelled, becomes one
            // PERMISSION_DENIED entry, so the listener never gets an empty grantResults.
            if (grantResults.length == 0) {
                grantResults = new int[]{PackageManager.PERMISSION_DENIED};
            }
            permissionListener.dispatchPermissionResult(requestCode, permissions, grantResults);
        }
    }

}
