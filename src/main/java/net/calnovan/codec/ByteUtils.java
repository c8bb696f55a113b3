/*
 * Converts between big-endian byte arrays and Java integers, and formats bytes as hex text and
 * dotted IPv4 strings. Each readX has a matching writeX or xToBytes that uses the same byte order,
 * so values written by one can be read back by the other. Some readers keep only part of the first
 * byte: 4 bits in readShortNibble and 7 bits in readShortMasked. packHeader builds a two-byte
 * header whose 12-bit length readShortNibble reads back. No method keeps state apart from the
 * lookup table.
 */
package net.calnovan.codec;

/**
 * 二进制工具类<br>
 * 提供各种与二进制、字节相关的操作方法
 */
public class ByteUtils {

	/**
	 * Indexed by a 4-bit nibble value from 0 to 15 to give its lowercase hex digit.
	 */
	private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	/**
	 * 转换成16进制显示形式,可以限定转换的长度.
	 * @param b 要打印的二进制
	 * @param off 起始位置
	 * @param len 长度
	 * @param separator 每隔多少个字节换行
	 * @return 显示有用的16进制形式.
	 */
	public static String toHexDump(byte[] b, int off, int len, int separator) {
		if (b == null)
			return null;
		int i = 0;
		if (off < 0) {
			off = 0;
		}
		// Clamps len so the loop never reads past the array, e.g. off 6, len 10 on an 8-byte array
		// gives len 2.
		if ((off + len) > b.length) {
			len = b.length - off;
		}
		StringBuffer sb = new StringBuffer(len * 4);
		for (i = 0; i < len; ++i) {
			// The & 0xf drops the sign bits that >> copies in for negative bytes, so (byte)0xAB
			// gives index 10 ('a') and not a negative index.
			char c1 = hexDigits[(b[off+i] >> 4) & 0xf];
			char c2 = hexDigits[b[off+i] & 0xf];
			sb.append(c1);
			sb.append(c2);
			sb.append(' ');
			// separator must be nonzero because it is a divisor; with 16, newlines follow the
			// bytes at index 16, 32 and so on, so the first line holds 17 entries.
			if (i % separator == 0 && i != 0) {
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	public static String toHexDump(byte[] b, int off, int len) {
		return toHexDump(b,off, len, 16);
	}

	/**
	 * 读取一个 short<br>
	 * 第一字节的低半字节作为高位，第二个字节作为低八位<br>
	 * @param b 数组
	 * @param off 起始位置
	 * @return 非负数
	 */
	public static short readShortNibble(byte[] b, int off) {
		// Result ranges 0..4095, e.g. bytes 0xAB 0xCD give 0x0BCD = 3021; the second byte is
		// masked so its sign bits do not overwrite the upper part.
		return (short) (((b[0+off] & 0x0f) << 8) | (b[1+off] & 0x000000ff));
	}

	/**
	 * 从数组开头读取一个 short<br>
	 * 第一字节的低七位作为高位，第二个字节作为低八位<br>
	 * @param b 数组
	 * @return 非负数
	 */
	public static short readShort(byte[] b) {
		return readShortMasked(b,0);
	}

	/**
	 * 读取一个 short<br>
	 * 第一字节的低七位作为高位，第二个字节作为低八位<br>
	 * @param b 数组
	 * @param off 起始位置
	 * @return 非负数
	 */
	public static short readShortMasked(byte[] b,int off) {
		// Result ranges 0..32767, e.g. 0xFF 0xFF give 0x7FFF, so the short is never negative.
		return (short) (((b[0+off] & 0x7f) << 8) | (b[1+off] & 0x000000ff));
	}

	/**
	 * 读取一个 Short,转换成正的int返回<br>
	 * 第一字节的低七位作为高位，第二个字节作为低八位<br>
	 * @param b 数组
	 * @param off 起始位置
	 * @return 非负数
	 */
	public static int readUnsignedShort(byte[] b, int off) {
		// Because readShortMasked never returns a negative value, the mask leaves the number
		// unchanged.
		return readShortMasked(b, off) & 0xffff;
	}

	/**
	 * 从数组开头读取一个 Short,转换成正的int返回<br>
	 * 第一字节的低七位作为高位，第二个字节作为低八位<br>
	 * @param b 数组
	 * @return 非负数
	 */
	public static int readUnsignedShort(byte[] b) {
		return readUnsignedShort(b,  0);
	}

	/**
	 * 从数组开头读取一个无符号的 int,转换成正的long返回
	 * @param b 数组
	 * @return 无符号的 int 值
	 */
	public static long readUnsignedInt(byte[] b) {
		int offset = 0;
		return readUnsignedIntAt(b,offset);
	}

	public static int readInt(byte[] b) {
		int offset = 0;
		return readIntAt(b,offset);
	}

	public static long readUnsignedIntAt(byte[] b, int offset) {
		// Widening to long keeps bit 31 as a value bit, e.g. FF 00 00 01 reads as -16777215 from
		// readIntAt but as 4278190081 here.
		return readIntAt(b,offset) & 0xffffffffL;
	}

	/**
	 * 读取一个有符号的 int，大端在前<br>
	 * @param b 数组
	 * @param idx 起始位置
	 * @return int 值
	 */
	public static int readIntAt(byte[] b, int idx) {
		// The first byte is left unmasked because shifting it by 24 pushes its sign bits out; each
		// later byte is masked so sign extension cannot set higher bits.
		return (b[0+idx] << 24) | ((b[1+idx] & 0xff) << 16) | ((b[2+idx] & 0xff) << 8) | (b[3+idx] & 0xff);
	}

	/*
		用于将字节数组转换为对应的16进制字符串<br>
		@param 字节数组
		@return 16进制字符串
	*/
	public static String toHexString(byte[] ba){
		return toHexDump(ba,0,ba.length);
	}

	public static long readLong(byte[] b, int off) {
		return (
	    		 ((b[0+off] & 0xffL) << 56) |
	    		 ((b[1+off] & 0xffL) << 48) |
	    		 ((b[2+off] & 0xffL) << 40) |
	    		 ((b[3+off] & 0xffL) << 32) |
	    		 ((b[4+off] & 0xffL) << 24) |
	    		 ((b[5+off] & 0xffL) << 16) |
	    		 ((b[6+off] & 0xffL) << 8) |
	    		 (b[7+off] & 0xffL));

	}

	/**
	 * Inverse of writeLong40 and longToBytes40; the result lies in 0..2^40-1 and is never
	 * negative.
	 */
	public static long readLong40(byte[] b, int off) {
		return (
	    		 ((b[0+off] & 0xffL) << 32) |
	    		 ((b[1+off] & 0xffL) << 24) |
	    		 ((b[2+off] & 0xffL) << 16) |
	    		 ((b[3+off] & 0xffL) << 8) |
	    		 (b[4+off] & 0xffL));

	}

	/**
	 * long的低40位转换为byte数组，大端在前<br>
	 * 其高字节在低位，低字节在高位
	 * @param values 长整型
	 * @return 5字节的byte数组
	 */
	public static byte[] longToBytes40(long values) {
		byte[] buf = new byte[5];
		// Bits above 40 are dropped, so only values below 2^40 survive a round trip through
		// readLong40.
		buf[0] = (byte) (values >>> 32);
		buf[1] = (byte) (values >>> 24);
		buf[2] = (byte) (values >>> 16);
		buf[3] = (byte) (values >>> 8);
		buf[4] = (byte) values;
		return buf;
	}

	public static void writeLong40(long values,byte[] buf,int off) {
		buf[off+0] = (byte) (values >>> 32);
		buf[off+1] = (byte) (values >>> 24);
		buf[off+2] = (byte) (values >>> 16);
		buf[off+3] = (byte) (values >>> 8);
		buf[off+4] = (byte) values;
	}

	/**
	 * long转换为byte数组，大端在前<br>
	 * 其高字节在低位，低字节在高位
	 * @param values 长整型
	 * @return 8字节的byte数组
	 */
	public static byte[] longToBytes64(long values) {
		byte[] buf = new byte[8];
		buf[0] = (byte) (values >>> 56);
		buf[1] = (byte) (values >>> 48);
		buf[2] = (byte) (values >>> 40);
		buf[3] = (byte) (values >>> 32);
		buf[4] = (byte) (values >>> 24);
		buf[5] = (byte) (values >>> 16);
		buf[6] = (byte) (values >>> 8);
		buf[7] = (byte) values;
		return buf;
	}

	/**
	 * Writes the low 48 bits as 6 bytes from off; higher bits are dropped.
	 */
	public static void writeLong48(long values,byte[] buf,int off) {
		buf[off+0] = (byte) (values >>> 40);
		buf[off+1] = (byte) (values >>> 32);
		buf[off+2] = (byte) (values >>> 24);
		buf[off+3] = (byte) (values >>> 16);
		buf[off+4] = (byte) (values >>> 8);
		buf[off+5] = (byte) values;
	}

	public static void writeLong64(long values,byte[] buf,int off) {
		buf[off+0] = (byte) (values >>> 56);
		buf[off+1] = (byte) (values >>> 48);
		buf[off+2] = (byte) (values >>> 40);
		buf[off+3] = (byte) (values >>> 32);
		buf[off+4] = (byte) (values >>> 24);
		buf[off+5] = (byte) (values >>> 16);
		buf[off+6] = (byte) (values >>> 8);
		buf[off+7] = (byte) values;
	}

	/**
	 * short转换为字节数组，大端在前<br>
	 * 其高字节在低位，低字节在高位
	 * @param values 短整型
	 * @return 2字节的byte数组
	 */
	public static byte[] shortToBytes(short values) {
		byte[] buf = new byte[2];
		buf[0] = (byte) (values >>> 8);
		buf[1] = (byte) values;
		return buf;
	}

	public static void writeShort(short values, byte[] buf, int off) {
		buf[off] = (byte) (values >>> 8);
		buf[off+1] = (byte) values;
	}

	public static void writeInt(int values, byte[] buf, int off) {
		buf[off+0] = (byte) (values >>> 24);
		buf[off+1] = (byte) (values >>> 16);
		buf[off+2] = (byte) (values >>> 8);
		buf[off+3] = (byte) (values >>> 0);
	}

	/**
	 * Produces the same byte layout as writeInt.
	 */
	public static void writeInt2(int values, byte[] buf, int off) {
		buf[off+0] = (byte) (values >>> 24);
		buf[off+1] = (byte) (values >>> 16);
		buf[off+2] = (byte) (values >>> 8);
		buf[off+3] = (byte) (values >>> 0);
	}

	/**
	 * int转换为byte数组，大端在前<br>
	 * 其高字节在低位，低字节在高位
	 * @param values 整型
	 * @return 4字节的byte数组
	 */
	public static byte[] intToBytes(int values) {
		byte[] buf = new byte[4];
		buf[0] = (byte) (values >>> 24);
		buf[1] = (byte) (values >>> 16);
		buf[2] = (byte) (values >>> 8);
		buf[3] = (byte) values;
		return buf;
	}

	public static String toIpString(byte[] ip) {
		String ipStr = "";
		for(int i=0;i<4;i++){
			// Masking gives 0..255, so (byte)-64 prints as 192; the result ends with an extra dot.
			ipStr += (ip[i] & 0x00ff) + ".";
		}
		return ipStr.substring(0,ipStr.length()-1);
	}

	/**
	 * 转换成16进制显示形式<br>
	 * 每16个字节插入两个空格，每32个字节换行
	 * @param b 字节数组
	 * @return 16进制字符串，b为null时返回空串
	 */
	public static String toHexBlock(byte[] b){
		if(b==null) return "";
		StringBuffer buf = new StringBuffer();
		for(int i=0;i<b.length;i++){
			if(i%16==0 && i!=0){
				buf.append("  ");
			}
			// At multiples of 32 the two-space gap above is added first, so each full line ends
			// with two spaces before the newline.
			if(i%32==0 && i!=0){
				buf.append("\n");
			}
			// Negative bytes sign-extend here, so 0xAB becomes "ffffffab"; the steps below pad
			// short results to two digits and keep only the last two digits of long ones.
			String str = Integer.toHexString(b[i]);
			while(str.length()<2){
				str = "0"+str;
			}
			if(str.length()>2){
				str = str.substring(str.length() - 2);
			}
			buf.append(str);

		}
		return buf.toString();
	}
    /**
     * 实现两个字符节数组的比较。<br>
     * 长度与内容一致的情况下，返回true；否则返回false。
     * bytes与other二者有一个为null时，它们只在都为null的情形下相等。
     * @param bytes byte[] 字节数组。
     * @param other byte[] 待比较对象。
     * @return boolean true： 字节数组相等，false： 字节数组不相等。
     */
    public static boolean arrayEquals(byte[] bytes, byte[] other) {
        if (other == null) {
            return (bytes == null);
        }
        if (bytes == null) {
            return false;
        }

        int size = bytes.length;

        if (size != other.length) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (bytes[i] != other[i]) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * 获取一次类锁后返回 null
     */
	public static String syncNoop(){
    	// Waits for the ByteUtils.class monitor, then releases it on return.
    	synchronized(ByteUtils.class){
    		return null;
    	}
    }
	public static void printDemo(String[] args){
		String hex =  Long.toHexString(314169217L);
		System.out.println(hex);
		System.out.print(""+Long.valueOf(314169217l));
	}
	public static byte[] parseIp(String ip){
		// The dot is wrapped in a character class because split takes a regex, where a bare dot
		// matches any character.
		String[] ips = ip.split("[.]");
		byte[ ] ipByte = new byte[4];
		for(int i=0;i<4;i++){
			// Requires at least four parts; values above 127 wrap through the cast, e.g. "200" is
			// stored as -56, which toIpString prints as 200.
			ipByte[i] = (byte)Integer.parseInt(ips[i]);
		}
		return ipByte;
	}
	public static byte[] packHeader(byte type1,byte type2,byte priority,short len){
		byte[] header  = new byte[2];
		// Bit 7 holds type1, bits 5-6 hold type2, bit 4 holds priority, and bits 0-3 hold bits
		// 8-11 of len; inputs are not masked, so they must fit their widths or they overlap.
		// Example: 1, 2, 1, len 0x123 give 0xD1 then 0x23.
		header[0] = (byte) ((type1 << 7) | type2 << 5 | priority << 4 | (len >>> 8) & 0xf);
		header[1] = (byte) (len) ;
		return header;
	}
}
