package cn.zensaro.common.task;

/**
 * Work to run once a task has finished; gets the finished task and gives the result of the next one.
 */
public interface TaskContinuation<T, R> {

    R then(TaskExecutor<T> task) throws Exception;
}
