package cn.wandersnail.bleutility.ui

import androidx.databinding.ViewDataBinding

import cn.wandersnail.bleutility.ui.standard.BaseViewModel

/** The current screens' name for the one base activity, ui.standard.BaseBindingActivity (a class, for Java callers). */
abstract class BaseBindingActivity<VM : BaseViewModel, B : ViewDataBinding> :
    cn.wandersnail.bleutility.ui.standard.BaseBindingActivity<VM, B>()
