/*
 * Declares an empty utility class with no members or behavior.
 */
package com.hy.five.util;

public class GalleryCacheUtil {
	
}
