/*
 * Groups goods under one ticket type: a type code and description plus a list of GoodsBean. Each
 * GoodsBean pairs a booking time string with a GoodBean of counts, prices and status codes, and
 * with a PlayTicketBean. All three levels implement Serializable, so an instance can go through
 * Java serialization provided the list implementation and PlayTicketBean are serializable too.
 * Nesting is static throughout, so each level can be built on its own.
 */
package com.beldavik.model.play;

import java.io.Serializable;
import java.util.List;

public class PlayTypePriceBean implements Serializable {

    /**
     * Null until setGoods runs; the getter returns this list itself.
     */
    private List<GoodsBean> goods;
    private int ticketTypeCode;
    private String ticketTypeDesc;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public int getTicketTypeCode() {
        return ticketTypeCode;
    }

    public String getTicketTypeDesc() {
        return ticketTypeDesc;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public void setTicketTypeCode(int ticketTypeCode) {
        this.ticketTypeCode = ticketTypeCode;
    }

    public void setTicketTypeDesc(String ticketTypeDesc) {
        this.ticketTypeDesc = ticketTypeDesc;
    }

    /**
     * Static nested class, so a GoodsBean needs no enclosing PlayTypePriceBean and serializes
     * without one.
     */
    public static class GoodsBean implements Serializable {

        /**
         * Kept as text; nothing here parses it into a date or time.
         */
        private String bookingTime;
        private GoodBean good;
        private PlayTicketBean ticket;

        public String getBookingTime() {
            return bookingTime;
        }

        public GoodBean getGood() {
            return good;
        }

        public PlayTicketBean getTicket() {
            return ticket;
        }

        public void setBookingTime(String bookingTime) {
            this.bookingTime = bookingTime;
        }

        public void setGood(GoodBean good) {
            this.good = good;
        }

        public void setTicket(PlayTicketBean ticket) {
            this.ticket = ticket;
        }

        /**
         * Also static and Serializable, so it can be serialized as part of a GoodsBean or alone.
         */
        public static class GoodBean implements Serializable{

            /**
             * adultNum and childrenNum are separate counts; nothing here adds them or checks them
             * against each other.
             */
            private int adultNum;
            private int childrenNum;
            private String goodName;
            private int goodStatus;
            private int goodVersion;
            /**
             * id is a long while the other numeric fields are int, so it can hold values that
             * would overflow the int fields.
             */
            private long id;
            /**
             * marketPrice and startPrice are ints with no unit conversion here; unset, each reads
             * 0, which cannot be told apart from a real zero price.
             */
            private int marketPrice;
            private int packageTicketFlag;
            private int startPrice;
            private int supplierType;

            public int getAdultNum() {
                return adultNum;
            }

            public int getChildrenNum() {
                return childrenNum;
            }

            public String getGoodName() {
                return goodName;
            }

            public int getGoodStatus() {
                return goodStatus;
            }

            public int getGoodVersion() {
                return goodVersion;
            }

            public long getId() {
                return id;
            }

            public int getMarketPrice() {
                return marketPrice;
            }

            public int getPackageTicketFlag() {
                return packageTicketFlag;
            }

            public int getStartPrice() {
                return startPrice;
            }

            public int getSupplierType() {
                return supplierType;
            }

            public void setAdultNum(int adultNum) {
                this.adultNum = adultNum;
            }

            public void setChildrenNum(int childrenNum) {
                this.childrenNum = childrenNum;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
            }

            public void setGoodStatus(int goodStatus) {
                this.goodStatus = goodStatus;
            }

            public void setGoodVersion(int goodVersion) {
                this.goodVersion = goodVersion;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setMarketPrice(int marketPrice) {
                this.marketPrice = marketPrice;
            }

            public void setPackageTicketFlag(int packageTicketFlag) {
                this.packageTicketFlag = packageTicketFlag;
            }

            public void setStartPrice(int startPrice) {
                this.startPrice = startPrice;
            }

            public void setSupplierType(int supplierType) {
                this.supplierType = supplierType;
            }
        }
    }
}
