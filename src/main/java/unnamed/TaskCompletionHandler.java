package unnamed;

class TaskCompletionHandler implements Continuation {
    final TaskRunnable completion;

    TaskCompletionHandler(TaskRunnable completion) {
        this.completion = completion;
    }

    /**
     * Settles the callback exactly once: cancelled if the task was, otherwise with its error when
     * it faulted, else with its result. Always returns null.
     */
    public Void handleResult(Task task) {
        if(task.isCancelled()) {
            completion.callback.setCancelled();
        } else if(task.isFaulted()) {
            completion.callback.setError(task.getError());
        } else {
            completion.callback.setResult(task.getResult());
        }
        return null;
    }



    @Override
    public Object then(Task task) throws Exception {
        return this.handleResult(task);
    }
}
