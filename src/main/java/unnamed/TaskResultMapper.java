/*
 * Continuation that maps a finished task to a new task carrying only its state: cancelled stays
 * cancelled, a fault keeps its error, and success becomes a null result.
 */
package unnamed;

class TaskResultMapper<TResult, TContinuationResult> implements Continuation {

    final Task task;

    TaskResultMapper(Task task) {
        this.task = task;
    }

    @Override
    public Object then(Task task) throws Exception {
        return this.resolveResult(task);
    }

    public Task resolveResult(Task task) throws Exception {
        return task.isCancelled() ? Task.cancelled():(task.isFaulted() ? Task.forError(task.getError()):Task.forResult(null));
    }
}
