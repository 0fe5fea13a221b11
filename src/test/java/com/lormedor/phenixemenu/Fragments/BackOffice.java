package com.lormedor.phenixemenu.Fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.lormedor.phenixemenu.MainActivity;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Settings;
import com.lormedor.phenixemenu.Retrofit.RetrofitClient;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import backoffice.BackOfficeServer;

/**
 * Test rule: the back-office stand-in on this machine's port 8282, with the app's own settings
 * pointing at it (server 127.0.0.1, company 1, branch 1, user 1, password 1).
 */
public class BackOffice extends ExternalResource {
    public BackOfficeServer server;

    @Override
    protected void before() throws Throwable {
        server = BackOfficeServer.start(8282, Paths.get("stubs/server/restaurant.json"));
        Settings.server_name = "127.0.0.1";
        Settings.compId = 1;
        Settings.branchId = 1;
        Settings.usr_name = "1";
        Settings.pwd = "1";
        new Settings(RuntimeEnvironment.getApplication()).saveSettings();
        RetrofitClient.changeApiBaseUrl(Settings.server_name);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper, where Retrofit and AsyncTask deliver their results, until done. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the import screen from the main menu and runs the import from its first data step:
     * the stand-in licenses no device, so the session is set here, behind the licence check.
     */
    public static ImportFragment importMenu(MainActivity activity) throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_import));
        shadowOf(Looper.getMainLooper()).idle();
        ImportFragment fragment = (ImportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewLayout);
        Settings.session_id = "dssession=test";
        fragment.initProgress();
        fragment.ImportCategories();
        waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(activity).getString("ImportDate", "").isEmpty());
        return fragment;
    }
}
