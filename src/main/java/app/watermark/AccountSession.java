package app.watermark;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide holder of the stored session token, created once under INSTANCE_LOCK. The token is
 * kept in the "account_session" preferences.
 */
public final class AccountSession {
    public static final Object INSTANCE_LOCK = new Object();
    public static volatile AccountSession instance;

    public final Context context;
    public String token;

    public AccountSession(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Loads the stored token, if any. */
    public void initialize() {
        token = readToken();
    }

    /** The stored token, or null when none was saved. */
    public synchronized String readToken() {
        SharedPreferences prefs = context.getSharedPreferences("account_session", Context.MODE_PRIVATE);
        token = prefs.getString("token", null);
        return token;
    }
}
