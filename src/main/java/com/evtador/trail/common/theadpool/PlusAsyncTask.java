/*
 * Runs background work through a shared thread pool while capping how many runs of this instance
 * are active at once. Progress and results come back on the thread whose Looper created the
 * instance. Each request becomes an AsyncRunnable handed to ThreadPoolManager. Started threads are
 * tracked in mTaskThreads, and requests over the limit wait in mWaitedTasks; when auto start is
 * on, they restart oldest first as runs complete. Delayed and repeated work goes through
 * DelayRunnable: the Handler fires it, and it reschedules itself after each completion message
 * until its repeat count is reached. Task ids tie the three collections together, so callers can
 * query, pause, continue or cancel a run by id.
 */
package com.evtador.trail.common.theadpool;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * It passes itself as the listener argument of publishTask, so started threads can be reported
 * back through onWaitingTaskStartedByThreadPool.
 */
public abstract class PlusAsyncTask implements IWaitingTaskListener {

    /**
     * These codes are only compared inside InnerHandler, so they only need to differ from each
     * other for this instance's Handler.
     */
    private final int MSG_ON_PROGRESS_UPDATE = 1;
    private final int MSG_ON_POST_EXECUTE = 2;
    private Handler mHandler;
    private boolean mIsAutoStartWaitingTask;
    /**
     * Upper bound on mTaskThreads.size() before new runs are held back. The check is size() <
     * mLimit, so with a limit of 2 a third concurrent request is not published.
     */
    private int mLimit;
    private ConcurrentLinkedQueue<TaskThread> mTaskThreads;
    /**
     * Requests held back by the limit, in arrival order. Guarded by LOCK_WAITING.
     */
    private LinkedList<AsyncRunnable> mWaitedTasks;
    /**
     * DelayRunnables that are pending or repeating. They stay listed until cancelled or until
     * their last repeat completes.
     */
    private ConcurrentLinkedQueue<DelayRunnable> mPostedTasks;
    /**
     * Used only as monitors. LOCK_WAITING guards mWaitedTasks and LOCK_POST guards mPostedTasks.
     * LOCK_RUNNING is held by the loops that pause, continue or cancel tracked threads.
     */
    private String LOCK_WAITING = "";
    private String LOCK_POST = "";
    private String LOCK_RUNNING = "";

    /**
     * Must run on a thread with a prepared Looper, because InnerHandler uses Handler's no-argument
     * constructor and binds to the current thread's Looper. Posted runs, progress and result
     * callbacks all happen on that thread.
     */
    public PlusAsyncTask(int limit) {
        mLimit = limit;

        LOCK_WAITING = hashCode() + "WAITING";
        LOCK_POST = hashCode() + "_POST";
        LOCK_RUNNING = hashCode() + "_RUNNING";
        mIsAutoStartWaitingTask = true;
        mHandler = new InnerHandler();
        mTaskThreads = new ConcurrentLinkedQueue<TaskThread>();
        mWaitedTasks = new LinkedList<AsyncRunnable>();
        mPostedTasks = new ConcurrentLinkedQueue<DelayRunnable>();
    }

    public PlusAsyncTask() {
        // With Integer.MAX_VALUE the size check effectively always passes, so nothing is held back
        // locally.
        this(Integer.MAX_VALUE);
    }

    /**
     * 该方法具有线程安全性
     */
    public synchronized void setLimit(int limit) {
        // Zero and negative values are ignored and the old limit is kept. A lower limit does not
        // stop running tasks; it only affects later size checks.
        if (limit > 0) {
            this.mLimit = limit;
        }
    }

    public void setAutoStartWaitingTask(boolean isAuto) {
        // When false, over-limit requests are not kept and only trigger onTaskWaiting. Each
        // completion then calls onHasFreeThread instead of restarting a held request.
        mIsAutoStartWaitingTask = isAuto;
    }

