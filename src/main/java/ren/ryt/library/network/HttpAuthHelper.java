/*
 * Adds a per-request token header to HttpsHelper's requests and watches responses for the
 * unauthorized status. deliveryResult tags each outgoing request and sets the header, and a static
 * interceptor on the shared client sends a package-local broadcast when a tagged request gets the
 * unauthorized code back.
 */
package ren.ryt.library.network;

import android.content.Intent;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import ren.ryt.library.RYTApplication;
import ren.ryt.library.network.model.ResponseCode;

/**
 * 带身份令牌的请求（T 为返回内容的类型）：令牌放在请求头 token 中；服务器返回 401 时发送 ACTION_UNAUTHORIZED 广播
 */
public abstract class HttpAuthHelper<T> extends HttpsHelper {

    /**
     * Compared by identity, so only requests built by deliveryResult below carry this tag.
     */
    private static final Object AUTH_TAG = new Object();

    static {
        // Runs once when the class loads and adds the interceptor to the shared client, so it sees
        // every call made through that client and acts only on tagged ones.
        mOkHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                if (chain.request().tag() == AUTH_TAG
                        && response.code() == ResponseCode.UNAUTHORIZED.getStatus()) {
                    RYTApplication app = RYTApplication.getInstance();
                    // setPackage limits the broadcast to receivers in this app's own package.
                    app.sendBroadcast(new Intent(ACTION_UNAUTHORIZED).setPackage(app.getPackageName()));
                }
                return response;
            }
        });
    }

    /**
     * 返回请求使用的令牌，空串表示不带用户会话
     */
    public abstract String getToken();

    @Override
    protected void deliveryResult(Request request) {
        String token = getToken();
        // header replaces any existing token header, and a null token is sent as an empty value.
        super.deliveryResult(request.newBuilder().tag(AUTH_TAG)
                .header("token", token == null ? "" : token).build());
    }
}
