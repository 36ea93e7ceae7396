package com.dradenix.tool.thread.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradenix.tool.log.Logger;
import com.dradenix.tool.thread.ThreadPoolManager;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.executor.PriorityFutureTask;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground on the ThreadPoolManager pool as a PriorityFutureTask and delivers the
 * result on the main looper through onPostExecute or onCancelledWithResult.
 */
public abstract class MJAsyncTask<Params, Progress, Result> {

    /**
     * A callable subclass that has an extra parameter property used to pass
     * extra parameters to doInBackground().
     */
    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    private static final ThreadPoolManager executor = ThreadPoolManager.getInstance();
    private volatile Status status = Status.PENDING;
    /**
     * Read by finish() to choose between onCancelledWithResult and onPostExecute.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set when call() starts; done() posts only while it is still false, so the result is
     * delivered once.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    /**
     * Carries the task with its data through Message.obj, because the handler is static and shared
     * by all tasks.
     */
    private static class AsyncTaskResult<Data> {
        final MJAsyncTask task;
        final Data[] data;

        AsyncTaskResult(MJAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * 任务的状态
     */
    public enum Status {
        /**
         * 等待状态
         */
        PENDING,
        /**
         * 运行状态
         */
        RUNNING,
        /**
         * 完成状态
         */
        FINISHED
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            // Bound to the main looper, so callbacks run on the UI thread whatever thread created
            // the task.
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                // What 1 means here must match the code used in postResult; 2 is for progress.
                case 1:
                    // A result message carries a single value, so only data[0] is read.
                    result.task.finish(result.data[0]);
                    break;

                case 2:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }

    private static InternalHandler handler;

    private static Handler getHandler() {
        // Created lazily under the class lock so every task shares one handler.
        synchronized (MJAsyncTask.class) {
            if (handler == null) {
                handler = new InternalHandler();
            }
            return handler;
        }
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    private final WorkerCallable<Params, Result> worker;
    private final PriorityFutureTask<Result> future;

    /**
     * Runs on the UI thread after doInBackground completes. The return value
     * from doInBackground is provided here. If the task is cancelled,
     * onCancelledWithResult(...) is called instead.
     *
     * @param result The return value of {@link #doInBackground(Object[])}
     * @see #onCancelledWithResult(Object)
     * @see #isCancelled()
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Runs on the UI thread with the values posted as progress of the
     * background task.
     *
     * @see #doInBackground(Object[])
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Runs on the UI thread instead of onPostExecute(...) when the task was
     * cancelled. By default, calls onCancelled().
     *
     * @param result The return value of doInBackground(...)
     * @see #isCancelled()
     */
    protected void onCancelledWithResult(Result result) {
        onCancelled();
    }

    /**
     * Can optionally be used to do clean up on the UI thread if the task was
     * cancelled.
     *
     * @see #onCancelledWithResult(Object)
     */
    @SuppressWarnings({"UnusedDeclaration"})
    protected void onCancelled() {
    }

    /**
     * Contains the business logic that should be run for this task.
     * <p/>
     * Runs on a background thread.
     *
     * @param params The parameters of the task.
     * @return A result.
     * @see #isCancelled()
     */
    protected abstract Result doInBackground(Params... params);

    public MJAsyncTask(final ThreadPriority priorityPool) {
        // A null priority falls back to NORMAL.
        final ThreadPriority priority = priorityPool == null ? ThreadPriority.NORMAL : priorityPool;
        worker = new WorkerCallable<Params, Result>() {
            @Override
            public Result call() throws Exception {
                // Set before doInBackground so done() does not post a second time, even if the
                // work throws.
                taskInvoked.set(true);

                // THREAD_PRIORITY_BACKGROUND keeps pool work below the UI thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                //noinspection unchecked
                Result result = doInBackground(params);

                // Sends any Binder commands still pending on this thread before the result is
                // posted.
                android.os.Binder.flushPendingCommands();
                return postResult(result);
            }
        };

        future = new PriorityFutureTask<Result>(worker, priority) {
            @SuppressWarnings({"unchecked"})
            @Override
            protected void done() {
                try {
                    // done() runs after completion or cancellation; it posts only when call()
                    // never started.
                    postIfNotInvoked(get());
                } catch (InterruptedException e) {
                    Logger.e("MJAsyncTask", e);
                } catch (ExecutionException e) {
                    // A failure in doInBackground is rethrown unchecked with the original cause
                    // on the thread running done().
                    throw new RuntimeException(
                            "An error occurred while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    // Cancelled before call() ran: null is posted so finish() still runs once.
                    postIfNotInvoked(null);
                }
            }
        };
    }

    /**
     * 通知UI
     *
     * @param result The result that is posted
     */
    private void postIfNotInvoked(Result result) {
        if (!taskInvoked.get())
            postResult(result);
    }

    private Result postResult(Result result) {
        @SuppressWarnings({"unchecked"})
        Message message = getHandler().obtainMessage(1, new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        // Returned so call() hands the same value back to the future.
        return result;
    }

    private void finish(Result result) {
        if (isCancelled())
            onCancelledWithResult(result);
        else
            onPostExecute(result);
        // Set only after the callback returns, so callbacks still see the earlier status.
        status = Status.FINISHED;
    }
}
