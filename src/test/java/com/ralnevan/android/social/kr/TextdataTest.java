/*
 * Runs the textdata calls against a local platform server started for each test, after
 * initializing the SDK from a test activity. Each call is awaited through Done, a future completed
 * with whatever its callback receives, so a result and an Error arrive the same way and each test
 * casts to what it expects.
 */
package com.ralnevan.android.social.kr;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralnevan.android.Error;
import com.ralnevan.android.server.PlatformServer;
import com.ralnevan.android.social.kr.Textdata.TextdataEntry;
import com.ralnevan.android.unity3d.RalnevanUnitySDKActivity;
import com.ralnevan.android.unity3d.UnityProxy;

@RunWith(RobolectricTestRunner.class)
public class TextdataTest {
    private static final String NAMESPACE = "profile";
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start();
        UnityProxy.initialize(Robolectric.buildActivity(RalnevanUnitySDKActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for a call's callback: its result, or the Error it ended in. */
    private static Object await(CompletableFuture<Object> done) throws Exception {
        // A callback that never comes fails the test with a TimeoutException after 10 seconds
        // instead of hanging it.
        return done.get(10, TimeUnit.SECONDS);
    }

    /**
     * One class serves all three callback interfaces; the onSuccess overloads differ by parameter,
     * so each completes the future with its own kind of value.
     */
    private static class Done extends CompletableFuture<Object> implements Textdata.OnGetEntriesComplete,
        Textdata.OnCreateEntryComplete, Textdata.OnUpdateEntryComplete {
        public void onSuccess(ArrayList<TextdataEntry> results) {
            complete(results);
        }

        public void onSuccess(TextdataEntry entry) {
            complete(entry);
        }

        public void onSuccess() {
            // Update and delete have no value to report, so the fixed text ok stands for success.
            complete("ok");
        }

        public void onError(Error error) {
            // An Error completes the future normally, not exceptionally, so a failed call shows up
            // as a ClassCastException wherever a test casts to a success type.
            complete(error);
        }
    }

    private static String create(String name) throws Exception {
        Done done = new Done();
        Textdata.createEntry(NAMESPACE, TextdataEntry.createFromJson(new JSONObject().put("name", name)), done);
        // Returns the key the server assigned, which later calls use to address the entry.
        return ((TextdataEntry) await(done)).toJsonObject().getString("key");
    }

    @SuppressWarnings("unchecked")
    private static String names(String... keys) throws Exception {
        Done done = new Done();
        Textdata.getEntries(NAMESPACE, new ArrayList<String>(Arrays.asList(keys)), done);
        StringBuilder names = new StringBuilder();
        for (TextdataEntry entry : (ArrayList<TextdataEntry>) await(done)) {
            names.append(entry.toJsonObject().getString("name")).append(' ');
        }
        // Names are space-joined in result order, e.g. two entries give "alice bob", and trim
        // drops the trailing space.
        return names.toString().trim();
    }

    @Test
    public void entriesAreCreatedReadUpdatedAndDeleted() throws Exception {
        String alice = create("alice");
        String bob = create("bob");
        assertEquals("alice bob", names(alice, bob));

        Done updated = new Done();
        Textdata.updateEntry(NAMESPACE, bob, TextdataEntry.createFromJson(new JSONObject().put("name", "robert")),
            updated);
        assertEquals("ok", await(updated));
        assertEquals("alice robert", names(alice, bob));

        Done deleted = new Done();
        Textdata.deleteEntry(NAMESPACE, alice, deleted);
        assertEquals("ok", await(deleted));
        // The deleted key is still requested and only robert comes back, so an absent key is
        // expected to be left out of the results.
        assertEquals("robert", names(alice, bob));
    }

    @Test
    public void missingKeyEndsInNotFound() throws Exception {
        Done updated = new Done();
        Textdata.updateEntry(NAMESPACE, "missing", new TextdataEntry(), updated);
        assertEquals(404, ((Error) await(updated)).getCode());

        Done deleted = new Done();
        Textdata.deleteEntry(NAMESPACE, "missing", deleted);
        assertEquals(404, ((Error) await(deleted)).getCode());
    }
}
