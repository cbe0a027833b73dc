/*
 * Stand-in for the Siemens phone's IO API com.siemens.mp.io.File, which no registry serves: only
 * the members the MIDlet calls. It works on the emulated phone's storage, the folder that
 * MicroEmulator's JSR-75 uses (<user.home>/.microemulator/filesystem), drive "0:" being the
 * folder "0:" there.
 */
package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class File {

  private final Map<Integer, RandomAccessFile> handles = new HashMap<Integer, RandomAccessFile>();
  private int lastHandle;

  private static java.io.File storage(String name) {
    return new java.io.File(System.getProperty("user.home") + "/.microemulator/filesystem", name);
  }

  // 0 when the file or folder is there, -1 when not.
  public static int exists(String name) {
    return storage(name).exists() ? 0 : -1;
  }

  public int open(String name) throws IOException {
    lastHandle += 1;
    handles.put(lastHandle, new RandomAccessFile(storage(name), "rw"));
    return lastHandle;
  }

  public int write(int handle, byte[] data, int offset, int length) throws IOException {
    handles.get(handle).write(data, offset, length);
    return length;
  }

  public int close(int handle) throws IOException {
    handles.remove(handle).close();
    return 0;
  }
}
