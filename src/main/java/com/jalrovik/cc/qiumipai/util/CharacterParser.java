package com.jalrovik.cc.qiumipai.util;

/**
 * Pinyin helper of the A-Z list screen; the letters themselves come from the server.
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}
}
