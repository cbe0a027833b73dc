/*
 * Stand-in for the Siemens phone's file connection, com.siemens.mp.io.file.FileConnection, which
 * no registry serves: only the members the MIDlet calls. On a phone Connector.open("file:///...")
 * returns one; on MicroEmulator "file:" connections are JSR-75's.
 */
package com.siemens.mp.io.file;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connection;

public interface FileConnection extends Connection {

  boolean exists();

  void create() throws IOException;

  void truncate(long byteOffset) throws IOException;

  OutputStream openOutputStream() throws IOException;

  long availableSize();
}
