/*
 * Maps the numeric template codes to the layout resources that display them. from() scans the
 * constants in declaration order and returns the layout of the first one whose code matches.
 * Unknown codes fall back to None's -1.
 */
package com.beldavik.module.explore.template;

import androidx.annotation.LayoutRes;

import com.beldavik.R;

/**
 * 模板枚举
 */
public enum TemplateLayout {
    Template_1(1, R.layout.template_viewpager),
    Template_2(2, R.layout.template_hot_city),
    Template_3(3, R.layout.template_meet_hotel),
    Template_4(4, R.layout.template_flower_world),
    Template_5(5, R.layout.template_flower_play),

    /**
     * This constant carries code 9, not 6. So from(9) returns template_hotel_story, while from(6)
     * matches nothing and returns -1.
     */
    Template_6(9,R.layout.template_hotel_story),
    Template_7(7,R.layout.template_story_bottom),
    Template_8(8,R.layout.template_story_top),
    None(-1, -1),
    ;

    public final int template;
    @LayoutRes
    public final int layoutId;

    TemplateLayout(int template, @LayoutRes int layoutId) {
        this.template = template;
        this.layoutId = layoutId;
    }

    @LayoutRes
    public static int from (int template) {
        for (TemplateLayout templateLayout : TemplateLayout.values()) {
            if (template == templateLayout.template) {
                return templateLayout.layoutId;
            }
        }
        // Reached for any unmatched code, for example from(42), which returns -1 rather than a
        // valid layout.
        return None.layoutId;
    }


}
