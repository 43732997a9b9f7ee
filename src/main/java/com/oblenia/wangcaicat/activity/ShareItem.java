package com.oblenia.wangcaicat.activity;

/**
 * A share target kept by the share screens (HuoDongShare, SharedItemNew, HuodongContentActivity).
 * They only declare fields of this type; nothing creates or reads one.
 */
public class ShareItem {
}
