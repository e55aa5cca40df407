// Stand-in for the Baidu place search SDK (not the real SDK): the detail answer; the stand-in
// gives none (nothing asks for details).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
