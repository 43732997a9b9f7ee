/*
 * Sends asynchronous requests: the setters store the key, secret and API version, and execute
 * signs the parameters with the key and secret, builds a response object from context and
 * parameters, then passes it with the stored version and the callback to the inherited
 * sendRequest.
 */
package org.android.agoo.mtop.request;

import android.content.Context;

import com.umeng.message.b.br;

import org.android.agoo.mtop.common.BaseRequestClient;
import org.android.agoo.mtop.common.MtopResponse;

/**
 * MTOP异步客户端
 */
public class MtopAsyncClient extends BaseRequestClient implements
        AsyncRequestClient {

    /**
     * These three fields are null until their setters run, and execute reads whatever values were
     * set last.
     */
    private String appKey;
    private String appSecret;
    private String apiVersion;

    /**
     * 接口请求
     *
     * @param context
     * @param requestParams 接口协议
     * @param callback      回调接口
     */
    @Override
    public final void execute(final Context context, final RequestParams requestParams,
                              final ResponseCallback callback) {
        try {
            MtopRequestHelper.signParams(requestParams, appKey, appSecret);
            MtopResponse mtopResp = MtopRequestHelper.buildRequest(context, requestParams);
            sendRequest(context, apiVersion, mtopResp, callback);

        } catch (final Throwable e) {
            br.d("MtopAsyncClientV3", "getV3", e);
            // Any throwable from signing, building or sending goes to the callback, with null for
            // the other two arguments, instead of reaching the caller.
            callback.onFailure(e, null, null);
        }
    }

    /**
     * 设置AppKey
     *
     * @param appKey
     */
    @Override
    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * 设置AppSecret
     *
     * @param appSecret
     */
    @Override
    public final void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }


    /**
     * 设置Api版本号
     *
     * @param apiVersion
     */
    @Override
    public final void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }


}
