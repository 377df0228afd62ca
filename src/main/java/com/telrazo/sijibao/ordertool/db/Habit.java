package com.telrazo.sijibao.ordertool.db;

/**
 * How often and how lately the user chose one value of a list item.
 */
public class Habit {
    public Long id;
    /** The value chosen. */
    public String key;
    /** The list item it was chosen for. */
    public String keyName;
    public int count;
    public long timestamp;
}
