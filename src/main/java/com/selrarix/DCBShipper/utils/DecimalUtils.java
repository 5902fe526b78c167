/*
 * Divides two numbers through BigDecimal and rounds the quotient half-up to len decimal places.
 * Overloads take int, float and double operands. A zero divisor returns 0 instead of throwing.
 */
package com.selrarix.DCBShipper.utils;

import java.math.BigDecimal;

/**
 * 数字、金额运算处理工具类
 */
public class DecimalUtils {

	/**
	 * 处理小数相除后保留n位小数
	 * @param devider 被除数
	 * @param deviend 除数
	 * @param len 小数点保留位数
	 * @return
	 */
	public static float devide(int devider, int deviend, int len) {
		float result = 0;
		// Checked first because BigDecimal.divide throws ArithmeticException on a zero divisor.
		if(0 == deviend) {
			return 0;
		}
		BigDecimal dec1 = new BigDecimal(devider);
		BigDecimal dec2 = new BigDecimal(deviend);
		// Example: devide(2, 3, 2) gives 0.6666… rounded half-up to 0.67, then converted to float.
		result = dec1.divide(dec2, len, BigDecimal.ROUND_HALF_UP).floatValue();
		return result;
	}

	public static float devide(float devider, float deviend, int len) {
		float result = 0;
		if(0 == deviend) {
			return 0;
		}
		// Going through String.valueOf keeps the decimal the float prints as, so 0.1f becomes 0.1
		// rather than its long binary expansion.
		BigDecimal dec1 = new BigDecimal(String.valueOf(devider));
		BigDecimal dec2 = new BigDecimal(String.valueOf(deviend));
		result = dec1.divide(dec2, len, BigDecimal.ROUND_HALF_UP).floatValue();
		return result;
	}
	
	public static double devide(double devider, double deviend, int len) {
		double result = 0;
		if(0 == deviend) {
			return 0;
		}
		// BigDecimal.valueOf uses Double.toString, giving the same printed-decimal behaviour for
		// doubles.
		BigDecimal dec1 = BigDecimal.valueOf(devider);
		BigDecimal dec2 = BigDecimal.valueOf(deviend);
		result = dec1.divide(dec2, len, BigDecimal.ROUND_HALF_UP).doubleValue();
		return result;
	}
}
