/*
 * Stores the four-byte float encodings of whole numbers in native byte order, so callers can copy
 * vertex values into a byte array without converting each time. initCache must run first, because
 * it builds one table for values from 0 up to max and another for values from 0 down to min.
 * fillByteBuffer rounds its input and copies the matching four bytes.
 */
package com.melverio.game.geometry3d;

import com.melverio.game.utils.ByteUtil;

import java.nio.ByteOrder;

public class FloatBufferCache {

	private static byte[] positiveNumber = null;
	private static byte[] negativeNumber = null;

	public static void initCache(float min , float max){

		boolean littleEnding = false;

		// The +1 keeps max itself in the table; for example, max 9.6 rounds to 10, which gives 11
		// entries (0 to 10) and 44 bytes.
		int maxPos = Math.round(max) + 1;
		positiveNumber = new byte[maxPos * 4];
		int it = 0;
		ByteOrder byteOrder = ByteOrder.nativeOrder();
		// The little-endian writer is chosen only when native order is little-endian, so the
		// stored bytes match the platform.
		if(byteOrder == ByteOrder.LITTLE_ENDIAN){
			littleEnding = true;
		}
		for(int i = 0 ; i < maxPos ; i++){
			if(littleEnding){
				ByteUtil.writeIntLittleEnding(Float.floatToIntBits(i),positiveNumber,it);
			}else{
				ByteUtil.writeInt(Float.floatToIntBits(i),positiveNumber,it);
			}
			it += 4;
		}

		// This counts 0 down to round(min); for example, min -3 gives 1 - (-3) = 4 entries for 0,
		// -1, -2 and -3, each at offset i*4.
		int minPos = (-(Math.round(min) -1));
		negativeNumber = new byte[minPos * 4];
		it = 0;
		for(int i = 0 ; i < minPos ; i++){
			if(littleEnding){
				ByteUtil.writeIntLittleEnding(Float.floatToIntBits(-i),negativeNumber,it);
			}else{
				ByteUtil.writeInt(Float.floatToIntBits(-i),negativeNumber,it);
			}
			it += 4;
		}

	}

	public static void fillByteBuffer(float p , byte[] buf , int offset){
		int index = Math.round(p);
		try{
			// Zero and positive indices use the positive table; a negative index is negated to
			// find its slot in the negative table.
			if(index > -1){
				System.arraycopy(positiveNumber, index * 4, buf, offset, 4);
			}else{
				System.arraycopy(negativeNumber, (-index) * 4, buf, offset, 4);
			}
		}catch(Exception e){
			System.out.println("==========:"+ p + ", " + index +", " + buf.length + ", " + offset);
		}

	}
}
