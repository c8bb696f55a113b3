/*
 * XORs bytes with a repeating key. For String keys, encrypt and decrypt first pass the key through
 * normalizeKey, which cuts it to 16 chars or repeats it to 16 chars, and then use its
 * default-charset bytes. Applying the same key twice restores the input, so decrypt(encrypt(x, k),
 * k) gives x. The byte-array methods change their input in place and use the key bytes as given.
 */
package net.calnovan.codec;

/**
 * 用于处理基本的编码与解码
 * 采用异或操作（XOR）
 */
public final class XorCipher {
	private static final int KEY_LENGTH = 16;
	private XorCipher() {
	}
	/**
	 * 用密钥对内容进行异或，出现异常时返回已生成的结果
	 */
	private static byte[] xorWithKeyChecked(byte[] content, String key) {
		byte[] output = null;
		int i = 0;
		int k = 0;
		try {
			byte[] safeKey = key.getBytes();
			output = new byte[content.length];
			for (i = 0, k = 0; i < content.length; i++) {
				output[i] = (byte) (content[i] ^ safeKey[k++]);
				// The key index goes up and then wraps to 0 after the last key byte, e.g. with 3
				// key bytes it steps 1, 2, 0.
				k = k % safeKey.length;
			}
		} catch (Exception e) {}
		return output;
	}
	/**
	* xorInPlace<br>
	* Description： 直接对原来的字节数组进行异或操作<br>
	* @param input 原来的字节数组
	* @param key 密钥
	 */	
	public static void xorInPlace(byte[] input, byte[] key) {
		int i = 0;
		int k = 0;
		for (i = 0, k = 0; i < input.length; i++) {
			// An empty key throws here because key[0] does not exist.
			input[i] = (byte) (input[i] ^ key[k++]);
			k = k % key.length;
		}
	}
	private static byte[] xorWithKey(byte[] content, String key) {
		byte[] safeKey = key.getBytes();
		byte[] output = new byte[content.length];

		for (int i = 0, k = 0; i < content.length; i++) {
			output[i] = (byte) (content[i] ^ safeKey[k++]);
			k = k % safeKey.length;
		}
		return output;
	}
	/**
	* 异或编码	<br>
	 */
	public static byte[] encrypt(byte[] content, String key) {
		// Empty keys are rejected before padding because padKey divides by the key length.
		if (content == null || content.length <= 0 || key == null || "".equals(key)) {
			return null;
		}
		key = normalizeKey(key);
		if (key == null || 16 != key.length()) {
			return null;
		}
		return xorWithKey(content, key);
	}
	/**
	* 异或解码
	 */	
	public static byte[] decrypt(byte[] encryptedContent, String key) {
		if (encryptedContent == null || "".equals(encryptedContent) || key == null || "".equals(key)) {
			return null;
		}
		key = normalizeKey(key);
		if (key == null || "".equals(key) || 16!= key.length()) {
			return null;
		}
		// Empty content gets through the check above and comes back as an empty array.
		return xorWithKeyChecked(encryptedContent, key);
	}
	public static void xorInPlaceChecked(byte[] input, byte[] key) {
		int x = 0; // 在原始内容数组input中标识当前的位置
		int y = 0; // 在密钥数组key中表示当前位置

		try {
			for (x = 0, y = 0; x < input.length; x++) {
				input[x] = (byte) (input[x] ^ key[y++]);
				y = y % key.length;
			}
		} catch (Exception e) {
		}
	}
	/**
	* 将用户提供的密钥字符串转换成16位的密钥
	* @param key String
	* @return String
	*/
	private static String normalizeKey(String key) {
		return padKey(key, KEY_LENGTH);
	}

	/**
	*
	* 根据指定的key值在需要的时候循环补齐到指定长度，
	* 或在多余时截断到指定长度
	* @param key String
	* @return String
	*/
	private static String padKey(String key, int keyLength) {
		if (key == null) {
			return "";
		}
		int inputKeyLength = key.length();
		if (inputKeyLength > keyLength) { // 截取字串
			return key.substring(0, keyLength);
		} else if (inputKeyLength < keyLength) { // 补齐
			StringBuffer padKey = new StringBuffer("");
			for (int i = 0; i
					< keyLength - inputKeyLength; i++) {
				// Repeats the key from its start, e.g. "abc" padded to 16 becomes
				// "abcabcabcabcabca".
				padKey.append(key.charAt(i % inputKeyLength));
			}
			key += padKey.toString(); // 返回补齐结果
			return key;
		} else {
			return key;
		}
	}

}
