package cn.wandersnail.bleutility.ui.standard

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding

import cn.wandersnail.bleutility.native_.NativeLib

@SuppressLint("Registered")
abstract class BaseBindingActivity<VM : BaseViewModel, B : ViewDataBinding> :
    cn.wandersnail.bleutility.ui.BaseBindingActivity<VM, B>() {
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        NativeLib.checkAppLegality()
        super.onCreate(savedInstanceState)
    }
}
