package com.zenbevia.acaide.main.fragment.model;

/**
 * 首页数据项（HomeModel 的 dataBeanList）
 */
public class DataBean {
}
