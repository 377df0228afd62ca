package com.amap.api.col.s3;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method locks on ll.class, not the instance, so all ll objects share one lock and never run
 * these blocks at the same time.
 */
public class ll {
    private List<lk> items = new ArrayList();

    public final void a() {
        synchronized (ll.class) {
            if (this.items != null) {
                this.items.add(null);
            }
        }
    }

    public final void b() {
        synchronized (ll.class) {
            for (lk item : this.items) {
            }
        }
    }

    public final void c() {
        synchronized (ll.class) {
            for (lk item : this.items) {
            }
        }
    }

    public final void d() {
        synchronized (ll.class) {
            for (lk item : this.items) {
            }
        }
    }

    public final void e() {
        synchronized (ll.class) {
            for (lk item : this.items) {
            }
        }
    }

    public final void f() {
        synchronized (ll.class) {
            for (lk item : this.items) {
            }
            this.items.clear();
        }
    }

    /**
     * Joins each non-empty a() result, ending each with exactly one ";", e.g. "x" and "y;" give
     * "x;y;". Null items are skipped and an empty list gives "".
     */
    public final String g() {
        synchronized (ll.class) {
            StringBuffer stringBuffer = new StringBuffer();
            for (lk item : this.items) {
                if (item != null) {
                    String value = item.a();
                    if (!TextUtils.isEmpty(value)) {
                        stringBuffer.append(value);
                        if (!value.endsWith(";")) {
                            stringBuffer.append(";");
                        }
                    }
                }
            }
            return stringBuffer.toString();
        }
    }

    public final void h() {
        synchronized (ll.class) {
            for (lk item : this.items) {
            }
        }
    }

    public final void i() {
        synchronized (ll.class) {
            for (lk item : this.items) {
            }
        }
    }

    /**
     * Returns the first non-null b() in list order, or null when there is none or the list is
     * empty.
     */
    public final Object j() {
        synchronized (ll.class) {
            for (lk item : this.items) {
                if (item != null) {
                    Object value = item.b();
                    if (value != null) {
                        return value;
                    }
                }
            }
            return null;
        }
    }
}
