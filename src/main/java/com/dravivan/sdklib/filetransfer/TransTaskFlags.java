/*
 * Declares three int constants holding the values one, two and three.
 */
package com.dravivan.sdklib.filetransfer;

public class TransTaskFlags {
    public final static int FLAG_ONE = 0x01;
    public final static int FLAG_TWO = 0x02;
    public final static int FLAG_THREE = 0x03;

}
