/*
 * Checks PersistentCookieStore: after start-up the default CookieManager holds a PHPSESSID cookie
 * that is sent again after onTerminate and onCreate, and a fresh store reads back only the cookie
 * named sessionid, with removals persisted as well.
 */
package com.telvenia.temponews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvenia.temponews.TempoNewsApplication.InitStatus;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.util.PersistentCookieStore;

public class SessionCookieTest extends AppTestBase {

    private final TempoNewsApplication app = (TempoNewsApplication) RuntimeEnvironment.getApplication();

    @Test
    public void sessionCookieIsSentAgainAfterARestart() {
        waitUntil(() -> TempoNewsApplication.initStatus == InitStatus.DONE);
        List<HttpCookie> cookies = ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies();
        assertEquals("PHPSESSID", cookies.get(0).getName());

        // Cleared so only cookies sent after the restart are compared.
        server.clearRequests();
        app.onTerminate();
        app.onCreate();
        waitUntil(() -> TempoNewsApplication.initStatus == InitStatus.DONE);
        // Exactly one cookie, the saved session, went out in the restart's requests.
        assertEquals(List.of(cookies.get(0).toString()), server.cookies());
    }

    @Test
    public void onlyTheSessionCookieIsKeptAcrossStores() {
        waitUntil(() -> TempoNewsApplication.initStatus == InitStatus.DONE);
        PersistentCookieStore store = new PersistentCookieStore(app);
        URI uri = URI.create("http://news.example/");
        for (String name : new String[] {"theme", "sessionid", "lang"}) {
            HttpCookie cookie = new HttpCookie(name, name + "-value");
            cookie.setDomain("news.example");
            store.add(uri, cookie);
        }
        // A new store over the same context reads what was persisted; theme and lang were not
        // kept.
        List<HttpCookie> restored = new PersistentCookieStore(app).getCookies();
        assertEquals(List.of("sessionid-value"), restored.stream().map(HttpCookie::getValue).collect(Collectors.toList()));

        // remove and removeAll also persist, since new stores then find nothing.
        store.remove(uri, restored.get(0));
        assertTrue(new PersistentCookieStore(app).getCookies().isEmpty());
        store.add(uri, restored.get(0));
        store.removeAll();
        assertTrue(new PersistentCookieStore(app).getCookies().isEmpty());
    }
}
