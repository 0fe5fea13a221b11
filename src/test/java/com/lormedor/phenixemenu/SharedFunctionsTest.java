/*
 * Tests SharedFunctions.NewClasses, the refresh pass, against the server held by the BackOffice
 * rule. Each test starts MainActivity, imports the menu, changes the server's data, runs a pass
 * and then reads the local database through LocalDataBaseManager. Settings.session_id is the
 * signal shared between steps: the tests wait for it to read empty to know that the import, or a
 * pass that was cut short, has ended, and they set it again before each pass.
 */
package com.lormedor.phenixemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;


import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Fragments.BackOffice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The background refresh that MainActivity starts, from the step after its login. */
@RunWith(RobolectricTestRunner.class)
public class SharedFunctionsTest {

    @Rule
    public BackOffice backOffice = new BackOffice();

    @Test
    public void refreshAfterAnItemDeletionRemovesItAndMovesTheItemLog() throws Exception {
        MainActivity activity = BackOffice.start();
        BackOffice.importMenu(activity);
        // The logs are read only after this wait, so they are the baseline that the pass is
        // compared against.
        BackOffice.waitFor(() -> "".equals(Settings.session_id));
        LocalDataBaseManager db = new LocalDataBaseManager(activity);
        int classLog = db.selectLogClass().getClass_tran();
        int itemLog = db.selectLogItem().getItem_tran();
        backOffice.server.delete("items", 302);

        Settings.session_id = "dssession=test";
        SharedFunctions.NewClasses();
        BackOffice.waitFor(() -> activity.getString(R.string.data_updated).equals(ShadowToast.getTextOfLatestToast()));

        assertNull(db.selectItemsById(302));
        // Only an item changed, so the class log must stay the same and the item log must move up
        // by exactly one.
        assertEquals(classLog, db.selectLogClass().getClass_tran());
        assertEquals(itemLog + 1, db.selectLogItem().getItem_tran());
    }

    @Test
    public void refreshWhoseImageDownloadFailsEndsThePass() throws Exception {
        MainActivity activity = BackOffice.start();
        BackOffice.importMenu(activity);
        BackOffice.waitFor(() -> "".equals(Settings.session_id));
        backOffice.server.put("items", "{\"Material_id\":101,\"Material_ename\":\"Houmous\"}");
        BackOffice.failImages();

        Settings.session_id = "dssession=test";
        // It is set to true first, so the assertFalse below shows that the pass cleared it.
        SharedFunctions.isUpdate = true;
        SharedFunctions.NewClasses();
        BackOffice.waitFor(() -> "".equals(Settings.session_id));

        assertFalse(SharedFunctions.isUpdate);
        // The changed name must still reach the database even though the image download failed.
        assertEquals("Houmous", new LocalDataBaseManager(activity).selectItemsById(101).Material_ename());
    }
}
