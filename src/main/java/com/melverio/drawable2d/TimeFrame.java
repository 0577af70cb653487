/*
 * Text frame that shows a count of seconds as minutes, a separator and two-digit seconds.
 * setSeconds remaps only when the value changes. The constructor presets the codes 0, separator,
 * 0, 0, so a new frame shows that time before any update.
 */
package com.melverio.drawable2d;

import android.graphics.Bitmap;

import com.melverio.game.utils.DigitUtil;

public class TimeFrame extends TextFrame{
	
	protected int seconds = 0;
	
	
	/**
	 * maxText must be at least 4 to hold the four preset slots, and must be larger still once
	 * minutes need more than one digit.
	 */
	public TimeFrame(Bitmap[] charTextures, int maxText) {
		super(charTextures, maxText);
		seconds = 0;
		textStart = maxText - 4;
		charsArray[textStart] = 0;
		charsArray[textStart + 1] = 10;
		charsArray[textStart + 2] = 0; 
		charsArray[textStart + 3] = 0;
		
	}

	@Override
	public void doMapping() {
		// With 125 seconds, minutes is 2 and secs is 5. If secs maps to one digit, padding adds a
		// 0, and then the separator and 2 are prepended, giving codes 2,10,0,5.
		int minutes = seconds / 60;
		int secs = seconds % 60;
		
		int start = DigitUtil.intToDigits(secs, charsArray);
		int digitCount = maxText - start;
		// pad the seconds to two digits
		for(int j = digitCount;j<2;j++){
			charsArray[--start] = 0;
		}
		
		// 10 is the separator character
		if(minutes>0){
			charsArray[--start] = 10;
			start = DigitUtil.intToDigits(minutes, charsArray,start);
		}else{
			// Below one minute, a leading 0 stands in for the minutes, so 45 seconds is drawn as
			// 0,10,4,5.
			charsArray[--start] = 10;
			charsArray[--start] = 0;
		}
		
		textStart = start;

	}
	
	
	public void setSeconds(int seconds){
		boolean changed = this.seconds != seconds; 
		this.seconds = seconds;
		if(changed){
			doMapping();
		}
	}
	
	@Override
	protected Bitmap getCharMapping(int charCode) {
		return charsTextures[charCode];
	}
	

}
