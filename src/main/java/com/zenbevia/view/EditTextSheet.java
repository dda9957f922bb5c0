/*
 * Labeled input that inflates edit_text_sheet and reads its title, hint and answer flag from XML
 * attributes. It exposes the inner EditText's text and enabled state as its own.
 */
package com.zenbevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevia.gk.R;

/**
 * 带标题的多行输入框（原因、建议、描述）；answer 为 true 时标题右侧显示“常见问题”入口 tv_answer
 */
public class EditTextSheet extends LinearLayout {
    private final EditText etContent;

    public EditTextSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.edit_text_sheet, this, true);
        etContent = findViewById(R.id.et_content);
        TextView tvTitle = findViewById(R.id.tv_sheet_title);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextSheet);
        tvTitle.setText(a.getString(R.styleable.EditTextSheet_sheetTitle));
        etContent.setHint(a.getString(R.styleable.EditTextSheet_sheetHint));
        // The answer attribute defaults to false, so tv_answer is hidden when the attribute is
        // absent.
        findViewById(R.id.tv_answer).setVisibility(a.getBoolean(R.styleable.EditTextSheet_answer, false) ? View.VISIBLE : View.GONE);
        // recycle hands the TypedArray back for reuse; nothing may read it after this line.
        a.recycle();
    }

    public Editable getText() {
        // Returns the field's live Editable, so changes to it edit the field directly.
        return etContent.getText();
    }

    public void setText(CharSequence text) {
        etContent.setText(text);
    }

    /** 输入框是否可编辑 */
    public boolean getEnabled() {
        return etContent.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Both the container and the inner field are switched, so a disabled sheet also blocks
        // typing. getEnabled reports the field's state, not the container's.
        etContent.setEnabled(enabled);
    }
}
