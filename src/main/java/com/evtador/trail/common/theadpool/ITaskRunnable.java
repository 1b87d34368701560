/*
 * onStart's return value reaches onComplete on the same worker thread, or null once stopped.
 */
package com.evtador.trail.common.theadpool;

/**
 * 线程池任务: onStart在工作线程执行，其余为状态回调
 */
public interface ITaskRunnable {

    Object onStart(Object... params);

    void onPause(String taskId);

    void onContinue(String taskId);

    void onStop(String taskId);

    void onComplete(Object result, TaskThread task);
}
