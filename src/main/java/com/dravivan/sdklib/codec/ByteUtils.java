/*
 * Converts between primitive values and big-endian byte arrays, and also formats IPv4 addresses,
 * hex dumps and a two-byte packet header. The writers store the most significant byte first, which
 * matches the readers of the same width. No method checks bounds, so an array that is too short
 * throws ArrayIndexOutOfBoundsException.
 */
package com.dravivan.sdklib.codec;

/**
 * 常用的byte字节操作流方法
 */
public class ByteUtils {

	public static short readShort(byte[] bits) { 		
		return readShort(bits, 0);
	}

	public static short readShort(byte[] bits, int offset) {
		short shortValue;

		// Masking the first byte with 0x7F drops its top bit, so the result lies in 0..32767;
		// {0x81, 0x02} gives 258.
		shortValue = (short)((((0x7F & bits[0 + offset]))<< 8) | (0xFF & bits[1 + offset]));

		return shortValue;
	}
	
	public static short readShortLow12(byte[] bits, int offset) {
		short shortValue;

		// Only the low nibble of the first byte counts, so the result lies in 0..4095. This is the
		// length that packHeader splits over two bytes: {0x91, 0x23} gives 0x123.
		shortValue = (short)((((0x0F & bits[0 + offset]))<< 8) | (0xFF & bits[1 + offset]));

		return shortValue;
	}

	public static int readUnsignedShort(byte[] bits)
	{
		return readUnsignedShort(bits, 0);
	}

	public static int readUnsignedShort(byte[] bits, int offset)
	{
		return readShort(bits, offset) & 0xFFFF;
	}

	public static int readInt(byte[] bits) {
		return readInt(bits, 0);
	}

	public static int readInt(byte[] bits, int offset){
		int    intValue;

		// The first byte is left unmasked so its sign fills the top of the int; {0xFF, 0xFF, 0xFF,
		// 0xFE} gives -2, which readUnsignedInt turns into 4294967294.
		intValue = (                    bits[0 + offset] ) << 24 		| 
				    ((0x00 << 24) | 0xff & bits[1 + offset]) << 16 	| 
				    ((0x00 << 16) | 0xff & bits[2 + offset]) << 8 	| 
				    ((0x00 << 8)  | 0xff & bits[3 + offset]);	

		return intValue;
	}

	public static long readUnsignedInt(byte[] bits)
	{
		return readUnsignedInt(bits, 0);
	}

	public static long readUnsignedInt(byte[] bits, int offset)
	{
		return readInt(bits, offset) & 0xFFFFFFFFL;
	}
	
	public static long readLong40(byte[] bytes, int off)
	{
		// Each byte is masked before it is shifted so that none sign-extends, and five bytes give
		// a value in 0..2^40-1.
		return (long) ((long)(bytes[off] & 0xFF)<<32 | 
		        (long)(bytes[off+1] & 0xFF)<<24    | 
				(long)(bytes[off+2] & 0xFF)<<16  | 
				(long)((long)(bytes[off+3] & 0xFF)<<8)| (bytes[off+4] & 0xFF));
	}
	
	public static long readLong64(byte[] bytes, int off)
	{
		return (long)(((long)(bytes[off + 0] & 0xFF)<<56) | 
						((long)(bytes[off + 1] & 0xFF)<<48) | 
		                ((long)(bytes[off + 2] & 0xFF)<<40) | 
		                ((long)(bytes[off + 3] & 0xFF)<<32) | 
		                ((long)(bytes[off + 4] & 0xFF)<<24) | 
		                ((long)(bytes[off + 5] & 0xFF)<<16) | 
		                ((long)(bytes[off + 6] & 0xFF)<< 8) | 
		                (bytes[off + 7] & 0xFF));
	}

	public static String ipToString(byte[] ip)
	{
		String str = "";

		for(int i = 0 ; i <4 ; i++)
			str += (0xFF & ip[i]) + ".";

		return str.substring(0, str.length() - 1);
	}

	public static String toHexString(byte[] bytes)
	{
		if(bytes == null) return "";

		int len = bytes.length;

		StringBuffer sb = new StringBuffer();
		for(int i = 0 ; i < len ; i++)
		{
			// Two spaces come before every 16th byte, and a line break also comes before every
			// 32nd, so each row holds 32 bytes in two groups.
			if(i%16 == 0 && i!=0)
				sb.append("  ");

			if(i%32 == 0 && i!=0)
				sb.append("\n");

			// toHexString sign-extends the byte, so (byte)0x80 gives "ffffff80", which is cut to
			// "80", while 5 gives "5", which is padded to "05".
			String str = Integer.toHexString(bytes[i]);

			if(str.length() <2)
				str = "0" + str;

			if(str.length() >2)
				str = str.substring(str.length() - 2);

			sb.append(str);

		}
		return sb.toString();
	}
	
	public static void writeShort(short value, byte[] bytes, int offset)
	{
		bytes[offset] = (byte)(value >>> 8);
		bytes[offset + 1] = (byte) value;
	}
	
