// Stand-in for XUI's SimpleImageBanner, written for this project.
package com.xuexiang.xui.widget.banner.widget.banner;

/** 只作为字段类型出现（HomeFragment 未创建它） */
public class SimpleImageBanner {
}
