package com.zenveno.tagcloud.library;

/**
 * The name BankNames uses for OnTagClickListener.
 */
public interface e extends OnTagClickListener {
}
