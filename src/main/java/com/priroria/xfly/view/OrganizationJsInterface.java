/*
 * Declares an empty class with no fields or methods, so its instances carry no state or behavior.
 */
package com.priroria.xfly.view;

public class OrganizationJsInterface {
}
