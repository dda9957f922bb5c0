/*
 * Base for the app's activities. onCreate takes the app-wide Tools store and keeps the activity as
 * mcontext. One lazily built progress dialog is shared by every show and dismiss call. Both calls
 * reach the dialog only on the UI thread, and onDestroy dismisses it before the window goes away.
 */
package com.zenbevia.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.utils.Tools;

/**
 * Activity 基类
 */
public class BaseActivity extends AppCompatActivity {
    protected Tools tools;
    public Context mcontext;
    /**
     * Created on the first show and reused after that, so repeated shows never stack dialogs.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tools = MyAppliaction.getTools();
        mcontext = this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void StartActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public void showprocessdialog() {
        showprocessdialog(true);
    }

    /**
     * 显示加载框，可在任意线程调用
     */
    public void showprocessdialog(boolean cancelable) {
        runOnUiThread(() -> {
            // Checked inside the posted task because the activity may start finishing between
            // posting and running.
            if (isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("加载中...");
            }
            // Cancelability is applied on every call, so the most recent caller decides it.
            progressDialog.setCancelable(cancelable);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    public void dismissdialog() {
        // Off the main thread the method re-posts itself and returns, so the dialog is only
        // touched on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::dismissdialog);
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        dismissdialog();
        super.onDestroy();
    }
}
