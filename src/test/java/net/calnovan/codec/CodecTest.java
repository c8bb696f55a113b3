/*
 * Checks that ByteUtils reads back the header fields it wrote at unaligned offsets, that the
 * length read masks the top bit, and that XorCipher's variants invert themselves.
 */
package net.calnovan.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The byte order and cipher of the file-transfer frames. */
public class CodecTest {

    @Test
    public void frameHeaderFieldsReadBackAsWritten() {
        byte[] frame = new byte[16];
        // 8197 is written at offset 1 and -2 at offset 4, testing unaligned offsets and sign
        // keeping.
        ByteUtils.writeShort((short) 8197, frame, 1);
        ByteUtils.writeInt(-2, frame, 4);
        ByteUtils.writeLong64(0x0102030405060708L, frame, 8);

        assertEquals(8197, ByteUtils.readUnsignedShort(frame, 1));
        assertEquals(-2, ByteUtils.readIntAt(frame, 4));
        assertEquals(0x0102030405060708L, ByteUtils.readLong(frame, 8));
    }

    @Test
    public void lengthIgnoresTheTopBitOfTheFirstByte() {
        // 0x81 0x02 reads as 0x0102: the top bit of the first byte is dropped.
        assertEquals(0x0102, ByteUtils.readUnsignedShort(new byte[]{(byte) 0x81, 0x02}, 0));
    }

    @Test
    public void xorWithAShortKeyPadsItToSixteenAndDecodesBack() {
        byte[] plain = "<r><o>1</o><i>7</i></r>".getBytes();
        byte[] coded = XorCipher.encrypt(plain, "abc");

        assertEquals('<' ^ 'a', coded[0]);
        // Index 16 of the plain text is '/', so coded[16] shows that the padded 16-byte key starts
        // again at 'a'.
        assertEquals('/' ^ 'a', coded[16]);
        assertArrayEquals(plain, XorCipher.decrypt(coded, "abc"));
        assertNull(XorCipher.encrypt(plain, ""));
    }

    @Test
    public void inPlaceXorTwiceRestoresTheBody() {
        byte[] body = "<k>KEY</k>".getBytes();
        byte[] key = "0123456789abcdef".getBytes();
        XorCipher.xorInPlaceChecked(body, key);
        // Applying the checked and the plain in-place XOR once each restores the body.
        XorCipher.xorInPlace(body, key);
        assertArrayEquals("<k>KEY</k>".getBytes(), body);
    }
}
