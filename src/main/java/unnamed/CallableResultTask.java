/*
 * Runs a Callable as a Runnable and sends its outcome to the TaskCompletionSource: the returned
 * value becomes the result, a thrown Exception the error.
 */
package unnamed;

import java.util.concurrent.Callable;

final class CallableResultTask<TResult> implements Runnable {
	final Task.TaskCompletionSource completionSource;
	final Callable callable;

	CallableResultTask(Task.TaskCompletionSource completionSource, Callable callable) {
		this.completionSource = completionSource;
		this.callable = callable;
	}

	@Override
	public void run() {
		try {
			completionSource.setResult(callable.call());
		} catch (Exception error) {
			completionSource.setError(error);
		}
	}
}
