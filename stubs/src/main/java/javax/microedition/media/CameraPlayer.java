/*
 * Stand-in for a camera phone's capture player ("capture://video") and its VideoControl. It shows
 * no preview; each snapshot is a real JPEG of the asked width and height, encoded with
 * javax.imageio from a frame that carries the shot's number, so no two shots are alike.
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

final class CameraPlayer implements Player, VideoControl {

  private int state = UNREALIZED;
  private int shots;

  public byte[] getSnapshot(String imageType) throws MediaException {
    // Encoding is ignored and a JPEG always comes back. MMAPI's getSnapshot gives the asked
    // encoding or throws MediaException.
    int width = parameter(imageType, "width", 160);
    int height = parameter(imageType, "height", 120);
    shots += 1;
    BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = frame.createGraphics();
    g.setColor(new Color(Color.HSBtoRGB(shots / 7f, 0.5f, 0.9f)));
    g.fillRect(0, 0, width, height);
    g.setColor(Color.BLACK);
    g.drawString("shot " + shots, width / 4, height / 2);
    g.dispose();
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    try {
      ImageIO.write(frame, "jpg", jpeg);
    } catch (IOException e) {
      throw new MediaException(e.toString());
    }
    return jpeg.toByteArray();
  }

  // Reads "name=value" out of a type such as "encoding=jpeg&width=640&height=480".
  private static int parameter(String imageType, String name, int absent) {
    if (imageType != null) {
      for (String pair : imageType.split("&")) {
        if (pair.startsWith(name + "=")) {
          return Integer.parseInt(pair.substring(name.length() + 1));
        }
      }
    }
    return absent;
  }

  public Object initDisplayMode(int mode, Object arg) {
    return null;
  }

  public void setVisible(boolean visible) {}

  public Control getControl(String type) {
    return type.endsWith("VideoControl") ? this : null;
  }

  public Control[] getControls() {
    return new Control[] { this };
  }

  public void realize() {
    if (state == UNREALIZED) {
      state = REALIZED;
    }
  }

  public void prefetch() {
    realize();
    state = PREFETCHED;
  }

  /**
   * There is no state check, so start works even after close. In MMAPI, a closed player throws
   * IllegalStateException.
   */
  public void start() {
    state = STARTED;
  }

  public void stop() {
    state = PREFETCHED;
  }

  public void deallocate() {
    state = REALIZED;
  }

  public void close() {
    state = CLOSED;
  }

  public int getState() {
    return state;
  }

  public long setMediaTime(long now) {
    return 0;
  }

  public long getMediaTime() {
    return TIME_UNKNOWN;
  }

  public long getDuration() {
    return TIME_UNKNOWN;
  }

  public String getContentType() {
    return "video/raw";
  }

  public void setLoopCount(int count) {}

  public void addPlayerListener(PlayerListener listener) {}

  public void removePlayerListener(PlayerListener listener) {}
}
