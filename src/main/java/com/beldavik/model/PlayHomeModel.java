/*
 * Holds the data for a city's play home screen (banners, navigation entries, a ranked top section,
 * product categories, hot destinations and topics) and lets the whole tree pass through an Android
 * Parcel. Each type writes its fields in writeToParcel, and its protected Parcel constructor reads
 * them back in the same order; each CREATOR calls that constructor. Nested lists go through
 * writeTypedList and come back through createTypedArrayList with the element type's CREATOR, while
 * single nested objects use writeParcelable and readParcelable. The empty public constructors
 * leave every field at its Java default, so callers fill the public fields directly.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PlayHomeModel implements Parcelable {

    public String cityName;

    public long cityId;

    public List<PlayBanner> bannerImageUrls;

    public List<DynamicNavigation> dynamicNavigation;

    public TopResult topResults;

    public List<ProductsCategory> products;

    public int flag;

    public List<HotDestination> hotDestinations;

    public Topics topics;

    /**
     * The platform calls createFromParcel to rebuild a PlayHomeModel, and it simply delegates to
     * the protected Parcel constructor. newArray only allocates an array of nulls of the requested
     * size.
     */
    public static final Creator<PlayHomeModel> CREATOR = new Creator<PlayHomeModel>() {
        @Override
        public PlayHomeModel createFromParcel(Parcel in) {
            return new PlayHomeModel(in);
        }

        @Override
        public PlayHomeModel[] newArray(int size) {
            return new PlayHomeModel[size];
        }
    };

    public PlayHomeModel() {

    }

    /**
     * Reads cityName, cityId and flag first, then the lists and objects, which is not the order
     * the fields are declared in. The read order must match writeToParcel exactly, because a
     * Parcel carries no field names. One swapped or missing read shifts every value after it.
     */
    protected PlayHomeModel(Parcel in) {
        cityName = in.readString();
        cityId = in.readLong();
        flag = in.readInt();
        // writeTypedList records -1 for a null list, so a null list comes back as null and an
        // empty list comes back as an empty ArrayList. Each element is rebuilt through
        // PlayBanner.CREATOR.
        bannerImageUrls = in.createTypedArrayList(PlayBanner.CREATOR);
        dynamicNavigation = in.createTypedArrayList(DynamicNavigation.CREATOR);
        // readParcelable reads the class name that writeParcelable stored and looks up its CREATOR
        // through this class loader. If null was written, it returns null, so topResults and
        // topics may be null after unparceling.
        topResults = in.readParcelable(TopResult.class.getClassLoader());
        products = in.createTypedArrayList(ProductsCategory.CREATOR);
        hotDestinations = in.createTypedArrayList(HotDestination.CREATOR);
        topics = in.readParcelable(Topics.class.getClassLoader());
    }


    /**
     * Returns 0 because none of these types writes a file descriptor. The nested types return 0
     * for the same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is passed on to the nested writeParcelable calls, so topResults and
     * topics are written with the same flags as their parent. The typed lists ignore it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeLong(cityId);
        // flag is written third, straight after cityId, because the constructor reads it there.
        // Moving it next to its declaration would break decoding.
        dest.writeInt(flag);
        dest.writeTypedList(bannerImageUrls);
        dest.writeTypedList(dynamicNavigation);
        dest.writeParcelable(topResults, flags);
        dest.writeTypedList(products);
        dest.writeTypedList(hotDestinations);
        dest.writeParcelable(topics, flags);
    }

    /**
     * A main category with its own list of products, nested inside PlayHomeModel.products. When it
     * is parceled, its Product list is written in full inside the parent's stream.
     */
    public static class ProductsCategory implements Parcelable {
        public int mainCategoryId;

        public String mainCategoryName;

        public List<Product> products;

        public static final Creator<ProductsCategory> CREATOR = new Creator<ProductsCategory>() {
            @Override
            public ProductsCategory createFromParcel(Parcel in) {
                return new ProductsCategory(in);
            }

            @Override
            public ProductsCategory[] newArray(int size) {
                return new ProductsCategory[size];
            }
        };

        public ProductsCategory() {

        }

        /**
         * Reads the id, then the name, then the product list. The list is read last, and each
         * element through Product.CREATOR, which matches the writer's order.
         */
        protected ProductsCategory(Parcel in) {
            mainCategoryId = in.readInt();
            mainCategoryName = in.readString();
            products = in.createTypedArrayList(Product.CREATOR);
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mainCategoryId);
            dest.writeString(mainCategoryName);
            dest.writeTypedList(products);
        }
    }

    /**
     * The top section's header and its ranked TopDetail entries. Both the writer and the reader
     * put title before subTitle, even though subTitle is declared first.
     */
    public static class TopResult implements Parcelable {
        public String subTitle;

        public String title;

        public List<TopDetail> details;

        public int type;

        public static final Creator<TopResult> CREATOR = new Creator<TopResult>() {
            @Override
            public TopResult createFromParcel(Parcel in) {
                return new TopResult(in);
            }

            @Override
            public TopResult[] newArray(int size) {
                return new TopResult[size];
            }
        };

        public TopResult() {

        }

        /**
         * Reads in the order title, subTitle, type, details. details becomes null if a null list
         * was written.
         */
        protected TopResult(Parcel in) {
            title = in.readString();
            subTitle = in.readString();
            type = in.readInt();
            details = in.createTypedArrayList(TopDetail.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the same four values in the order the constructor reads them. Adding a field
         * means adding it at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(subTitle);
            dest.writeInt(type);
            dest.writeTypedList(details);

        }
    }


    /**
     * One banner entry. All four fields are flat, so writeToParcel and the constructor each touch
     * them once, in the same order: imageUrl, jumpWay, jumpValue, name.
     */
    public static class PlayBanner implements Parcelable {
        public String imageUrl;
        public int jumpWay;
        public String jumpValue;
        public String name;

        public static final Creator<PlayBanner> CREATOR = new Creator<PlayBanner>() {
            @Override
            public PlayBanner createFromParcel(Parcel in) {
                return new PlayBanner(in);
            }

            @Override
            public PlayBanner[] newArray(int size) {
                return new PlayBanner[size];
            }
        };

        public PlayBanner() {

        }

        /**
         * Strings may be null. Parcel.writeString stores a null marker, and readString returns
         * null for it, so null fields come back as null.
         */
        protected PlayBanner(Parcel in) {
            imageUrl = in.readString();
            jumpWay = in.readInt();
            jumpValue = in.readString();
            name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageUrl);
            dest.writeInt(jumpWay);
            dest.writeString(jumpValue);
            dest.writeString(name);
        }
    }

    /**
     * One dynamic navigation entry. naviValue is kept as a String and can be read as a number
     * through getDynamicValue. All twelve fields are flat primitives or strings, written and read
     * in declaration order.
     */
    public static class DynamicNavigation implements Parcelable {
        public int id;

        public int naviType;

        public String naviValue;

        public String naviName;

        public int country;

        public String countryName;

        public int province;

        public String provinceName;

        public int city;

        public String cityName;

        public String imageUrl;

        public String icon;

        public static final Creator<DynamicNavigation> CREATOR = new Creator<DynamicNavigation>() {
            @Override
            public DynamicNavigation createFromParcel(Parcel in) {
                return new DynamicNavigation(in);
            }

            @Override
            public DynamicNavigation[] newArray(int size) {
                return new DynamicNavigation[size];
            }
        };

        public DynamicNavigation() {

        }

        /**
         * Parses naviValue as a base-10 int. For example, "12" gives 12. Any exception, including
         * the NumberFormatException that Integer.parseInt throws for null, "", "abc" or a value
         * beyond int range, gives -1. A stored "-1" also gives -1, so callers cannot tell it apart
         * from a failed parse.
         */
        public int getDynamicValue() {
            try {
                return Integer.parseInt(naviValue);
            } catch (Exception e) {
                return -1;
            }
        }

        /**
         * Twelve reads in declaration order, mirroring writeToParcel one for one. An int read
         * where a String was written would misalign every later value.
         */
        protected DynamicNavigation(Parcel in) {
            id = in.readInt();
            naviType = in.readInt();
            naviValue = in.readString();
            naviName = in.readString();
            country = in.readInt();
            countryName = in.readString();
            province = in.readInt();
            provinceName = in.readString();
            city = in.readInt();
            cityName = in.readString();
            imageUrl = in.readString();
            icon = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(naviType);
            dest.writeString(naviValue);
            dest.writeString(naviName);
            dest.writeInt(country);
            dest.writeString(countryName);
            dest.writeInt(province);
            dest.writeString(provinceName);
            dest.writeInt(city);
            dest.writeString(cityName);
            dest.writeString(imageUrl);
            dest.writeString(icon);
        }
    }

    /**
     * One hot destination record. createTime and updateTime are carried as raw strings and are
     * never parsed here. id is a long, so it is written with writeLong and read with readLong.
     */
    public static class HotDestination implements Parcelable {
        public long id;

        public int country;

        public String countryName;

        public int province;

        public String provinceName;

        public int city;

        public String cityName;

        public String imageUrl;

        public int productNum;

        public int weight;

        public int enable;

        public int operator;

        public String operatorName;

        public String createTime;

        public String updateTime;

        public static final Creator<HotDestination> CREATOR = new Creator<HotDestination>() {
            @Override
            public HotDestination createFromParcel(Parcel in) {
                return new HotDestination(in);
            }

            @Override
            public HotDestination[] newArray(int size) {
                return new HotDestination[size];
            }
        };

        public HotDestination() {

        }

        /**
         * Fifteen reads in declaration order, starting with the long id. Changing the width of id
         * to int on only one side would shift every later field by four bytes.
         */
        protected HotDestination(Parcel in) {
            id = in.readLong();
            country = in.readInt();
            countryName = in.readString();
            province = in.readInt();
            provinceName = in.readString();
            city = in.readInt();
            cityName = in.readString();
            imageUrl = in.readString();
            productNum = in.readInt();
            weight = in.readInt();
            enable = in.readInt();
            operator = in.readInt();
            operatorName = in.readString();
            createTime = in.readString();
            updateTime = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeInt(country);
            dest.writeString(countryName);
            dest.writeInt(province);
            dest.writeString(provinceName);
            dest.writeInt(city);
            dest.writeString(cityName);
            dest.writeString(imageUrl);
            dest.writeInt(productNum);
            dest.writeInt(weight);
            dest.writeInt(enable);
            dest.writeInt(operator);
            dest.writeString(operatorName);
            dest.writeString(createTime);
            dest.writeString(updateTime);
        }
    }

    /**
     * The topics section: a header plus its TopicDetail list. Unlike TopResult, it also carries an
     * imageUrl between subTitle and type.
     */
    public static class Topics implements Parcelable {
        public String title;

        public String subTitle;

        public String imageUrl;

        public int type;

        public List<TopicDetail> details;

        public static final Creator<Topics> CREATOR = new Creator<Topics>() {
            @Override
            public Topics createFromParcel(Parcel in) {
                return new Topics(in);
            }

            @Override
            public Topics[] newArray(int size) {
                return new Topics[size];
            }
        };

        public Topics() {

        }

        /**
         * Reads title, subTitle, imageUrl and type, then the details list through
         * TopicDetail.CREATOR, in the order writeToParcel uses.
         */
        protected Topics(Parcel in) {
            title = in.readString();
            subTitle = in.readString();
            imageUrl = in.readString();
            type = in.readInt();
            details = in.createTypedArrayList(TopicDetail.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(subTitle);
            dest.writeString(imageUrl);
            dest.writeInt(type);
            dest.writeTypedList(details);
        }
    }

    /**
     * A ranked entry in the top section. commentScore is written and read last, after colourType.
     */
    public static class TopDetail implements Parcelable {
        /**
         * commentScore is declared first but sits last in the stream.
         */
        public double commentScore;

        public int seqNum;

        public int productId;

        public String productImgUrl;

        public String productName;

        public String subCategoryId;

        public String subCategoryName;

        /**
         * startingPrice is a long here and goes through writeLong and readLong, while
         * Product.startingPrice is an int. Values cannot be moved between the two types without a
         * cast.
         */
        public long startingPrice;

        public int ticketFlag;
        public int colourType;
        public static final Creator<TopDetail> CREATOR = new Creator<TopDetail>() {
            @Override
            public TopDetail createFromParcel(Parcel in) {
                return new TopDetail(in);
            }

            @Override
            public TopDetail[] newArray(int size) {
                return new TopDetail[size];
            }
        };

        public TopDetail() {

        }

        /**
         * Ten reads, matching writeToParcel in order: seqNum, productId, then four strings, then
         * the long price, ticketFlag, colourType, and the double score.
         */
        protected TopDetail(Parcel in) {
            seqNum = in.readInt();
            productId = in.readInt();
            productImgUrl = in.readString();
            productName = in.readString();
            subCategoryId = in.readString();
            subCategoryName = in.readString();
            startingPrice = in.readLong();
            ticketFlag = in.readInt();
            colourType = in.readInt();
            commentScore = in.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(seqNum);
            dest.writeInt(productId);
            dest.writeString(productImgUrl);
            dest.writeString(productName);
            dest.writeString(subCategoryId);
            dest.writeString(subCategoryName);
            dest.writeLong(startingPrice);
            dest.writeInt(ticketFlag);
            dest.writeInt(colourType);
            dest.writeDouble(commentScore);
        }
    }

    /**
     * A product inside a ProductsCategory, with its own list of Tag objects. Its parcel form nests
     * a typed list between two primitive fields.
     */
    public static class Product implements Parcelable {
        public long id;

        public String name;

        public int subCategoryId;

        public String subCategoryName;

        public int cityId;

        public String cityName;

        public String cover;

        public int sellNum;

        /**
         * startingPrice is an int here, written with writeInt and read with readInt, unlike the
         * long in TopDetail.
         */
        public int startingPrice;

        public int colourType;

        public List<Tag> tag;

        public double commentScore;

        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product(in);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };

        public Product() {

        }

        /**
         * Reads ten flat values, then the Tag list, then commentScore. Because the list sits in
         * the middle, a list the reader could not consume in full would misplace commentScore.
         */
        protected Product(Parcel in) {
            id = in.readLong();
            name = in.readString();
            subCategoryId = in.readInt();
            subCategoryName = in.readString();
            cityId = in.readInt();
            cityName = in.readString();
            cover = in.readString();
            sellNum = in.readInt();
            startingPrice = in.readInt();
            colourType = in.readInt();
            // createTypedArrayList first reads the element count. A count of -1 yields null, and
            // otherwise each Tag is rebuilt through Tag.CREATOR before commentScore is read.
            tag = in.createTypedArrayList(Tag.CREATOR);
            commentScore = in.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the values in the same sequence the constructor reads them, with tag written
         * through writeTypedList just before the final writeDouble.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeInt(subCategoryId);
            dest.writeString(subCategoryName);
            dest.writeInt(cityId);
            dest.writeString(cityName);
            dest.writeString(cover);
            dest.writeInt(sellNum);
            dest.writeInt(startingPrice);
            dest.writeInt(colourType);
            dest.writeTypedList(tag);
            dest.writeDouble(commentScore);
        }
    }

    /**
     * A small label attached to a Product: two ints and a name, parceled in declaration order.
     */
    public static class Tag implements Parcelable {
        public int type;

        public int code;

        public String name;

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        public Tag() {

        }

        /**
         * Reads type, code and name in the order writeToParcel uses. A null name survives the
         * round trip as null.
         */
        protected Tag(Parcel in) {
            type = in.readInt();
            code = in.readInt();
            name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(code);
            dest.writeString(name);
        }
    }

    /**
     * One topic entry inside Topics.details. It has the same bookkeeping fields as HotDestination
     * (productNum, weight, enable, operator, operatorName and the two time strings), but no
     * location fields.
     */
    public static class TopicDetail implements Parcelable {
        public long id;

        public String title;

        public String subTitle;

        public String imageUrl;

        public int productNum;

        public int weight;

        public int enable;

        public int operator;

        public String operatorName;

        public String createTime;

        public String updateTime;

        public static final Creator<TopicDetail> CREATOR = new Creator<TopicDetail>() {
            @Override
            public TopicDetail createFromParcel(Parcel in) {
                return new TopicDetail(in);
            }

            @Override
            public TopicDetail[] newArray(int size) {
                return new TopicDetail[size];
            }
        };

        public TopicDetail() {

        }

        /**
         * Eleven reads in declaration order, starting with the long id. The order and the widths
         * must stay identical to writeToParcel below.
         */
        protected TopicDetail(Parcel in) {
            id = in.readLong();
            title = in.readString();
            subTitle = in.readString();
            imageUrl = in.readString();
            productNum = in.readInt();
            weight = in.readInt();
            enable = in.readInt();
            operator = in.readInt();
            operatorName = in.readString();
            createTime = in.readString();
            updateTime = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the long id, three strings, four ints, and three strings, which is the exact
         * order the constructor reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(title);
            dest.writeString(subTitle);
            dest.writeString(imageUrl);
            dest.writeInt(productNum);
            dest.writeInt(weight);
            dest.writeInt(enable);
            dest.writeInt(operator);
            dest.writeString(operatorName);
            dest.writeString(createTime);
            dest.writeString(updateTime);
        }
    }

}
