/*
 * An empty utility class; it declares no fields or methods.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

public class SpUtils {
}
