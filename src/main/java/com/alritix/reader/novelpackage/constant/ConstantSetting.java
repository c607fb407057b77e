/*
 * Static reader settings: a mutable font size of 16, fixed limits, a first wait of 500, background
 * types numbered 1 to 5, and an ad chapter count of 2.
 */
package com.alritix.reader.novelpackage.constant;

public class ConstantSetting {
	/** 字体大小 **/
	public static int frontSize = 16;
	public static final int MAX_FRONT = 8;
	/** 首次等待时间 **/
	public static final int first_WaitTime = 500;
	/** 背景1 **/
	public static final int LIGHTTYPE_1 = 1;
	/** 背景2 **/
	public static final int LIGHTTYPE_2 = 2;
	/** 背景3 **/
	public static final int LIGHTTYPE_3 = 3;
	/** 背景4 **/
	public static final int LIGHTTYPE_4 = 4;
	/** 背景5 **/
	public static final int LIGHTTYPE_5 = 5;
	/**广告展示章节数**/
	public static final int adShowChapterCounts=2;
	
}
