/*
 * Drives real requests to the stub backend and asserts the exact sequence of callbacks each
 * outcome produces: a typed success, a JSONObject success, a server error code, a member-only
 * refusal, and a request that cannot be sent. Each path ends with onFinished, so the tests wait
 * for that entry before comparing.
 */
package com.evtador.trail.common.web.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.evtador.trail.TestSupport;
import com.evtador.trail.module.follow.entity.FollowEntity;
import com.evtador.trail.module.mime.api.MineServiceApi;
import com.evtador.trail.module.mime.entity.VipConfigListEntity;
import com.evtador.trail.module.mime.ui.MakeMemberActivity;
import com.evtador.trail.module.user.api.UserServiceApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Backend calls through APIProvider and the *ServiceApi classes, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class APIProviderTest {

    /**
     * The application context, which is enough where no screen needs to be started.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled from callbacks during waitUntil's looper runs; Recorder marks any entry that arrives
     * off the main thread, so the assertions also check the thread.
     */
    private final List<String> calls = new ArrayList<>();

    /** Records each callback (on the main thread only) with what it got. */
    private class Recorder<T> extends SimpleServerCallBack<T> {
        void add(String s) {
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? s : "off main: " + s);
        }
        public void onSucceed(Context c, T r) { add("T " + r); }
        public void onSuccess(Context c, String json) { add("json " + (json != null)); }
        public void onSucceed(Context c, T r, String msg) { add("T,msg " + msg); }
        /**
         * Records the code, the message and whether the raw answer contains token, without
         * printing the token itself.
         */
        public void onFinishCallBackJson(Context c, String r, String msg, String code) { add("cbJson " + code + " " + msg + " " + r.contains("token")); }
        public void onError(Context c, String code, String msg) { add("error " + code + " " + msg); }
        public void onFinished(Context c) { add("finished"); }
    }

    private void waitFinished() throws Exception {
        TestSupport.waitUntil(() -> calls.contains("finished"));
    }

    @Test
    public void successFillsTypedResultAndCallsCallbacksInOrder() throws Exception {
        TestSupport.startBackend();
        final VipConfigListEntity[] got = new VipConfigListEntity[1];
        MineServiceApi.getVipConfigList(app, "1", "10", new Recorder<VipConfigListEntity>() {
            public void onSucceed(Context c, VipConfigListEntity r) { got[0] = r; add("T"); }
        });
        waitFinished();
        // Typed order: onSucceed, onSuccess with non-null JSON, onSucceed with the message, then
        // onFinished.
        assertEquals(Arrays.asList("T", "json true", "T,msg 成功", "finished"), calls);
        assertEquals("3", got[0].total);
        assertEquals("季度会员", got[0].list.get(1).name);

        // POST with a JSONObject callback: the whole answer, then onFinishCallBackJson
        calls.clear();
        UserServiceApi.login(app, "13800000003", "654321", new Recorder<JSONObject>() {
            public void onSucceed(Context c, JSONObject r) { add("T " + r.optString("code")); }
        });
        waitFinished();
        // For a JSONObject callback, onSuccess gets null JSON and onFinishCallBackJson is added
        // before onFinished; code 200 is read from the envelope.
        assertEquals(Arrays.asList("T 200", "json false", "T,msg 成功", "cbJson 200 成功 true", "finished"), calls);
    }

    @Test
    public void errorCodeMembershipCodeAndUnsentRequestEachEndInOnFinished() throws Exception {
        TestSupport.startBackend();
        UserServiceApi.login(app, "13800000003", "wrong", new Recorder<JSONObject>());
        waitFinished();
        // A server error code goes to onError with its message, then onFinished, with no success
        // call.
        assertEquals(Arrays.asList("error 4002 手机号或密码错误", "finished"), calls);

        // a non-member on a member-only call: the member screen, no onError
        TestSupport.login("13800000002", "123456");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        calls.clear();
        MineServiceApi.getCareList(screen, "1", "10", new Recorder<FollowEntity>());
        waitFinished();
        // The member-only refusal reaches no callback except onFinished, and it starts
        // MakeMemberActivity from the Activity given as context.
        assertEquals(Arrays.asList("finished"), calls);
        assertEquals(MakeMemberActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // BASE_URL is fixed per JVM, so no public path reaches a closed port; a line break makes
        // HttpURLConnection refuse the URL before anything is sent, which takes the same branch
        calls.clear();
        APIProvider.doRequestAPIHostByGet(app, "qianxunApi/\nlogin", null, new Recorder<JSONObject>());
        waitFinished();
        // A request that never leaves the device reports code -1 through onError.
        assertEquals(Arrays.asList("error -1 网络连接失败", "finished"), calls);
        // The earlier MakeMemberActivity start was already taken at the check above, so null here
        // means this failure started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
