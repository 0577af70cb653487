package com.melverio.game.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Buffers for GL: direct and in native byte order, so GL reads them as they are written.
 */
public class ByteUtil {

	public static ByteBuffer byteBuffer(int bytes) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(bytes);
		buffer.order(ByteOrder.nativeOrder());
		return buffer;
	}

	/**
	 * A view over the same bytes: what is put through it is what GL reads from bytes.
	 */
	public static FloatBuffer asFloatBuffer(ByteBuffer bytes) {
		return bytes.asFloatBuffer();
	}

	public static ShortBuffer asShortBuffer(ByteBuffer bytes) {
		return bytes.asShortBuffer();
	}

	public static FloatBuffer floatBuffer(int floats) {
		return byteBuffer(floats * 4).asFloatBuffer();
	}

	public static ShortBuffer shortBuffer(int shorts) {
		return byteBuffer(shorts * 2).asShortBuffer();
	}

	public static byte[] toBytes(float[] floats) {
		ByteBuffer buffer = ByteBuffer.allocate(floats.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		buffer.asFloatBuffer().put(floats);
		return buffer.array();
	}

	/**
	 * Big-endian: the most significant byte first.
	 */
	public static void writeInt(int value, byte[] bytes, int offset) {
		bytes[offset] = (byte) (value >> 24);
		bytes[offset + 1] = (byte) (value >> 16);
		bytes[offset + 2] = (byte) (value >> 8);
		bytes[offset + 3] = (byte) value;
	}

	public static void writeIntLittleEnding(int value, byte[] bytes, int offset) {
		bytes[offset] = (byte) value;
		bytes[offset + 1] = (byte) (value >> 8);
		bytes[offset + 2] = (byte) (value >> 16);
		bytes[offset + 3] = (byte) (value >> 24);
	}

	/**
	 * Puts the pattern times times from the start and rewinds.
	 */
	public static void fillBuffer(FloatBuffer buffer, float[] pattern, int times) {
		buffer.position(0);
		for (int i = 0; i < times; i++) {
			buffer.put(pattern);
		}
		buffer.position(0);
	}

	/**
	 * Like the float version, but copy i has i * indexStep added to each value, so repeated index
	 * patterns point at the vertices of their own quad.
	 */
	public static void fillBuffer(ShortBuffer buffer, short[] pattern, int times, int indexStep) {
		buffer.position(0);
		for (int i = 0; i < times; i++) {
			for (int j = 0; j < pattern.length; j++) {
				buffer.put((short) (pattern[j] + i * indexStep));
			}
		}
		buffer.position(0);
	}
}
