/*
 * Stand-in for the phone's MMAPI (JSR 135) Manager. MicroEmulator's MMAPI has no camera, so this
 * class shadows its Manager (the stubs jar comes first on the classpath) and gives the stand-in
 * camera for "capture://video". It lives only in the stubs jar, never in the MIDlet jar.
 */
package javax.microedition.media;

public final class Manager {

  public static Player createPlayer(String locator) throws MediaException {
    if ("capture://video".equals(locator)) {
      return new CameraPlayer();
    }
    throw new MediaException("No player for " + locator);
  }
}
