/*
 * Declares an empty class with no fields or methods.
 */
package com.by2.sdklibps;

public class ReadBYSDK {
}
