// Stand-in of the KJFrame library (org.kymjs.kjframe), written for this app from its callers.
package org.kymjs.kjframe.http;

/**
 * Settings of a KJHttp. This stand-in keeps no response cache, so cacheTime and useDelayCache are
 * only held.
 */
public class HttpConfig {

    /** How long a response may be cached. */
    public int cacheTime = 0;

    /** Whether a cached response is used while a fresh one is fetched. */
    public boolean useDelayCache = false;
}
