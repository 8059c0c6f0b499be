/*
 * Creates, renames and deletes goods categories through the personal centre's settings screens,
 * checking both the list on screen and the psi:types records that StubServer keeps. The store
 * starts with two records not made here, so counts and positions are offset by them. Three
 * creations give five records, the last made at index 4, and one deletion leaves four.
 * AppStart.nextStarted with a short timeout also serves as a wait between steps; its intent is
 * used only where a screen is opened.
 */
package com.talnodex.purchase_sale_stock.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Goods categories, as the enterprise's admin keeps them: personal centre, enterprise settings,
 * commodity management, categories; a name left empty is refused, two categories made on the
 * create screen are stored by the server stand-in and listed under all categories.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsCategoryJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void categoriesMadeOnTheCreateScreenAreStoredAndListed() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        // Waits up to 60 s for the me tab to show shangpin before opening the settings rows.
        assertNotNull("the authorities load", AppStart.waitFor(main, "shangpin", false, 60000));
        Activity settings = AppStart.open(AppStart.clickRow(main, main.getString(R.string.qiyeshezhi)));
        Activity manage = AppStart.open(AppStart.clickRow(settings, "shangpinguanli"));
        Activity categories = AppStart.open(AppStart.clickRow(manage, "shangpinleibieguanli"));

        // The empty name comes first: confirming it must show the qingshurumingcheng toast, and
        // Fruit is then typed on the same screen. The three categories made are therefore Fruit,
        // Drinks and Snacks, in that order.
        for (String name : new String[]{"", "Drinks", "Snacks"}) {
            AppStart.nextStarted(categories, 500);
            assertTrue("the admin sees the add button", AppStart.onScreen(categories.findViewById(R.id.ll_add)));
            categories.findViewById(R.id.ll_add).performClick();
            Activity create = AppStart.open(AppStart.nextStarted(categories, 30000));
            if (name.isEmpty()) {
                create.findViewById(R.id.iv_confirm).performClick();
                assertEquals("qingshurumingcheng", AppStart.toast());
                AppStart.nextStarted(create, 500);
            }
            ((EditText) create.findViewById(R.id.et_name)).setText(name.isEmpty() ? "Fruit" : name);
            create.findViewById(R.id.iv_confirm).performClick();
            // Polls up to 80 rounds of 250 ms, about 20 s, for the create screen to finish after
            // saving.
            for (int i = 0; i < 80 && !create.isFinishing(); i++) {
                AppStart.nextStarted(create, 250);
            }
            assertTrue("saving closes the create screen", create.isFinishing());
        }

        JsonArray stored = StubServer.store().list("e100/psi:types", null);
        assertEquals("the seed's two and the three made", 5, stored.size());
        assertEquals("Snacks", stored.get(4).getAsJsonObject().get("name").getAsString());
        for (String name : new String[]{"Fruit", "Drinks", "Snacks"}) {
            assertNotNull(name + " is listed", AppStart.waitFor(categories, name, false, 20000));
        }

        // a leaf opens its edit screen: a sibling's name is refused by the server, another is saved
        ((View) AppStart.find(categories.getWindow().getDecorView(), "Drinks").getParent()).performClick();
        Activity edit = AppStart.open(AppStart.nextStarted(categories, 30000));
        // Snacks is tried first and must be refused: the loop ends early once the latest dialog,
        // or the edit screen when no dialog exists, shows yicunzaixiangtongdefenleimingcheng. That
        // dialog is dismissed, and Juice is then saved, which closes the screen.
        for (String name : new String[]{"Snacks", "Juice"}) {
            EditText field = edit.findViewById(R.id.et_name);
            field.setText(name);
            edit.findViewById(R.id.tv_save).performClick();
            for (int i = 0; i < 80 && !edit.isFinishing()
                    && AppStart.find(org.robolectric.shadows.ShadowDialog.getLatestDialog() == null ? edit.getWindow().getDecorView()
                    : org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yicunzaixiangtongdefenleimingcheng", true) == null; i++) {
                AppStart.nextStarted(edit, 250);
            }
            if (name.equals("Snacks")) {
                android.app.Dialog taken = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                assertTrue("the taken name is answered", !edit.isFinishing() && taken != null
                        && AppStart.find(taken.getWindow().getDecorView(), "yicunzaixiangtongdefenleimingcheng", true) != null);
                taken.dismiss();
                AppStart.nextStarted(edit, 500);
            }
        }
        assertTrue("saving closes the edit screen", edit.isFinishing());
        assertNotNull("the new name is listed", AppStart.waitFor(categories, "Juice", false, 20000));
        assertEquals("Juice", StubServer.store().list("e100/psi:types", null).get(4).getAsJsonObject().get("name").getAsString());

        // deleting an unused leaf asks first, then removes it from the store and the list
        ((View) AppStart.find(categories.getWindow().getDecorView(), "Fruit").getParent()).performClick();
        Activity fruit = AppStart.open(AppStart.nextStarted(categories, 30000));
        fruit.findViewById(R.id.tv_delete).performClick();
        android.app.Dialog confirm = null;
        // Polls until the latest dialog is showing and holds querenshanchucifenlei, then taps its
        // right-hand button to confirm.
        for (int i = 0; i < 80 && (confirm == null || !confirm.isShowing()
                || AppStart.find(confirm.getWindow().getDecorView(), "querenshanchucifenlei", true) == null); i++) {
            AppStart.nextStarted(fruit, 250);
            confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        confirm.findViewById(R.id.tv_right).performClick();
        for (int i = 0; i < 80 && !fruit.isFinishing(); i++) {
            AppStart.nextStarted(fruit, 250);
        }
        assertTrue("deleting closes the edit screen", fruit.isFinishing());
        // Five records minus the deleted Fruit leaves four.
        assertEquals(4, StubServer.store().list("e100/psi:types", null).size());
        for (int i = 0; i < 80 && AppStart.find(categories.getWindow().getDecorView(), "Fruit") != null; i++) {
            AppStart.nextStarted(categories, 250);
        }
        // The list must now read, in this order, the two pre-existing records' names followed by
        // Juice and Snacks.
        assertEquals(java.util.Arrays.asList("Beverages", "Household", "Juice", "Snacks"),
                AppStart.texts(categories.findViewById(R.id.rv_list)));
        AppStart.print(categories);
    }
}
