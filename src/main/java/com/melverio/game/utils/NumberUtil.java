package com.melverio.game.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * All values use big-endian order, most significant byte first.
 */
public class NumberUtil {

	public static void main(String args[]) {
		int x = 0 - Integer.MAX_VALUE + 2;
		for (int y = 0; x < y; y = x, x += 100000) {
		}
	}

	public static void writeShort(short foo, OutputStream out)
			throws IOException {
		out.write((byte) (foo >> 8));
		out.write((byte) foo);
	}

	public static short readShort(InputStream in) throws IOException {
		// The mask stops sign extension. At end of stream read() returns -1, which the mask turns
		// into 0xFF without throwing.
		return (short) (((in.read() & 0xFF) << 8) + (in.read() & 0xFF));

	}

	public static void writeInt(int foo, OutputStream out) throws IOException {
		out.write((byte) (foo >> 24));
		out.write((byte) (foo >> 16));
		out.write((byte) (foo >> 8));
		out.write((byte) foo);

	}

	public static int readInt(InputStream in) throws IOException {
		int foo = (in.read() & 0xFF) << 24;
		foo += (in.read() & 0xFF) << 16;
		foo += (in.read() & 0xFF) << 8;
		foo += in.read() & 0xFF;
		return foo;
	}

	public static float readFloat(InputStream in) throws IOException {
		int i = readInt(in);
		// Reinterprets the raw IEEE 754 bits that were read as a big-endian int.
		return Float.intBitsToFloat(i);
	}

	/*
	 * integer 4byte
	 */
	public static void toByteArrayI(int foo, byte[] bArr, int s) {
		bArr[s + 0] = (byte) (foo >> 24);
		bArr[s + 1] = (byte) (foo >> 16);
		bArr[s + 2] = (byte) (foo >> 8);
		bArr[s + 3] = (byte) foo;
	}

	public static byte[] toByteArrayI(int foo) {
		byte[] bArr = new byte[4];
		toByteArrayI(foo, bArr, 0);
		return bArr;
	}

	/*
	 * short 2byte
	 */
	public static void toByteArrayS(short foo, byte[] bArr, int s) {
		bArr[s + 0] = (byte) (foo >> 8);
		bArr[s + 1] = (byte) foo;
	}

	public static byte[] toByteArrayS(short foo) {
		byte[] bArr = new byte[2];
		toByteArrayS(foo, bArr, 0);
		return bArr;
	}

	/*
	 * return integer from byte[]
	 */
	public static int toInt(byte[] bArr, int s) {
		// Without the masks, a byte like 0x80 would sign-extend to 0xFFFFFF80 and corrupt the
		// higher bytes.
		return ((bArr[s + 0] & 0xFF) << 24) + ((bArr[s + 1] & 0xFF) << 16)
				+ ((bArr[s + 2] & 0xFF) << 8) + (bArr[s + 3] & 0xFF);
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
		return (((long) toInt(bArr, i)) << 32)
				+ (toInt(bArr, i + 4) & 0x00000000FFFFFFFFL);
	}

	/*
	 * getBytes from long 8 byte
	 */

	public static byte[] toByteArrayL(long foo) {
		byte[] buf = new byte[8];
		toByteArrayL(foo, buf, 0);
		return buf;
	}

	public static void toByteArrayL(long foo, byte[] buf, int i) {
		// Writes the high 32 bits first to keep big-endian order.
		int high = (int) (foo >>> 32);
		int low = (int) (foo);
		toByteArrayI(high, buf, i);
		toByteArrayI(low, buf, i + 4);
	}
}
