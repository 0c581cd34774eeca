/*
 * Declares a single binding id, _all, with value 0.
 */
package com.ellara.selfiecamera;

public class BR{
    public static final int _all = 0;
}
