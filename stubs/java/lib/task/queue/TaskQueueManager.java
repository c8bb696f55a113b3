// Stand-in for the task-queue library lib.task.queue (not served): each queue runs the file
// transfer requests handed to it one after another on its own worker thread, through a
// FileTransferClient of its own, and asks that client to check its timeout once a second.
package lib.task.queue;

import app.files.response.Response2;
import app.protocol.Request2;
import app.transfer.FileTransferClient;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskQueueManager implements Response2 {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final LinkedBlockingQueue<Request2> tasks = new LinkedBlockingQueue<>();
    private final FileTransferClient client;

    private TaskQueueManager(byte id) {
        client = new FileTransferClient(id);
        Thread worker = new Thread(this::runTasks, "task-queue-" + id);
        worker.setDaemon(true);
        worker.start();
        Thread timer = new Thread(this::checkTimeouts, "task-queue-timer-" + id);
        timer.setDaemon(true);
        timer.start();
    }

    public static TaskQueueManager obtain() {
        return new TaskQueueManager((byte) NEXT_ID.getAndIncrement());
    }

    /** Queues the request; 0 when it was taken, -1 when there was none. */
    public int addTask(Request2 task) {
        if (task == null) {
            return -1;
        }
        tasks.add(task);
        return 0;
    }

    @Override
    public int getRemainingCount() {
        return tasks.size();
    }

    private void runTasks() {
        while (true) {
            try {
                client.handle(tasks.take(), this);
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void checkTimeouts() {
        while (true) {
            try {
                Thread.sleep(1000);
                client.checkTimeout();
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
