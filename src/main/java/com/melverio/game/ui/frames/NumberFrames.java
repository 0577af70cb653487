/*
 * Draws an int as a row of digit tiles, splitting it into digits only when the value differs from
 * the one last drawn, with an optional tile placed before the first digit.
 */
package com.melverio.game.ui.frames;

import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.TileMapper;
import com.melverio.game.utils.DigitUtil;
import com.melverio.game.view.GLPerspective;

public class NumberFrames extends TileFrames {

	/**
	 * Starts at Integer.MIN_VALUE so the first draw converts, unless the number is that value.
	 */
	public int previout = Integer.MIN_VALUE;
	public int number = 0;
	public int[] digits = null;
	public int prefix = -1;

	public NumberFrames(Texture texture, float charWidth, float charHeight,
			float margin, int maxChars) {
		super(texture, charWidth, charHeight, margin, maxChars);		
		digits = new int[maxChars];
	}

	public NumberFrames(Texture texture, float margin, int maxChars) {
		super(texture, margin, maxChars);
		digits = new int[maxChars];
	}

	public NumberFrames(Texture texture, float charWidth, float charHeight,
			float margin, int maxChars, TileMapper mapper) {
		this(texture, charWidth, charHeight, margin, maxChars);
		tilemapper = mapper;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPrefix(int prefix) {
		this.prefix = prefix;
	}

	@Override
	public void drawing(GLPerspective perspective) {
		if (number != previout) {
			previout = number;
			// Digits fill the array from its end: maxchars 5 and number 42 give digits[3]=4,
			// digits[4]=2, index 3 and length 2; a prefix then goes to digits[2], so it needs one
			// free slot.
			int index = DigitUtil.intToDigits(number, digits, maxchars);
			int length = maxchars - index;
			if (prefix != -1) {
				digits[index - 1] = prefix;
				index--;
				length++;
			}
			update(digits, index, length);
		}
		super.drawing(perspective);
	}
}
