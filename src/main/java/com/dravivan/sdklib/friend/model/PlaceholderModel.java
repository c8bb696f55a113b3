/*
 * Empty public class with no fields or methods of its own.
 */
package com.dravivan.sdklib.friend.model;

public class PlaceholderModel {
}
