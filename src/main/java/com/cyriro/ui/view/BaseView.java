package com.cyriro.ui.view;

/**
 * desc   : 页面的基本流程：布局、初始化视图、监听、数据
 */
public interface BaseView {

    int getLayoutId();

    void initView();

    void initListener();

    void initData();
}
