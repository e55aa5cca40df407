package unnamed;

import java.util.concurrent.Executor;

class TaskContinuation implements k {
  final m task;
  final m.a completionSource;
  final k continuation;
  final Executor executor;

  TaskContinuation(
      m task,
      m.a completionSource,
      k continuation,
      Executor executor
  ) {
    this.task = task;
    this.completionSource = completionSource;
    this.continuation = continuation;
    this.executor = executor;
  }

  @Override public Object then(m task) throws Exception {
    return runContinuation(task);
  }

  public Void runContinuation(m parent) {
    m.c(completionSource, continuation, parent, executor);
    return null;
  }
}
