/*
 * Carries one public result string, read and written directly.
 */
package com.samsung.worldcup.base.http;

public class HttpBaseData {
    public String result;
}
