/*
 * Saves an emergency contact without any backend. An empty phone is refused even when a name is
 * given, and a saved name and phone come back in a fresh instance, so they are stored outside the
 * activity.
 */
package com.evtador.trail.module.follow.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.evtador.trail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Emergency contact. */
@RunWith(RobolectricTestRunner.class)
public class SetContactActivityTest {

    @Test
    public void refusesEmptyPhoneThenSavesNameAndPhoneShownOnReopen() {
        SetContactActivity first = Robolectric.buildActivity(SetContactActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_name)).setText("妈妈");
        first.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入紧急联系人电话", ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.et_phone)).setText("13811112222");
        // Moves past the click throttle so the second tap on save is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        first.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A new instance holds none of the first one's state; its values are read back from
        // storage.
        SetContactActivity again = Robolectric.buildActivity(SetContactActivity.class).setup().get();
        assertEquals("妈妈", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13811112222", ((EditText) again.findViewById(R.id.et_phone)).getText().toString());
    }
}
