package cn.wandersnail.bleutility.ui.common.activity;

import android.app.Activity;
import android.os.Bundle;

import d3.e_2;

public final class NotificationActivity extends Activity {
    @Override
    protected void onCreate(@e_2 Bundle bundle) {
        super.onCreate(bundle);
        // Closes right after creation and shows nothing of its own.
        finish();
    }
}
