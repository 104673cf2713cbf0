/*
 * MVP contract for writing data to a BLE characteristic. The presenter writes text in a given
 * encoding to the service and characteristic set through updateWriteCharacteristics, optionally in
 * a loop whose delay the view supplies. The view hears of errors, an unmet minimum delay and
 * write-type changes, and can switch writing or looping off.
 */
package cn.wandersnail.bleutility.contract;

import android.content.Intent;

import java.util.UUID;

import cn.wandersnail.bleutility.mvp.IPresenter;
import cn.wandersnail.bleutility.mvp.IView;

/**
 * Java so that Kotlin reaches the view's getters both as calls and as properties.
 */
public interface WriteContract {
    interface View extends IView {
        boolean isLoopEnabled();

        /**
         * Loop delay in ms.
         */
        long getDelay();

        void onError(Throwable t);

        void onNotMetMinDelayCondition();

        void disableLoop();

        void setToBeSendText(String value);

        void setWriteEnabled(boolean enabled);

        void updateWriteType(int type);
    }

    interface Presenter extends IPresenter<View> {
        void clearWriteQueue();

        void fillIntentWithWriteChannelExtras(Intent intent);

        void setWriteType(int writeType);

        void updateWriteCharacteristics(UUID service, UUID characteristics);

        void write(String encoding, String data);
    }
}
