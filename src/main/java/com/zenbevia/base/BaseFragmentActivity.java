package com.zenbevia.base;

/**
 * 带 Fragment 的页面基类
 */
public class BaseFragmentActivity extends BaseActivity {
}
