// Stand-in for the Baidu map SDK: the result of an address-to-position search (the callers read nothing of it).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
