/*
 * Application object that stores itself and one Tools store in static fields during onCreate, then
 * starts the IM UI kit; the static getters return them.
 */
package com.zenbevia.gk;

import android.app.Application;
import android.content.Context;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.zenbevia.utils.Tools;

/**
 * 应用入口：保存全局实例和本地存储工具
 */
public class MyAppliaction extends Application {
    private static MyAppliaction instance;
    private static Tools tools;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        tools = new Tools(this);
        TUIKit.init(this);
    }

    public static MyAppliaction getInstance() {
        return instance;
    }

    /**
     * Returns the same instance typed as Context; it is null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    public static Tools getTools() {
        return tools;
    }
}
