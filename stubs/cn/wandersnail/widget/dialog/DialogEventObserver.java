// Stands in for cn.wandersnail.widget.dialog.DialogEventObserver: observer of a BaseDialog's events.
package cn.wandersnail.widget.dialog;

public interface DialogEventObserver {
    void onDismiss();
}
