/*
 * Builds the game's Level list from a level XML resource, receiving start and end tag callbacks
 * from a parser through IXMLHolder. xmllevel records how deep the parser is: the root tag moves it
 * from XML_NONE to XML_LEVELS, each level tag moves it to XML_LEVEL, and a block, roads or random
 * child tag moves it to its own state, with endTag stepping back one level each time. A level tag
 * creates templevel and a fresh tempblocks list, its children fill them, and its end tag stores
 * the blocks in the level and appends it to levellist. Tags, attributes and many values are
 * recognised by one or two letters rather than by their full names.
 */
package com.melverio.car3d.level;

import android.content.res.XmlResourceParser;

import com.melverio.car3d.GLModels;
import com.melverio.car3d.GameConstant;
import com.melverio.car3d.model.BlockFrame;
import com.melverio.game.xml.IXMLHolder;

import java.util.ArrayList;

public class LevelConfig implements IXMLHolder {

	public static final int XML_NONE = -1;
	public static final int XML_LEVELS = 0;
	public static final int XML_LEVEL = 1;
	public static final int XML_ROADS = 2;
	private static final int XML_RAMDOM = 3;
	private static final int XML_BLOCK = 4;

	/**
	 * Current parser depth; startTag and endTag both branch on it, so the callbacks must arrive in
	 * document order.
	 */
	public int xmllevel = XML_NONE;
	/**
	 * Level under construction between a level tag's start and end; replaced at every new level
	 * tag, as is tempblocks.
	 */
	public Level templevel = null;
	private ArrayList<BlockConf> tempblocks;

	/**
	 * Parsed levels in document order; startDocument does not clear it, so a second document
	 * parsed with the same instance appends to it.
	 */
	public ArrayList<Level> levellist = null;

	public LevelConfig() {
		levellist = new ArrayList<Level>(12);
	}

	public void endTag(XmlResourceParser xpp) {
		switch (xmllevel) {
		case XML_LEVELS:
			xmllevel = XML_NONE;
			break;
		case XML_LEVEL:
			// Blocks become an array only here, so every block declared inside the level is kept
			// in document order; a level with no blocks gets an empty array.
			templevel.blockconfs = new BlockConf[tempblocks.size()];
			tempblocks.toArray(templevel.blockconfs);		
			levellist.add(templevel);
			xmllevel = XML_LEVELS;
			break;
		case XML_ROADS:
		case XML_RAMDOM:
		case XML_BLOCK:
			xmllevel = XML_LEVEL;
			break;
		}

	}

	public void startTag(XmlResourceParser xpp) {
		// A tag opened while already in a child state matches no case and changes nothing.
		switch (xmllevel) {
		case XML_NONE:
			xmllevel = XML_LEVELS;
			break;
		case XML_LEVELS:
			xmllevel = XML_LEVEL;

			templevel = new Level();
			// Indices are 0-based positions in levellist, e.g. the third level tag gets 2, because
			// a level is appended only at its end tag.
			templevel.levelIndex = levellist.size();

			tempblocks = new ArrayList<BlockConf>(8);
			parseLevel(xpp);
			break;
		case XML_LEVEL:
			String tagname = xpp.getName();
			
			// Children are told apart by letters: a first letter 'b' means a block, otherwise a
			// second letter 'o' means roads and 'a' means random cars; any other tag leaves the
			// state at XML_LEVEL.
			if(tagname.charAt(0)=='b'){
				xmllevel = XML_BLOCK;
				parseBlock(xpp);

			}else if(tagname.charAt(1)=='o'){
				xmllevel = XML_ROADS;
				parseRoads(xpp);
			}else if(tagname.charAt(1)=='a'){
				xmllevel = XML_RAMDOM;
				parseRandom(xpp);
			}
			break;
		}

	}

	private void parseBlock(XmlResourceParser xpp) {
		BlockConf bconf = new BlockConf();
		int count = xpp.getAttributeCount();
		// Attributes are matched by first letter and may come in any order; missing ones leave the
		// BlockConf defaults of no road list, both x values 0 and type 0.
		for (int i = 0; i < count; i++) {
			String attributeName = xpp.getAttributeName(i);
			char firstChar = attributeName.charAt(0);
			switch (firstChar) {
			case 'r':
				// roadsindex
				String roadsindexstr = xpp.getAttributeValue(i);
				// Road indices are a comma-separated list, e.g. "0,2" gives [0,2];
				// Integer.parseInt throws on any entry that is not a plain integer, such as one
				// with a space.
				String[] rindex = roadsindexstr.split(",");
				int rlen = rindex.length;
				int[] roadsindex = new int[rlen];
				for (int j = 0; j < rlen; j++) {
					roadsindex[j] = Integer.parseInt(rindex[j]);
				}
				bconf.blockroads = roadsindex;
				break;
			case 'b':
				// 起点
				float startx = xpp.getAttributeFloatValue(i, 0);
				bconf.blockstartx = startx;
				break;
			case 'e':
				// endx
				float endx = xpp.getAttributeFloatValue(i, 0);
				bconf.blockendx = endx;
				break;
			case 't':
				// block类型
				String btype = xpp.getAttributeValue(i);
				// Only the value's first letter counts: 'm' is mud, 'b' is block and 'o' is oil;
				// any other letter leaves type unchanged.
				switch(btype.charAt(0)){
				case 'm':
					bconf.type = BlockFrame.TYPE_MUD;
					break;
				case 'b':
					bconf.type = BlockFrame.TYPE_BLOCK;
					break;
				case 'o':
					bconf.type = BlockFrame.TYPE_OIL;
					break;
				}
				break;
			}

		}
		tempblocks.add(bconf);
	}

