package com.jalrovik.cc.qiumipai.impl;

/**
 * Listener handed to BisaiTiezhiAdapter; the adapter only keeps it.
 */
public interface HomeTiezhiICallBack {
}
