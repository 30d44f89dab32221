package com.brivora.www.enty;

/** 热门搜索词（搜索页），同 HotSearch */
public class HotGrid extends HotSearch {
}
