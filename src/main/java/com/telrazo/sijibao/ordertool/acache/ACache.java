/*
 * A file-backed string cache in the app's cache directory, with one file per key and one shared
 * instance per directory. Each file holds an expiry time in milliseconds, a space, then the value.
 * put without a lifetime stores −1, which means the value never expires. getAsString reads the
 * whole file, splits it at the first space, and deletes the file once the expiry has passed.
 */
package com.telrazo.sijibao.ordertool.acache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A small key-value cache kept in files under the app's cache directory. A value put with a
 * lifetime is gone once that many seconds have passed.
 */
public class ACache {
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    /**
     * Only the first space splits, so the value itself may contain spaces; the number before it
     * never does.
     */
    private static final char SEPARATOR = ' ';

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /**
     * Synchronized so that two threads asking at once get the same instance.
     */
    public static synchronized ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        write(key, "-1" + SEPARATOR + value);
    }

    /** Keeps the value for saveTime seconds. */
    public void put(String key, String value, int saveTime) {
        // For saveTime 60 at a clock of 1000000 ms, this stores 1060000. The 1000L keeps the
        // multiplication in long.
        long expires = System.currentTimeMillis() + saveTime * 1000L;
        write(key, expires + "" + SEPARATOR + value);
    }

    /** The value, or null when there is none or it has expired. */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String stored;
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            in.close();
            stored = new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        }
        int split = stored.indexOf(SEPARATOR);
        long expires = Long.parseLong(stored.substring(0, split));
        // −1 fails the first test, so values stored without a lifetime are returned whatever the
        // clock says.
        if (expires >= 0 && System.currentTimeMillis() > expires) {
            remove(key);
            return null;
        }
        return stored.substring(split + 1);
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        // The file name is the key's hashCode as decimal text, so keys need no escaping for the
        // file system.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private void write(String key, String content) {
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
