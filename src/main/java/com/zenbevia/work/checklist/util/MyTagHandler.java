/*
 * Marks text between del or s tags with a strikethrough while Html parses content. The opening tag
 * records the current end of the output, and the closing tag spans from there to the new end.
 */
package com.zenbevia.work.checklist.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * 学习内容里 Html 不认识的标签：del/s 画删除线
 */
public class MyTagHandler implements Html.TagHandler {
    private final Context context;
    /**
     * Offset where the open del/s tag began, or -1 when none is open; nested tags share it, so an
     * inner opening overwrites the outer one.
     */
    private int start = -1;

    public MyTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tag.equalsIgnoreCase("del") && !tag.equalsIgnoreCase("s")) {
            return;
        }
        if (opening) {
            start = output.length();
        } else if (start >= 0 && start < output.length()) {
            output.setSpan(new StrikethroughSpan(), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = -1;
        }
    }
}
