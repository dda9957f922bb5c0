/*
 * Immutable in-page message: an int type plus an Object payload, which a reader must cast back to
 * its real type.
 */
package com.zenbevia.work.checklist.model;

/**
 * 页面内消息：类型和内容
 */
public class MessageWrap {
    private final int type;
    private final Object message;

    public MessageWrap(int type, Object message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }
}
