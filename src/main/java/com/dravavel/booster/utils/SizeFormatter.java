package com.dravavel.booster.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class SizeFormatter {

	public static String formatSize(long size) {
		String[] sizetemp = splitSizeParts(size);
		if(sizetemp.length == 2) {
			return sizetemp[0] + sizetemp[1];
		} else {
			return "";
		}
	}
	
	public static String[] splitSize(long size) {
		return splitSizeParts(size);
	}

	public static double bytesToUnitValue(long fileSize) {

		double fileSize0 = 0;

		if (fileSize > 0) {

			int i = (int) (Math.log10(fileSize) / Math.log10(1024));

			fileSize0 = fileSize / Math.pow(1024, i);

		}
		return fileSize0;
	}

	public static String formatSizeWithUnit(Context context, long size) {
		if(context == null) {
			return "";
		}
		String unit;
		float sizeF = size;
		int unitStrId = R.string.fb;

		if(sizeF > 900 ) {
			unitStrId = R.string.jj;
			sizeF = sizeF / 1024;
		}

		if(sizeF > 900 ) {
			unitStrId = R.string.kv;
			sizeF = sizeF / 1024;
		}
		if(sizeF > 900 ) {
			unitStrId = R.string.io;
			sizeF = sizeF / 1024;
		}
		if(sizeF > 900 ) {
			unitStrId = R.string.tn;
			sizeF = sizeF / 1024;
		}
		if(sizeF > 900 ) {
			unitStrId = R.string.ns;
			sizeF = sizeF / 1024;
		}
		if(sizeF < 1) {
			unit = StringDecoder.decode("");
		} else if(sizeF < 10) {
			unit = StringDecoder.decode("");
		} else if(sizeF < 100) {
			unit = StringDecoder.decode("");
		} else {
			unit = StringDecoder.decode("");
		}
		String unitValue = String.format(unit, sizeF);
		String result = context.getResources().getString(R.string.fk, unitValue, context.getString(unitStrId));
		return result;
	}

	private static String[] splitSizeParts(long size) {
		String[] result = new String[2];
		float sizeF = size;
		String unit;
		result[1] = StringDecoder.decode("");
		if(sizeF > 900 ) {
			result[1] = StringDecoder.decode("");
			sizeF = sizeF / 1024;
		}

		if(sizeF > 900 ) {
			result[1] = StringDecoder.decode("");
			sizeF = sizeF / 1024;
		}
		if(sizeF > 900 ) {
			result[1] = StringDecoder.decode("");
			sizeF = sizeF / 1024;
		}
		if(sizeF > 900 ) {
			result[1] = StringDecoder.decode("");
			sizeF = sizeF / 1024;
		}
		if(sizeF > 900 ) {
			result[1] = StringDecoder.decode("");
			sizeF = sizeF / 1024;
		}
		if(sizeF < 1) {
			unit = StringDecoder.decode("");
		} else if(sizeF < 10) {
			unit = StringDecoder.decode("");
		} else if(sizeF < 100) {
			unit = StringDecoder.decode("");
		} else {
			unit = StringDecoder.decode("");
		}
		result[0] = String.format(unit, sizeF);
		return result;
	}

	
	/**
	 * 获取已使用的任务内存百分比
	 */
	public static int usedMemoryPercent(ActivityManager.MemoryInfo memoryInfo) {
		return (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100.0f / memoryInfo.totalMem);
	}
}
