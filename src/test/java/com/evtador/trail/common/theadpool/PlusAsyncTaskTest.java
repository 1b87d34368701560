/*
 * Exercises PlusAsyncTask through a recording subclass: every callback appends a line to a shared
 * list, and the tests compare that list against expected sequences. A latch holds chosen tasks
 * busy so the running limit, waiting, pausing, cancelling and delayed or repeated posting can be
 * observed. The main looper is paused, so delayed work fires only when idle advances its clock,
 * and background results arrive only when the looper is run.
 */
package com.evtador.trail.common.theadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtador.trail.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** Background tasks through PlusAsyncTask's public calls. */
@RunWith(RobolectricTestRunner.class)
public class PlusAsyncTaskTest {

    /**
     * Copy-on-write because entries can come from background threads as well as from the main
     * thread.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Reassigned between phases; a task reads this field when it starts waiting, so it blocks on
     * whichever latch is current at that moment.
     */
    private CountDownLatch gate = new CountDownLatch(1);

    /** Each task waits for the gate when its first param is "wait", then answers its params joined. */
    private class Task extends PlusAsyncTask {
        Task(int limit) { super(limit); }
        public Object doInBackground(Object... p) {
            // The thread is recorded into the result, so a task run on the main thread would show
            // an "on main" prefix in the asserted strings.
            boolean main = Looper.myLooper() == Looper.getMainLooper();
            try {
                if (p.length > 0 && "wait".equals(p[0])) gate.await();
            } catch (InterruptedException e) {
                return "interrupted";
            }
            return (main ? "on main " : "") + Arrays.toString(p);
        }
        public void onPostExecute(Object r, String id) {
            calls.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off main ") + id + "=" + r);
        }
        public void onTaskWaiting(String id, Object... p) { calls.add("waiting " + id); }
        public void onWaitingTaskAutoStart(String id, Object... p) { calls.add("autostart " + id); }
        public void onAsyncTaskPause(String id) { calls.add("pause " + id); }
        public void onAsyncTaskContinue(String id) { calls.add("continue " + id); }
        public void onAsyncTaskInterrupt(String id) { calls.add("interrupt " + id); }
    }

    private void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs whatever became due, which fires
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private long count(String prefix) {
        return calls.stream().filter(c -> c.startsWith(prefix)).count();
    }

    @Test
    public void executeRunsOffTheMainThreadAndDeliversTheResultOnIt() throws Exception {
        new Task(5).execute("a", 1, 2);
        TestSupport.waitUntil(() -> !calls.isEmpty());
        // The first execute argument is the id and only the rest reach doInBackground, so id a
        // with 1, 2 yields a=[1, 2].
        assertEquals(Collections.singletonList("a=[1, 2]"), calls);
    }

    @Test
    public void tasksOverTheLimitOrThePoolWaitAndThenRun() throws Exception {
        Task task = new Task(1);
        task.execute("a", "wait");
        task.execute("b", "x");
        // With a limit of one and a still blocked, b is reported as waiting during execute itself,
        // before execute returns.
        assertEquals(Collections.singletonList("waiting b"), calls);
        assertTrue(task.isTaskWaiting("b"));
        gate.countDown();
        TestSupport.waitUntil(() -> calls.size() == 4);
        Collections.sort(calls);
        assertEquals(Arrays.asList("a=[wait]", "autostart b", "b=[x]", "waiting b"), calls);

        // no limit: with the pool's threads busy, a further task waits in the pool, then runs
        calls.clear();
        gate = new CountDownLatch(1);
        Task open = new Task(Integer.MAX_VALUE);
        for (int i = 0; i < 6; i++) open.execute("t" + i, "wait");
        // Five tasks take the pool and the sixth waits, even though the task sets no limit of its
        // own.
        assertTrue(calls.contains("waiting t5"));
        assertTrue(open.hasTask("t5"));
        gate.countDown();
        // Counts only results: waiting lines begin with w, so t0= through t5= make six.
        TestSupport.waitUntil(() -> count("t") == 6);
        assertFalse(open.hasTask("t5"));
    }

    @Test
    public void pauseContinueAndCancelReachTheCallbacks() throws Exception {
        Task task = new Task(5);
        task.execute("a", "wait");
        task.pauseTask("a");
        task.continueTask("a");
        task.cancelTask(false, "a");
        assertEquals(Arrays.asList("pause a", "continue a", "interrupt a"), calls);
        TestSupport.waitUntil(() -> !task.hasTask("a"));
        idle(100);
        assertEquals(3, calls.size());

        // cancelling a posted task before it fires stops it from running
        task.postDelayExecute(200, "p", "x");
        task.cancelTask("p");
        idle(500);
        // The sleep lets any background work finish, so the following idle would deliver a stray
        // result if one existed.
        Thread.sleep(100);
        idle(10);
        assertEquals(3, calls.size());

        // nor does one cancelled while it waits for a free slot
        Task one = new Task(1);
        one.execute("b", "wait");
        one.postExecute("q", "x");
        // Lets the posted q fire so it queues behind b before it is cancelled.
        idle(0);
        one.cancelTask("q");
        gate.countDown();
        TestSupport.waitUntil(() -> count("b=") == 1);
        Thread.sleep(100);
        idle(100);
        assertEquals(0, count("q="));
    }

    @Test
    public void postedTasksRunAfterTheirDelayTheGivenNumberOfTimes() throws Exception {
        Task task = new Task(5);
        task.postDelayExecute(500, "d", "x");
        idle(499);
        Thread.sleep(100);
        idle(0);
        assertTrue(calls.isEmpty());
        idle(1);
        TestSupport.waitUntil(() -> calls.size() == 1);

        task.postExecute(100, 3, "r", "y");
        task.pauseTask("r"); // paused and continued before its first run: still three runs
        task.continueTask("r");
        for (int run = 1; run <= 3; run++) {
            idle(100);
            final int n = run;
            TestSupport.waitUntil(() -> count("r=") == n);
        }
        idle(1000);
        Thread.sleep(100);
        idle(1000);
        assertEquals(Arrays.asList("d=[x]", "r=[y]", "r=[y]", "r=[y]"), calls);
        assertFalse(task.hasTask("r"));
    }
}
