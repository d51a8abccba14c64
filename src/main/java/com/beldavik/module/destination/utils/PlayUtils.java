/*
 * Static helpers that shorten city names and style small label TextViews for play products. The
 * label helpers map an integer category or tag type to a drawable background, and for tag types
 * also a text colour, falling back to a default style for unlisted values. Both loadTypeTag
 * overloads share the same mapping: one reads type and code from a PlayHomeModel.Tag, the other
 * takes them as plain ints. Both pass type 11 to setBookLabelByType, which picks the colour pair
 * from the code.
 */
package com.beldavik.module.destination.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.PlayHomeModel;

public class PlayUtils {

    /**
     * 用于城市名称截取
     */
    public static String appendCityName(String cityName) {
        // Null or empty names yield an empty string rather than null.
        if (TextUtils.isEmpty(cityName)) {
            return "";
        }
        // Names of six or more characters keep their first four plus an ellipsis, so a
        // six-character name becomes four characters followed by "..."; names of five characters
        // or fewer are returned unchanged.
        if (cityName.length() > 5) {
            return cityName.substring(0, 4) + "...";
        }
        return cityName;
    }

    /**
     * 加载大分类标签
     */
    public static void loadCategoryLabel(int category, TextView textView) {
        // Categories 1 to 6 each get their own label shape; any other value, including 0, falls
        // back to the same shape as category 2.
        switch (category) {
            case 1://卡券
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_label_ticket));
                break;
            case 2://游玩
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_label_travel));
                break;
            case 3://景点
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_label_scenic_spot));
                break;
            case 4://用车
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_label_use_car));
                break;
            case 5://城市漫步
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_label_city_walk));
                break;
            case 6://美食
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_label_food));
                break;
            default:
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_label_travel));
                break;
        }
    }

    /**
     * 加载大分类标签
     */
    public static void loadCategoryTag(int category, TextView textView) {
        // Same category mapping as loadCategoryLabel but with the tag shapes; unknown categories
        // also fall back to the category 2 tag shape.
        switch (category) {
            case 1://卡券
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_tag_ticket));
                break;
            case 2://游玩
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_tag_travel));
                break;
            case 3://景点
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_tag_scenic_spot));
                break;
            case 4://用车
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_tag_use_car));
                break;
            case 5://城市漫步
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_tag_city_walk));
                break;
            case 6://美食
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_tag_food));
                break;
            default:
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_play_tag_travel));
                break;
        }
    }

    /**
     * 加载大分类下的分类标签
     */
    public static void loadTypeTag(Context context, PlayHomeModel.Tag bean, TextView textView) {
        // bean must be non-null because its fields are read directly. Type 11 styles by booking
        // type taken from bean.code; type 12 and unlisted types share the cFF20ACFB text with the
        // eaf6ff background, and 13 uses the cFFAAAAAA style.
        switch (bean.type) {
            case 11:
                setBookLabelByType(context, textView, bean.code);
                break;
            case 12:
                textView.setTextColor(context.getResources().getColor(R.color.cFF20ACFB));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_eaf6ff_corner_4));
                break;

            case 13:
                textView.setTextColor(context.getResources().getColor(R.color.cFFAAAAAA));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_dddddd_ffffff_corner_4));
                break;
            default:
                textView.setTextColor(context.getResources().getColor(R.color.cFF20ACFB));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_eaf6ff_corner_4));
                break;
        }
    }


    /**
     * 按预约类型设置标签的文字颜色和背景
     */
    public static void setBookLabelByType(Context context, TextView textView, int bookType) {
        // Codes 1 and 2 each have their own colour and background; every other code, including 0
        // and negatives, gets the cFFBA19 style.
        if (bookType == 1) {
            textView.setTextColor(context.getResources().getColor(R.color.cFF8080));
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_ffb3b3_ffffff_corner_4));
        } else if (bookType == 2) {
            textView.setTextColor(context.getResources().getColor(R.color.c4BBD64));
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_93d7a2_ffffff_corner_4));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.cFFBA19));
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_ffd675_ffffff_corner_4));
        }
    }


    /**
     * Drops one trailing 市, 区 or 县, so a three-character name ending in 区 becomes its first two
     * characters and a lone 市 becomes "". Other names pass through unchanged, and null or empty
     * input returns "".
     */
    public static String trimCityName(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return "";
        }
        // The emptiness check above ensures at least one character, so length - 1 is never
        // negative here.
        String lastStr = cityName.substring(cityName.length() - 1);
        if (lastStr.equals("市") || lastStr.equals("区") || lastStr.equals("县")) {
            return cityName.substring(0, cityName.length() - 1);
        } else {
            return cityName;
        }
    }


    /**
     * 加载大分类下的分类标签
     */
    public static void loadTypeTag(Context context, int tagType, int code, TextView textView) {
        // Must stay in step with the Tag-based loadTypeTag: same type switch, with code passed on
        // for type 11.
        switch (tagType) {
            case 11:
                setBookLabelByType(context, textView, code);
                break;
            case 12:
                textView.setTextColor(context.getResources().getColor(R.color.cFF20ACFB));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_eaf6ff_corner_4));
                break;

            case 13:
                textView.setTextColor(context.getResources().getColor(R.color.cFFAAAAAA));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_dddddd_ffffff_corner_4));
                break;
            default:
                textView.setTextColor(context.getResources().getColor(R.color.cFF20ACFB));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_eaf6ff_corner_4));
                break;
        }
    }

}
