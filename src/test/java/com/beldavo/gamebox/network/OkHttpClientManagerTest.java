/*
 * Checks how the HTTP layer fails, both when no server is listening and when the body cannot be
 * parsed. In each case the async call must reach onError on the main thread, and the blocking post
 * must return null.
 */
package com.beldavo.gamebox.network;

import com.beldavo.gamebox.AppTest;
import com.beldavo.gamebox.domain.ABCResult;

import org.junit.Test;

import okhttp3.Request;

import static org.junit.Assert.*;

public class OkHttpClientManagerTest extends AppTest {

    /** A failed call reaches onError on the main thread, never onResponse; the blocking post gives null. */
    private static void assertFails() throws Exception {
        // Kept so the callback can tell whether it ran on the test's main thread.
        Thread main = Thread.currentThread();
        Object[] got = new Object[1];
        NetWork.getInstance().getCheckSign(new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // A call off the main thread records a String, which the instanceof check below
                // rejects.
                got[0] = Thread.currentThread() == main ? e : "off main";
            }

            @Override
            public void onResponse(ABCResult response) {
                got[0] = response;
            }
        });
        waitFor(() -> got[0] != null);
        assertTrue(got[0] instanceof Exception);
        // The blocking post has no callback, so failure shows up as a null result.
        assertNull(OkHttpClientManager.post(HttpUrl.check_sign_url, ABCResult.class, "uid", "1"));
    }

    @Test
    public void noServerReachesOnError() throws Exception {
        server.stop();
        assertFails();
    }

    @Test
    public void unparsableBodyReachesOnError() throws Exception {
        // Registered at "/", so every path gets a body that is not JSON.
        serve("/", "not json");
        assertFails();
    }
}
