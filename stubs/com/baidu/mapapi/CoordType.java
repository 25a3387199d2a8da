/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: the coordinate
 * systems a map can take its positions in.
 */
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
