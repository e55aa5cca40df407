package unnamed;

import java.util.concurrent.Callable;

final class CallableResultTask<TResult> implements Runnable {
	final Task.TaskCompletionSource resultListener;
	final Callable callable;

	CallableResultTask(Task.TaskCompletionSource resultListener, Callable callable) {
		this.resultListener = resultListener;
		this.callable = callable;
	}

	@Override
	public void run() {
		// Exceptions from the call or from setResult go to setError. Errors are not caught.
		try {
			resultListener.setResult(callable.call());
		} catch (Exception error) {
			resultListener.setError(error);
		}
	}
}
