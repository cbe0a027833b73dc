package unnamed;

/**
 * Simple file system access that works across all supported file system implementations: - JSR 75 file system -
 * Siemens IO file system - Siemens IO file connection system
 */
public final class FileStore {

  /**
   * Strips at most one trailing '/' then one trailing '\', then one leading '/' then one leading
   * '\'. For example "/e:/" becomes "e:". Modifies the array in place and throws on an empty
   * string.
   */
  private static String[] normalizePaths(String paths[]) {
    for (int i = 0; i < paths.length; i++) {
      if (paths[i].charAt(paths[i].length() - 1) == '/') {
        paths[i] = paths[i].substring(0, paths[i].length() - 1);
      }
      if (paths[i].charAt(paths[i].length() - 1) == '\\') {
        paths[i] = paths[i].substring(0, paths[i].length() - 1);
      }
      if (paths[i].charAt(0) == '/') {
        paths[i] = paths[i].substring(1, paths[i].length());
      }
      if (paths[i].charAt(0) == '\\') {
        paths[i] = paths[i].substring(1, paths[i].length());
      }
    }

    return paths;
  }

  /**
   * Dumps list of file roots: file name prefixes to use like file:///e:/ to access memory card volume.
   * 
   * @return List of available roots, null if no access.
   */
  public static final String[] listAvailableRoots() {
    String[] p = null;
    // Root listing prefers the Siemens IO API, while writing and sizing prefer JSR 75. The order
    // differs between the two.
    if (hasSiemensIoApi()) {
      p = SiemensFileStore.listRoots();
    } else if (hasJsr75Api()) {
      p = JsrFileStore.listRoots();
    } else if (hasSiemensFileConnApi()) {
      p = SiemensFileConnectionStore.listRoots();
    }

    // An empty list is reported as null, so callers only need to check for null.
    if (p != null && p.length == 0) {
      p = null;
    }
    if (p != null) {
      p = normalizePaths(p);
    }

    return p;
  }

  /**
   * Simply stores file into file system using best API possible.
   * 
   * @param fileName
   *          File name to use
   * @param data
   *          Data to write
   * @return true if file is written, false if file is not written due to system security or any other exception.
   */
  public static final boolean writeFile(String fileName, byte[] data) {
    boolean r = false;
    // Only the first API that is present is tried; a failed write does not fall back to the next
    // API.
    if (hasJsr75Api()) {
      r = JsrFileStore.writeFile(fileName, data);
    } else if (hasSiemensFileConnApi()) {
      r = SiemensFileConnectionStore.writeFile(fileName, data);
    } else if (hasSiemensIoApi()) {
      r = SiemensFileStore.writeFile(fileName, data);
    }

    return r;
  }

  /**
   * Queries the free space available on the file system that holds the given file.
   * 
   * @param fileName
   *          File name
   * @return Available size in bytes or -1 if not available to API
   */
  public static final long availableSize(String fileName) {
    long r = -1;
    if (hasJsr75Api()) {
      r = JsrFileStore.availableSize(fileName);
    } else if (hasSiemensFileConnApi()) {
      r = SiemensFileConnectionStore.availableSize(fileName);
    }

    return r;
  }

  // Find-out if Siemens file system is there
  private static boolean hasSiemensIoApi() {
    boolean r = false;

    try {
      // Availability is decided by whether the class can be loaded at all.
      Class.forName("com.siemens.mp.io.File");
      r = true;
    } catch (Exception e) {
    }

    return r;
  }

  // Find-out if Siemens FC is there
  private static boolean hasSiemensFileConnApi() {
    boolean r = false;

    try {
      Class.forName("com.siemens.mp.io.file.FileConnection");
      r = true;
    } catch (Exception e) {
    }

    return r;
  }

  // Find-out if JSR file system is there
  private static boolean hasJsr75Api() {
    boolean r = false;

    try {
      Class.forName("javax.microedition.io.file.FileConnection");
      r = true;
    } catch (Exception e) {
    }

    return r;
  }
}
