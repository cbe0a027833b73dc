package unnamed;

// Simple access to file system for Siemens devices
public final class SiemensFileStore {

  /**
   * Returns drive prefixes in the order 0:, 1:, 2:, 3:, 4:, a:, b:, dropping a: whenever 0: was
   * found. Returns null if any probe throws.
   */
  public static final String[] listRoots() {
    String[] roots = null;

    try {
      boolean skip_a = false;
      int count = 0;

      // Calculate how many streams exist...
      // There seems to be no way to get map to the names

      String[] streams = new String[] { "0:", "1:", "2:", "3:", "4:", "a:", "b:" };
      for (int i = 0; i < streams.length; i++) {
        // A prefix counts if it exists either with or without a trailing slash.
        if (exists(streams[i] + "/") || exists(streams[i])) {
          // skip a: if 0: exists
          if (streams[i].equals("a:") && skip_a) {
            continue;
          }
          if (streams[i].equals("0:")) {
            skip_a = true;
          }
          count += 1;
        }
      }

      // Both passes apply the same skip rule, so the count here always matches the slots filled
      // below.
      roots = new String[count];

      // And add them

      skip_a = false;
      count = 0;
      for (int i = 0; i < streams.length; i++) {
        if (exists(streams[i] + "/") || exists(streams[i])) {

          if (streams[i].equals("a:") && skip_a) {
            continue;
          }
          if (streams[i].equals("0:")) {
            skip_a = true;
          }

          roots[count] = streams[i];
          count += 1;
        }
      }
    } catch (Exception e) {
    }

    return roots;
  }

  public static final boolean exists(String name) {
    boolean exists = false;
    try {
      // Any result of zero or more counts as existing; negative results and exceptions count as
      // absent.
      exists = com.siemens.mp.io.File.exists(name) > -1;
    } catch (Exception e) {
    }

    return exists;
  }

  public static final boolean writeFile(String fileName, byte[] data) {
    boolean success = false;
    try {
      com.siemens.mp.io.File f = new com.siemens.mp.io.File();

      // The file is written through the handle returned by open, and that same handle is closed
      // afterwards.
      int id = f.open(fileName);
      try {
        f.write(id, data, 0, data.length);
      } finally {
        f.close(id);
      }

      success = true;
    } catch (Exception e) {
      // Pass returns false
    }

    return success;
  }
}
