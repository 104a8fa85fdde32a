package com.jalrovik.cc.qiumipai.util;

/**
 * Sort order of the A-Z list screen; the server already sends the list in order.
 */
public class PinyinComparator {
}
