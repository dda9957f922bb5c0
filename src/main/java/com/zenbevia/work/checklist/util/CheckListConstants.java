package com.zenbevia.work.checklist.util;

/**
 * 查核表常量
 */
public class CheckListConstants {
    /** 督导类型名，下标为 toolsType：1 自查，2 抽查，3 暗访，4 练习 */
    public static String[] TOOL_TYPE_NAME = {"", "自查", "抽查", "暗访", "练习"};
}
