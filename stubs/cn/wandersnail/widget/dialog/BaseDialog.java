// Stands in for cn.wandersnail.widget.dialog.BaseDialog: a Dialog around a content view with window size, gravity, offset, dim and animation setters.
package cn.wandersnail.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog<T> {
    private final Activity activity;
    private final View view;
    private final Dialog dialog;
    private final List<DialogEventObserver> observers = new ArrayList<>();

    public BaseDialog(Activity activity, int layoutId) {
        this(activity, LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), false));
    }

    public BaseDialog(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        dialog.setOnDismissListener(d -> {
            for (DialogEventObserver observer : new ArrayList<>(observers)) {
                observer.onDismiss();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public View getView() {
        return view;
    }

    public T setSize(int width, int height) {
        dialog.getWindow().setLayout(width, height);
        return self();
    }

    public T setGravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
        return self();
    }

    public T setOffset(int x, int y) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = x;
        lp.y = y;
        dialog.getWindow().setAttributes(lp);
        return self();
    }

    public T setDimAmount(float amount) {
        dialog.getWindow().setDimAmount(amount);
        return self();
    }

    public T setAnimation(int style) {
        dialog.getWindow().setWindowAnimations(style);
        return self();
    }

    public T setPadding(int left, int top, int right, int bottom) {
        dialog.getWindow().getDecorView().setPadding(left, top, right, bottom);
        return self();
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    public void registerEventObserver(DialogEventObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public T show() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
        return self();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
