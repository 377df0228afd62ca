package com.telrazo.sijibao.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One line of the push process's log; the latest ones are kept in memory.
 */
public class PushLog {
    private static final int MAX = 100;
    private static final List<PushLog> LOGS = Collections.synchronizedList(new ArrayList<PushLog>());

    public final String log;
    public final long time = System.currentTimeMillis();

    public PushLog(String log) {
        this.log = log;
    }

    public static boolean add(PushLog pushLog) {
        synchronized (LOGS) {
            if (LOGS.size() == MAX) {
                LOGS.remove(0);
            }
            return LOGS.add(pushLog);
        }
    }
}
