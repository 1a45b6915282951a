/*
 * Tests how start-up loads the remote config: the address comes from the ADDRESS system property,
 * and the answer is written as a serialized RadioResult to radioconfig_600.rxdv and kept in the
 * static radioConfig. Every test starts after the first start-up is DONE, and @After points the
 * property back at the test server and restarts, so later tests begin from the server's own
 * config.
 */
package com.telvenia.temponews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvenia.temponews.TempoNewsApplication.InitStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.model.RadioResult;

public class StartupConfigTest extends AppTestBase {

    private static final String ADDRESS = "temponews.config.address";
    private final TempoNewsApplication app = (TempoNewsApplication) RuntimeEnvironment.getApplication();

    @Before
    public void awaitStart() {
        waitUntil(() -> TempoNewsApplication.initStatus == InitStatus.DONE);
    }

    @After
    public void restoreAddress() {
        System.setProperty(ADDRESS, server.baseUrl());
        restart();
    }

    private void restart() {
        app.onCreate();
        // Either DONE or ERROR ends a start-up, so the wait only excludes PROGRESS.
        waitUntil(() -> TempoNewsApplication.initStatus != InitStatus.PROGRESS);
    }

    /**
     * A missing file would make FileInputStream throw, so a null from saved() means a null object
     * was written.
     */
    private RadioResult saved() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(
                new FileInputStream(new File(app.getFilesDir(), "radioconfig_600.rxdv")))) {
            return (RadioResult) in.readObject();
        }
    }

    /**
     * A parsable config with no channels and the given LastModified.
     */
    private static RadioResult config(String lastModified) throws Exception {
        return RadioResult.Builder.parse(new JSONObject("{'Result':{'Info':{'MobileAppId':'600','LastModified':'"
                + lastModified + "'},'Channels':[],'Themes':{}},'Success':'true','Message':'OK'}")).build();
    }

    @Test
    public void startSavesTheServersConfigAndANetworkErrorKeepsTheSavedOne() throws Exception {
        assertTrue(server.requests().contains("/mobileapps/native/config2.php/?id=600"));
        String contacts = server.baseUrl() + "/contacts";
        assertEquals(contacts, saved().getContactsView().url);
        assertEquals(contacts, TempoNewsApplication.radioConfig.getContactsView().url);

        // Port 0 picks a free port, which is closed when the try ends, so the address refuses
        // connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(ADDRESS, "http://127.0.0.1:" + closed.getLocalPort());
        }
        restart();
        assertEquals(InitStatus.ERROR, TempoNewsApplication.initStatus);
        // After the error the saved config is still in use.
        assertEquals(contacts, TempoNewsApplication.radioConfig.getContactsView().url);
    }

    @Test
    public void onlyAChangedConfigIsSavedAndAMalformedOneClearsIt() throws Exception {
        // This saved config has the LastModified the server sends, as the checks expect, so the
        // restart sees no change and keeps the empty channel list.
        TempoNewsApplication.saveRadioConfig(config("2026-12-16 08:00:00"), app);
        restart();
        assertEquals(InitStatus.DONE, TempoNewsApplication.initStatus);
        assertTrue(saved().getChannels().isEmpty());
        assertTrue(TempoNewsApplication.radioConfig.getChannels().isEmpty());

        // Another LastModified differs from the server's, so the server's one-channel config
        // replaces the saved one in the file and in memory.
        TempoNewsApplication.saveRadioConfig(config("2026-12-15 08:00:00"), app);
        restart();
        assertEquals(1, saved().getChannels().size());
        assertEquals(1, TempoNewsApplication.radioConfig.getChannels().size());

        // the banners answer, a JSON object without "Result", stands for a malformed config
        System.setProperty(ADDRESS, server.baseUrl() + "/api/banners/?");
        restart();
        assertEquals(InitStatus.ERROR, TempoNewsApplication.initStatus);
        assertNull(saved());
        assertNull(TempoNewsApplication.radioConfig);
    }
}
