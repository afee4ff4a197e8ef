package com.velsarel.common;

import java.io.Reader;

/**
 * Reads the quiz CSV assets row by row; opencsv does the parsing.
 */
public class CSVReader extends au.com.bytecode.opencsv.CSVReader {

	public CSVReader(Reader reader) {
		super(reader);
	}
}
