/*
 * Reads mesh data from a stream into direct NIO buffers that GL can draw from. Values are stored
 * little-endian, and bytes are swapped in place when the platform's native order differs.
 * loadModel reads a flag and then four sections through read and the two converters, reusing one
 * caller-supplied scratch buffer. Each constructed subclass replaces the static instance.
 */
package com.melverio.game.model3d;

import android.content.res.Resources;

import com.melverio.game.utils.NumberUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class AbstractGLModels {
	
	public static ByteOrder ORDER = ByteOrder.LITTLE_ENDIAN;
	public static ByteOrder NATIVEORDER = ByteOrder.nativeOrder();

	public static AbstractGLModels instance = null;
	
	public AbstractGLModels(){
		instance = this;
	}

	/**
	 * Returns how many bytes arrived, which can be fewer than len at end of stream; callers
	 * compare the result with len.
	 */
	public static int read(InputStream in ,int len, byte[] buffer) throws IOException {
		int l;
		int readed = 0;
		// Caps the loop at 100 read calls, so a stream that keeps returning small chunks can also
		// produce a short count.
		int maxread = 100;
		while (readed < len) {
			l = in.read(buffer, readed, len - readed);
			if (l == -1) {
				break;
			}
			readed += l;
			maxread--;
			if (maxread == 0) {
				break;
			}
		}
		return readed;
	}

	public static ShortBuffer toShortBuffer(byte[] buffer, int blength) {
		ByteBuffer bytebuf = ByteBuffer.allocateDirect(blength);
		bytebuf.order(NATIVEORDER);
		// Swapping happens in the caller's array, so the scratch buffer is left changed; for
		// example, bytes 01 02 become 02 01.
		if (ORDER != NATIVEORDER) {
			byte t_;
			for (int i = 0; i < blength; i += 2) {
				t_ = buffer[i];
				buffer[i] = buffer[i + 1];
				buffer[i + 1] = t_;
			}
		}
		bytebuf.put(buffer, 0, blength);
		((Buffer) bytebuf).position(0);
		return bytebuf.asShortBuffer();
	}
	
	public static FloatBuffer toFloatBuffer(byte[] buffer, int blength) {
		
		ByteBuffer bytebuf = ByteBuffer.allocateDirect(blength);
		bytebuf.order(NATIVEORDER);
		if (ORDER != NATIVEORDER) {
			byte t_;
			// Reverses each four-byte group in place, turning b0 b1 b2 b3 into b3 b2 b1 b0.
			for (int i = 0; i < blength; i = i + 4) {
				t_ = buffer[i];
				buffer[i] = buffer[i + 3];
				buffer[i + 3] = t_;
				t_ = buffer[i + 1];
				buffer[i + 1] = buffer[i + 2];
				buffer[i + 2] = t_;
			}
		}
		bytebuf.put(buffer, 0, blength);
		((Buffer) bytebuf).position(0);
		return bytebuf.asFloatBuffer();
	}

	public abstract void loadModels(Resources resource);

	/**
	 * Layout: int flag, then indices (shorts), vertices, texture coordinates and normals (floats),
	 * each as an int count followed by its values. buffer must fit the largest section. A section
	 * cut short throws EOFException.
	 */
	protected void loadModel(Model model, InputStream in, byte[] buffer)
			throws IOException {
		int exist = NumberUtil.readInt(in);
		// With flag 0 the buffers are not assigned, so they keep whatever they held before.
		if (exist == 0) {
			model.exist = false;
		} else {
			model.exist = true;
			int length = NumberUtil.readInt(in);

			if (read(in, length * 2, buffer) < length * 2) {
				throw new EOFException();
			}
			// put copies the bytes into a new direct buffer, so the scratch buffer can be reused
			// for the next section.
			model.indicesBuffer = toShortBuffer(buffer, length * 2);

			length = NumberUtil.readInt(in);

			if (read(in, length * 4, buffer) < length * 4) {
				throw new EOFException();
			}
			model.verticesBuffer = toFloatBuffer(buffer, length * 4);
			model.vector = new float[length];
			// get leaves the buffer's position at its end, so it must be reset to 0 before GL
			// reads the vertices.
			model.verticesBuffer.get(model.vector);
			((Buffer) model.verticesBuffer).position(0);

			length = NumberUtil.readInt(in);
			if (read(in, length * 4, buffer) < length * 4) {
				throw new EOFException();
			}
			model.textureBuffer = toFloatBuffer(buffer, length * 4);
			
			length = NumberUtil.readInt(in);
			if (read(in, length * 4, buffer) < length * 4) {
				throw new EOFException();
			}
			model.normalsBuffer = toFloatBuffer(buffer, length * 4);

		}
	}
}
