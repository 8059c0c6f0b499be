package com.talnodex.util.queue;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Not thread safe. Add and drain the queue on the same thread!
 * Use this class when you have some task that need to run in
 * certain thread, but cannot make sure you are in the certain thread
 * in the moment. And you can use {@link #pause()} and {@link #resume()}
 * to indicate whether {@link MainThreadHandler} should execute the task immediately
 */
public class MainThreadHandler {

    /**
     * Starts false, so tasks are queued until resume() is first called.
     */
    private boolean ready;

    private Queue<Runnable> queue = new LinkedList<>();

    /**
     * If {@link MainThreadHandler} is active, run the code immediately.
     * other wise add it to {@link MainThreadHandler#queue}
     */
    public MainThreadHandler enqueue(Runnable runnable) {
        if(ready) {
            runnable.run();
        }else {
            // clear() sets the queue to null, so it is rebuilt here the next time a task is
            // queued.
            if(queue == null) {
                queue = new LinkedList<>();
            }
            queue.add(runnable);
        }
        return this;
    }

    /**
     * resume {@link MainThreadHandler} and execute all
     * the task in {@link MainThreadHandler#queue}.
     * afterwards, task will run immediately.
     */
    public void resume() {
        ready = true;
        drain();
    }

    /**
     * pause {@link MainThreadHandler} and all tasks will
     * be added to {@link MainThreadHandler#queue} first,
     * rather than run immediately.
     */
    public void pause() {
        ready = false;
    }

    /**
     * Drops pending tasks without running them. It does not change the paused or resumed state.
     */
    public void clear() {
        if(queue != null) {
            queue.clear();
            queue = null;
        }
    }

    private void drain() {
        if(queue != null) {
            // Each task is removed before it runs, so a task that throws leaves only the tasks
            // after it queued. While draining, ready is already true, so a task queued by a
            // running task runs at once.
            Runnable nextTask;
            while(ready && queue != null && (nextTask = queue.poll()) != null) {
                nextTask.run();
            }
        }
    }


    public Queue<Runnable> getQueue() {
        return queue;
    }
}
