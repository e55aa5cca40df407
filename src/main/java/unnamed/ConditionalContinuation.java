/*
 * A Task continuation that runs a follow-up chain only while a Callable returns true. then()
 * delegates to chainIfTrue. When the condition holds, the wrapped continuation runs first and then
 * the continuation currently held in the ValueHolder, both on the given executor. Otherwise the
 * chain ends with a completed null task.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

class ConditionalContinuation implements Continuation {
    final Task source;
    final Callable callable;
    final Continuation continuation;
    final Executor executor;
    final ValueHolder continuationSupplier;
    ConditionalContinuation(Task source, Callable callable, Continuation continuation, Executor executor, ValueHolder continuationSupplier) {
        this.source = source;
        this.callable = callable;
        this.continuation = continuation;
        this.executor = executor;
        this.continuationSupplier = continuationSupplier;
    }
    @Override
    public Object then(Task task) throws Exception {
        return this.chainIfTrue(task);
    }
    public Task<Void> chainIfTrue(Task<Void> task) throws Exception {
        // The Callable's result is unboxed as boolean, so returning null throws
        // NullPointerException here.
        if ((boolean) this.callable.call()) {
            // The holder's value is read each time this runs, not at construction, so it may be
            // assigned after this object is built.
            return Task.forResult(null).onSuccessTask(this.continuation, this.executor).onSuccessTask((Continuation) this.continuationSupplier.getValue(), this.executor);
        } else {
            return Task.forResult(null);
        }
    }
}
