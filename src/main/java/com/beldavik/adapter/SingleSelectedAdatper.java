package com.beldavik.adapter;

import android.content.Context;

import java.util.List;

/**
 * Single-choice tag grid of the comment screens: the tag equal to the one given to setSelect is
 * highlighted. Same rows as the member adapter of this name.
 */
public class SingleSelectedAdatper extends com.beldavik.module.member.adapter.SingleSelectedAdatper {

    public SingleSelectedAdatper(Context context, List<String> datas, int resource) {
        super(context, datas, resource);
    }
}
