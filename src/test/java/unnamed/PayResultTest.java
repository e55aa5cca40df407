package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {

    @Test
    public void readsTheStatusAndTheWholeResult() {
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&sign=\"a;b\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"1\"&sign=\"a;b\"", paid.getResult());
        assertEquals("6001", new PayResult("resultStatus={6001};memo={};result={}").getResultStatus());
    }
}
