/*
 * Computes lowercase hexadecimal MD5 digests of strings and of whole files, and pads strings to a
 * given length by repetition.
 */
package com.galberia.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 一些常用的算法
 * 
 */
public final class DigestUtil {

	/**
	 * 字符串MD5
	 * 
	 * @param str
	 * @return
	 */
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// The string is hashed as its UTF-8 bytes, so the result does not depend on the
			// platform charset.
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (Exception e) {}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Each byte is masked to 0-255 and printed as hex. Values below 16 give a single
			// digit, so a 0 is prefixed: 0x0a becomes "0a". Sixteen bytes give 32 characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.toString().toLowerCase(Locale.getDefault());
	}

	/**
	 * 获取文件MD5
	 *
	 * @param file
	 * @return
	 */
	public static String getMd5ByFile(File file) {
		String value = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// Maps the whole file read-only, and the digest consumes the buffer directly instead
			// of reading the file in chunks.
			MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(byteBuffer);
			// Signum 1 keeps the digest positive. BigInteger's hex form has no leading zeros, so
			// the result is left-padded with zeros to 32 characters.
			BigInteger bi = new BigInteger(1, md5.digest());
			value = String.format("%032x", bi);
		} catch (Exception e) {
			// On any failure the stack trace is printed and null is returned.
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

    /**
     * Appends arg once for each character s lacks, counting up to lenght. For example, "ab" with
     * "0" and 5 gives "ab000". When s is already that long, nothing is appended. A longer arg
     * pushes the result past lenght. The whole result, s included, is lowercased.
     */
    public static String supplementString(String s, String arg, int lenght){
        int s2 = lenght - s.length();
        StringBuilder builder = new StringBuilder(s);
        for(int i = 0;i<s2;i++){
            builder.append(arg);
        }
        return builder.toString().toLowerCase(Locale.getDefault());
    }
}
