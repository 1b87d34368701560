/*
 * Sends a request to the app's backend on a background thread and turns the reply into calls on a
 * ServerCallBack. The two public entry points differ only in POST or GET and both prefix paths
 * with HttpConstants.BASE_URL. doGlobalAPI copies the parameters, builds a JSON body, and hands a
 * PostJDTask to a PlusAsyncTask. doInBackground fills the task's response, result and dataJsonStr.
 * onPostExecute then reads that task on the callback side and chooses success, error or re-login
 * handling.
 */
package com.evtador.trail.common.web.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evtador.trail.ApplicationEntrance;
import com.evtador.trail.common.theadpool.PlusAsyncTask;
import com.evtador.trail.common.utils.LogUtil;
import com.evtador.trail.module.mime.ui.MakeMemberActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:请求数据
 */

public class APIProvider {

    /**
     * 域名访问(post)
     *
     * @param <T>
     * @param context
     * @param path
     * @param params
     * @param serverCallBack
     */
    public static <T> void doRequestAPIHost(Context context, String path, Map<String, String> params, final ServerCallBack<T> serverCallBack) {
        doGlobalAPI(context, true, HttpConstants.BASE_URL, path, params, serverCallBack);
    }

    /**
     * 域名访问(get)
     *
     * @param <T>
     * @param context
     * @param path
     * @param params
     * @param serverCallBack
     */
    public static <T> void doRequestAPIHostByGet(Context context, String path, Map<String, String> params, final ServerCallBack<T> serverCallBack) {
        doGlobalAPI(context, false, HttpConstants.BASE_URL, path, params, serverCallBack);
    }

