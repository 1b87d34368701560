/*
 * Lets a task override only onStart; the pause, continue, stop and completion callbacks do nothing
 * unless overridden.
 */
package com.evtador.trail.common.theadpool;

/**
 * ITaskRunnable的空实现，子类只需实现onStart
 */
public abstract class ATaskRunnable implements ITaskRunnable {

    @Override
    public void onPause(String taskId) {
    }

    @Override
    public void onContinue(String taskId) {
    }

    @Override
    public void onStop(String taskId) {
    }

    @Override
    public void onComplete(Object result, TaskThread task) {
    }
}
