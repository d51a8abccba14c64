package com.beldavik.model.event;

/**
 * @describe 游记标签点击前需要登录
 */

public class LabelClickLogin {
}
