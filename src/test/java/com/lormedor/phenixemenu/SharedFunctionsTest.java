package com.lormedor.phenixemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormedor.phenixemenu.Adapters.SavedItems;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Fragments.BackOffice;
import com.lormedor.phenixemenu.Retrofit.RetrofitClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The background refresh that MainActivity starts, from the step after its login. */
@RunWith(RobolectricTestRunner.class)
public class SharedFunctionsTest {

    @Rule
    public BackOffice backOffice = new BackOffice();

    @After
    public void clearStatics() {
        Settings.server_name = null;
        Settings.session_id = null;
        Settings.deviceIdentifier = "";
        RetrofitClient.changeApiBaseUrl(null);
        MainActivity.mainActivity = null;
        SavedItems.cachedItems = null;
        SharedFunctions.context = null;
        SharedFunctions.dataBaseManager = null;
    }

    @Test
    public void refreshAfterAnItemDeletionRemovesItAndMovesTheItemLog() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        BackOffice.importMenu(activity);
        BackOffice.waitFor(() -> "".equals(Settings.session_id));
        LocalDataBaseManager db = new LocalDataBaseManager(activity);
        int classLog = db.selectLogClass().getClass_tran();
        int itemLog = db.selectLogItem().getItem_tran();
        backOffice.server.delete("items", 302);

        Settings.session_id = "dssession=test";
        SharedFunctions.NewClasses();
        BackOffice.waitFor(() -> activity.getString(R.string.data_updated).equals(ShadowToast.getTextOfLatestToast()));

        assertNull(db.selectItemsById(302));
        assertEquals(classLog, db.selectLogClass().getClass_tran());
        assertEquals(itemLog + 1, db.selectLogItem().getItem_tran());
    }
}
