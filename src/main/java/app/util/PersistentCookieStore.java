/*
 * Wraps an in-memory cookie store and also persists one session cookie, named sessionid or
 * PHPSESSID, as JSON in private shared preferences. The constructor restores that cookie, add and
 * remove keep the saved copy in step with the memory store, and removeAll clears both. Lookups go
 * straight to the wrapped store.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class PersistentCookieStore implements CookieStore {

    public CookieStore cookieStore;
    public Context context;

    public static final String PREFS_NAME = PersistentCookieStore.class.getName();

    public PersistentCookieStore(Context context) {
        // The application context is kept instead of the given one and is used for every
        // preferences access.
        this.context = context.getApplicationContext();
        cookieStore = new CookieManager().getCookieStore();

        // restore the saved session cookie, if any
        SharedPreferences sessionPersistenceSettings = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String saved_cookie = sessionPersistenceSettings.getString("session_cookie", "");
        if (!saved_cookie.equals("")) {
            Gson gson = new Gson();
            HttpCookie cookie = gson.fromJson(saved_cookie, HttpCookie.class);
            this.cookieStore.add(URI.create(cookie.getDomain()),cookie);
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        if (cookie.getName().equals("sessionid") || cookie.getName().equals("PHPSESSID")) {
            // Removing first matters: remove deletes the saved key, so doing it after the put
            // would erase the cookie just written. Only one session cookie is kept, so a later one
            // replaces an earlier one.
            this.remove(URI.create(cookie.getDomain()), cookie);
            Gson gson = new Gson();
            String serialized_cookie = gson.toJson(cookie);
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("session_cookie", serialized_cookie);
            editor.apply();
        }
        // Cookies are filed under a URI built from the cookie's domain, not under the uri
        // argument, here and on restore alike.
        this.cookieStore.add(URI.create(cookie.getDomain()), cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return this.cookieStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return this.cookieStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return this.cookieStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        // A removed session cookie is not restored on the next start; add saves it again.
        if (cookie.getName().equals("sessionid") || cookie.getName().equals("PHPSESSID")) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove("session_cookie").apply();
        }
        return this.cookieStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove("session_cookie").apply();
        return this.cookieStore.removeAll();
    }
}
