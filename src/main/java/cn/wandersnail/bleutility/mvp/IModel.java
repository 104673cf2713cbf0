package cn.wandersnail.bleutility.mvp;

public interface IModel {
    /**
     * Called when the presenter's lifecycle ends.
     */
    void destory();
}
