/*
 * Holds two menu resource IDs, type byte 0x0c, numbered 0x7f0c0000 and 0x7f0c0001.
 */
package com.oblenia.wangcaicat;

/**
 * R资源menu文件
 */
public final class R$menu {
    public static final int balance=0x7f0c0000;
    public static final int main=0x7f0c0001;
}
