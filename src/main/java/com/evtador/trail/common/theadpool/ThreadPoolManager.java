/*
 * Process-wide pool capped at MAX_THREADS running TaskThreads: publishTask starts a thread while
 * fewer than five run and queues the task otherwise; each finishing thread calls onTaskFinished,
 * which frees its slot and starts the oldest queued task. mRunning and mWaiting are guarded by the
 * instance's monitor, while threads are started and listeners called outside it. Queued tasks can
 * be looked up or removed by id until they start.
 */
package com.evtador.trail.common.theadpool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 线程池: 最多MAX_THREADS个线程同时运行，多出的任务排队，有线程结束时按顺序启动
 */
public class ThreadPoolManager {

    private static final int MAX_THREADS = 5;
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final List<TaskThread> mRunning = new ArrayList<>();
    private final LinkedList<WaitingTask> mWaiting = new LinkedList<>();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return 已启动的线程；线程已满时任务进入等待队列并返回null
     */
    public TaskThread publishTask(String taskId, ITaskRunnable runnable,
                                  IWaitingTaskListener listener, Object... params) {
        TaskThread thread;
        synchronized (this) {
            // Example: with five running, a sixth call queues the task and returns null; its
            // listener later receives the thread.
            if (mRunning.size() >= MAX_THREADS) {
                mWaiting.add(new WaitingTask(taskId, runnable, listener, params));
                return null;
            }
            // The listener doubles as the publisher monitor that the new thread waits on before
            // running.
            thread = new TaskThread(taskId, runnable, listener, params);
            mRunning.add(thread);
        }
        thread.start();
        return thread;
    }

    public synchronized Object getWaitingTask(String taskId) {
        for (WaitingTask task : mWaiting) {
            // Ids are compared with equals, so a task queued with a null id is never matched; with
            // duplicate ids only the oldest match counts.
            if (task.taskId != null && task.taskId.equals(taskId)) {
                return task.runnable;
            }
        }
        return null;
    }

    public synchronized void cancelWaitingTask(String taskId) {
        Iterator<WaitingTask> iterator = mWaiting.iterator();
        while (iterator.hasNext()) {
            WaitingTask task = iterator.next();
            if (task.taskId != null && task.taskId.equals(taskId)) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * 线程结束时调用: 释放位置并启动下一个等待的任务
     */
    void onTaskFinished(TaskThread finished) {
        TaskThread next;
        WaitingTask task;
        synchronized (this) {
            mRunning.remove(finished);
            if (mWaiting.isEmpty() || mRunning.size() >= MAX_THREADS) {
                return;
            }
            task = mWaiting.removeFirst();
            // Queued tasks get no publisher monitor; the listener call below orders things
            // instead.
            next = new TaskThread(task.taskId, task.runnable, null, task.params);
            mRunning.add(next);
        }
        // The listener is told outside the pool's lock and before the thread starts, so it has
        // recorded the thread before the task can complete.
        if (task.listener != null) {
            task.listener.onWaitingTaskStartedByThreadPool(next);
        }
        next.start();
    }

    private static class WaitingTask {
        final String taskId;
        final ITaskRunnable runnable;
        final IWaitingTaskListener listener;
        final Object[] params;

        WaitingTask(String taskId, ITaskRunnable runnable, IWaitingTaskListener listener,
                    Object[] params) {
            this.taskId = taskId;
            this.runnable = runnable;
            this.listener = listener;
            this.params = params;
        }
    }
}