    /**
     * 该方法具有线程安全性
     */
    public synchronized boolean hasTask(String taskId) {
        // Checks tracked threads, the pool's own waiting queue, pending DelayRunnables and the
        // local waiting list in that order; any hit returns true.
        if (getTaskThreadById(taskId) != null
                || ThreadPoolManager.getInstance().getWaitingTask(taskId) != null) {
            return true;
        } else if (getPostedTask(taskId) != null) {
            return true;
        } else if (hasWaitingTask(taskId)) {
            return true;
        }

        return false;
    }

    /**
     * 该方法具有线程安全性
     * <p/>
     * 注意，当前下发的任务可能还在线程池的等待队列，所以需要手动调用
     * {@link ThreadPoolManager#cancelWaitingTask(String)}
     */
    public synchronized boolean removeTaskImmediately(String taskId) {
        // Null or empty ids return false without searching.
        if (!TextUtils.isEmpty(taskId)) {
            return removeTaskThead(taskId);
        }
        return false;
    }

    /**
     * 该方法具有线程安全性
     */
    public synchronized boolean setTag(String taskId, Object tag) {
        TaskThread taskThread = getTaskThreadById(taskId);

        if (taskThread != null) {
            taskThread.setTag(tag);
            return true;
        }
        return false;
    }

    /**
     * 该方法具有线程安全性
     */
    public synchronized Object getTag(String taskId) {
        TaskThread taskThread = getTaskThreadById(taskId);
        if (taskThread != null) {
            return taskThread.getTag();
        }
        return null;
    }

    /**
     * Removes at most one posted runnable and one tracked thread for the id, taking the first
     * match of each, and returns true if either was found. DelayRunnable.cancel also drops a
     * locally held request with the same id.
     */
    private boolean removeTaskThead(String taskId) {
        boolean removed = false;
        synchronized (mPostedTasks) {
            Iterator<DelayRunnable> iterator = mPostedTasks.iterator();
            while (iterator.hasNext()) {
                DelayRunnable delayRunnable = iterator.next();
                if (delayRunnable.mTaskId.equals(taskId)) {
                    delayRunnable.cancel();
                    mPostedTasks.remove(delayRunnable);
                    removed = true;
                    break;
                }
            }
        }

        synchronized (mTaskThreads) {
            Iterator<TaskThread> iterator = mTaskThreads.iterator();
            while (iterator.hasNext()) {
                TaskThread taskThread = iterator.next();
                if (taskThread.getTaskId().equals(taskId)) {
                    taskThread.stopTask();
                    // Removing the thread here frees its place in the limit count at once.
                    mTaskThreads.remove(taskThread);
                    removed = true;
                    break;
                }
            }
        }
        return removed;
    }