	private void parseRandom(XmlResourceParser xpp) {
		int count = xpp.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String attributeName = xpp.getAttributeName(i);
			// Attribute names are matched by first letter; for 'm' the second letter picks max
			// ('a') or min ('i').
			switch(attributeName.charAt(0)){
			case 'c':
				String carstr = xpp.getAttributeValue(i);
				String[] carid = carstr.split(",");
				int entryCount = carid.length;
				int[] carids = new int[entryCount];
				int validcount = 0;
				for (int j = 0; j < entryCount; j++) {
					// Each entry is recognised by its first letter; unknown entries are skipped
					// without leaving a gap, since validcount advances only on a match.
					switch(carid[j].charAt(0)){
					case 'c':
						carids[validcount++] = GLModels.MODEL_CAR;
						break;
					case 's':
						carids[validcount++] = GLModels.MODEL_SUV;
						break;
					case 'b':
						carids[validcount++] = GLModels.MODEL_BUS;
						break;
					case 't':
						carids[validcount++] = GLModels.MODEL_TRACK;
						break;
					}
				}
				// With every code recognised the array is kept as built. Otherwise it is cut to
				// the recognised count, e.g. "car,x,truck" gives [1,3].
				if(validcount == entryCount){
					templevel.carids = carids;
				}else{
					templevel.carids = new int[validcount];
					System.arraycopy(carids, 0, templevel.carids, 0, validcount);
				}
				break;
			case 'm':
				char mark = attributeName.charAt(1);
				if(mark == 'a'){
					float maxP = xpp.getAttributeFloatValue(i, 0);
					templevel.maxRandom = maxP;
				}else if(mark == 'i'){
					float minP = xpp.getAttributeFloatValue(i, 0);
					templevel.minRandom = minP;
				}
				break;
			}

		}
	}

	private void parseRoads(XmlResourceParser xpp) {
		// Both counts start at 0; attribute order does not matter because the directions array is
		// built only after all attributes are read.
		int leftCount = 0;
		int rightCount = 0;
		boolean firstleft = false;
		int count = xpp.getAttributeCount();

		for (int i = 0; i < count; i++) {
			String att_name = xpp.getAttributeName(i);
			char firstChar = att_name.charAt(0);
			switch (firstChar) {
			case 'r':
				// right
				rightCount = xpp.getAttributeIntValue(i, 0);
				break;
			case 'l':
				// left
				leftCount = xpp.getAttributeIntValue(i, 0);
				break;
			case 'f':
				// first
				String first = xpp.getAttributeValue(i);
				char dirfirst = first.charAt(0);
				// Only the first letter decides, so "left" and "l" both put the left roads first.
				if (dirfirst == 'l') {
					firstleft = true;
				} else {
					firstleft = false;
				}
				break;
			}
		}
		// roads is the sum of both counts, e.g. left 2 and right 1 gives directions [0,0,1] when
		// "first" names the left side, and [1,0,0] otherwise.
		templevel.roads = rightCount + leftCount;
		int[] directions = new int[templevel.roads];
		int temp = 0;
		if (firstleft) {
			for (int i = 0; i < leftCount; i++) {
				directions[temp] = GameConstant.CAR_MOVING_LEFT;
				temp++;
			}
			for (int i = 0; i < rightCount; i++) {
				directions[temp] = GameConstant.CAR_MOVING_RIGHT;
				temp++;
			}
		} else {
			for (int i = 0; i < rightCount; i++) {
				directions[temp] = GameConstant.CAR_MOVING_RIGHT;
				temp++;
			}
			for (int i = 0; i < leftCount; i++) {
				directions[temp] = GameConstant.CAR_MOVING_LEFT;
				temp++;
			}

		}

		templevel.directions = directions;
	}

	private void parseLevel(XmlResourceParser xpp) {
		int count = xpp.getAttributeCount();

		for (int i = 0; i < count; i++) {
			String attributeName = xpp.getAttributeName(i);
			char firstChar = attributeName.charAt(0);
			// Matched by first letter, and for 's' by the second letter: "se" is seconds, "sp" is
			// speed and "sc" is scene.
			switch (firstChar) {
			case 's':
				String mark = attributeName.substring(1,2);
				if(mark.equals("e")){//seconds
					// Read as an int, with 60 as the parser's fallback value, and stored in the
					// float field.
					int seconds = xpp.getAttributeIntValue(i, 60);
					templevel.seconds = seconds;
				}else if(mark.equals("p")){//speed
					float speed = xpp.getAttributeFloatValue(i, 1);
					templevel.speed = speed;
				}else if(mark.equals("c")){//scene
					int scene = xpp.getAttributeIntValue(i,0);
					templevel.scene = scene;
				}
				break;
			case 'm':
				// The fallback passed here is 0, not the field's initial value of 1.
				templevel.maxmultip = xpp.getAttributeIntValue(i, 0);

				break;
			case 'n':
				String name = xpp.getAttributeValue(i);
				templevel.name = name;
				break;
			}
		}
	}

	/**
	 * Resetting the state leaves levellist and templevel as they are.
	 */
	public void startDocument() {
		xmllevel = XML_NONE;
	}

	public void endDocument() {
		xmllevel = XML_NONE;
	}

	public void text(String text) {

	}

}
