/*
 * Tests the file stores against the emulated storage that Phone prepares, with drives 0: and 4:,
 * each holding Pictures.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The three file APIs, over the emulated phone's storage (drives 0: and 4:). */
public class FileStoreTest {

  private final byte[] data = "photo bytes".getBytes();

  @Before
  public void phone() throws Exception {
    Phone.midlet();
  }

  @Test
  public void listAvailableRootsDropsAWhenZeroIsThere() throws Exception {
    // An extra "a:" drive is added, and the list must leave it out while 0: is there.
    File a = new File(Phone.storage, "a:");
    a.mkdir();
    String home = System.getProperty("user.home");
    try {
      assertArrayEquals(new String[] { "0:", "4:" }, FileStore.listAvailableRoots());
      File empty = Files.createTempDirectory(new File("target").toPath(), "empty").toFile();
      System.setProperty("user.home", empty.getPath());
      // A home with no emulated storage gives null.
      assertNull(FileStore.listAvailableRoots());
    } finally {
      // The real home and drives are restored for the later tests.
      System.setProperty("user.home", home);
      a.delete();
    }
  }

  @Test
  public void writeFileThenAvailableSizeGivesTheFreeSpace() throws Exception {
    assertTrue(FileStore.writeFile("0:/Pictures/x.jpg", data));
    assertArrayEquals(data, Files.readAllBytes(new File(Phone.storage, "0:/Pictures/x.jpg").toPath()));
    // The free space reported after the write exceeds the bytes written.
    assertTrue(FileStore.availableSize("0:/Pictures/x.jpg") > data.length);
  }

  @Test
  public void siemensFileStoreWritesThroughSiemensIo() throws Exception {
    assertTrue(SiemensFileStore.writeFile("4:/Pictures/s.jpg", data));
    assertArrayEquals(data, Files.readAllBytes(new File(Phone.storage, "4:/Pictures/s.jpg").toPath()));
  }

  @Test
  public void siemensFileConnectionStoreListsTheDrives() {
    String[] roots = SiemensFileConnectionStore.listRoots();
    // Sorted because the folder listing comes in no fixed order.
    Arrays.sort(roots);
    assertArrayEquals(new String[] { "0:/", "4:/" }, roots);
  }
}