	/**
	 * Stores the low 48 bits of v in six bytes, and any higher bits are dropped.
	 */
	public static void writeLong402(long v, byte[] b, int off)
	{
		 b[off + 0] = (byte)(v>>>40); 
		 b[off + 1] = (byte)(v>>>32); 
		 b[off + 2] = (byte)(v>>>24); 
		 b[off + 3] = (byte)(v>>>16); 
		 b[off + 4] = (byte)(v>>>8); 
		 b[off + 5] = (byte)(v);	 
	}
	
	public static void writeLong64(long v, byte[] b, int off)
	{
		 b[off + 0] = (byte)(v>>>56); 
		 b[off + 1] = (byte)(v>>>48); 
		 b[off + 2] = (byte)(v>>>40); 
		 b[off + 3] = (byte)(v>>>32); 
		 b[off + 4] = (byte)(v>>>24); 
		 b[off + 5] = (byte)(v>>>16); 
		 b[off + 6] = (byte)(v>>>8); 
		 b[off + 7] = (byte)(v);	 
	}
	
	public static void writeInt(int v, byte[] b, int off)
	{
		 b[off + 0] = (byte)(v>>>24);
		 b[off + 1] = (byte)(v>>>16);
		 b[off + 2] = (byte)(v>>>8);
		 b[off + 3] = (byte) v;
	}
	
	public static void writeLong40(long value, byte[] bytes, int offset)
	{
		bytes[offset + 0] = (byte)(value >>> 32);
		bytes[offset + 1] = (byte)(value >>> 24);
		bytes[offset + 2] = (byte)(value >>> 16);
		bytes[offset + 3] = (byte)(value >>> 8);
		bytes[offset + 4] = (byte)(value);
	}
	
	public static void writeInt2(int v, byte[] b, int off)
	{
		 b[off + 0] = (byte)(v>>>24);
		 b[off + 1] = (byte)(v>>>16);
		 b[off + 2] = (byte)(v>>>8);
		 b[off + 3] = (byte) v;
	}

	public static void main(String[] args) {
		System.out.println(Long.toHexString(314169217L)); 
		System.out.print("" + String.valueOf(Long.valueOf(314169217L)));
		
	}
	
	public static byte[] ipToBytes(String ip) {
		// Splits on literal dots. A part such as 200 wraps to a negative byte, which ipToString
		// prints as 200 again. Fewer than four parts throw ArrayIndexOutOfBoundsException, and a
		// part that is not a number throws NumberFormatException.
		String[] strs =  ip.split("[.]");
		byte[] addrs = new byte[4];
		for(int i = 0; i < 4; i++) {
			addrs[i] = (byte) Integer.parseInt(strs[i]);
		}
		
		return addrs;
	}
	
	public static String emptyString() {
		synchronized (ByteUtils.class) {
		}
		return null;
	}

	/** 头信息组合打包
	 */
	public static byte[] packHeader(byte secret, byte reqRsp, byte crc, short dataSize) 
	{
		/* 1个字节的数据包头信息 */

		byte header = 0;

		// Bit 7 holds secret, bits 5-6 hold reqRsp, bit 4 holds crc and bits 0-3 hold the top of
		// the 12-bit dataSize, whose low eight bits form the second byte; secret 1, crc 1 and size
		// 0x123 give {0x91, 0x23}. A value wider than its field spills into the neighbouring bits.
		header = (byte) ((secret << 7) | (reqRsp << 5) | (crc << 4) | ((dataSize >>> 8) & 0x0F));

		byte[] protocolHeader = {header, (byte) dataSize};

		return protocolHeader;
	}
	
	/**
	 * Convert a int to a byte array
	 */
	public static byte[] intToBytes(int lValue) {
		byte[] aByte = new byte[4];

		aByte[0] = (byte) (lValue >>> 24);
		aByte[1] = (byte) (lValue >>> 16);
		aByte[2] = (byte) (lValue >>> 8);
		aByte[3] = (byte) lValue;

		return aByte;
	}
	
	public static byte[] longToBytes40(long lValue) 
	{
		byte[] aByte = new byte[5];

		aByte[0] = (byte) (lValue >>> 32);
		aByte[1] = (byte) (lValue >>> 24);
		aByte[2] = (byte) (lValue >>> 16);
		aByte[3] = (byte) (lValue >>> 8);
		aByte[4] = (byte) (lValue);

		return aByte;
	}

	/**
	 * Convert a short (16 bit) to a byte array
	 */
	public static byte[] shortToBytes(short sValue) {
		byte[] aByte = new byte[2]; // 2字节

		aByte[0] = (byte) (sValue>>>8);
		aByte[1] = (byte) sValue;

		return aByte;
	}
	
	public static byte[] longToBytes64(long lValue) 
	{
		byte[] aByte = new byte[8];

		aByte[0] = (byte) (lValue >>> 56);
		aByte[1] = (byte) (lValue >>> 48);
		aByte[2] = (byte) (lValue >>> 40);
		aByte[3] = (byte) (lValue >>> 32);
		aByte[4] = (byte) (lValue >>> 24);
		aByte[5] = (byte) (lValue >>> 16);
		aByte[6] = (byte) (lValue >>> 8);
		aByte[7] = (byte) (lValue);

		return aByte;
	}
}
