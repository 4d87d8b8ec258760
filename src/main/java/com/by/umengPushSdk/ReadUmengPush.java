/*
 * Declares an empty class with no fields or methods.
 */
package com.by.umengPushSdk;

public class ReadUmengPush {
}
