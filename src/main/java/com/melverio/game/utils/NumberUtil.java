/*
 * Converts shorts, ints, longs and floats to and from big-endian bytes, high byte first, reading
 * and writing either streams or byte arrays at an offset.
 */
package com.melverio.game.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NumberUtil {

	public static void main(String args[]) {
		int x = 0 - Integer.MAX_VALUE + 2;
		for (int y = 0; x < y; y = x, x += 100000) {
		}
	}

	public static void writeShort(short value, OutputStream out)
			throws IOException {
		// 0x1234 is written as 0x12 then 0x34; write keeps only the low 8 bits of its argument.
		out.write((byte) (value >> 8));
		out.write((byte) value);
	}

	public static short readShort(InputStream in) throws IOException {
		// Masking with 0xFF stops bytes of 0x80 and above from sign-extending; at end of stream
		// read() returns -1, which the mask turns into 255, so no error is raised.
		return (short) (((in.read() & 0xFF) << 8) + (in.read() & 0xFF));

	}

	public static void writeInt(int value, OutputStream out) throws IOException {
		out.write((byte) (value >> 24));
		out.write((byte) (value >> 16));
		out.write((byte) (value >> 8));
		out.write((byte) value);

	}

	public static int readInt(InputStream in) throws IOException {
		// The four bytes are read high to low and summed; the shifted parts do not overlap, so +
		// acts like |.
		int value = (in.read() & 0xFF) << 24;
		value += (in.read() & 0xFF) << 16;
		value += (in.read() & 0xFF) << 8;
		value += in.read() & 0xFF;
		return value;
	}

	public static float readFloat(InputStream in) throws IOException {
		return Float.intBitsToFloat(readInt(in));
	}

	/*
	 * integer 4byte
	 */
	public static void toByteArrayI(int value, byte[] bArr, int offset) {
		bArr[offset + 0] = (byte) (value >> 24);
		bArr[offset + 1] = (byte) (value >> 16);
		bArr[offset + 2] = (byte) (value >> 8);
		bArr[offset + 3] = (byte) value;
	}

	public static byte[] toByteArrayI(int value) {
		byte[] bArr = new byte[4];
		toByteArrayI(value, bArr, 0);
		return bArr;
	}

	/*
	 * short 2byte
	 */
	public static void toByteArrayS(short value, byte[] bArr, int offset) {
		bArr[offset + 0] = (byte) (value >> 8);
		bArr[offset + 1] = (byte) value;
	}

	public static byte[] toByteArrayS(short value) {
		byte[] bArr = new byte[2];
		toByteArrayS(value, bArr, 0);
		return bArr;
	}

	/*
	 * return integer from byte[]
	 */
	public static int toInt(byte[] bArr, int offset) {
		return ((bArr[offset + 0] & 0xFF) << 24) + ((bArr[offset + 1] & 0xFF) << 16)
				+ ((bArr[offset + 2] & 0xFF) << 8) + (bArr[offset + 3] & 0xFF);
	}

	/*
	 * return short from byte[]
	 */
	public static short toShort(byte bArr[], int i) {
		return (short) (((bArr[i + 0] & 0xFF) << 8) + (bArr[i + 1] & 0xFF));
	}

	/*
	 * return long from byte[]
	 */
	public static long toLong(byte bArr[], int i) {
		// The low word is masked to 32 bits, since a low int such as 0x80000000 would otherwise
		// sign-extend and subtract from the high word.
		return (((long) toInt(bArr, i)) << 32)
				+ (toInt(bArr, i + 4) & 0x00000000FFFFFFFFL);
	}

	/*
	 * getBytes from long 8 byte
	 */

	public static byte[] toByteArrayL(long value) {
		byte[] buf = new byte[8];
		toByteArrayL(value, buf, 0);
		return buf;
	}

	public static void toByteArrayL(long value, byte[] buf, int i) {
		// The high 32 bits go to buf[i..i+3] and the low 32 bits to buf[i+4..i+7].
		int high = (int) (value >>> 32);
		int low = (int) (value);
		toByteArrayI(high, buf, i);
		toByteArrayI(low, buf, i + 4);
	}
}
