package com.zenbevia.work.checklist.view;

/**
 * 开始填报页
 */
public interface SheetPrepairView extends BaseView<String> {
}
