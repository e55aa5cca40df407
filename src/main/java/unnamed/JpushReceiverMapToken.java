/*
 * Gson type token for a HashMap of String keys to String values. Each instance is made from a
 * JpushReceiver and holds it.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.receiver.JpushReceiver;

import java.util.HashMap;

/**
 * Captures HashMap<String, String> so Gson can read the push extras into it.
 */
public class JpushReceiverMapToken extends TypeToken<HashMap<String, String>> {
    final JpushReceiver owner;

    public JpushReceiverMapToken(JpushReceiver owner) {
        this.owner = owner;
    }
}
