package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class TaskTest {

    @Test
    public void onSuccessRunsOnlyOnAResultAndWhenAllGathersTheErrors() {
        final AtomicBoolean ran = new AtomicBoolean();
        Exception error = new Exception("failed");
        Task<Integer> skipped = Task.<Integer>forError(error).onSuccess(new Continuation<Integer, Integer>() {
            @Override
            public Integer then(Task<Integer> task) {
                ran.set(true);
                return 0;
            }
        });
        assertFalse(ran.get());
        assertSame(error, skipped.getError());

        Task<Integer> doubled = Task.forResult(2).onSuccess(new Continuation<Integer, Integer>() {
            @Override
            public Integer then(Task<Integer> task) {
                return task.getResult() * 2;
            }
        });
        assertEquals(Integer.valueOf(4), doubled.getResult());

        Task<Void> all = Task.whenAll(Arrays.asList(Task.forError(new Exception("a")),
                Task.forError(new Exception("b")), Task.forResult(1)));
        assertTrue(all.getError() instanceof AggregateException);
        assertEquals(2, all.getError().getSuppressed().length);
    }
}
