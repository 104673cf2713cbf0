/*
 * Gives typed access to the title, sub-text, content, unread-flag and spacing views of the
 * msg_item layout, and holds the LocalMessage they show. setMsg is left to a subclass, and getMsg
 * returns the protected mMsg field as it stands. Both inflate and bind use the default component
 * from DataBindingUtil, passing the msg_item layout id.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.data.local.entity.LocalMessage;

/**
 * Views of the msg_item layout and the LocalMessage they show.
 */
public abstract class MsgItemBinding extends ViewDataBinding {
  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvSubText;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvUnreadFlag;

  /**
   * Protected so a subclass's setMsg can write it; null until a message is set.
   */
  @Bindable
  protected LocalMessage mMsg;

  protected MsgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space bottomSpace, ConstraintLayout content, AppCompatTextView tvContent,
      AppCompatTextView tvSubText, AppCompatTextView tvTitle, AppCompatTextView tvUnreadFlag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSpace = bottomSpace;
    this.content = content;
    this.tvContent = tvContent;
    this.tvSubText = tvSubText;
    this.tvTitle = tvTitle;
    this.tvUnreadFlag = tvUnreadFlag;
  }

  public abstract void setMsg(@Nullable LocalMessage msg);

  @Nullable
  public LocalMessage getMsg() {
    return mMsg;
  }

  @NonNull
  public static MsgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false the caller must add the returned root view itself.
    return ViewDataBinding.<MsgItemBinding>inflateInternal(inflater, R.layout.msg_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MsgItemBinding bind(@NonNull View view) {
    // The view must come from msg_item; the layout id picks the binding class to build.
    return (MsgItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.msg_item);
  }
}
