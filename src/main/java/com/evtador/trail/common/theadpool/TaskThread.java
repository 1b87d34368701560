/*
 * Runs one ITaskRunnable on its own thread: run calls onStart unless stopTask came first, frees
 * its pool slot through ThreadPoolManager.onTaskFinished, then passes the result to onComplete on
 * this thread. stopTask, pauseTask and continueTask may be called from other threads; volatile
 * flags hold the state, and each notifies the runnable only when its flag changes.
 */
package com.evtador.trail.common.theadpool;

import com.evtador.trail.common.utils.LogUtil;

/**
 * 线程池中的工作线程: 运行一个ITaskRunnable，结束后交还线程池
 */
public class TaskThread extends Thread {

    private volatile String mTaskId;
    private volatile Object mTag;
    private final ITaskRunnable mRunnable;
    /**
     * Monitor that run waits on before starting; ThreadPoolManager passes the listener for
     * published tasks and null for queued ones.
     */
    private final Object mPublisher;
    private final Object[] mParams;
    private volatile boolean mIsStopped;
    private volatile boolean mIsPaused;

    TaskThread(String taskId, ITaskRunnable runnable, Object publisher, Object... params) {
        super("TaskThread-" + taskId);
        mTaskId = taskId;
        mRunnable = runnable;
        mPublisher = publisher;
        mParams = params;
    }

    @Override
    public void run() {
        if (mPublisher != null) {
            // The publisher (PlusAsyncTask) records this thread inside its synchronized call to
            // publishTask; waiting for its monitor keeps onComplete from racing ahead of that.
            synchronized (mPublisher) {
            }
        }
        Object result = null;
        try {
            if (!mIsStopped) {
                result = mRunnable.onStart(mParams);
            }
        } catch (Throwable t) {
            LogUtil.e("task " + mTaskId + " failed: " + t);
        }
        // The slot is freed, and the next queued task may start, before this task's onComplete
        // runs.
        ThreadPoolManager.getInstance().onTaskFinished(this);
        // A stopped task reports null even if onStart returned a value; a throwing onStart also
        // leaves null.
        mRunnable.onComplete(mIsStopped ? null : result, this);
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public ITaskRunnable getTaskRunnable() {
        return mRunnable;
    }

    public void stopTask() {
        if (!mIsStopped) {
            mIsStopped = true;
            // interrupt only ends blocking calls that respond to it; onStart has to check for it
            // itself.
            interrupt();
            mRunnable.onStop(mTaskId);
        }
    }

    /**
     * 只记录暂停状态并通知任务，任务自行决定如何暂停
     */
    public void pauseTask() {
        if (!mIsPaused) {
            mIsPaused = true;
            mRunnable.onPause(mTaskId);
        }
    }

    public void continueTask() {
        if (mIsPaused) {
            mIsPaused = false;
            mRunnable.onContinue(mTaskId);
        }
    }
}