    /**
     * description: 加载网络数据-通用
     */
    private static <T> void doGlobalAPI(final Context context, final boolean isDoPost, String baseUrl, final String path, final Map<String, String> params, final ServerCallBack<T> serverCallBack) {
        // The caller's params are copied into a new TreeMap, so a null params map simply gives an
        // empty request.
        final Map<String, String> map = new TreeMap<>();
        if (params != null) {
            map.putAll(params);
        }
        // The JSON body is built before RequestUtil.addRequestBaseParams runs, so it holds only
        // the caller's entries. A null value is sent as an empty string.
        final JSONObject jsonObject = new JSONObject();
        Iterator ite = map.keySet().iterator();
        try {
            while (ite.hasNext()) {
                String key = ite.next().toString();
                String value = map.get(key) == null ? "" : map.get(key).toString();
                jsonObject.put(key, value);
            }
        } catch (Exception e) {
        }
        RequestUtil.addRequestBaseParams(context, map);
        // The task is created here and passed to execute, then cast back in doInBackground, so
        // both phases share one holder for response, result and raw data.
        final PostJDTask<T> postJDTask = new PostJDTask<T>(context, params, serverCallBack);
        new PlusAsyncTask() {
            @Override
            public PostJDTask<T> doInBackground(Object... objects) {
                PostJDTask<T> postJDTask = (PostJDTask<T>) objects[0];
                try {
                    String responseStr;

                    if (isDoPost) {
                        responseStr = HttpUtil.doPost(baseUrl + path, map, jsonObject.toString(), "application/json");
                    } else {
                        // A GET receives both the prepared map and the caller's original params.
                        responseStr = HttpUtil.doGet(baseUrl + path, map, params);
                    }
                    Log.i("HYY", "address:" + baseUrl + path + "\n" + "responseStr:" + responseStr);
                    // An empty reply leaves response null, and the finally block below then marks
                    // it UN_KNOW.
                    if (!TextUtils.isEmpty(responseStr)) {
                        postJDTask.response = JsonUtil.fromJson(responseStr, Response.class);
                        if (postJDTask.response.code.equals(ResultCode.SUCCESS.code)) {
                            // A callback typed to JSONObject receives the whole reply as a
                            // JSONObject. Any other type is parsed by Gson from the reply's result
                            // field only.
                            if (postJDTask.serverCallBack.type.toString().contains("org.json.JSONObject")) {
                                postJDTask.result = (T) new JSONObject(responseStr);
                            } else {
                                if (!TextUtils.isEmpty(postJDTask.response.result.toString())) {
                                    Gson gson = new GsonBuilder().create();
                                    postJDTask.result = gson.fromJson(postJDTask.response.result.toString(), postJDTask.serverCallBack.type);
                                    postJDTask.dataJsonStr = postJDTask.response.result.toString();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A response that was already parsed is kept, so NET_ERROR applies only when
                    // the failure came before parsing, for example a doPost exception. An empty
                    // reply with no exception falls through to UN_KNOW instead.
                    if (postJDTask.response == null) {
                        postJDTask.response = new Response();
                        postJDTask.response.code = ResultCode.NET_ERROR.code;
                        postJDTask.response.msg = ResultCode.NET_ERROR.msg;
                    }
                } finally {
                    if (postJDTask.response == null) {
                        postJDTask.response = new Response();
                        postJDTask.response.code = ResultCode.UN_KNOW.code;
                        postJDTask.response.msg = ResultCode.UN_KNOW.msg;
                    }
                }
                return postJDTask;
            }

            @Override
            public void onPostExecute(Object result, String error) {
                super.onPostExecute(result, error);

                PostJDTask<T> postJDTask = (PostJDTask<T>) result;
                // When the task is null the method returns before the try block, so not even
                // onFinished is called.
                if (postJDTask == null) {
                    return;
                }
                try {
                    // On success the three success callbacks run in order inside one try, so an
                    // exception in the first skips the other two.
                    if (TextUtils.equals(ResultCode.SUCCESS.code, postJDTask.response.code)) {
                        try {
                            postJDTask.serverCallBack.onSucceed(postJDTask.context, postJDTask.result);
                            postJDTask.serverCallBack.onSuccess(postJDTask.context, postJDTask.dataJsonStr);
                            postJDTask.serverCallBack.onSucceed(postJDTask.context, postJDTask.result, postJDTask.response.msg);
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage());
                        }

                        // JSONObject callbacks also get the result, msg and code fields unpacked
                        // as strings, with doubled backslashes stripped from result.
                        if (postJDTask.response != null && postJDTask.serverCallBack.type.toString().contains("org.json.JSONObject")) {
                            try {
                                JSONObject responseJson = (JSONObject) postJDTask.result;
                                postJDTask.serverCallBack.onFinishCallBackJson(postJDTask.context, String.valueOf(responseJson.get("result")).replace("\\\\", ""), responseJson.get("msg").toString(), responseJson.get("code").toString());
                            } catch (JSONException e) {
                                LogUtil.e(e.getMessage());
                            }
                        }
                    } else {
                        // This code does not call onError. It opens MakeMemberActivity using the
                        // context given to doGlobalAPI.
                        if (TextUtils.equals(postJDTask.response.code, ResultCode.TOKEN_ERROR_SECOND_REASON.code)) {
                            Intent intent = new Intent(context, MakeMemberActivity.class);
                            context.startActivity(intent);
                        } else {
                            postJDTask.serverCallBack.onError(postJDTask.context, postJDTask.response.code, postJDTask.response.msg);
                        }
                    }
                } catch (Exception e) {
                    // When the branch above throws, the caller still gets onError with the stored
                    // code and message.
                    try {
                        postJDTask.serverCallBack.onError(postJDTask.context, postJDTask.response.code, postJDTask.response.msg);
                    } catch (Exception e2) {
                        LogUtil.e(e2.getMessage());
                    }
                } finally {
                    // The finally block makes onFinished the last callback for every non-null
                    // task, whichever branch ran.
                    if (postJDTask != null) {
                        postJDTask.serverCallBack.onFinished(postJDTask.context);
                    }
                }
            }
        }.execute(postJDTask);

    }

    /**
     * This holder carries the request context and callback into the background phase and carries
     * the parsed outcome back out.
     */
    static class PostJDTask<T> {

        Map<String, String> requestParams;

        Context context;

        ServerCallBack<T> serverCallBack;

        Response response;

        T result;

        String dataJsonStr;

        private PostJDTask(Context context, Map<String, String> requestParams, ServerCallBack<T> serverCallBack) {
            this.requestParams = requestParams;
            this.serverCallBack = serverCallBack;
            // A null context falls back to the application instance, so callbacks always receive a
            // non-null context.
            this.context = context == null ? ApplicationEntrance.getInstance() : context;
        }

    }
}
