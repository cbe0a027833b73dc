package unnamed;

import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

// Simple access to file system for JSR 75 devices
public final class JsrFileStore {

  /**
   * Enumerates the roots twice, once to size the array and once to fill it. If the registry grows
   * in between, the fill throws and null is returned.
   */
  public static final String[] listRoots() {
    String[] roots = null;

    try {
      int count = 0;
      Enumeration r = FileSystemRegistry.listRoots();
      while (r.hasMoreElements()) {
        r.nextElement();
        count += 1;
      }
      roots = new String[count];
      count = 0;
      r = FileSystemRegistry.listRoots();
      while (r.hasMoreElements()) {
        roots[count] = r.nextElement().toString();
        count += 1;
      }
    } catch (Exception e) {
    }

    return roots;
  }

  public static final boolean writeFile(String fileName, byte[] data) {
    boolean success = false;
    FileConnection f = null;
    OutputStream o = null;

    try {
      // The name is expected without a leading slash, as produced by the normalized roots.
      f = (FileConnection) Connector.open("file:///" + fileName);
      if (!f.exists()) {
        f.create();
      }
      // An existing file is emptied first, so no tail of a longer earlier file is left.
      f.truncate(0);
      o = f.openOutputStream();
      o.write(data);
      o.close();
      f.close();

      success = true;
    } catch (Exception e) {
      // Pass returns false, once what was opened is closed
      try {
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
      // Gives the free bytes on the volume holding the path, not the file length.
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
