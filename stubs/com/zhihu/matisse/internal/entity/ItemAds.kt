/*
 * Stand-in for the forked Matisse media picker (not served): a row of the picker's grid. The fork
 * also put native ads in such rows; this stand-in holds media only (ads need the AdMob stand-in).
 */
package com.zhihu.matisse.internal.entity

class ItemAds(val item: Item)
