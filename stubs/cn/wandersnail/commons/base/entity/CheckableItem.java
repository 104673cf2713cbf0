// Stands in for cn.wandersnail.commons.base.entity.CheckableItem: a value with a checked flag.
package cn.wandersnail.commons.base.entity;

public class CheckableItem<T> {
    private final T data;
    private boolean checked;

    public CheckableItem(T data) {
        this(data, false);
    }

    public CheckableItem(T data, boolean checked) {
        this.data = data;
        this.checked = checked;
    }

    public T getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    /** Kotlin callers read the flag both as isChecked and as checked. */
    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
