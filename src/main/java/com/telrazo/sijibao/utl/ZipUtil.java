/*
 * Writes a zip archive with one entry per file, each named by the file name alone. Each file is
 * read whole through FileIOUtils.
 */
package com.telrazo.sijibao.utl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /** Writes the files, each under its own name, into one zip archive. */
    public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            for (File file : files) {
                // Only the bare name is used. Two files with the same name in different folders
                // give a duplicate entry, which ZipOutputStream rejects with a ZipException.
                out.putNextEntry(new ZipEntry(file.getName()));
                byte[] data = FileIOUtils.toBytes(file);
                // An unreadable file stops the archive with an IOException. The finally block
                // still closes the stream on the partly written file.
                if (data == null) {
                    throw new IOException("cannot read " + file);
                }
                out.write(data);
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }
}
