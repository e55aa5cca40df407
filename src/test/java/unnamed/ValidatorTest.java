package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    @Test
    public void phoneIsElevenDigitsStartingWithOne() {
        assertTrue(Validator.isPhoneNumber("13800138000"));
        assertFalse(Validator.isPhoneNumber("23800138000"));
        assertFalse(Validator.isPhoneNumber("1380013800"));
        assertFalse(Validator.isPhoneNumber("1380013800a"));
    }

    @Test
    public void authCodeIsFourToSixDigits() {
        assertTrue(Validator.isAuthCode("1234"));
        assertTrue(Validator.isAuthCode("123456"));
        assertFalse(Validator.isAuthCode("123"));
        assertFalse(Validator.isAuthCode("12a4"));
    }

    @Test
    public void feedbackContactMayBeAnEmail() {
        assertTrue(Validator.isEmail("someone@example.com"));
        assertFalse(Validator.isEmail("someone@"));
    }
}
