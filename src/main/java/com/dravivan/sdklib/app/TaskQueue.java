/*
 * Runs submitted Runnables one at a time on its own thread, taking them from a bounded blocking
 * queue, and also keeps named object groups. submit counts a task as pending and blocks while the
 * queue is full. onTaskDone lowers the count, and at zero it marks the queue drained and runs the
 * idle hook. run stops once the queue is drained or cancelled, but it checks these flags only
 * between tasks.
 */
package com.dravivan.sdklib.app;

import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskQueue extends Thread {

    private int capacity = 128;

    private AtomicInteger pendingCount = new AtomicInteger(0);

    private Map<String , List<Object>> groups = new ConcurrentHashMap<>();

    private ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(capacity);

    private Runnable onIdle;

    private boolean drained;

    private boolean cancelled;

    /**
     * The field defaults first build a 128-slot queue, which is then replaced by one of the given
     * capacity.
     */
    public TaskQueue(int capacity){
        this();
        this.capacity = capacity;
        queue = new ArrayBlockingQueue<>(capacity);
    }

    public TaskQueue(){

    }

    private void execute(Runnable r){
        r.run();
    }

    public Map<String, List<Object>> getGroups() {
        return groups;
    }

    public void addToGroup(String groupName, Object object){

       List<Object> tasks = groups.get(groupName);
       if (tasks == null){
           tasks = new ArrayList<Object>();
           groups.put(groupName, tasks);
       }

       // Objects already present by equals are ignored, so each object appears at most once per
       // group.
       if (!tasks.contains(object)){
           tasks.add(object);
       }
    }

    /**
     * Unchecked cast, and the result is null for a group that was never added to.
     */
    public <T> List<T> getGroup(String groupName){
        return (List<T>) groups.get(groupName);
    }

    public void submit(Runnable r){
        pendingCount.incrementAndGet();
        try {
            queue.put(r);
        } catch (InterruptedException e) {
            YLog.e(e);
        }
    }

    public void setOnIdle(Runnable onIdle) {
        this.onIdle = onIdle;
    }

    public void onTaskDone(){
        pendingCount.decrementAndGet();
        // Example: two submits bring the count to 2. The first onTaskDone leaves 1, and the second
        // reaches 0 and runs onIdle on the caller's thread.
        if (pendingCount.get() == 0){
            drained = true;
            if (onIdle != null){
                onIdle.run();
            }
        }
    }

    @Override
    public void run() {
        while (!drained && !cancelled){
            try {
                // Blocks until a task arrives, so a drained or cancelled queue still waits here
                // for one more task before the loop ends.
                Runnable r = queue.take();
                execute(r);
            } catch (InterruptedException e) {
                YLog.e(e);
            } catch (RuntimeException e) {
                YLog.e(e);
            }
        }
    }

    public void cancel(){
        cancelled = true;
    }
}
