/*
 * Carries the content of a journey home page as one Android Parcelable tree: a list of banners
 * plus three sections for pictures, guides and notes, each section holding a list of its own entry
 * type. Picture and note entries nest a cover Parcelable for their image. Every type writes its
 * fields in a fixed order in writeToParcel and reads the same order back in its Parcel
 * constructor, which the matching CREATOR calls; the outer model chains these by writing the
 * banners as a typed list and each section with writeParcelable. Null handling differs by path:
 * topBanner and the sections return as null when written null, while section detail lists return
 * empty.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class JourneyHomeModel implements Parcelable {

    /**
     * Written with writeTypedList and read with createTypedArrayList(JourneyBanner.CREATOR), so
     * elements carry no class name and must all be JourneyBanner, and a null list is read back as
     * null.
     */
    public List<JourneyBanner> topBanner;
    /**
     * Each section is written with writeParcelable, which stores the object's class name before
     * its fields; a null section is written as a null marker and read back as null.
     */
    public TravelPicture travelPicture;
    public TravelGuides travelGuides;
    public TravelNote travelNote;

    /**
     * Banner item; its parcel order is name, id, orderNum, startTime, endTime, hrefUrl, type, cover,
     * createTime, updateTime.
     */
    public static class JourneyBanner implements Parcelable{
        public String name;
        public long id;
        public long orderNum;
        public long startTime;
        public long endTime;
        public String hrefUrl; //跳转链接
        public int type; //跳转方式
        public String cover;
        public long createTime;
        public long updateTime;

        /**
         * Leaves every field at its default (null or 0) for the caller or a parser to fill in.
         */
        public JourneyBanner(){

        }
        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written; the other types in this model
            // return 0 for the same reason.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence is the wire format: ten values, with the int type seventh, between the
            // hrefUrl and cover strings; the Parcel constructor below must keep exactly this order
            // and these types.
            dest.writeString(this.name);
            dest.writeLong(this.id);
            dest.writeLong(this.orderNum);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeString(this.hrefUrl);
            dest.writeInt(this.type);
            dest.writeString(this.cover);
            dest.writeLong(this.createTime);
            dest.writeLong(this.updateTime);
        }

        /**
         * Mirror of writeToParcel; if one side moves or retypes a value, every later read is
         * shifted, so for example reading cover before type would give both of them wrong values,
         * and the read may fail.
         */
        protected JourneyBanner(Parcel in) {
            this.name = in.readString();
            this.id = in.readLong();
            this.orderNum = in.readLong();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.hrefUrl = in.readString();
            this.type = in.readInt();
            this.cover = in.readString();
            this.createTime = in.readLong();
            this.updateTime = in.readLong();
        }

        /**
         * Used by createTypedArrayList in the outer model's Parcel constructor to build each
         * banner, and by Android when a JourneyBanner is unparcelled on its own.
         */
        public static final Creator<JourneyBanner> CREATOR = new Creator<JourneyBanner>() {
            @Override
            public JourneyBanner createFromParcel(Parcel source) {
                return new JourneyBanner(source);
            }

            @Override
            public JourneyBanner[] newArray(int size) {
                return new JourneyBanner[size];
            }
        };
    }

    /**
     * Section with a type code, title, subtitle and a list of picture entries; TravelGuides and
     * TravelNote use the same four-value parcel layout with different entry types.
     */
    public static class TravelPicture implements Parcelable{
        public int type;
        public String title;    //首页导航栏标题
        public String subTitle; //首页导航栏副标题
        /**
         * writeList tags each element with its class, so the list must hold only Parcel-writable
         * values; TravelPicturedetail qualifies because it is Parcelable.
         */
        public List<TravelPicturedetail> detail;

        public TravelPicture(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is type, title, subTitle, then the detail list; the Parcel constructor reads
            // these four in the same order.
            dest.writeInt(this.type);
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeList(this.detail);
        }

        protected TravelPicture(Parcel in) {
            this.type = in.readInt();
            this.title = in.readString();
            this.subTitle = in.readString();
            // readList fills an existing list, so one is created first; a detail list written as
            // null therefore comes back empty here, unlike topBanner, which comes back null.
            this.detail = new ArrayList<TravelPicturedetail>();
            // The loader lets Parcel load TravelPicturedetail from the class name stored with each
            // element and then call its CREATOR.
            in.readList(this.detail, TravelPicturedetail.class.getClassLoader());
        }

        /**
         * Reached through readParcelable in JourneyHomeModel's Parcel constructor, which resolves
         * the stored class name and then looks up this field.
         */
        public static final Creator<TravelPicture> CREATOR = new Creator<TravelPicture>() {
            @Override
            public TravelPicture createFromParcel(Parcel source) {
                return new TravelPicture(source);
            }

            @Override
            public TravelPicture[] newArray(int size) {
                return new TravelPicture[size];
            }
        };
    }

    /**
     * Same layout and parcel order as TravelPicture, but detail holds TravelGuidesdetail entries.
     */
    public static class TravelGuides implements Parcelable{
        public int type;
        public String title;    //首页导航栏标题
        public String subTitle; //首页导航栏副标题
        public List<TravelGuidesdetail> detail;
        public TravelGuides(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeList(this.detail);
        }

        protected TravelGuides(Parcel in) {
            this.type = in.readInt();
            this.title = in.readString();
            this.subTitle = in.readString();
            // As in TravelPicture, a fresh list is filled by readList, so a null list on the
            // writing side arrives as an empty list.
            this.detail = new ArrayList<TravelGuidesdetail>();
            in.readList(this.detail, TravelGuidesdetail.class.getClassLoader());
        }

        public static final Creator<TravelGuides> CREATOR = new Creator<TravelGuides>() {
            @Override
            public TravelGuides createFromParcel(Parcel source) {
                return new TravelGuides(source);
            }

            @Override
            public TravelGuides[] newArray(int size) {
                return new TravelGuides[size];
            }
        };
    }
    /**
     * Same layout and parcel order as TravelPicture, with TravelNotedetail entries in detail.
     */
    public static class TravelNote implements Parcelable{
        public int type;
        public String title;    //首页导航栏标题
        public String subTitle; //首页导航栏副标题
        public List<TravelNotedetail> detail;
        public TravelNote(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeList(this.detail);
        }

        protected TravelNote(Parcel in) {
            this.type = in.readInt();
            this.title = in.readString();
            this.subTitle = in.readString();
            // Created before readList for the same reason as in TravelPicture: a null list written
            // by writeToParcel comes back empty, not null.
            this.detail = new ArrayList<TravelNotedetail>();
            in.readList(this.detail, TravelNotedetail.class.getClassLoader());
        }

        public static final Creator<TravelNote> CREATOR = new Creator<TravelNote>() {
            @Override
            public TravelNote createFromParcel(Parcel source) {
                return new TravelNote(source);
            }

            @Override
            public TravelNote[] newArray(int size) {
                return new TravelNote[size];
            }
        };
    }

    /**
     * Picture item with 22 fields in its parcel, in the order written below; the read side repeats
     * that order exactly.
     */
    public static class TravelPicturedetail implements Parcelable{

        /**
         * Most ids here are strings while userId is a long; changing any field's type means
         * changing the matching write and read calls together, or the values after it shift.
         */
        public String id;
        public String pictureId;
        public String yearWeak;
        public String seqNo;
        public String title;
        public String desc;
        public String label;
        public String location;
        public String countryName;
        public String provinceName;
        public String cityName;
        public long userId;
        public String userAvatar;
        public String userNickName;
        public long createTime;
        public long updateTime;
        public int imgSize;
        public int readNum;
        public int likeNum;
        /**
         * Nested Parcelable written with writeParcelable, so it may be null and is then read back
         * as null.
         */
        public JourneyHomeCover cover;
        public int likeStatus;
        public String createTimeStr;

        public TravelPicturedetail(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.pictureId);
            dest.writeString(this.yearWeak);
            dest.writeString(this.seqNo);
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.label);
            dest.writeString(this.location);
            dest.writeString(this.countryName);
            dest.writeString(this.provinceName);
            dest.writeString(this.cityName);
            dest.writeLong(this.userId);
            dest.writeString(this.userAvatar);
            dest.writeString(this.userNickName);
            dest.writeLong(this.createTime);
            dest.writeLong(this.updateTime);
            dest.writeInt(this.imgSize);
            dest.writeInt(this.readNum);
            dest.writeInt(this.likeNum);
            // cover is the twentieth of the 22 values; writeParcelable stores its class name
            // before its three fields, and readParcelable at the same slot relies on that.
            dest.writeParcelable(this.cover, flags);
            dest.writeInt(this.likeStatus);
            dest.writeString(this.createTimeStr);
        }

        protected TravelPicturedetail(Parcel in) {
            this.id = in.readString();
            this.pictureId = in.readString();
            this.yearWeak = in.readString();
            this.seqNo = in.readString();
            this.title = in.readString();
            this.desc = in.readString();
            this.label = in.readString();
            this.location = in.readString();
            this.countryName = in.readString();
            this.provinceName = in.readString();
            this.cityName = in.readString();
            this.userId = in.readLong();
            this.userAvatar = in.readString();
            this.userNickName = in.readString();
            this.createTime = in.readLong();
            this.updateTime = in.readLong();
            this.imgSize = in.readInt();
            this.readNum = in.readInt();
            this.likeNum = in.readInt();
            // Must stay between likeNum and likeStatus to match the writer; JourneyHomeCover's
            // loader lets readParcelable resolve the stored class name.
            this.cover = in.readParcelable(JourneyHomeCover.class.getClassLoader());
            this.likeStatus = in.readInt();
            this.createTimeStr = in.readString();
        }

        public static final Creator<TravelPicturedetail> CREATOR = new Creator<TravelPicturedetail>() {
            @Override
            public TravelPicturedetail createFromParcel(Parcel source) {
                return new TravelPicturedetail(source);
            }

            @Override
            public TravelPicturedetail[] newArray(int size) {
                return new TravelPicturedetail[size];
            }
        };
    }

    /**
     * Note item; its parcel order follows the field order below.
     */
    public static class TravelNotedetail implements Parcelable {
        public String id;
        public String noteId;
        public long userId;
        public String userAvatar;
        public String userNickName;
        public int incId;
        public String seqNo;
        /**
         * Written eighth, between seqNo and title, as a nested Parcelable; TravelGuidesdetail
         * instead keeps its image as a plain coverUrl string.
         */
        public JourneyHomeCover cover;
        public String title;
        public String label;
        public String location;
        public String countryName;
        public String provinceName;
        public String cityName;
        public int countryCode;
        public int provinceCode;
        public int cityCode;
        public String content;
        public int readNum;
        public int likeNum;
        public long orderNum;
        public long publishTime;
        public long createTime;
        public long updateTime;
        public String publishTimeStr;
        public String createTimeStr;

        public TravelNotedetail(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.noteId);
            dest.writeLong(this.userId);
            dest.writeString(this.userAvatar);
            dest.writeString(this.userNickName);
            dest.writeInt(this.incId);
            dest.writeString(this.seqNo);
            dest.writeParcelable(this.cover, flags);
            dest.writeString(this.title);
            dest.writeString(this.label);
            dest.writeString(this.location);
            dest.writeString(this.countryName);
            dest.writeString(this.provinceName);
            dest.writeString(this.cityName);
            dest.writeInt(this.countryCode);
            dest.writeInt(this.provinceCode);
            dest.writeInt(this.cityCode);
            dest.writeString(this.content);
            dest.writeInt(this.readNum);
            dest.writeInt(this.likeNum);
            dest.writeLong(this.orderNum);
            dest.writeLong(this.publishTime);
            dest.writeLong(this.createTime);
            dest.writeLong(this.updateTime);
            dest.writeString(this.publishTimeStr);
            dest.writeString(this.createTimeStr);
        }

        /**
         * Reads 26 values in writer order: seven identity values, the nested cover, six place
         * names, three int place codes, content, two counters, four longs and two formatted time
         * strings.
         */
        protected TravelNotedetail(Parcel in) {
            this.id = in.readString();
            this.noteId = in.readString();
            this.userId = in.readLong();
            this.userAvatar = in.readString();
            this.userNickName = in.readString();
            this.incId = in.readInt();
            this.seqNo = in.readString();
            this.cover = in.readParcelable(JourneyHomeCover.class.getClassLoader());
            this.title = in.readString();
            this.label = in.readString();
            this.location = in.readString();
            this.countryName = in.readString();
            this.provinceName = in.readString();
            this.cityName = in.readString();
            this.countryCode = in.readInt();
            this.provinceCode = in.readInt();
            this.cityCode = in.readInt();
            this.content = in.readString();
            this.readNum = in.readInt();
            this.likeNum = in.readInt();
            this.orderNum = in.readLong();
            this.publishTime = in.readLong();
            this.createTime = in.readLong();
            this.updateTime = in.readLong();
            this.publishTimeStr = in.readString();
            this.createTimeStr = in.readString();
        }

        public static final Creator<TravelNotedetail> CREATOR = new Creator<TravelNotedetail>() {
            @Override
            public TravelNotedetail createFromParcel(Parcel source) {
                return new TravelNotedetail(source);
            }

            @Override
            public TravelNotedetail[] newArray(int size) {
                return new TravelNotedetail[size];
            }
        };
    }

    /**
     * Guide entry with 18 parcelled values and no nested Parcelable, so its layout holds only
     * strings, ints and longs, with the image kept as the coverUrl string.
     */
    public static class TravelGuidesdetail implements Parcelable{

        public String id;
        public String guideId;
        public int incId;
        public String seqNo;
        public String coverUrl;
        public String title;
        public String countryName;
        public String provinceName;
        public String cityName;
        public int countryCode;
        public int provinceCode;
        public int cityCode;
        public long createTime;
        public long updateTime;
        public long orderNum;
        public int readNum;
        public int likeNum;
        public String createTimeStr;

        public TravelGuidesdetail(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order for the 18 values; the Parcel constructor below repeats it one to one,
            // for example the three int codes following cityName and preceding the three longs.
            dest.writeString(this.id);
            dest.writeString(this.guideId);
            dest.writeInt(this.incId);
            dest.writeString(this.seqNo);
            dest.writeString(this.coverUrl);
            dest.writeString(this.title);
            dest.writeString(this.countryName);
            dest.writeString(this.provinceName);
            dest.writeString(this.cityName);
            dest.writeInt(this.countryCode);
            dest.writeInt(this.provinceCode);
            dest.writeInt(this.cityCode);
            dest.writeLong(this.createTime);
            dest.writeLong(this.updateTime);
            dest.writeLong(this.orderNum);
            dest.writeInt(this.readNum);
            dest.writeInt(this.likeNum);
            dest.writeString(this.createTimeStr);
        }

        /**
         * Mirror of writeToParcel; a new field must be added at the same position on both sides.
         */
        protected TravelGuidesdetail(Parcel in) {
            this.id = in.readString();
            this.guideId = in.readString();
            this.incId = in.readInt();
            this.seqNo = in.readString();
            this.coverUrl = in.readString();
            this.title = in.readString();
            this.countryName = in.readString();
            this.provinceName = in.readString();
            this.cityName = in.readString();
            this.countryCode = in.readInt();
            this.provinceCode = in.readInt();
            this.cityCode = in.readInt();
            this.createTime = in.readLong();
            this.updateTime = in.readLong();
            this.orderNum = in.readLong();
            this.readNum = in.readInt();
            this.likeNum = in.readInt();
            this.createTimeStr = in.readString();
        }

        public static final Creator<TravelGuidesdetail> CREATOR = new Creator<TravelGuidesdetail>() {
            @Override
            public TravelGuidesdetail createFromParcel(Parcel source) {
                return new TravelGuidesdetail(source);
            }

            @Override
            public TravelGuidesdetail[] newArray(int size) {
                return new TravelGuidesdetail[size];
            }
        };
    }

    /**
     * Image reference parcelled as imgUrl, width, hight; it is the nested cover of picture and
     * note entries and is read back through its own CREATOR.
     */
    public static class JourneyHomeCover implements Parcelable{
        public String imgUrl;
        public int width;
        public int hight;

        public JourneyHomeCover(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imgUrl);
            dest.writeInt(this.width);
            dest.writeInt(this.hight);
        }

        protected JourneyHomeCover(Parcel in) {
            this.imgUrl = in.readString();
            this.width = in.readInt();
            this.hight = in.readInt();
        }

        public static final Creator<JourneyHomeCover> CREATOR = new Creator<JourneyHomeCover>() {
            @Override
            public JourneyHomeCover createFromParcel(Parcel source) {
                return new JourneyHomeCover(source);
            }

            @Override
            public JourneyHomeCover[] newArray(int size) {
                return new JourneyHomeCover[size];
            }
        };
    }

    /**
     * Leaves topBanner and all three sections null; writeToParcel still works because
     * writeTypedList and writeParcelable both accept null.
     */
    public JourneyHomeModel(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Outer order is the banner list, then the picture, guides and note sections; the Parcel
        // constructor reads them in that order.
        dest.writeTypedList(this.topBanner);
        dest.writeParcelable(this.travelPicture, flags);
        dest.writeParcelable(this.travelGuides, flags);
        dest.writeParcelable(this.travelNote, flags);
    }

    protected JourneyHomeModel(Parcel in) {
        // createTypedArrayList returns null when a null list was written; otherwise it builds each
        // banner through JourneyBanner.CREATOR.
        this.topBanner = in.createTypedArrayList(JourneyBanner.CREATOR);
        // readParcelable reads the stored class name and loads it with this loader before calling
        // that class's CREATOR, so the loader must be able to see TravelPicture; guides and notes
        // below work the same way.
        this.travelPicture = in.readParcelable(TravelPicture.class.getClassLoader());
        this.travelGuides = in.readParcelable(TravelGuides.class.getClassLoader());
        this.travelNote = in.readParcelable(TravelNote.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild the whole tree; it calls the Parcel constructor, which
     * reaches every nested type's CREATOR.
     */
    public static final Creator<JourneyHomeModel> CREATOR = new Creator<JourneyHomeModel>() {
        @Override
        public JourneyHomeModel createFromParcel(Parcel source) {
            return new JourneyHomeModel(source);
        }

        @Override
        public JourneyHomeModel[] newArray(int size) {
            return new JourneyHomeModel[size];
        }
    };
}
