package cn.wandersnail.bleutility.ui.feedback

import cn.wandersnail.internal.uicommon.BaseViewModel

/**
 * Named by MyFeedbackActivityBinding's viewModel variable, which binds none of its members.
 */
class MyFeedbackViewModel : BaseViewModel()
