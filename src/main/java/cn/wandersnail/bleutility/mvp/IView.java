/*
 * View side of the presenters, which shows and hides loading.
 */
package cn.wandersnail.bleutility.mvp;

public interface IView {
    void showLoading();

    void hideLoading();
}
