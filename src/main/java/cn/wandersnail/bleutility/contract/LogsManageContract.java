/*
 * MVP contract for the list of log dates. The presenter loads dates through the model and gives
 * the view checkable items; in manage mode the items can be selected, deleted after a confirmation
 * prompt, shared or exported.
 */
package cn.wandersnail.bleutility.contract;

import android.app.Activity;

import java.util.List;

import cn.wandersnail.bleutility.callback.LoadCallback;
import cn.wandersnail.bleutility.mvp.IModel;
import cn.wandersnail.bleutility.mvp.IPresenter;
import cn.wandersnail.bleutility.mvp.IView;
import cn.wandersnail.commons.base.entity.CheckableItem;

/**
 * Java so that Kotlin reaches getters and setters both as calls and as properties.
 */
public interface LogsManageContract {
    interface View extends IView {
        /**
         * Opens the logs of one day.
         */
        void navigation(String date);

        void onSelectStateChange(boolean selectedAll);

        void setNoRecordViewVisibility(boolean visible);

        void showDeleteConfirmationPrompt();

        void toggleManageView(boolean isOpen);

        /**
         * Each item wraps a date string, the same form navigation and the model's delete take.
         */
        void updateAdapterData(List<CheckableItem<String>> list);
    }

    interface Presenter extends IPresenter<View> {
        void loadLogDates();

        int getItemSize();

        /**
         * The view hears of mode changes through toggleManageView.
         */
        boolean isManageModeEnabled();

        void setManageModeEnabled(boolean enabled);

        void handleListItemClick(int position);

        boolean hasItemSelected();

        void selectAllOrNot();

        void deleteSelectedItems();

        void decidedSelectedItems();

        /**
         * keepTimestamp is passed on as given by the caller, for both share and exportSelected.
         */
        void share(Activity activity, boolean keepTimestamp);

        void exportSelected(Activity activity, boolean keepTimestamp);
    }

    /**
     * The model works per date and returns its date list through LoadCallback.
     */
    interface Model extends IModel {
        void delete(String date);

        void loadLogDates(LoadCallback<List<String>> callback);
    }
}
