package cn.wandersnail.bleutility.contract;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import java.util.List;
import java.util.UUID;

import cn.wandersnail.ble.Device;
import cn.wandersnail.bleutility.callback.LoadCallback;
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2;
import cn.wandersnail.bleutility.mvp.IModel;
import cn.wandersnail.bleutility.mvp.IPresenter;
import cn.wandersnail.bleutility.mvp.IView;
import cn.wandersnail.commons.base.entity.CheckableItem;

/**
 * Java so that Kotlin reaches getters and setters both as calls and as properties.
 */
public interface FastSendCmdContract {
    interface View extends IView {
        void showEditItemView(FastSendCmd2 fastSendCmd);

        void hideEditItemView();

        void fillDataToWriteInput(FastSendCmd2 fastSendCmd);

        void showDeleteConfirmationPrompt();

        /**
         * The list the screen shows, in display order.
         */
        List<CheckableItem<FastSendCmd2>> getData();

        void updateData(List<FastSendCmd2> data);

        void onExists();

        void onSelectStateChange(boolean selectAll);

        void showFormatError();

        void showNoRecord();

        void onSendResult(boolean result);

        void toggleManageView(boolean open);
    }

    interface Presenter extends IPresenter<View> {
        void setChannel(Device device, UUID service, UUID characteristic);

        void observeDataChange(FragmentActivity activity);

        boolean isManageModeEnabled();

        void setManageModeEnabled(boolean enabled);

        void handleListItemClick(int position);

        void editItem(FastSendCmd2 fastSendCmd);

        void fillItemToWriteInput(FastSendCmd2 fastSendCmd);

        void add(String name, String encoding, String cmd);

        void update(FastSendCmd2 fastSendCmd, String name, String encoding, String cmd);

        /**
         * Stores the current display order.
         */
        void saveOrder();

        void selectAllOrNot();

        /**
         * Asks for confirmation when something is selected.
         */
        void deleteSelectedItems();

        /**
         * Deletes the selected items once confirmed.
         */
        void decidedSelectedItems();
    }

    interface Model extends IModel {
        void add(FastSendCmd2 fastSendCmd);

        void delete(long id);

        void deleteAll();

        /**
         * Whether a command with this encoding and content exists, other than the one with id excludeId.
         */
        void exists(Long excludeId, String encoding, String cmd, LoadCallback<Boolean> callback);

        void observeDataChange(FragmentActivity owner, Observer<List<FastSendCmd2>> observer);

        void update(FastSendCmd2 fastSendCmd);
    }
}
