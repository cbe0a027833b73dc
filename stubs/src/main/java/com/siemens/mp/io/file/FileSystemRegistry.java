/*
 * Stand-in for the Siemens phone's com.siemens.mp.io.file.FileSystemRegistry, which no registry
 * serves: its roots are the folders of the emulated phone's storage
 * (<user.home>/.microemulator/filesystem, the folder of MicroEmulator's JSR-75), as "0:/".
 */
package com.siemens.mp.io.file;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public final class FileSystemRegistry {

  public static Enumeration listRoots() {
    Vector<String> roots = new Vector<String>();
    File[] folders = new File(System.getProperty("user.home") + "/.microemulator/filesystem").listFiles();
    if (folders != null) {
      for (File folder : folders) {
        if (folder.isDirectory()) {
          roots.addElement(folder.getName() + "/");
        }
      }
    }
    return roots.elements();
  }
}
