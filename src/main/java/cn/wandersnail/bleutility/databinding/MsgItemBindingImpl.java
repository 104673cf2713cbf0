/*
 * Binds one LocalMessage to a message-list row: it sets the title and content text, and it picks
 * the text colors and the unread flag's visibility from the message's read state. setMsg (or
 * setVariable with id 9) stores the message and sets dirty bit 0x1. invalidateAll sets bit 0x2,
 * and both paths ask for a rebind. executeBindings later takes and clears the flags, and if either
 * bit is set it rereads the message and writes every bound view. mDirtyFlags is the state shared
 * between the setters and the binding pass, so it is read and written inside synchronized blocks.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.data.local.entity.LocalMessage;

public class MsgItemBindingImpl extends MsgItemBinding {
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first binding pass.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content, 5);
        sViewsWithIds.put(R.id.bottomSpace, 6);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    public MsgItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 7 slots: slot 0 holds the root layout, slots 1–4 hold the text views and
        // slots 5–6 hold the entries in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public MsgItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is tracked, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0, (Space) bindings[6], (ConstraintLayout) bindings[5], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Tags are reset to null once the views are captured; the invalidateAll call at the end
        // then schedules the first pass.
        this.rootLayout.setTag(null);
        this.tvContent.setTag(null);
        this.tvUnreadFlag.setTag(null);
        this.tvSubText.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags instead of ORing them in, but executeBindings treats bit
                // 0x2 the same as bit 0x1, so every view is refreshed either way.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // This is the same id that setMsg passes to notifyPropertyChanged; any other id leaves the
        // binding untouched and returns false.
        if (9 == variableId) {
            setMsg((LocalMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMsg(@Nullable LocalMessage Msg) {
        this.mMsg = Msg;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshots and clears the flags in one locked step, so a setMsg that arrives during the
        // pass sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LocalMessage msg = mMsg;
        String msgContent = null;
        int safeUnboxMsgHasReadContentTextColor = 0;
        String msgTitle = null;
        int safeUnboxMsgHasReadUnreadFlagVisibility = 0;
        Boolean msgHasRead = null;
        int safeUnboxMsgHasReadTitleTextColor = 0;
        int safeUnboxMsgHasReadSubTextColor = 0;
        boolean safeUnboxMsgHasRead = false;

        if ((dirtyFlags & 0x3L) != 0) {



                    // A null message leaves the text and hasRead null; safeUnbox turns null into
                    // false, so the row shows empty text with unread styling.
                    if (msg != null) {
                        // read msg.content
                        msgContent = msg.getContent();
                        // read msg.hasRead
                        msgHasRead = msg.getHasRead();
                        // read msg.title
                        msgTitle = msg.getTitle();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(msg.hasRead)
                    safeUnboxMsgHasRead = ViewDataBinding.safeUnbox(msgHasRead);
                if((dirtyFlags & 0x3L) != 0) {
                    if(safeUnboxMsgHasRead) {
                            dirtyFlags |= 0x2a8L;
                    }
                    else {
                            dirtyFlags |= 0x154L;
                    }
                }


                    // read messages are shown in gray and lose their unread flag
                    safeUnboxMsgHasReadSubTextColor = ((safeUnboxMsgHasRead) ? (getColorFromResource(tvSubText, R.color.gray)) : (getColorFromResource(tvSubText, R.color.subTextColor)));
                    safeUnboxMsgHasReadContentTextColor = ((safeUnboxMsgHasRead) ? (getColorFromResource(tvContent, R.color.gray)) : (getColorFromResource(tvContent, R.color.textColor)));
                    safeUnboxMsgHasReadTitleTextColor = ((safeUnboxMsgHasRead) ? (getColorFromResource(tvTitle, R.color.gray)) : (getColorFromResource(tvTitle, R.color.black)));
                    // Example: hasRead true gives a gray title, content and sub text, and the flag
                    // becomes INVISIBLE but keeps its space in the layout. False or null gives a
                    // black title, textColor content, subTextColor sub text and a VISIBLE flag.
                    safeUnboxMsgHasReadUnreadFlagVisibility = ((safeUnboxMsgHasRead) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvContent, msgContent);
            this.tvContent.setTextColor(safeUnboxMsgHasReadContentTextColor);
            // Only the sub text's color follows the read state; its string is not set in this
            // pass.
            this.tvUnreadFlag.setVisibility(safeUnboxMsgHasReadUnreadFlagVisibility);
            this.tvSubText.setTextColor(safeUnboxMsgHasReadSubTextColor);
            TextViewBindingAdapter.setText(this.tvTitle, msgTitle);
            this.tvTitle.setTextColor(safeUnboxMsgHasReadTitleTextColor);
        }
    }
}
