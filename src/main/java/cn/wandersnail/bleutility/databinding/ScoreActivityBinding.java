/*
 * Declares the data-binding class for the score_activity layout. It has final fields for the app
 * bar, toolbar, content area, edit text, two labels, market spinner and two buttons, plus the
 * bindable ScoreViewModel. Its inflate and bind factories work like those of the other binding
 * bases but take the layout id from ResourceIds.LayoutIds.score_activity. The overloads without a
 * component use DataBindingUtil.getDefaultComponent(). A subclass must implement setViewModel and
 * the binding pass.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.ResourceIds;
import cn.wandersnail.bleutility.ui.score.ScoreViewModel;
import cn.wandersnail.widget.textview.RoundButton;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ScoreActivityBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final RoundButton btnGoMarket;
    @NonNull
    public final RoundButton btnSubmit;
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final AppCompatEditText etContent;
    @NonNull
    public final AppCompatTextView labelMarket;
    @NonNull
    public final AppCompatTextView labelReward;
    @NonNull
    public final Spinner spinnerMarket;
    @NonNull
    public final Toolbar toolbar;
    @Bindable
    public ScoreViewModel mViewModel;

    /**
     * The subclass passes the views in this fixed order. Swapping the two buttons or the two
     * labels would still compile, since each pair shares a type, but it would wire the wrong
     * widget.
     */
    public ScoreActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, RoundButton btnGoMarket, RoundButton btnSubmit, ConstraintLayout content, AppCompatEditText etContent, AppCompatTextView labelMarket, AppCompatTextView labelReward, Spinner spinnerMarket, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.btnGoMarket = btnGoMarket;
        this.btnSubmit = btnSubmit;
        this.content = content;
        this.etContent = etContent;
        this.labelMarket = labelMarket;
        this.labelReward = labelReward;
        this.spinnerMarket = spinnerMarket;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable ScoreViewModel viewModel);

    @Nullable
    public ScoreViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ScoreActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ScoreActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable Object component) {
        // Every factory here uses this same layout id, so a view passed to bind must come from
        // that layout for the cast to hold.
        return inflateInternal(inflater, ResourceIds.LayoutIds.score_activity, root,
                attachToRoot, component);
    }

    @NonNull
    public static ScoreActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ScoreActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root's layout_ attributes are not applied and the view is not
        // attached anywhere.
        return inflateInternal(inflater, ResourceIds.LayoutIds.score_activity, null, false, component);
    }

    public static ScoreActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ScoreActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // This path takes a caller-supplied component; bind(View) reaches it with the default
        // component.
        return (ScoreActivityBinding)bind(component, view, ResourceIds.LayoutIds.score_activity);
    }
}
