package com.evtador.trail;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.evtador.trail.module.user.ui.UserLoginActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import backend.StubBackend;

/** Starts the stub backend once and points the app at it; waits for answers on the main looper. */
public class TestSupport {

    public static void startBackend() {
        System.setProperty("trail.base_url",
                StubBackend.start("stubs/backend/seed.json", "src/test/resources/member-seed.json"));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in through the login screen. */
    public static void login(String phone, String password) throws Exception {
        startBackend();
        final UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        waitUntil(activity::isFinishing);
    }
}
