/*
 * A char counts as white space if either Java test accepts it; isSpaceChar adds the no-break
 * spaces that isWhitespace leaves out.
 */
package com.pd.parent.utillites;

/**
 * 空白字符判断
 */
public class PDStringWhiteSpaceUtil {

	// 包括trim()去不掉的全角空格(U+3000)
	public static boolean checkIsWhiteSpace(char c) {
		return Character.isWhitespace(c) || Character.isSpaceChar(c);
	}
}
