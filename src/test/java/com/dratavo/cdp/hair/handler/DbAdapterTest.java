/*
 * Exercises DbAdapter under Robolectric against a freshly deleted database. Each test opens the
 * shared adapter, writes rows through its add methods, reads them back through its getters and
 * closes the adapter at the end. One test covers the single config row; the other covers a
 * customer stored together with its skin-type row.
 */
package com.dratavo.cdp.hair.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBSkinType2DataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

    private DbAdapter db;

    @Before
    public void setUp() {
        // The parent directories are created first so that the delete and the later open work on a
        // path that exists. Deleting the file means every test starts with no rows, which the -1
        // from getLastConfigId relies on.
        new File(DbAdapter.DATABASE_NAME).getParentFile().mkdirs();
        new File(DbAdapter.DATABASE_NAME).delete();
        // getInstance hands back the adapter, and open() returns that same adapter ready for use;
        // each test closes it when it is done.
        db = DbAdapter.getInstance(RuntimeEnvironment.getApplication()).open();
    }

    @Test
    public void configRowIsAddedOnceAndUpdated() {
        // as IntroActivity seeds it
        assertEquals(-1, db.getLastConfigId());
        ConfigDataSet seed = new ConfigDataSet();
        seed.setOptic_number("empty");
        db.addConfig(seed);
        assertEquals("empty", db.getConfig().getOptic_number());

        ConfigDataSet config = db.getConfig();
        config.setOptic_number("AB123456");
        // updateConfig reports success as true. Reading the row again checks that the value
        // reached the database, not just the object that was returned.
        assertTrue(db.updateConfig(config));
        assertEquals("AB123456", db.getConfig().getOptic_number());
        db.close();
    }

    @Test
    public void customerIsStoredWithItsSkinTypeRow() {
        RegisterCKBClient2DataSet client = new RegisterCKBClient2DataSet();
        client.setClient2Name("Ann");
        client.setClient2SurName("Lee");
        client.setClient2TelePhone("");
        client.setClient2Mobile("0101234");
        client.setClient2SkinType("1");
        // as the customer form fills them
        RegisterCKBSkinType2DataSet skinType = new RegisterCKBSkinType2DataSet();
        skinType.setJob("");
        skinType.setStress(2);
        skinType.setGenetics("");

        // addClient2 writes both rows and returns the new customer's sequence, which must be
        // positive. It is cast to int for the getters, so a value beyond int range would wrap.
        long seq = db.addClient2(client, skinType);
        assertTrue(seq > 0);
        RegisterCKBClient2DataSet read = db.getClient2((int) seq);
        assertEquals("Lee", read.getClient2SurName());
        assertEquals("0101234", read.getClient2Mobile());
        // The skin-type row is found through the customer's sequence alone, with the first
        // argument left at -1.
        assertEquals(2, db.getSkinType2Data(-1, (int) seq).getStress());
        db.close();
    }
}
