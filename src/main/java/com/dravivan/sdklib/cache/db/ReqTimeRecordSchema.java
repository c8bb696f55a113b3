/*
 * Declares an empty class with no fields or methods.
 */
package com.dravivan.sdklib.cache.db;

public class ReqTimeRecordSchema {
}
