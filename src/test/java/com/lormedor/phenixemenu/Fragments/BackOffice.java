package com.lormedor.phenixemenu.Fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.lormedor.phenixemenu.Adapters.SavedItems;
import com.lormedor.phenixemenu.Adapters.SavedValues;
import com.lormedor.phenixemenu.Fragments.nav.OrderNavFragment;
import com.lormedor.phenixemenu.Helpers.HelperQuantity;
import com.lormedor.phenixemenu.MainActivity;
import com.lormedor.phenixemenu.MealActivity;
import com.lormedor.phenixemenu.PassingValues;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.SelectModifiersActivity;
import com.lormedor.phenixemenu.Settings;
import com.lormedor.phenixemenu.SharedFunctions;
import com.lormedor.phenixemenu.Retrofit.RetrofitClient;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backoffice.BackOfficeServer;

/**
 * Test rule: the back-office stand-in on this machine's port 8282, with the app's own settings
 * pointing at it (server 127.0.0.1, company 1, branch 1, user 1, password 1).
 */
public class BackOffice extends ExternalResource {
    public BackOfficeServer server;
    HttpServer failing;
    String imageUrl;

    @Override
    protected void before() throws Throwable {
        server = BackOfficeServer.start(Integer.parseInt(Settings.port), Paths.get("stubs/server/restaurant.json"));
        imageUrl = Settings.MaterialImageUrl;
        Settings.server_name = "127.0.0.1";
        Settings.compId = 1;
        Settings.branchId = 1;
        Settings.usr_name = "1";
        Settings.pwd = "1";
        new Settings(RuntimeEnvironment.getApplication()).saveSettings();
        RetrofitClient.changeApiBaseUrl(Settings.server_name);
    }

    /** Stops the stand-in and clears the static state that the app's screens and settings keep. */
    @Override
    protected void after() {
        server.stop();
        if (failing != null)
            failing.stop(0);
        Settings.MaterialImageUrl = imageUrl;
        Settings.server_name = null;
        Settings.compId = 0;
        Settings.branchId = 0;
        Settings.usr_name = null;
        Settings.pwd = null;
        Settings.session_id = null;
        Settings.deviceIdentifier = "";
        Settings.isRegistred = false;
        RetrofitClient.changeApiBaseUrl(null);
        RetrofitClient.changeTimeOut(true);
        HelperQuantity.isRighttoLeft = false;
        HelperQuantity.noLANG = true;
        Locale.setDefault(Locale.US);
        MainActivity.mainActivity = null;
        MealActivity.mealActivity = null;
        SelectModifiersActivity.selectModifiersActivity = null;
        OrderNavFragment.OrderNav = null;
        FragmentHome.isOrder = false;
        PassingValues.isOrder = false;
        PassingValues.isSaved = false;
        SavedItems.cachedItems = null;
        SavedValues.keyValueList.clear();
        SharedFunctions.context = null;
        SharedFunctions.dataBaseManager = null;
    }

    /** Puts in the stand-in's place a server that answers each request with an error and no body; counts the requests. */
    public AtomicInteger serverErrors() throws IOException {
        server.stop();
        AtomicInteger requests = new AtomicInteger();
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(Settings.port)), 0);
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        return requests;
    }

    /** Points the image downloads at a port of this machine where nothing listens, so that each one fails. */
    public static void failImages() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Settings.MaterialImageUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
    }

    /** Starts the app's main screen and lets its start-up run. */
    public static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where Retrofit and AsyncTask deliver their results, until done. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /**
     * Opens the import screen from the main menu and runs the import from its first data step:
     * the stand-in licenses no device, so the session is set here, behind the licence check.
     */
    public static ImportFragment importMenu(MainActivity activity) throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_import));
        idle();
        ImportFragment fragment = (ImportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewLayout);
        Settings.session_id = "dssession=test";
        fragment.initProgress();
        fragment.ImportCategories();
        waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(activity).getString("ImportDate", "").isEmpty());
        return fragment;
    }
}
