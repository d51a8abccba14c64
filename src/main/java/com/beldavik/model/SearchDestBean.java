/*
 * Models a destination-search result split into a foreign section and an inland section. Each
 * section holds a list of hot destinations and a list of city groups, and each city group holds
 * detailed city entries. Every type except CityInfosBean implements Android's Parcelable through a
 * static CREATOR, which hands the Parcel to the class's protected Parcel constructor. That
 * constructor must read values in exactly the order its writeToParcel writes them. ForeignBean
 * parcels its two lists by passing each element to HotDestinationsBean and CitiesBean, whose
 * constructors and writeToParcel pair up field by field.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchDestBean implements Parcelable {

    /**
     * Android finds this public static CREATOR field by name when it rebuilds an object from a
     * Parcel. createFromParcel delegates to the protected constructor. newArray only allocates an
     * array of nulls of the requested size, which the framework fills.
     */
    public static final Creator<SearchDestBean> CREATOR = new Creator<SearchDestBean>() {
        @Override
        public SearchDestBean createFromParcel(Parcel in) {
            return new SearchDestBean(in);
        }

        @Override
        public SearchDestBean[] newArray(int size) {
            return new SearchDestBean[size];
        }
    };

    /**
     * Public no-argument constructor, so an instance can be built empty and filled through the
     * setters. foreign and inland stay null until set.
     */
    public SearchDestBean() {
    }

    private ForeignBean foreign;
    private InlandBean inland;

    protected SearchDestBean(Parcel in) {
    }

    public ForeignBean getForeign() {
        return foreign;
    }

    public InlandBean getInland() {
        return inland;
    }

    public void setForeign(ForeignBean foreign) {
        this.foreign = foreign;
    }

    public void setInland(InlandBean inland) {
        this.inland = inland;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel. The same value is
     * returned by every describeContents in this class.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * The foreign section. Both of its lists are parcelled as typed lists, and each element is
     * written and read by its own class.
     */
    public static class ForeignBean implements Parcelable {

        public static final Creator<ForeignBean> CREATOR = new Creator<ForeignBean>() {
            @Override
            public ForeignBean createFromParcel(Parcel in) {
                return new ForeignBean(in);
            }

            @Override
            public ForeignBean[] newArray(int size) {
                return new ForeignBean[size];
            }
        };


        /**
         * Lets the section be built empty. Both lists stay null until their setters are called.
         */
        public ForeignBean() {
        }

        private List<HotDestinationsBean> hotDestinations;
        private List<CitiesBean> cities;

        public List<CitiesBean> getCities() {
            return cities;
        }

        public List<HotDestinationsBean> getHotDestinations() {
            return hotDestinations;
        }

        public void setCities(List<CitiesBean> cities) {
            this.cities = cities;
        }

        public void setHotDestinations(List<HotDestinationsBean> hotDestinations) {
            this.hotDestinations = hotDestinations;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes hotDestinations before cities, and the Parcel constructor reads them back in
            // that same order. Swapping either side would feed one list's data into the other
            // list's CREATOR. writeTypedList records a null list as length -1, so a null field
            // comes back as null.
            dest.writeTypedList(this.hotDestinations);
            dest.writeTypedList(this.cities);
        }

        protected ForeignBean(Parcel in) {
            // createTypedArrayList first reads the length, then builds each element through
            // HotDestinationsBean.CREATOR. The element layout is therefore fixed by
            // HotDestinationsBean.writeToParcel.
            this.hotDestinations = in.createTypedArrayList(HotDestinationsBean.CREATOR);
            this.cities = in.createTypedArrayList(CitiesBean.CREATOR);
        }

    }

    /**
     * The inland section, holding the same two list types as ForeignBean but declaring cities
     * first.
     */
    public static class InlandBean implements Parcelable {

        public static final Creator<InlandBean> CREATOR = new Creator<InlandBean>() {
            @Override
            public InlandBean createFromParcel(Parcel in) {
                return new InlandBean(in);
            }

            @Override
            public InlandBean[] newArray(int size) {
                return new InlandBean[size];
            }
        };


        /**
         * Lets the section be built empty and filled through setCities and setHotDestinations.
         */
        public InlandBean() {
        }

        private List<CitiesBean> cities;
        private List<HotDestinationsBean> hotDestinations;

        public List<CitiesBean> getCities() {
            return cities;
        }

        public List<HotDestinationsBean> getHotDestinations() {
            return hotDestinations;
        }

        public void setCities(List<CitiesBean> cities) {
            this.cities = cities;
        }

        public void setHotDestinations(List<HotDestinationsBean> hotDestinations) {
            this.hotDestinations = hotDestinations;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected InlandBean(Parcel in) {
        }
    }

    /**
     * One featured destination. It holds an int id, a destination string, a type, a landmark, and
     * city, province and country values, each as an int plus a name. It also holds an image
     * string, an ordering number and a time zone value.
     */
    public static class HotDestinationsBean implements Parcelable {

        public static final Creator<HotDestinationsBean> CREATOR = new Creator<HotDestinationsBean>() {
            @Override
            public HotDestinationsBean createFromParcel(Parcel in) {
                return new HotDestinationsBean(in);
            }

            @Override
            public HotDestinationsBean[] newArray(int size) {
                return new HotDestinationsBean[size];
            }
        };

        /**
         * The initializer sets 8 first. The Parcel constructor, the only constructor declared
         * here, then replaces it with the int read last.
         */
        private int timeZone =8;
        private int id;
        private String destination;
        private int type;
        private int landmark;
        private String landmarkName;
        private int city;
        private String cityName;
        private int province;
        private String provinceName;
        private int country;
        private String countryName;
        private String img;
        private int orderNum;

        /**
         * Reads fields in the exact order writeToParcel writes them: id, destination, type,
         * landmark, landmarkName, city, cityName, province, provinceName, country, countryName,
         * img, orderNum, timeZone. readString returns null wherever a null String was written, so
         * an unset name stays null after the round trip.
         */
        protected HotDestinationsBean(Parcel in) {
            id = in.readInt();
            destination = in.readString();
            type = in.readInt();
            landmark = in.readInt();
            landmarkName = in.readString();
            city = in.readInt();
            cityName = in.readString();
            province = in.readInt();
            provinceName = in.readString();
            country = in.readInt();
            countryName = in.readString();
            img = in.readString();
            orderNum = in.readInt();
            timeZone = in.readInt();
        }

        public int getCity() {
            return city;
        }

        public String getCityName() {
            return cityName;
        }

        public int getCountry() {
            return country;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getDestination() {
            return destination;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getLandmark() {
            return landmark;
        }

        public Object getLandmarkName() {
            return landmarkName;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public int getProvince() {
            return province;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public int getTimeZone() {
            return timeZone;
        }

        public int getType() {
            return type;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCountry(int country) {
            this.country = country;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLandmark(int landmark) {
            this.landmark = landmark;
        }

        public void setLandmarkName(String landmarkName) {
            this.landmarkName = landmarkName;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public void setProvince(int province) {
            this.province = province;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Int and String writes alternate in the same order the constructor reads them. A new
            // field must be appended at the same position in both methods. Otherwise every later
            // value is read from the wrong offset, for example cityName would be read as an int.
            dest.writeInt(this.id);
            dest.writeString(this.destination);
            dest.writeInt(this.type);
            dest.writeInt(this.landmark);
            dest.writeString(this.landmarkName);
            dest.writeInt(this.city);
            dest.writeString(this.cityName);
            dest.writeInt(this.province);
            dest.writeString(this.provinceName);
            dest.writeInt(this.country);
            dest.writeString(this.countryName);
            dest.writeString(this.img);
            dest.writeInt(this.orderNum);
            dest.writeInt(this.timeZone);
        }
    }

    /**
     * A group of cities under one name and int code. It also holds a minSort value and a list of
     * CityInfosBean entries.
     */
    public static class CitiesBean implements Parcelable {

        public static final Creator<CitiesBean> CREATOR = new Creator<CitiesBean>() {
            @Override
            public CitiesBean createFromParcel(Parcel in) {
                return new CitiesBean(in);
            }

            @Override
            public CitiesBean[] newArray(int size) {
                return new CitiesBean[size];
            }
        };


        private int minSort;
        private String name;
        private int code;
        private List<CityInfosBean> cityInfos;

        /**
         * Reads minSort, code, then name, matching the order writeToParcel uses. The two ints come
         * before the String here, unlike the declaration order of the fields.
         */
        protected CitiesBean(Parcel in) {
            minSort = in.readInt();
            code = in.readInt();
            name = in.readString();
        }

        public List<CityInfosBean> getCityInfos() {
            return cityInfos;
        }

        public int getCode() {
            return code;
        }

        public int getMinSort() {
            return minSort;
        }

        public String getName() {
            return name;
        }

        public void setCityInfos(List<CityInfosBean> cityInfos) {
            this.cityInfos = cityInfos;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMinSort(int minSort) {
            this.minSort = minSort;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must stay minSort, code, name to match the Parcel constructor. Putting
            // name first would make the constructor read string data as minSort.
            dest.writeInt(this.minSort);
            dest.writeInt(this.code);
            dest.writeString(this.name);
        }

        /**
         * One city or area entry. It is a plain bean with no Parcelable or Serializable, so it
         * defines no parcel layout of its own.
         */
        public static class CityInfosBean {

            /**
             * The is prefix makes its accessors isGroup and setGroup.
             */
            private boolean isGroup;
            private int areaType;
            private int type;
            private int id;
            private String name;
            private String parentName;
            /**
             * Starts at 8 when an entry is created with the default constructor. It changes only
             * through setTimeZone.
             */
            private int timeZone = 8;
            private int sort;
            /**
             * parentId is a long, while id is an int, so a parent id beyond the int range still
             * fits here.
             */
            private long parentId;

            public int getAreaType() {
                return areaType;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public long getParentId() {
                return parentId;
            }

            public String getParentName() {
                return parentName;
            }

            public int getSort() {
                return sort;
            }

            public int getTimeZone() {
                return timeZone;
            }

            public int getType() {
                return type;
            }

            public boolean isGroup() {
                return isGroup;
            }

            public void setAreaType(int areaType) {
                this.areaType = areaType;
            }

            public void setGroup(boolean group) {
                isGroup = group;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParentId(long parentId) {
                this.parentId = parentId;
            }

            public void setParentName(String parentName) {
                this.parentName = parentName;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setTimeZone(int timeZone) {
                this.timeZone = timeZone;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
