// Stands in for cn.wandersnail.commons.helper.PermissionsRequester2: requests runtime permissions through the activity-result API.
package cn.wandersnail.commons.helper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each instance registers a launcher under a unique key; the result lists as denied every
 * permission not mapped to true.
 */
public class PermissionsRequester2 extends BasePermissionsRequester {
    private static final AtomicInteger KEYS = new AtomicInteger();
    private final ActivityResultLauncher<String[]> launcher;

    public PermissionsRequester2(ComponentActivity activity) {
        super(activity);
        // Registered on the registry directly, so it may be created at any lifecycle state.
        launcher = activity.getActivityResultRegistry().register("PermissionsRequester2#" + KEYS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    List<String> denied = new ArrayList<>();
                    for (Map.Entry<String, Boolean> e : result.entrySet()) {
                        if (!Boolean.TRUE.equals(e.getValue())) {
                            denied.add(e.getKey());
                        }
                    }
                    onRequestResult(denied);
                });
    }

    @Override
    protected void requestPermissions(List<String> permissions) {
        launcher.launch(permissions.toArray(new String[0]));
    }
}
