/*
 * Declares an empty public class with no fields or methods.
 */
package com.dravivan.sdklib.filetransfer;

public class TransTaskReserved {
}
