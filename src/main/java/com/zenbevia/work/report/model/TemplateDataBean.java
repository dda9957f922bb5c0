package com.zenbevia.work.report.model;

/**
 * 报告模板数据（HomeModel.DataListener.loadData）
 */
public class TemplateDataBean {
}
