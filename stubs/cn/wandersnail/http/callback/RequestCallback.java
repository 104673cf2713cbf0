// Stands in for cn.wandersnail.http.callback.RequestCallback: result of a request whose body is converted to text.
package cn.wandersnail.http.callback;

import okhttp3.ResponseBody;
import retrofit2.Response;

public interface RequestCallback {
    /** successBody is the converted body of a 2xx reply; errorBody the raw body of any other. */
    void onResponse(Response<ResponseBody> response, String successBody, ResponseBody errorBody);

    void onError(Throwable t);
}
