/*
 * Maps a product-type code sent from an H5 page to the native detail screen for it, and starts
 * that screen with the given id. Several codes share one screen. Any code not listed leaves the
 * user on the current page, with a short toast asking them to upgrade.
 */
package com.beldavik.util;

import android.content.Context;

import com.beldavik.module.destination.activity.CommodityActivity;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.destination.activity.PlayGiftDetailActivity;
import com.beldavik.module.destination.activity.ScenicSpotActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.util.SearchZoneUtil;

/**
 * Opens the native detail page of a product an H5 page asks for (JsBridge appProductDetail).
 * The product type uses the destination search-type codes of AType (PREDEST_*).
 */
public class H5ProtocolUtils {
    private static final int TYPE_HOTEL = 90;
    private static final int TYPE_PLACE = 80;
    private static final int TYPE_TICKETS = 70;
    private static final int TYPE_DAY_TRIP = 60;
    private static final int TYPE_NEWEXPER = 59;
    private static final int TYPE_TRAFFIC = 58;
    private static final int TYPE_SOUVENIR = 50;
    private static final int TYPE_FOOD = 30;
    private static final int TYPE_SHOPPING = 20;

    private H5ProtocolUtils() {
    }

    public static void handleProductDetailJump(Context context, int productType, long id) {
        switch (productType) {
            case TYPE_HOTEL:
                // Hotels take the id as text, plus the arrive and leave dates that the
                // SearchZoneUtil singleton holds at that moment, so the page opens with the stay
                // dates the search header last showed.
                HotelDetailActivity.startActivity(context, String.valueOf(id),
                        SearchZoneUtil.getInstance().getHeadViewArriveDate(),
                        SearchZoneUtil.getInstance().getHeadViewLeaveDate());
                break;
            case TYPE_PLACE:
                ScenicSpotActivity.startActivity(context, id);
                break;
            case TYPE_FOOD:
            case TYPE_SHOPPING:
                CommodityActivity.startToCommodity(context, id);
                break;
            // Tickets, day trips, traffic and new-experience products all open the same page, and
            // only the id tells them apart there.
            case TYPE_TICKETS:
            case TYPE_DAY_TRIP:
            case TYPE_TRAFFIC:
            case TYPE_NEWEXPER:
                NonTicketActivity.startActivity(context, id);
                break;
            case TYPE_SOUVENIR:
                PlayGiftDetailActivity.startActivity(context, id);
                break;
            default:
                ToastUtils.showShort("当前版本暂不支持查看，请升级到最新版本");
                break;
        }
    }
}
