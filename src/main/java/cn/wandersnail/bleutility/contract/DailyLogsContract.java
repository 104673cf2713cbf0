/*
 * Model for one day's logs, loaded either for a date alone or for a date and a keyword; results
 * come back through LoadCallback.
 */
package cn.wandersnail.bleutility.contract;

import java.util.List;

import cn.wandersnail.bleutility.callback.LoadCallback;
import cn.wandersnail.bleutility.data.local.entity.Logs;
import cn.wandersnail.bleutility.mvp.IModel;

public interface DailyLogsContract {
    interface Model extends IModel {
        void load(String date, LoadCallback<List<Logs>> callback);

        void loadLike(String date, String keyword, LoadCallback<List<Logs>> callback);
    }
}
