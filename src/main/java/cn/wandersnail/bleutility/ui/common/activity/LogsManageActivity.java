/*
 * Shows the log management screen by placing one LogsManageFragment, created along with the
 * activity, into the container layout.
 */
package cn.wandersnail.bleutility.ui.common.activity;

import android.os.Bundle;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.common.fragment.LogsManageFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LogsManageActivity extends BaseActivity {
    @NonNull
    private final LogsManageFragment fragment = new LogsManageFragment();

    /**
     * The press goes to the fragment first, and the default back handling runs only when the
     * fragment returns false.
     */
    @Override
    public void onBackPressed() {
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.log_manage);
        setContentView(R.layout.layout_container);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }
}
