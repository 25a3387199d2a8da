/*
 * Declares an empty class with no fields, methods or constants.
 */
package com.hy.five.particle;

public class ConfigConstant {
}
