// Stand-in for the Baidu Location SDK (com.baidu.location), not served by Maven Central: only the members the app calls.
package com.baidu.location;

public final class Address {
    public final String country;
    public final String countryCode;
    public final String city;
    public final String cityCode;
    public final String district;
    public final String street;

    private Address(Builder b) {
        country = b.country;
        countryCode = b.countryCode;
        city = b.city;
        cityCode = b.cityCode;
        district = b.district;
        street = b.street;
    }

    public static class Builder {
        private String country;
        private String countryCode;
        private String city;
        private String cityCode;
        private String district;
        private String street;

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder cityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
