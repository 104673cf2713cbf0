/*
 * Calls finish right after the base onCreate, so it sets no content and closes as soon as it
 * starts.
 */
package cn.wandersnail.bleutility.ui.common.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public final class NotificationActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        finish();
    }
}
