/*
 * Two display states, Normal and Edit, which the information views switch on.
 */
package com.beldavik.view.member;

/**
 * @description:记录当前编辑状态
 */
public enum EditMode {
    Normal, Edit;
    private EditMode(){

    }
}
