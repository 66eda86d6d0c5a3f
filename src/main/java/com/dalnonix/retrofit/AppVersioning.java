/*
 * Holds the parsed body of a version-check response: a status code, an error text and a nested
 * payload with per-platform app version numbers, force-update values and a list of cities with
 * coordinates and a radius. Gson fills each field from the JSON key named in @SerializedName, or
 * from the field's own name where no annotation is given. Callers reach the nested objects through
 * getData(), then getVersionData() or getCities(). Every field is a boxed or object type, so a key
 * missing from the JSON leaves null rather than zero, and callers must check before unboxing.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppVersioning {
    /**
     * The JSON key "error_message" fills this field, so getMessage() returns the error text and
     * not the value under the key called "message".
     */
    @SerializedName("error_message")
    @Expose
    private String message;
    @SerializedName("status_code")
    @Expose
    private Integer status;
    /**
     * The JSON key "message" is read as an object into Data here, so a response whose "message" is
     * a plain string fails to parse.
     */
    @SerializedName("message")
    @Expose
    private Data data;
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
    public class City {

        @Expose
        private String name;
        @Expose
        private Double latitude;
        @Expose
        private Double longitude;
        /**
         * Read from the key "radius" rather than the field name, so renaming the field keeps the
         * mapping but changing the annotation breaks it.
         */
        @SerializedName("radius")
        @Expose
        private Double radialLimit;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public Double getRadialLimit() {
            return radialLimit;
        }

        public void setRadialLimit(Double radius) {
            this.radialLimit = radius;
        }

    }

    public class Data {

        @SerializedName("version_data")
        @Expose
        private VersionData versionData;
        /**
         * The explicit null is the same as the default, so an absent "cities" key makes
         * getCities() return null, not an empty list.
         */
        @SerializedName("cities")
        @Expose
        private List<City> cities = null;

        public VersionData getVersionData() {
            return versionData;
        }

        public void setVersionData(VersionData versionData) {
            this.versionData = versionData;
        }

        public List<City> getCities() {
            return cities;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }

    }

    /**
     * Four version numbers and four force-update values, one for each pairing of cp or sp with
     * android or ios; the force-update values are Integer, not boolean, so their meaning rests on
     * the numbers the server sends.
     */
    public class VersionData {

        @SerializedName("cp_android_app_version")
        @Expose
        private Integer cpAndroidAppVersion;
        @SerializedName("cp_ios_app_version")
        @Expose
        private Integer cpIosAppVersion;
        @SerializedName("sp_ios_app_version")
        @Expose
        private Integer spIosAppVersion;
        @SerializedName("sp_android_app_version")
        @Expose
        private Integer spAndroidAppVersion;
        @SerializedName("cp_android_force_update")
        @Expose
        private Integer cpAndroidForceUpdate;
        @SerializedName("cp_ios_force_update")
        @Expose
        private Integer cpIosForceUpdate;
        @SerializedName("sp_ios_force_update")
        @Expose
        private Integer spIosForceUpdate;
        @SerializedName("sp_android_force_update")
        @Expose
        private Integer spAndroidForceUpdate;

        public Integer getSpIosAppVersion() {
            return spIosAppVersion;
        }

        public void setSpIosAppVersion(Integer spIosAppVersion) {
            this.spIosAppVersion = spIosAppVersion;
        }

        public Integer getSpAndroidAppVersion() {
            return spAndroidAppVersion;
        }

        public void setSpAndroidAppVersion(Integer spAndroidAppVersion) {
            this.spAndroidAppVersion = spAndroidAppVersion;
        }

        public Integer getCpIosAppVersion() {
            return cpIosAppVersion;
        }

        public void setCpIosAppVersion(Integer cpIosAppVersion) {
            this.cpIosAppVersion = cpIosAppVersion;
        }

        public Integer getCpAndroidAppVersion() {
            return cpAndroidAppVersion;
        }

        public void setCpAndroidAppVersion(Integer cpAndroidAppVersion) {
            this.cpAndroidAppVersion = cpAndroidAppVersion;
        }

        public Integer getSpIosForceUpdate() {
            return spIosForceUpdate;
        }

        public void setSpIosForceUpdate(Integer spIosForceUpdate) {
            this.spIosForceUpdate = spIosForceUpdate;
        }

        public Integer getSpAndroidForceUpdate() {
            return spAndroidForceUpdate;
        }

        public void setSpAndroidForceUpdate(Integer spAndroidForceUpdate) {
            this.spAndroidForceUpdate = spAndroidForceUpdate;
        }

        public Integer getCpIosForceUpdate() {
            return cpIosForceUpdate;
        }

        public void setCpIosForceUpdate(Integer cpIosForceUpdate) {
            this.cpIosForceUpdate = cpIosForceUpdate;
        }

        public Integer getCpAndroidForceUpdate() {
            return cpAndroidForceUpdate;
        }

        public void setCpAndroidForceUpdate(Integer cpAndroidForceUpdate) {
            this.cpAndroidForceUpdate = cpAndroidForceUpdate;
        }
    }
}
