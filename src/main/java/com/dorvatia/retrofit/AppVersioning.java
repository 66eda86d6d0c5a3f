/*
 * Holds the parsed reply of appVersioningCall: a message and status plus a data object that nests
 * a single version_data record. Gson fills the fields reflectively, so JSON keys must match the
 * field name or its @SerializedName value. The accessors only read and write those fields.
 */
package com.dorvatia.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersioning {

    @Expose
    private String message;
    /**
     * An Integer, so a reply without status leaves it null. Unboxing getStatus() into an int then
     * throws NullPointerException.
     */
    @Expose
    private Integer status;
    @Expose
    private Data data;

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(Data data) {
        this.data = data;
    }
    /**
     * A non-static inner class, so building one by hand needs an outer instance, written as
     * appVersioning.new Data().
     */
    public class Data {

        @SerializedName("version_data")
        @Expose
        private VersionData versionData;

        /**
         * @return The versionData
         */
        public VersionData getVersionData() {
            return versionData;
        }

        /**
         * @param versionData The version_data
         */
        public void setVersionData(VersionData versionData) {
            this.versionData = versionData;
        }

    }


    /**
     * Reached through getData().getVersionData(). Either step returns null when the reply lacks
     * that key, so callers need null checks before reading any version field.
     */
    public class VersionData {

        @SerializedName("sp_ios_app_version")
        @Expose
        private Integer spIosAppVersion;
        @SerializedName("sp_android_app_version")
        @Expose
        private Integer spAndroidAppVersion;
        @SerializedName("cp_ios_app_version")
        @Expose
        private Integer cpIosAppVersion;
        @SerializedName("cp_android_app_version")
        @Expose
        private Integer cpAndroidAppVersion;
        /**
         * The force_update values are kept as Integer rather than boolean, so the number the
         * server sends is stored as is and callers compare it themselves.
         */
        @SerializedName("sp_ios_force_update")
        @Expose
        private Integer spIosForceUpdate;
        @SerializedName("sp_android_force_update")
        @Expose
        private Integer spAndroidForceUpdate;
        @SerializedName("cp_ios_force_update")
        @Expose
        private Integer cpIosForceUpdate;
        @SerializedName("cp_android_force_update")
        @Expose
        private Integer cpAndroidForceUpdate;

        /**
         * @return The spIosAppVersion
         */
        public Integer getSpIosAppVersion() {
            return spIosAppVersion;
        }

        /**
         * @param spIosAppVersion The sp_ios_app_version
         */
        public void setSpIosAppVersion(Integer spIosAppVersion) {
            this.spIosAppVersion = spIosAppVersion;
        }

        /**
         * @return The spAndroidAppVersion
         */
        public Integer getSpAndroidAppVersion() {
            return spAndroidAppVersion;
        }

        /**
         * @param spAndroidAppVersion The sp_android_app_version
         */
        public void setSpAndroidAppVersion(Integer spAndroidAppVersion) {
            this.spAndroidAppVersion = spAndroidAppVersion;
        }

        /**
         * @return The cpIosAppVersion
         */
        public Integer getCpIosAppVersion() {
            return cpIosAppVersion;
        }

        /**
         * @param cpIosAppVersion The cp_ios_app_version
         */
        public void setCpIosAppVersion(Integer cpIosAppVersion) {
            this.cpIosAppVersion = cpIosAppVersion;
        }

        /**
         * @return The cpAndroidAppVersion
         */
        public Integer getCpAndroidAppVersion() {
            return cpAndroidAppVersion;
        }

        /**
         * @param cpAndroidAppVersion The cp_android_app_version
         */
        public void setCpAndroidAppVersion(Integer cpAndroidAppVersion) {
            this.cpAndroidAppVersion = cpAndroidAppVersion;
        }

        /**
         * @return The spIosForceUpdate
         */
        public Integer getSpIosForceUpdate() {
            return spIosForceUpdate;
        }

        /**
         * @param spIosForceUpdate The sp_ios_force_update
         */
        public void setSpIosForceUpdate(Integer spIosForceUpdate) {
            this.spIosForceUpdate = spIosForceUpdate;
        }

        /**
         * @return The spAndroidForceUpdate
         */
        public Integer getSpAndroidForceUpdate() {
            return spAndroidForceUpdate;
        }

        /**
         * @param spAndroidForceUpdate The sp_android_force_update
         */
        public void setSpAndroidForceUpdate(Integer spAndroidForceUpdate) {
            this.spAndroidForceUpdate = spAndroidForceUpdate;
        }

        /**
         * @return The cpIosForceUpdate
         */
        public Integer getCpIosForceUpdate() {
            return cpIosForceUpdate;
        }

        /**
         * @param cpIosForceUpdate The cp_ios_force_update
         */
        public void setCpIosForceUpdate(Integer cpIosForceUpdate) {
            this.cpIosForceUpdate = cpIosForceUpdate;
        }

        /**
         * @return The cpAndroidForceUpdate
         */
        public Integer getCpAndroidForceUpdate() {
            return cpAndroidForceUpdate;
        }

        /**
         * @param cpAndroidForceUpdate The cp_android_force_update
         */
        public void setCpAndroidForceUpdate(Integer cpAndroidForceUpdate) {
            this.cpAndroidForceUpdate = cpAndroidForceUpdate;
        }

    }
}
