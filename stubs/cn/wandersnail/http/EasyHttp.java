// Stands in for cn.wandersnail.http.EasyHttp: GET requests sent with OkHttp, the body converted for a RequestCallback.
package cn.wandersnail.http;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import cn.wandersnail.http.callback.RequestCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public final class EasyHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private EasyHttp() {
    }

    public static Requester getRequester() {
        return new Requester();
    }

    public static final class Requester {
        private String url;
        private Converter<ResponseBody, String> converter;
        private Configuration configuration = new Configuration();

        public Requester setUrl(String url) {
            this.url = url;
            return this;
        }

        public Requester setConverter(Converter<ResponseBody, String> converter) {
            this.converter = converter;
            return this;
        }

        public Requester setConfiguration(Configuration configuration) {
            this.configuration = configuration;
            return this;
        }

        /** Sends the request; the callback runs on OkHttp's thread. */
        public void enqueue(RequestCallback callback) {
            OkHttpClient client;
            try {
                client = configuration.bypassAuth ? trustingAll() : CLIENT;
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(e);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response raw) {
                    ResponseBody body = raw.body();
                    try {
                        if (raw.isSuccessful()) {
                            String text = converter.convert(body);
                            callback.onResponse(Response.success(body, raw), text, null);
                        } else {
                            callback.onResponse(Response.error(body, raw), null, body);
                        }
                    } catch (Exception e) {
                        callback.onError(e);
                    } finally {
                        body.close();
                    }
                }
            });
        }

        private static OkHttpClient trustingAll() throws Exception {
            X509TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{tm}, new SecureRandom());
            return CLIENT.newBuilder().sslSocketFactory(ssl.getSocketFactory(), tm).hostnameVerifier((host, session) -> true).build();
        }
    }
}
