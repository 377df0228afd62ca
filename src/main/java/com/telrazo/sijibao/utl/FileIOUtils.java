/*
 * Reads a whole file into memory. The stream is closed whether the read succeeds or fails, and any
 * I/O failure returns null.
 */
package com.telrazo.sijibao.utl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileIOUtils {
    /** The whole content of the file, or null when it cannot be read. */
    public static byte[] toBytes(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The file length only presizes the buffer. The loop keeps reading until read
                // returns -1 at end of file.
                ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which is an IOException, so it also
            // yields null.
            return null;
        }
    }
}
