/*
 * Runs a timed camera capture on its own thread: run opens the camera, shows its video on this
 * canvas, then loops, waiting on this object's monitor until the next photo is due and then
 * calling takePhoto. keyPressed and commandAction run on the UI side. They change the shared flags
 * under the same monitor and call notify, so the loop checks them again at once instead of
 * sleeping out its delay. takePhoto builds the file name from the settings, writes through
 * FileStore and updates the figures that paint draws. It clears running when the run must end, and
 * run then closes the player and shows the menu.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import Elleria.MainCl;

/**
 * Shows the camera and takes a photo every "casovanie" ms until "pocet" photos are saved, space
 * runs out, a write fails or Menu is pressed. Keys: # pauses, 5 takes a photo at once, 0 shows or
 * hides the figures.
 */
public class CaptureScreen extends Canvas implements Runnable, CommandListener {

  public MainCl main;
  public Command menuCommand;
  public Player player;
  public VideoControl video;
  public boolean running = true;
  public boolean paused = false;
  public boolean photoNow = false;
  public boolean showFigures = true;
  public int number;
  public int count = 0;
  public long lastSize = 0;
  public long allSize = 0;
  public long freeSpace = -1;

  public CaptureScreen(MainCl main, Display display) {
    this.main = main;
    menuCommand = new Command(text(19), Command.SCREEN, 1);
    addCommand(menuCommand);
    setCommandListener(this);
  }

  private String text(int index) {
    // Rows are chosen by the "jazyk" setting; paint reads indexes 21 to 24, one per figure.
    return main.translations[main.getIntSetting("jazyk")][index];
  }

  public void run() {
    try {
      player = Manager.createPlayer("capture://video");
      player.realize();
      video = (VideoControl) player.getControl("VideoControl");
      video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
      video.setVisible(true);
      player.start();

      number = main.getIntSetting("cislovatod");
      // The first photo comes one interval after start, not at once.
      long next = System.currentTimeMillis() + main.getIntSetting("casovanie");
      while (running) {
        synchronized (this) {
          long delay = next - System.currentTimeMillis();
          // A paused timer waits until # or 5; wait(0) waits for a notify only.
          if (!photoNow && (paused || delay > 0)) {
            wait(paused ? 0 : delay);
            continue;
          }
          photoNow = false;
        }
        // The deadline is set before the write, so the interval runs from the start of one photo
        // to the start of the next. For example, with 50 ms and a 20 ms write, the next wait is 30
        // ms.
        next = System.currentTimeMillis() + main.getIntSetting("casovanie");
        takePhoto();
      }
    } catch (Exception e) {
    }
    running = false;
    if (player != null) {
      player.close();
    }
    main.showScreen("menu");
  }

  /** Saves one photo under the name the settings give, and ends the run when it must. */
  public void takePhoto() throws Exception {
    byte[] photo = video.getSnapshot("encoding=jpeg&width=" + main.getIntSetting("sirka")
        + "&height=" + main.getIntSetting("vyska"));
    String fileName = main.disks[main.getIntSetting("disk")] + "/" + main.getSetting("cesta") + "/"
        + main.getSetting("nazovsuboru");
    // In one-file mode every photo gets the same name, so each new photo overwrites the last.
    // Otherwise, with 3 places and a start of 5, the names are img005, img006 and so on.
    if (main.getIntSetting("viacsuborov") == 1) {
      String digits = "" + number;
      while (digits.length() < main.getIntSetting("pocetmiestcisla")) {
        digits = "0" + digits;
      }
      fileName += digits;
      number += 1;
    }
    fileName += "." + main.getSetting("pripona");

    // If the write fails, the run ends and count stays as it was.
    if (!FileStore.writeFile(fileName, photo)) {
      running = false;
      return;
    }
    lastSize = photo.length;
    allSize += lastSize;
    count += 1;
    freeSpace = FileStore.availableSize(fileName);
    repaint();

    int pocet = main.getIntSetting("pocet");
    // With pocet at 3, the run stops after the third photo. With pocet at 0, it stops only when a
    // known free space (not -1) is smaller than the last photo.
    if (pocet > 0 ? count >= pocet : freeSpace >= 0 && freeSpace < lastSize) {
      running = false;
    }
  }

  protected void paint(Graphics g) {
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, getWidth(), getHeight());
    if (showFigures) {
      long[] figures = new long[] { lastSize, allSize, freeSpace, count };
      int line = g.getFont().getHeight();
      g.setColor(0x000000);
      for (int i = 0; i < figures.length; i++) {
        g.drawString(text(21 + i) + " " + figures[i], 2, 2 + i * line, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  /**
   * Synchronized so that the flags change under the monitor the loop waits on. The notify also
   * follows 0, which only makes the loop check its state again.
   */
  protected synchronized void keyPressed(int keyCode) {
    if (keyCode == KEY_POUND) {
      paused = !paused;
    } else if (keyCode == KEY_NUM5) {
      photoNow = true;
    } else if (keyCode == KEY_NUM0) {
      showFigures = !showFigures;
      repaint();
    }
    notify();
  }

  public synchronized void commandAction(Command command, Displayable displayable) {
    // The notify ends a pending wait, so the loop sees running at once; a photo already being
    // taken is still finished.
    running = false;
    notify();
  }
}
