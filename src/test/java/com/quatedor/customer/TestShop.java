/*
 * Test plumbing that starts one ShopServer, publishes its address in a system property, and pumps
 * Robolectric's main looper until a condition holds. On top of that it turns the app's
 * callback-style API calls into blocking calls. login drives LoginActivity as a user would: it
 * types the phone, asks for a code, reads that code back from the server and submits it.
 */
package com.quatedor.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.bean.User;
import com.quatedor.customer.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import shopserver.ShopServer;
import unnamed.AppPreferences;
import unnamed.ResponseCallback;

/** Test support: the shop server replacement, started once per Robolectric sandbox, and waiting for answers. */
public final class TestShop {
    /**
     * Static, so every test in the same class loader shares one server; the synchronized server()
     * guards its creation.
     */
    private static ShopServer server;

    private TestShop() {
    }

    /** Starts the server on a free port and points the app's ApiClient at it (before ApiClient loads). */
    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, and getPort reports the port chosen.
                server = ShopServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("shop.base_url", "http://127.0.0.1:" + server.getPort());
        }
        return server;
    }

    /** Runs the main looper until the condition holds: HTTP answers come back through it. */
    public static void await(BooleanSupplier condition) {
        // Gives up with an AssertionError after ten seconds of wall time, testing the condition
        // between 10 ms sleeps.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds runs any work that the satisfying callback
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a request of the app's API classes and waits for its answer: the data, or the error code. */
    public static Object call(Consumer<ResponseCallback> request) {
        // A one-slot array lets the anonymous callback store the answer, and null means no answer
        // yet. That is why a null success is stored as a non-null empty string.
        final Object[] answer = new Object[1];
        request.accept(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = data == null ? "" : data;
            }

            @Override
            public void onFailure(String message) {
                // A failure without a code is stored as an AssertionError and rethrown after the
                // wait, so it fails the test on the test thread; a coded failure instead returns
                // its code.
                answer[0] = new AssertionError(message);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                answer[0] = errorCode;
            }
        });
        await(() -> answer[0] != null);
        if (answer[0] instanceof AssertionError) {
            throw (AssertionError) answer[0];
        }
        return answer[0];
    }

    /** Logs the mobile in from LoginActivity (opened by the intent, or plainly); see {@link #login(String)}. */
    public static LoginActivity login(Intent intent, final String mobile) {
        server();
        final Application app = RuntimeEnvironment.getApplication();
        if (AppPreferences.getStore(app) == null) {
            AppPreferences.saveStore(app, new Gson().fromJson("{\"store_id\":\"101\",\"store_name\":\"人民广场店\"}", Store.class));
        }
        // Clearing the logged-in flag first makes the final await wait for this login, not an
        // earlier one.
        AppPreferences.setUserLogined(app, false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(mobile);
        login.findViewById(R.id.login_btn_get_code).performClick();
        // The code exists only after the server has handled the get-code request, so the test
        // waits for it rather than reading it at once.
        await(() -> server().authCodeFor(mobile) != null);
        ((EditText) login.findViewById(R.id.login_et_code)).setText(server().authCodeFor(mobile));
        login.findViewById(R.id.login_btn_login).performClick();
        await(() -> AppPreferences.isUserLogined(app));
        return login;
    }

    /**
     * Logs the mobile in as a user does: LoginActivity, its get-code button, the code the server made,
     * its login button; LoginCallback stores the user. LoginActivity sends the saved store's id: with
     * none saved, store 101 of shop-data.json is saved first.
     */
    public static User login(String mobile) {
        login(null, mobile);
        return AppPreferences.getUserInfo(RuntimeEnvironment.getApplication());
    }
}
