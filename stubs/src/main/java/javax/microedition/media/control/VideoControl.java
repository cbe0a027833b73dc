/*
 * Stand-in for the phone's MMAPI (JSR 135) VideoControl, which MicroEmulator lacks: only the
 * members the MIDlet calls. The stand-in camera (javax.microedition.media.CameraPlayer) is one.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

  int USE_DIRECT_VIDEO = 1;

  Object initDisplayMode(int mode, Object arg);

  void setVisible(boolean visible);

  byte[] getSnapshot(String imageType) throws MediaException;
}
