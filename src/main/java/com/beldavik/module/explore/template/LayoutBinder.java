/*
 * Fills a recycled list row from a template model by choosing the binder that matches the model's
 * runtime class. binderLayout tests the object against six template types in turn and passes the
 * context, holder and position to that type's static binder in the binder package. Each binder
 * receives the model already cast to its own type. An object of any other type leaves the holder
 * untouched. The holder is expected to have been inflated for the matching template.
 */
package com.beldavik.module.explore.template;

import android.content.Context;

import com.beldavik.module.explore.template.binder.FlowerPlayBinder;
import com.beldavik.module.explore.template.binder.FlowerWorldBinder;
import com.beldavik.module.explore.template.binder.HotCityBinder;
import com.beldavik.module.explore.template.binder.HotelStoryBinder;
import com.beldavik.module.explore.template.binder.MeetHotelBinder;
import com.beldavik.module.explore.template.binder.ViewpagerBinder;
import com.beldavik.module.explore.template.model.CityExploreTemplate;
import com.beldavik.module.explore.template.model.CityStoryTemplate;
import com.beldavik.module.explore.template.model.HotelStoryTemplate;
import com.beldavik.module.explore.template.model.TimeAccompanyTemplate;
import com.beldavik.module.explore.template.model.TripHomeTemplate;
import com.beldavik.module.explore.template.model.WildLifeTemplate;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

public class LayoutBinder {

    public static void binderLayout(Context context, BaseViewHolder holder, Object object, int position) {

        // The checks run in order and the first match wins. Because instanceof is false for null,
        // a null object skips every branch and nothing is bound.
        if (object instanceof CityExploreTemplate) {
            ViewpagerBinder.binderLayout(context, holder, (CityExploreTemplate) object, position);
        } else if (object instanceof CityStoryTemplate) {
            HotCityBinder.binderLayout(context, holder, (CityStoryTemplate) object, position);
        } else if (object instanceof TimeAccompanyTemplate) {
            MeetHotelBinder.binderLayout(context, holder, (TimeAccompanyTemplate) object, position);
        } else if (object instanceof TripHomeTemplate) {
            FlowerWorldBinder.binderLayout(context, holder, (TripHomeTemplate) object, position);
        } else if (object instanceof WildLifeTemplate) {
            FlowerPlayBinder.binderLayout(context, holder, (WildLifeTemplate) object, position);
        } else if (object instanceof HotelStoryTemplate) {
            HotelStoryBinder.binderLayout(context, holder, (HotelStoryTemplate) object, position);
        }
    }

}
