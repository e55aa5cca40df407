/*
 * Supplies an Executor that posts each command to the main looper, so the command runs later on
 * the UI thread, never inline.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor that posts work to the main thread.
 */
final class UiExecutorFactory {

    private UiExecutorFactory() { }

    static Executor uiExecutor() {
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                // A new Handler is made for each command; all of them share the main looper, so
                // commands run in posting order.
                new Handler(Looper.getMainLooper()).post(command);
            }
        };
    }
}
