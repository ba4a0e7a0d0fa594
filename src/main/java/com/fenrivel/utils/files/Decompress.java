/*
 * Extracts a zip archive into a directory on a background thread, which the constructor starts at
 * once. The result reaches the IUnzippable delegate on that thread: false after every entry is
 * written, true after any failure. Input comes from the given stream when it is non-null,
 * otherwise from the zipFile path.
 */
package com.fenrivel.utils.files;

import android.util.Log;

import com.fenrivel.base.interfaces.IUnzippable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
  public IUnzippable delegate = null;
  private int BUFFER_SIZE = 2048;

  public Decompress(final String zipFile, final InputStream inputStream, final String location, IUnzippable unzipTask) {
    delegate = unzipTask;

    Thread unzipThread = new Thread(new Runnable() { public void run() { unzip(zipFile, inputStream, location); } });
    unzipThread.start();
  }

  private void unzip(String zipFile, InputStream inputStream, String location) {
    ZipInputStream zin;

    try {
      byte[] buffer = new byte[BUFFER_SIZE];
      // Entry names are appended directly, so "out" plus "a.txt" would otherwise give "outa.txt".
      if (!location.endsWith("/")) { location += "/"; }

      File f = new File(location);

      if (!f.isDirectory()) { f.mkdirs(); }

      try {

        if (inputStream != null) { zin = new ZipInputStream(inputStream); }
        else { zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), BUFFER_SIZE)); }

      } catch (Exception e) {
        Log.d("Decompress: ", "Unzip exception", e);
        // Failing to open the input reports failure and returns before the outer handler, so the
        // callback fires once.
        delegate.unzipCallback(true);
        return;
      }

      try {
        ZipEntry ze = null;
        while ((ze = zin.getNextEntry()) != null) {
          String path = location + ze.getName();
          File unzipFile = new File(path);

          // reject entries that would be written outside the target directory
          String canonicalRoot = f.getCanonicalPath();
          String canonicalPath = unzipFile.getCanonicalPath();
          // With root /data/out, an entry "../a.txt" resolves to /data/a.txt and is rejected. The
          // throw stops extraction, keeps the files already written, and ends in the failure
          // callback.
          if (!canonicalPath.equals(canonicalRoot) && !canonicalPath.startsWith(canonicalRoot + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + ze.getName());
          }

          if (ze.isDirectory()) {
            if(!unzipFile.isDirectory()) { unzipFile.mkdirs(); }
          } else {
            // check for and create parent directories if they don't exist
            File parentDir = unzipFile.getParentFile();

            if (null != parentDir) {
              if (!parentDir.isDirectory()) { parentDir.mkdirs(); }
            }

            // unzip the file
            FileOutputStream out = new FileOutputStream(unzipFile, false);
            BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);

            try {
              int size;
              // read returns -1 at the end of the current entry, not the whole archive, and the
              // shared buffer is reused for each entry.
              while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
                fout.write(buffer, 0, size);
              }

              zin.closeEntry();
            } finally {
              // Runs even when a read fails partway, so the output file is always released.
              fout.flush();
              fout.close();
            }
          }
        }
      } finally {
        zin.close();
      }
      Log.d("Decompress: ", "Unzipped successfully");
      delegate.unzipCallback(false);
      return;

    } catch (Exception e) {
        Log.d("Decompress: ", "Unzip exception", e);
    }

    delegate.unzipCallback(true);
  }
}
