/*
 * Integer codes in one namespace. Top-level screen ids run from 0x50 to 0x55, and the nested
 * classes hold per-screen event codes in separate blocks: cover 0x1_, gaming 0x2_, option 0x3_,
 * gameover 0x4_, start 0x6_ and zengaming 0x8_. As a result, no two constants share a value.
 */
package com.melverio.car3d;

public final class Menu {
	public static final int _gaming = 0x51;
	public static final int _zengaming = 0x52;
	public static final int _option = 0x53;
	public static final int _gameover = 0x54;
	public static final int _start = 0x55;
	public static final int _cover = 0x50;
	
	/**
	 * Event codes run from 0x20 to 0x2A; a new one must stay below option's 0x30 to keep all
	 * values distinct.
	 */
	public static final class gaming {
	  	public static final int init = 0x20;
		public static final int pause = 0x21;
		public static final int resume = 0x22;
		public static final int gameover = 0x23;
		public static final int combo = 0x24;
		public static final int slice = 0x25;
		public static final int shoot = 0x26;
		public static final int fallout = 0x27;
		public static final int gameover_quake = 0x28;	
		public static final int gameover_music = 0x29;
		public static final int slice_bomb = 0x2A;	
	}
	
	/**
	 * Event codes run from 0x80 to 0x88, above every other block.
	 */
	public static final class zengaming {
		public static final int init = 0x80;
		public static final int pause = 0x81;
		public static final int resume = 0x82;
		public static final int gameover = 0x83;
		public static final int combo = 0x84;
		public static final int slice = 0x85;
		public static final int shoot = 0x86;
		public static final int timeup = 0x87;
		public static final int gameover_music = 0x88;
	}
	
	public static final class gameover {
	  	public static final int init = 0x40;
		public static final int submit = 0x41;
		public static final int retry = 0x42;
		public static final int moregames = 0x43;
	}
	
	public static final class option {
	  	public static final int init = 0x30;
		public static final int select = 0x31;
		public static final int back = 0x32;	
	}

	public static final class start {
	  	public static final int init = 0x60;
		public static final int option = 0x61;
		public static final int classic = 0x62;
		public static final int zengaming = 0x63;
	}
	
	public static final class cover {
	  	public static final int init = 0x10;
		public static final int option = 0x11;
		public static final int start = 0x12;
		public static final int more = 0x13;	
	}
};
