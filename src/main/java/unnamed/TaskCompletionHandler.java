package unnamed;

class TaskCompletionHandler implements k {
    final TaskRunnable completion;

    TaskCompletionHandler(TaskRunnable completion) {
        this.completion = completion;
    }

    /**
     * Calls exactly one callback: onCancelled if c() holds, otherwise onComplete with f() when d()
     * holds, else with e(). Always returns null.
     */
    public Void handleResult(m task) {
        if(task.c()) {
            completion.callback.onCancelled();
        } else if(task.d()) {
            completion.callback.onComplete(task.f());
        } else {
            completion.callback.onComplete(task.e());
        }
        return null;
    }



    @Override
    public Object then(m task) throws Exception {
        return this.handleResult(task);
    }
}
