/*
 * Runs real captures from the menu and checks the files in drive 0:'s Pictures folder. The
 * per-test settings are written first. start sets the name, count and file mode and selects menu
 * entry 0; main.worker is then the running CaptureScreen. awaitEnd requires the capture thread to
 * end and the menu to come back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

import Elleria.MainCl;

/** Start from the menu: photos on the stand-in camera, saved through JSR-75 into drive 0:. */
public class CaptureScreenTest {

  private MainCl main;
  private File pictures;

  @Before
  public void settings() throws Exception {
    main = Phone.midlet();
    pictures = new File(Phone.storage, "0:/Pictures");
    main.setIntSetting("disk", 0);
    main.setSetting("cesta", "Pictures");
    main.setSetting("pripona", "jpg");
    // A 50 ms interval keeps each run short.
    main.setSetting("casovanie", "50");
    main.setSetting("sirka", "320");
    main.setSetting("vyska", "240");
  }

  private CaptureScreen start(String name, int count, int moreFiles) {
    main.setSetting("nazovsuboru", name);
    main.setIntSetting("pocet", count);
    main.setIntSetting("viacsuborov", moreFiles);
    Phone.select(main, 0);
    return main.worker;
  }

  private void awaitEnd() throws Exception {
    main.thread.join(10000);
    assertFalse(main.thread.isAlive());
    // run shows the menu as its last step.
    Phone.await("menu shown", () -> main.display.getCurrent() == main.menuList);
  }

  @Test
  public void savesNumberedPhotosOfTheSetResolution() throws Exception {
    main.setSetting("pocetmiestcisla", "3");
    main.setSetting("cislovatod", "5");
    // Three digits from 5 give img005 to img007, and a count of 3 stops the run before img008.
    start("img", 3, 1);
    awaitEnd();

    for (String name : new String[] { "img005.jpg", "img006.jpg", "img007.jpg" }) {
      BufferedImage photo = ImageIO.read(new File(pictures, name));
      assertEquals(name, 320, photo.getWidth());
      assertEquals(name, 240, photo.getHeight());
    }
    assertFalse(new File(pictures, "img008.jpg").exists());
  }

  @Test
  public void oneFileModeLeavesExactlyTheLastPhoto() throws Exception {
    File one = new File(pictures, "one.jpg");
    // An older, larger file must be cut to the length of the last photo, not only overwritten at
    // the front.
    try (FileOutputStream old = new FileOutputStream(one)) {
      old.write(new byte[100000]);
    }
    CaptureScreen worker = start("one", 2, 0);
    awaitEnd();

    assertEquals(2, worker.count);
    assertEquals(worker.lastSize, one.length());
    assertEquals(320, ImageIO.read(one).getWidth());
  }

  @Test
  public void failedWriteEndsTheRun() throws Exception {
    // No folder "missing" exists on 0:, so the first write fails and nothing is counted.
    main.setSetting("cesta", "missing");
    CaptureScreen worker = start("lost", 3, 1);
    awaitEnd();
    assertEquals(0, worker.count);
  }

  @Test
  public void poundStopsTheTimerUntilPressedAgain() throws Exception {
    // A count of 0 sets no photo limit, so only the Menu command ends this run.
    CaptureScreen worker = start("paused", 0, 1);
    worker.keyPressed(Canvas.KEY_POUND);
    Thread.sleep(300);
    // Sampling after the first sleep lets a photo already under way finish.
    int taken = worker.count;
    Thread.sleep(300);
    assertEquals(taken, worker.count);

    worker.keyPressed(Canvas.KEY_POUND);
    Phone.await("timer runs again", () -> worker.count > taken);
    worker.commandAction(worker.menuCommand, worker);
    awaitEnd();
  }

  @Test
  public void fiveTakesAPhotoAtOnceAndMenuEndsTheRun() throws Exception {
    // A one-minute interval means the only photo in this test comes from key 5.
    main.setSetting("casovanie", "60000");
    CaptureScreen worker = start("now", 0, 1);
    worker.keyPressed(Canvas.KEY_NUM5);
    Phone.await("photo taken", () -> worker.count == 1);

    worker.commandAction(worker.menuCommand, worker);
    awaitEnd();
    assertEquals(Player.CLOSED, worker.player.getState());
    assertTrue(worker.allSize > 0);
  }
}
