package cn.zensaro.common.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import cn.zensaro.common.log.Logger2;

/**
 * A result that is computed in the background: continuations added with continueWith run once it is there.
 * A task that throws finishes with a null result (the exception is logged).
 */
public class TaskExecutor<T> {
    private static final String TAG = "TaskExecutor";

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "im-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Object lock = new Object();
    private boolean complete;
    private T result;
    private List<Runnable> continuations = new ArrayList<Runnable>();

    /** Runs the work on a background thread. */
    public static void execute(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static <T> TaskExecutor<T> callInBackground(final Callable<T> callable) {
        final TaskExecutor<T> task = new TaskExecutor<T>();
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.finish(callable.call());
                } catch (Exception e) {
                    Logger2.logException(TAG, "background call failed", e);
                    task.finish(null);
                }
            }
        });
        return task;
    }

    /** A task that is already finished with that result. */
    public static <T> TaskExecutor<T> forResult(T value) {
        TaskExecutor<T> task = new TaskExecutor<T>();
        task.finish(value);
        return task;
    }

    /** The next task: the continuation's result, once this task has finished (at once if it has). */
    public <R> TaskExecutor<R> continueWith(final TaskContinuation<T, R> continuation) {
        final TaskExecutor<R> next = new TaskExecutor<R>();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    next.finish(continuation.then(TaskExecutor.this));
                } catch (Exception e) {
                    Logger2.logException(TAG, "continuation failed", e);
                    next.finish(null);
                }
            }
        };
        synchronized (lock) {
            if (!complete) {
                continuations.add(run);
                return next;
            }
        }
        run.run();
        return next;
    }

    /** The result; null while the task runs. */
    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    private void finish(T value) {
        List<Runnable> waiting;
        synchronized (lock) {
            result = value;
            complete = true;
            waiting = continuations;
            continuations = null;
        }
        for (Runnable run : waiting) {
            run.run();
        }
    }
}
