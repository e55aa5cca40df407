/*
 * Adapts a stored completion source, continuation and executor into a Continuation. When then is
 * called with the parent task, it forwards them to the static Task.runContinuation and always
 * returns null.
 */
package unnamed;

import java.util.concurrent.Executor;

class TaskContinuation<TResult, TContinuationResult> implements Continuation {
  /**
   * Stored only; runContinuation passes its argument, not this field, as the parent.
   */
  final Task task;
  final Task.TaskCompletionSource completionSource;
  final Continuation continuation;
  final Executor executor;

  TaskContinuation(
      Task task,
      Task.TaskCompletionSource completionSource,
      Continuation continuation,
      Executor executor
  ) {
    this.task = task;
    this.completionSource = completionSource;
    this.continuation = continuation;
    this.executor = executor;
  }

  @Override public Object then(Task task) throws Exception {
    return runContinuation(task);
  }

  public Void runContinuation(Task parent) {
    Task.runContinuation(completionSource, continuation, parent, executor);
    return null;
  }
}
