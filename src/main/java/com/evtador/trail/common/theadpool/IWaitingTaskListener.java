/*
 * Called on the finishing thread, before the queued task's thread starts.
 */
package com.evtador.trail.common.theadpool;

/**
 * 等待任务被线程池启动时的回调
 */
public interface IWaitingTaskListener {

    void onWaitingTaskStartedByThreadPool(TaskThread startedTask);
}
