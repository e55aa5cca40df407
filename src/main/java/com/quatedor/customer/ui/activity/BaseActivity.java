/*
 * Base for the app's activities: on creation it registers the activity with the shared
 * ActivityStack and, on API 19 and up, tints the status and navigation bars one color; on destroy
 * it removes the activity from that stack again.
 */
package com.quatedor.customer.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import unnamed.ActivityStack;

/**
 * 基类Activity,设置沉浸式状态栏
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy; a subclass must call super.onCreate for this
        // registration and the tinting to happen.
        ActivityStack.getInstance().addActivity(this);
        applySystemBarTint();
    }

    /**
     * 实现沉浸式状态栏
     */
    private void applySystemBarTint() {
        // Below KitKat no tinting is done and the system bars keep their default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
            /*激活状态栏设置*/
            systemBarTintManager.setStatusBarTintEnabled(true);
            /*激活导航栏设置*/
            systemBarTintManager.setNavigationBarTintEnabled(true);
            systemBarTintManager.setStatusBarTintColor(Color.parseColor("#ffaa28"));
            systemBarTintManager.setTintColor(Color.parseColor("#ffaa28"));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
