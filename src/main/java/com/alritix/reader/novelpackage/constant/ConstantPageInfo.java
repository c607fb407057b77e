/*
 * Mutable static reading-page settings: text size 18, sizes of 13 for progress, time and tip text,
 * a color resource id and background type 1.
 */
package com.alritix.reader.novelpackage.constant;

import com.alritix.reader.R;

public class ConstantPageInfo {

	/** 文字大小 **/
	public static float textSize = 18;
	
	/** 进度文字大小 **/
	public static float processTextSize=13;
	/**时间文字大小**/
	public static float timeTextSize=13;
	/**提示文字大小**/
	public static float tipTextSize=13;
	/**文字颜色**/
	public static int textColor=R.color.black;
	/**背景类型**/
	public static int lightType=1;
}
