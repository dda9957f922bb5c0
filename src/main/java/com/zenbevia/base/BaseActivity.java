package com.zenbevia.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.utils.Tools;

/**
 * Activity 基类
 */
public class BaseActivity extends AppCompatActivity {
    protected Tools tools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tools = MyAppliaction.getTools();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
