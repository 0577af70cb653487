/*
 * Text frame that displays an integer. setNumber stores the value and remaps it to digit codes
 * only when it changes; the codes index charsTextures directly.
 */
package com.melverio.drawable2d;

import android.graphics.Bitmap;

import com.melverio.game.utils.DigitUtil;

public class NumberFrame extends TextFrame {

	
	protected int number = 0;
	
	public NumberFrame(Bitmap[] charTextures, int maxText) {
		super(charTextures, maxText);
	}

	@Override
	public void doMapping() {
		// The returned index becomes textStart, the first slot that draw reads.
		textStart = DigitUtil.intToDigits(number, charsArray);
	}
	
	
	/**
	 * A new instance already shows one code-0 character, because TextFrame starts textStart at
	 * maxText-1 over a zeroed array. This is why setNumber(0) can skip mapping.
	 */
	public void setNumber(int number){
		boolean changed = this.number != number; 
		this.number = number;
		if(changed){
			doMapping();
		}
	}
	
	
	@Override
	protected Bitmap getCharMapping(int charCode) {
		return charsTextures[charCode];
	}

	
}
