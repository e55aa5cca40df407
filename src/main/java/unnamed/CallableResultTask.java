package unnamed;

import java.util.concurrent.Callable;

final class CallableResultTask implements Runnable {
	final PendingTask.ResultSource resultListener;
	final Callable callable;

	CallableResultTask(PendingTask.ResultSource resultListener, Callable callable) {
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
