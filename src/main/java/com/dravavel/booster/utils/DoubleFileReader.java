package com.dravavel.booster.utils;

import com.dravavel.booster.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

public class DoubleFileReader {

	static {
		StringDecoder.decode("");
	}

	public static Double readDoubleFromFile(String path)
			throws FileNotFoundException {
		FileInputStream fi = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		File input = null;
		Double time = null;
		String line = null;

		try {
			input = new File(path);
			fi = new FileInputStream(input);
			isr = new InputStreamReader(fi);
			br = new BufferedReader(isr);
			line = br.readLine();
			br.close();
			isr.close();
			fi.close();
			if (null != line) {
				try {
					time = Double.parseDouble(line);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
}
