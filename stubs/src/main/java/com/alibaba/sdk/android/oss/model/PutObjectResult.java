// Stand-in for the OSS SDK's upload result.
package com.alibaba.sdk.android.oss.model;

/**
 * This is empty here; the SDK's result carries the stored object's ETag.
 */
public class PutObjectResult {
}
