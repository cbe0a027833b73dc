package unnamed;

import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;

import com.siemens.mp.io.file.FileConnection;
import com.siemens.mp.io.file.FileSystemRegistry;

// Simple access to file system for Siemens devices with file connections
public final class SiemensFileConnectionStore {

  public static final String[] listRoots() {
    // Stays null when the registry throws. No roots gives an empty array.
    String[] roots = null;

    try {
      Vector found = new Vector();
      Enumeration r = FileSystemRegistry.listRoots();
      while (r.hasMoreElements()) {
        // toString because the enumeration holds plain objects.
        found.addElement(r.nextElement().toString());
      }
      roots = new String[found.size()];
      found.copyInto(roots);
    } catch (Exception e) {
    }

    return roots;
  }

  public static final boolean writeFile(String fileName, byte[] data) {
    boolean success = false;
    FileConnection f = null;
    OutputStream o = null;

    try {
      // The name is a path like "0:/Pictures/img.jpg".
      f = (FileConnection) Connector.open("file:///" + fileName);
      if (!f.exists()) {
        f.create();
      }
      // Cut to empty so that a shorter photo over an older file leaves none of the old bytes.
      f.truncate(0);
      o = f.openOutputStream();
      o.write(data);
      o.close();
      f.close();

      success = true;
    } catch (Exception e) {
      // Pass returns false, once what was opened is closed
      try {
        // o or f is null when the failure came before it was opened. The exception that follows is
        // caught here.
        o.close();
      } catch (Exception x) {
      }
      try {
        f.close();
      } catch (Exception x) {
      }
    }

    return success;
  }

  public static final long availableSize(String fileName) {
    long size = -1;
    FileConnection f = null;

    try {
      f = (FileConnection) Connector.open("file:///" + fileName);
      // The free bytes on the volume holding the path
      size = f.availableSize();
      f.close();
    } catch (Exception e) {
      // Pass returns -1, once the connection is closed
      try {
        f.close();
      } catch (Exception x) {
      }
    }

    return size;
  }
}