    public boolean hasWaitingTask(String taskId) {
        synchronized (LOCK_WAITING) {
            // A null id returns false, and entries without an id are skipped.
            if (taskId != null) {
                Iterator<AsyncRunnable> iterator = mWaitedTasks.iterator();
                while (iterator.hasNext()) {
                    AsyncRunnable runnable = iterator.next();
                    if (runnable.getTaskId() != null && runnable.getTaskId().equals(taskId)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * When isRepeat is false, executeById publishes nothing if a run with this id is already
     * tracked or waiting in the pool. The id is returned either way.
     */
    public String executeById(String taskId, boolean isRepeat, Object... params) {
        return executeById(taskId, isRepeat, null, params);
    }

    /**
     * A null id makes executeById use the new runnable's hash code as the id; callers need the
     * returned value to address the run later.
     */
    public String execute(Object... params) {
        return executeById(null, true, params);
    }

    public String execute(String taskId, Object... params) {
        return executeById(taskId, true, params);
    }

    public String execute() {
        return executeById(null, true);
    }

    /**
     * 该方法具有线程安全性
     */
    private AsyncRunnable getWaitingTask(String taskId) {
        // Returns the first held runnable with this id, or null. Held entries always carry the id
        // assigned in executeById.
        synchronized (LOCK_WAITING) {
            AsyncRunnable waitingRunnable = null;
            Iterator<AsyncRunnable> iterator = mWaitedTasks.iterator();
            while (iterator.hasNext()) {
                AsyncRunnable asyncRunnable = iterator.next();
                if (asyncRunnable.mTaskId.equals(taskId)) {
                    waitingRunnable = asyncRunnable;
                    break;
                }
            }
            return waitingRunnable;
        }
    }

    /**
     * 如果使用了无限制的缓存池，这个方法不会起作用
     */
    public synchronized boolean startWaitingTask(String taskId) {

        synchronized (LOCK_WAITING) {
            AsyncRunnable waitingRunnable = getWaitingTask(taskId);
            if (waitingRunnable != null) {

                // The entry is removed first so executeById can hold it again if the limit is
                // still reached. A held delayed run is reposted after its own mDelay instead of
                // running now, so with a delay of 500 it tries again 500 ms later.
                mWaitedTasks.remove(waitingRunnable);
                if (waitingRunnable.mDelayRunnable == null) {
                    executeById(waitingRunnable.mTaskId,
                            waitingRunnable.mIsRepeatTaskAllowed, waitingRunnable.mDelayRunnable,
                            waitingRunnable.mParams);
                } else {
                    postExecute(waitingRunnable.mDelayRunnable);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Receives the params given to execute or a post method. The return value becomes the result
     * passed to onPostExecute on the Handler thread.
     */
    public abstract Object doInBackground(Object... params);

    private void addPostedTask(DelayRunnable task) {
        synchronized (LOCK_POST) {
            mPostedTasks.add(task);
        }
    }

    /**
     * Drops pending Handler posts of this runnable as well as its list entry, so a cancelled or
     * finished repeat does not fire again.
     */
    private void removePostedTask(DelayRunnable task) {
        synchronized (LOCK_POST) {
            mHandler.removeCallbacks(task);
            mPostedTasks.remove(task);
        }
    }

    private void stopAllPostedTasks() {
        synchronized (LOCK_POST) {
            // cancel removes entries from mPostedTasks during this loop. ConcurrentLinkedQueue
            // iterators tolerate that without a ConcurrentModificationException.
            for (DelayRunnable delayRunnable : mPostedTasks) {
                delayRunnable.cancel();
            }
        }
    }

    private DelayRunnable getPostedTask(String taskId) {
        synchronized (LOCK_POST) {
            DelayRunnable delayRunnable = null;
            for (DelayRunnable d : mPostedTasks) {
                if (d.mTaskId.equals(taskId)) {
                    delayRunnable = d;
                    break;
                }
            }
            return delayRunnable;
        }
    }

    private void pauseAllPostedTask() {
        synchronized (LOCK_POST) {
            // Pausing only sets a flag, so runs already posted still fire. The flag only stops
            // rescheduling once a run completes.
            for (DelayRunnable delayRunnable : mPostedTasks) {
                delayRunnable.pause();
            }
        }
    }

    private void continueAllPostedTask() {
        synchronized (LOCK_POST) {
            for (DelayRunnable delayRunnable : mPostedTasks) {
                delayRunnable.doContinue();
            }
        }
    }

    /**
     * Runs once after delay ms. mRepeatTimes stays 0, so after the first completion the count
     * becomes 1, the check 1 < 0 fails and the runnable is removed. Unlike postExecute, no id is
     * returned.
     */
    public void postDelayExecute(int delay, String taskId, Object... params) {
        DelayRunnable delayRunnable = new DelayRunnable(taskId, params);
        if (TextUtils.isEmpty(taskId)) {
            delayRunnable.setTaskId(delayRunnable.hashCode() + "");
        }
        delayRunnable.setDelay(delay);
        mHandler.postDelayed(delayRunnable, delay);
        addPostedTask(delayRunnable);
    }

    /**
     * @param delay
     * @param params
     * @see {{@link #postExecute(int, int, Object...)}(delay, 1, params)
     */
    public void postDelayExecute(int delay, Object... params) {
        postDelayExecute(delay, null, params);
    }

    /**
     * @param delay
     * @see {{@link #postExecute(int, int, Object...)}(delay, 1)
     */
    public void postDelayExecute(int delay) {
        postDelayExecute(delay, null, new Object[]{});
    }

    /**
     * Runs back to back the given number of times. The first post and each reschedule use delay 0,
     * because mDelay is never set. Each next run is posted only after the previous run's
     * completion message has been handled.
     */
    public String postRepeatExecute(int times, String taskId, Object... params) {
        DelayRunnable delayRunnable = new DelayRunnable(params);
        if (TextUtils.isEmpty(taskId)) {
            taskId = delayRunnable.hashCode() + "";
        }
        delayRunnable.setTaskId(taskId);
        delayRunnable.setRepeatTimes(times);
        mHandler.postDelayed(delayRunnable, 0);
        addPostedTask(delayRunnable);
        return taskId;
    }

    /**
     * @param times
     * @param params
     * @return
     * @see {{@link #postExecute(int, int, Object...)}(0, times, params)
     */
    public String postRepeatExecute(int times, Object... params) {
        return postRepeatExecute(times, null, params);
    }

    /**
     * @param times
     * @return
     * @see {{@link #postExecute(int, int, Object...)}(0, times)
     */
    public String postRepeatExecute(int times) {
        return postRepeatExecute(times, null, new Object[]{});
    }

    /**
     * For delay 200 and repeatTimes 3: the first run starts 200 ms after the call. Completions 1
     * and 2 repost with 200 ms, and completion 3 reaches 3 and removes the runnable, giving three
     * runs. A repeatTimes of 0 or 1 both give a single run.
     */
    public String postExecute(int delay, int repeatTimes, String taskId, Object... params) {
        DelayRunnable delayRunnable = new DelayRunnable(params);

        if (TextUtils.isEmpty(taskId)) {
            taskId = delayRunnable.hashCode() + "";
        }

        delayRunnable.setTaskId(taskId);
        delayRunnable.setDelay(delay);
        delayRunnable.setRepeatTimes(repeatTimes);

        addPostedTask(delayRunnable);

        return postExecute(delayRunnable);
    }

    public String postExecute(int delay, int repeatTimes, Object... params) {
        return postExecute(delay, repeatTimes, null, params);
    }

    public String postExecute(int delay, int repeatTimes) {
        return postExecute(delay, repeatTimes, null, new Object[]{});
    }

    public String postExecute(String taskId, Object... params) {
        // Delay 0 and repeat 0 give one run on a later turn of the Handler's looper.
        return postExecute(0, 0, taskId, params);
    }

    public String postExecute() {
        return postExecute(0, 0, null, new Object[]{});
    }

    public void onProgressUpdate(Object... progresses) {

    }

    /**
     * Can be called from doInBackground. The array is sent as the message object and reaches
     * onProgressUpdate on the Handler thread.
     */
    public final void publishProgress(Object... progresses) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_ON_PROGRESS_UPDATE;
        msg.obj = progresses;
        msg.sendToTarget();
    }

    /**
     * Called on the Handler thread unless a cancel method cleared the run's call flag first.
     */
    public void onPostExecute(Object result, String taskId) {

    }

    /**
     * Called synchronously by executeById on the calling thread before the limit check. It
     * therefore also runs for requests that end up held or skipped as duplicates.
     */
    public void onPreExecute() {

    }

    public void onAsyncTaskPause(String taskId) {

    }

    public void onAsyncTaskInterrupt(String taskId) {

    }

    public void onAsyncTaskContinue(String taskId) {

    }

    /**
     * @param delayRunnable
     * @return String 返回任务ID
     */
    private String postExecute(DelayRunnable delayRunnable) {
        // Uses the runnable's own mDelay, so a reposted held run waits the full delay again.
        mHandler.postDelayed(delayRunnable, delayRunnable.mDelay);
        return delayRunnable.mTaskId;
    }

    /**
     * @param taskIds，任务的标识
     */
    public void cancelTask(String... taskIds) {
        // For each id, stops its tracked thread and cancels its DelayRunnable. The cancel also
        // clears pending posts and any locally held request with the same id.
        synchronized (LOCK_RUNNING) {
            for (String taskId : taskIds) {
                TaskThread taskThread = getTaskThreadById(taskId);
                if (taskThread != null) {
                    taskThread.stopTask();
                }

                DelayRunnable delayRunnable = getPostedTask(taskId);
                if (delayRunnable != null) {
                    delayRunnable.cancel();
                }
            }
        }
    }

    public void cancelAllTasks() {
        synchronized (LOCK_RUNNING) {
            // Stopped threads stay listed here. Only removeTaskImmediately and onComplete remove
            // entries from mTaskThreads.
            for (TaskThread taskThread : mTaskThreads) {
                taskThread.stopTask();
            }
        }
        stopAllPostedTasks();
    }

    /**
     * @param callOnPostExecute 是否需要调用{@link #onPostExecute(Object, String)}
     *                          false在调用完cancel后不调用{@link #onPostExecute(Object, String)}
     */
    public void cancelAllTask(boolean callOnPostExecute) {
        // The call flag is read when the Handler processes the completion message. Setting it
        // right after stopTask therefore still applies to any completion not yet handled.
        synchronized (LOCK_RUNNING) {
            for (TaskThread taskThread : mTaskThreads) {
                taskThread.stopTask();
                ITaskRunnable taskRunnable = taskThread.getTaskRunnable();
                if (taskRunnable instanceof AsyncRunnable) {
                    ((AsyncRunnable) taskRunnable)
                            .setCallOnPostExecute(callOnPostExecute);
                }
            }
        }
        stopAllPostedTasks();
    }

    /**
     * @param callOnPostExecute 是否需要调用{@link #onPostExecute(Object, String)}
     *                          false在调用完cancel后不调用{@link #onPostExecute(Object, String)}
     */
    public void cancelTask(boolean callOnPostExecute, String taskId) {

        synchronized (LOCK_RUNNING) {
            TaskThread taskThread = getTaskThreadById(taskId);

            if (taskThread != null) {
                taskThread.stopTask();
                ITaskRunnable taskRunnable = taskThread.getTaskRunnable();
                if (taskRunnable instanceof AsyncRunnable) {
                    ((AsyncRunnable) taskRunnable)
                            .setCallOnPostExecute(callOnPostExecute);
                }
            }
        }

        DelayRunnable delayRunnable = getPostedTask(taskId);
        if (delayRunnable != null) {
            delayRunnable.cancel();
        }
    }

    /**
     * The pool is asked to drop its waiting task with the same id. The list is changed directly
     * and the loop breaks at once, so the iterator is not used after the change.
     */
    public void cancelWaitingTask(String taskId) {
        synchronized (LOCK_WAITING) {
            Iterator<AsyncRunnable> iterator = mWaitedTasks.iterator();

            while (iterator.hasNext()) {
                AsyncRunnable asyncRunnable = iterator.next();
                if (asyncRunnable.mTaskId.equals(taskId)) {
                    ThreadPoolManager.getInstance().cancelWaitingTask(
                            asyncRunnable.getTaskId());
                    mWaitedTasks.remove(asyncRunnable);
                    break;
                }
            }
        }
    }

    public void cancelAllWaitingTask() {
        synchronized (LOCK_WAITING) {

            Iterator<AsyncRunnable> iterator = mWaitedTasks.iterator();

            while (iterator.hasNext()) {
                AsyncRunnable asyncRunnable = iterator.next();
                // Each held id is passed to the pool before the local list is cleared.
                ThreadPoolManager.getInstance().cancelWaitingTask(asyncRunnable.getTaskId());
            }
            mWaitedTasks.clear();

        }
    }

    public void pauseTask(String... taskIds) {

        // Each id may match a tracked thread, a posted runnable, or both, and both are paused.
        for (String taskId : taskIds) {
            TaskThread taskThread = getTaskThreadById(taskId);
            if (taskThread != null) {
                taskThread.pauseTask();
            }

            DelayRunnable delayRunnable = getPostedTask(taskId);
            if (delayRunnable != null) {
                delayRunnable.pause();
            }
        }
    }

    public void pauseAllTasks() {
        synchronized (LOCK_RUNNING) {
            for (TaskThread taskThread : mTaskThreads) {
                taskThread.pauseTask();
            }
        }
        pauseAllPostedTask();
    }

    public void continueTask(String... taskIds) {
        for (String taskId : taskIds) {
            TaskThread taskThread = getTaskThreadById(taskId);

            if (taskThread != null) {
                taskThread.continueTask();
            }

            DelayRunnable delayRunnable = getPostedTask(taskId);
            // Only a paused runnable is resumed, so a running repeat is not counted twice.
            if (delayRunnable != null && delayRunnable.mIsPause) {
                delayRunnable.doContinue();
            }
        }
    }

    public void continueAllTasks() {

        synchronized (LOCK_RUNNING) {
            for (TaskThread taskThread : mTaskThreads) {
                taskThread.continueTask();
            }
        }
        continueAllPostedTask();

    }

    /**
     * Called from checkWaitingTask after each completion, but only while auto start is off. It
     * receives the finished run's mParams, which executeById fills only for requests it holds
     * back; for a run started directly the value is null.
     */
    public synchronized void onHasFreeThread(Object... params) {

    }

    public boolean isTaskWaiting(String taskId) {
        return hasWaitingTask(taskId);
    }

    @Override
    public synchronized void onWaitingTaskStartedByThreadPool(TaskThread startedTask) {
        mTaskThreads.add(startedTask);
    }

    /**
     * Entry point for DelayRunnable.run. Duplicates are allowed, so every repeat publishes, and
     * the DelayRunnable rides along to be told of completion.
     */
    private String execute(String taskId, DelayRunnable delayRunnable, Object... params) {
        return executeById(taskId, true, delayRunnable, params);
    }

    /**
     * 该方法具有线程安全性
     *
     * @param taskId
     * @param isRepeatTaskAllowed
     * @param delayRunnable
     * @param params
     * @return
     */
    private synchronized String executeById(String taskId, boolean isRepeatTaskAllowed,
                                            DelayRunnable delayRunnable, Object... params) {

        onPreExecute();

        AsyncRunnable finalRunnable = new AsyncRunnable();

        // Only null triggers a generated id.
        if (taskId == null) {
            taskId = finalRunnable.hashCode() + "";
        }
        finalRunnable.mDelayRunnable = delayRunnable;
        finalRunnable.mIsRepeatTaskAllowed = isRepeatTaskAllowed;
        finalRunnable.mTaskId = taskId;

        try {
            // Counts tracked threads only, not the local waiting list.
            if (mTaskThreads.size() < mLimit) {
                TaskThread taskThread = null;

                if (isRepeatTaskAllowed) {
                    taskThread = ThreadPoolManager.getInstance().publishTask(taskId, finalRunnable,
                            this, params);

                    // A null thread means the pool did not start the run now. This instance then
                    // only reports onTaskWaiting and does not hold the request locally.
                    if (taskThread != null) {
                        taskThread.setTaskId(taskId);
                        mTaskThreads.add(taskThread);
                    } else {
                        onTaskWaiting(taskId, params);
                    }
                } else {
                    // With duplicates disallowed, an id that is already tracked here or waiting in
                    // the pool leaves the call with no effect beyond onPreExecute and the returned
                    // id.
                    if (getTaskThreadById(taskId) == null
                            && ThreadPoolManager.getInstance().getWaitingTask(taskId) == null) {
                        taskThread = ThreadPoolManager.getInstance().publishTask(taskId,
                                finalRunnable, this, params);

                        if (taskThread != null) {
                            taskThread.setTaskId(taskId);
                            mTaskThreads.add(taskThread);
                        } else {
                            onTaskWaiting(taskId, params);
                        }

                    }
                }

            } else {
                if (mIsAutoStartWaitingTask) {
                    // mParams is stored only here, because only held runnables are restarted later
                    // from their saved fields.
                    finalRunnable.mParams = params;
                    synchronized (LOCK_WAITING) {
                        mWaitedTasks.add(finalRunnable);
                    }
                }
                onTaskWaiting(taskId, params);
            }
        } catch (Exception e) {
        }

        // Any exception from publishing is caught above, and the id is still returned.
        return taskId;
    }

    private TaskThread getTaskThreadById(String taskId) {
        synchronized (mTaskThreads) {
            for (TaskThread thread : mTaskThreads) {
                // Returns the first tracked thread with an equal id; threads without an id never
                // match.
                if (thread.getTaskId() != null && thread.getTaskId().equals(taskId)) {
                    return thread;
                }
            }
            return null;
        }
    }

    public void onTaskWaiting(String taskId, Object... params) {

    }

    public void onWaitingTaskAutoStart(String taskId, Object... params) {

    }

    /**
     * Called after a task completes. This object's monitor is taken before LOCK_WAITING, the same
     * order as hasTask and executeById, so these locks cannot deadlock.
     */
    private synchronized void checkWaitingTask(AsyncRunnable finalrunnable) {
        synchronized (LOCK_WAITING) {
            if (mWaitedTasks.size() > 0 && mIsAutoStartWaitingTask) {
                // remove(0) takes the oldest entry, so held requests restart in arrival order.
                AsyncRunnable asyncRunnable = mWaitedTasks.remove(0);

                if (asyncRunnable.mDelayRunnable == null) {
                    executeById(asyncRunnable.mTaskId, asyncRunnable.mIsRepeatTaskAllowed,
                            asyncRunnable.mDelayRunnable, asyncRunnable.mParams);
                } else {
                    postExecute(asyncRunnable.mDelayRunnable);
                }
                // Called right after the restart, even if executeById holds the request again
                // because the limit is still reached. For a held delayed run it fires when the run
                // is reposted, before the run itself fires.
                onWaitingTaskAutoStart(asyncRunnable.mTaskId, asyncRunnable.mParams);

            }

            if (!mIsAutoStartWaitingTask) {
                onHasFreeThread(finalrunnable.getParams());
            }
        }
    }

    /**
     * One run of doInBackground as seen by the pool. It keeps the id, result and saved request
     * fields needed to report completion or to restart the request later.
     */
    private class AsyncRunnable extends ATaskRunnable {
        private Object mResult;
        private String mTaskId;
        private Object[] mParams;
        private DelayRunnable mDelayRunnable;

        /**
         * Cleared by the cancel methods that take callOnPostExecute; InnerHandler reads it before
         * calling onPostExecute.
         */
        private boolean mIsCallOnPostExecute = true;
        private boolean mIsRepeatTaskAllowed;

        public boolean isCallOnPostExecute() {
            return mIsCallOnPostExecute;
        }

        public void setCallOnPostExecute(boolean isCallOnPostExecute) {
            this.mIsCallOnPostExecute = isCallOnPostExecute;
        }

        public Object getResult() {
            return mResult;
        }

        public String getTaskId() {
            return mTaskId;
        }

        public Object[] getParams() {
            return mParams;
        }

        /**
         * Returns doInBackground's value, which onComplete later receives as the run's result.
         */
        public Object onStart(Object... params) {
            return PlusAsyncTask.this.doInBackground(params);
        }

        public void onPause(String taskId) {
            super.onPause(taskId);
            onAsyncTaskPause(taskId);
        }

        public void onContinue(String taskId) {
            super.onContinue(taskId);
            onAsyncTaskContinue(taskId);
        }

        public void onStop(String taskId) {
            super.onStop(taskId);
            onAsyncTaskInterrupt(taskId);
        }

        /**
         * The thread is removed before checkWaitingTask so its size check sees the freed slot;
         * otherwise the held request would just be held again. The result reaches onPostExecute
         * through the message, and the DelayRunnable is told of completion from the Handler, not
         * here.
         */
        public void onComplete(Object result, TaskThread task) {
            mResult = result;
            synchronized (LOCK_RUNNING) {
                mTaskThreads.remove(task);
            }
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_ON_POST_EXECUTE;
            msg.obj = this;
            msg.sendToTarget();

            checkWaitingTask(this);
        }
    }

    /**
     * A delayed or repeated request fired by the Handler. Each fire publishes a run through
     * execute, and completion of that run decides whether it fires again.
     */
    private class DelayRunnable implements Runnable {
        private String mTaskId;
        private Object[] mParams;
        private int mDelay;
        private int mRepeatTimes;
        /**
         * Number of completed runs, compared with mRepeatTimes after each completion.
         */
        private int mRepeatCount;
        private boolean mIsCancel;
        private boolean mIsPause;
        /**
         * Set when a run completes during a pause, so that doContinue can count that completion
         * later.
         */
        private boolean mIsDoneInPause;

        public DelayRunnable(Object... params) {
            mParams = params;
        }

        public DelayRunnable(String taskId, Object... params) {
            mTaskId = taskId;
            mParams = params;
        }

        public void setTaskId(String taskId) {
            mTaskId = taskId;
        }

        public void setDelay(int delay) {
            mDelay = delay;
        }

        public void setRepeatTimes(int times) {
            mRepeatTimes = times;
        }

        public void cancel() {
            mIsCancel = true;
            removePostedTask(this);
            // A run that waits for a free slot is dropped too, so it does not start later.
            cancelWaitingTask(mTaskId);
        }

        public void run() {
            // Runs on the Handler thread and goes through executeById, so the limit check and
            // onPreExecute apply to every repeat.
            execute(mTaskId, this, mParams);
        }

        public void onTaskCompleted() {
            // Called from the Handler after onPostExecute. A cancelled runnable is not
            // rescheduled, and cancel has already removed it from the list.
            if (!mIsPause && !mIsCancel) {
                mRepeatCount++;
                if (mRepeatCount < mRepeatTimes) {
                    mHandler.postDelayed(this, mDelay);
                } else {
                    removePostedTask(this);
                }
            } else if (mIsPause) {
                mIsDoneInPause = true;
            }
        }

        public void pause() {
            if (!mIsPause) {
                mIsPause = true;
            }
        }

        public void doContinue() {
            if (mIsPause) {
                mIsPause = false;
                // Only a run that finished while paused is counted. A run still pending on the
                // Handler fires as posted.
                if (mIsDoneInPause) {
                    mIsDoneInPause = false;
                    onTaskCompleted();
                }
            }
        }
    }

    private class InnerHandler extends Handler {

        /**
         * Runs on the Looper thread that created the instance. Progress arrays and completed
         * AsyncRunnables arrive here as message objects.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_ON_PROGRESS_UPDATE) {
                onProgressUpdate((Object[]) msg.obj);
            } else if (msg.what == MSG_ON_POST_EXECUTE) {
                AsyncRunnable asyncRunnable = (AsyncRunnable) msg.obj;
                if (asyncRunnable.isCallOnPostExecute()) {
                    onPostExecute(asyncRunnable.getResult(), asyncRunnable.getTaskId());
                }

                // Rescheduling happens after onPostExecute, so each repeat starts only after the
                // previous result has been delivered.
                if (asyncRunnable.mDelayRunnable != null) {
                    asyncRunnable.mDelayRunnable.onTaskCompleted();
                }
            }
        }

    }

}
