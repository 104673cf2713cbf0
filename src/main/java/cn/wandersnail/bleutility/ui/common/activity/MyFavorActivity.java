/*
 * Shows the favorites screen by setting its title and container layout, then placing a new
 * MyFavorFragment in the container with replace on every onCreate.
 */
package cn.wandersnail.bleutility.ui.common.activity;

import android.os.Bundle;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.common.fragment.MyFavorFragment;

import androidx.annotation.Nullable;

public final class MyFavorActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.my_favor);
        setContentView(R.layout.layout_container);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MyFavorFragment()).commitAllowingStateLoss();
    }
}
