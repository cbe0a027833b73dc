package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import Elleria.MainCl;
import org.junit.Assert;

/**
 * Starts MainCl once for the whole test run in MicroEmulator's Headless host, with JSR-75 on, in a
 * temporary home whose storage holds the drives 0: and 4:, each with Pictures.
 */
public final class Phone {

  public static File storage;
  /**
   * Static, so the MIDlet starts only once per JVM.
   */
  private static MainCl midlet;

  public static synchronized MainCl midlet() throws Exception {
    if (midlet == null) {
      File home = Files.createTempDirectory(new File("target").toPath(), "home").toFile();
      // Set before Headless starts, since MicroEmulator's file system and the stubs find the
      // storage through user.home.
      System.setProperty("user.home", home.getPath());
      storage = new File(home, ".microemulator/filesystem");
      new File(storage, "0:/Pictures").mkdirs();
      new File(storage, "4:/Pictures").mkdirs();
      // --impl loads MicroEmulator's JSR-75 file system.
      Headless.main(new String[] { "--usesystemclassloader", "--impl",
          "org.microemu.cldc.file.FileSystem", "Elleria.MainCl" });
      midlet = (MainCl) MIDletBridge.getCurrentMIDlet();
    }
    return midlet;
  }

  /** Selects a menu entry as the phone's select key does. */
  public static void select(MainCl main, int entry) {
    main.menuList.setSelectedIndex(entry, true);
    // SELECT_COMMAND is what a List sends when its select key is pressed.
    main.commandAction(List.SELECT_COMMAND, main.menuList);
  }

  public static void press(MainCl main, Command command) {
    main.commandAction(command, main.form);
  }

  /** Waits up to 5 s for what the MIDlet's threads and MicroEmulator's events bring about. */
  public static void await(String what, BooleanSupplier condition) throws InterruptedException {
    // 100 waits of 50 ms give the 5 s.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
    }
    Assert.assertTrue(what, condition.getAsBoolean());
  }
}
