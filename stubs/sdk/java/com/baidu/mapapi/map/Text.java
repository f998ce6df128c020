// Stand-in for the Baidu map SDK: the text overlay type, only named as a field's type.
package com.baidu.mapapi.map;

public class Text {
}
