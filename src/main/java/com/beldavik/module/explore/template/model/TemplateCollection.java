/*
 * Turns a JSON array of module objects into typed Template subclasses and back, and registers the
 * Gson adapters that JsonUtils builds on. Each element's module.type picks the subclass through
 * getTypeById before Gson fills it. Writing emits the list as a bare array, and ItemTemplate
 * values go through the item adapters in both directions.
 */
package com.beldavik.module.explore.template.model;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TemplateCollection {

    /**
     * Transient so Gson's reflective path skips it; the adapters below fill and write it instead.
     */
    public final transient List<Template> templates = new ArrayList<>();

    public static GsonBuilder configSerialization(GsonBuilder gson) {
        // A serializer and a deserializer registered separately for one type are combined by Gson,
        // so both directions use custom code.
        return gson
                .registerTypeAdapter(TemplateCollection.class, new CollectionDeserializer())
                .registerTypeAdapter(TemplateCollection.class, new CollectionSerializer())
                .registerTypeAdapter(ItemTemplate.class, new ItemDeserializer())
                .registerTypeAdapter(ItemTemplate.class, new ItemSerializer());
    }

    private static Type getTypeById(int template) {
        // Matches by value, so a case also covers any other constant with that number (2 is also
        // TEMPLATE_ID_PLAY_TOP). Unlisted ids, 0 included, give UnKnowTemplate.
        switch (template) {
            case Template.TEMPLATE_CITY_HOTEL://目的地酒店
                return CityHotelTemplate.class;
            case Template.TEMPLATE_ID_CITY_EXPLORE://目的地探索
                return CityExploreTemplate.class;
            case Template.TEMPLATE_ID_TRAVEL_NOTE:
                return TimeAccompanyTemplate.class;
            case Template.TEMPLATE_ID_FLOWER_PLAY:
                return WildLifeTemplate.class;
            case Template.TEMPLATE_ID_BRAND:
                return BrandTemplate.class;
            case Template.TEMPLATE_ID_SEARCH:
                return SearchTemplate.class;
            case Template.TEMPLATE_ID_NEW_HOTEL:
                return NewHotelTemplate.class;
            case Template.TEMPLATE_ID_DISCOUNT:
                return DiscountTemplate.class;
            case Template.TEMPLATE_PAY_ORDER:
                return WaitPayOrderTemplate.class;
            default:
                return UnKnowTemplate.class;
        }
    }

    private static class CollectionDeserializer implements JsonDeserializer<TemplateCollection> {

        @Override
        public TemplateCollection deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            TemplateCollection tplCollection = new TemplateCollection();
            // Input must be an array of objects; anything else throws.
            JsonArray arr = json.getAsJsonArray();
            int s = arr.size();
            for (int i = 0; i < s; i++) {
                JsonObject jObj = arr.get(i).getAsJsonObject();
                // the concrete template class is chosen by module.type
                JsonObject  module = jObj.getAsJsonObject(Template.TEMPLATE);
                // A missing module member gives null here, getInt then falls back to 0, and the
                // element is skipped.
                int id = JsonUtils.getInt(module, Template.TEMPLATE_TYPE, 0);
                Type type = getTypeById(id);
                // Kept elements stay in order, so the list can be shorter than the array.
                if(type != UnKnowTemplate.class){
                    Template tpl = context.deserialize(jObj, type);
                    tplCollection.templates.add(tpl);
                }
            }

            return tplCollection;
        }

    }


    private static class CollectionSerializer implements JsonSerializer<TemplateCollection> {

        @Override
        public JsonElement serialize(TemplateCollection src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the same bare-array shape the deserializer reads, so each module's type must
            // be kept for a round trip to choose the same subclass.
            return context.serialize(src.templates);
        }
    }

    private static class ItemDeserializer implements JsonDeserializer<ItemTemplate> {

        @Override
        public ItemTemplate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = json.getAsJsonObject();

            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // A missing params member yields a null map.
            final Map<String, String> params = context.deserialize(obj.getAsJsonObject(Template.TEMPLATE_KEY_PARAMS), type);

            // A missing id gives 0 and a missing action gives null.
            ItemTemplate item = ItemTemplate.emptyInstance(
                    JsonUtils.getInt(obj, Template.TEMPLATE_KEY_ID, 0),
                    JsonUtils.getString(obj, Template.TEMPLATE_KEY_ACTION, null));

            item.setParams(params);
            // Caches the whole element, id, action and params included, for the getters.
            item.parse(json.toString());
            return (item);
        }

    }


    private static class ItemSerializer implements JsonSerializer<ItemTemplate> {

        @Override
        public JsonElement serialize(ItemTemplate src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the cache as is, so changes made afterwards only through Template's setters
            // are not written.
            return src.getJson();
        }

    }
}
