package com.beldavo.gamebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beldavo.gamebox.util.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.GameBoxServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stand-in server on one port, which HttpUrl reads once. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static int port;
    protected GameBoxServer server;
    private HttpServer fake;

    @Before
    public void startServer() throws Exception {
        server = GameBoxServer.start(port);
        if (port == 0) {
            port = server.port();
            System.setProperty("gamebox.server", server.baseUrl());
        }
    }

    /** Replaces the stand-in server with one that answers this body at this path, and 404 elsewhere. */
    protected void serve(String path, String body) throws IOException {
        server.stop();
        if (fake != null) fake.stop(0);
        fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        fake.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fake.start();
    }

    @After
    public void stopServer() {
        server.stop();
        if (fake != null) fake.stop(0);
        MyApplication.isLogined = false;
        MyApplication.id = "1";
        MyApplication.imei = "";
        EventBus.getDefault().removeAllStickyEvents();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** Runs the main looper until the condition holds: answers arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets answers in flight arrive, then runs the main looper. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The most recent screen the app opened, taken off the record. */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screens the app opened, oldest first, taken off the record. */
    protected static List<String> started() {
        LinkedList<String> names = new LinkedList<>();
        for (Intent intent = next(); intent != null; intent = next()) {
            names.addFirst(intent.getComponent().getShortClassName());
        }
        return names;
    }
}
