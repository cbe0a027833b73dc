/*
 * Drives MainCl's settings screens through Phone.select and Phone.press, as a user would. It then
 * checks the stored settings, the commands offered and the screen shown. Phone.midlet gives the
 * same MainCl to every test, so settings carry over, and each test sets or overwrites what it
 * checks.
 */
package Elleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;

import unnamed.Phone;

/** The settings screens, used from the menu as on the phone. */
public class MainClTest {

  private MainCl main;

  @Before
  public void start() throws Exception {
    // The same MIDlet is reused each time, not a fresh one.
    main = Phone.midlet();
  }

  /** Opens a menu entry, fills its fields (null: left as shown) and presses OK or Back. */
  private void edit(int entry, String first, String second, boolean ok) {
    Phone.select(main, entry);
    main.firstField.setString(first);
    if (second != null) {
      main.secondField.setString(second);
    }
    Phone.press(main, ok ? main.okCommand : main.backCommand);
    // OK and Back both return to the menu.
    assertSame("menu", main.currentScreen);
  }

  @Test
  public void timingStoresWhatOkAcceptsAndBackDrops() {
    edit(1, "250", null, true);
    edit(1, "999", null, false);
    assertEquals("250", main.getSetting("casovanie"));
  }

  @Test
  public void savingStoresFileModeDiskAndNamesOnOk() {
    Phone.select(main, 2);
    // File-mode index 0 is stored as viacsuborov "0". Disk index 1 is stored as disk "1", which
    // the disks table maps to "4:". In this form, firstField holds the name and secondField the
    // folder.
    main.fileModeChoice.setSelectedIndex(0, true);
    main.diskChoice.setSelectedIndex(1, true);
    main.secondField.setString("DCIM");
    main.firstField.setString("pic");
    main.suffixField.setString("jpe");
    Phone.press(main, main.okCommand);
    Phone.select(main, 2);
    main.fileModeChoice.setSelectedIndex(1, true);
    main.secondField.setString("Other");
    // Back throws away the second round of edits, so the asserted values are those from the OK.
    Phone.press(main, main.backCommand);

    assertEquals(Arrays.asList("0", "1", "DCIM", "pic", "jpe"), Arrays.asList(main.getSetting("viacsuborov"),
        main.getSetting("disk"), main.getSetting("cesta"), main.getSetting("nazovsuboru"), main.getSetting("pripona")));
    assertEquals("4:", main.disks[main.getIntSetting("disk")]);
  }

  @Test
  public void numberingOpensOnlyInMoreFilesMode() {
    main.setIntSetting("viacsuborov", 0);
    // Makes the menu current so that the check below proves entry 3 did not open a form.
    main.showScreen("menu");
    Phone.select(main, 3);
    assertSame("menu", main.currentScreen);

    main.setIntSetting("viacsuborov", 1);
    // firstField sets the number of digits and secondField the starting number.
    edit(3, "3", "5", true);
    edit(3, "6", "9", false);
    assertEquals("3", main.getSetting("pocetmiestcisla"));
    assertEquals("5", main.getSetting("cislovatod"));
  }

  @Test
  public void countStoresWhatOkAcceptsAndBackDrops() {
    edit(4, "12", null, true);
    edit(4, "40", null, false);
    assertEquals("12", main.getSetting("pocet"));
  }

  @Test
  public void resolutionStoresWidthAndHeightOnOk() {
    edit(5, "320", "240", true);
    edit(5, "800", "600", false);
    // Empty fields with OK leave the earlier 320x240 in place.
    edit(5, "", "", true);
    assertEquals(320, main.getIntSetting("sirka"));
    assertEquals(240, main.getIntSetting("vyska"));
  }

  @Test
  public void controlAndAboutOfferBackOnly() throws Exception {
    // getCommands is not public, so reflection reads the form's command list.
    Method commands = Displayable.class.getDeclaredMethod("getCommands");
    commands.setAccessible(true);
    for (int entry : new int[] { 6, 8 }) {
      Phone.select(main, entry);
      assertEquals(Arrays.asList(main.backCommand), commands.invoke(main.form));
      Phone.press(main, main.backCommand);
      assertSame("menu", main.currentScreen);
    }
  }

  @Test
  public void languageRebuildsTheMenu() {
    Phone.select(main, 7);
    // On this screen, fileModeChoice index 1 gives the Slovak labels checked below, and index 0
    // gives the English ones.
    main.fileModeChoice.setSelectedIndex(1, true);
    Phone.press(main, main.okCommand);
    assertEquals("Začať", main.menuList.getString(0));
    assertEquals("Koniec", main.exitCommand.getLabel());

    Phone.select(main, 7);
    main.fileModeChoice.setSelectedIndex(0, true);
    Phone.press(main, main.okCommand);
    assertEquals("Start", main.menuList.getString(0));
  }

  @Test
  public void whatOkSavedIsLoadedAtTheNextStart() {
    edit(1, "4321", null, true);
    edit(1, "1111", null, false);
    // A new MainCl reads 4321, so OK stored the setting beyond the running instance.
    assertEquals("4321", new MainCl().getSetting("casovanie"));
  }
}
