package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /verify_promotional_code: "message" holds the discount of the code.
 */
public class ApplyPromoCodeOutput {
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @Expose
    private Message message;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public Integer getStatusCode() {
        return statusCode;
    }

    public Message getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static class Message {
        /**
         * Percent off when isPercentage is 1, else a flat amount off.
         */
        @Expose
        private Double amount;
        @SerializedName("is_percentage")
        @Expose
        private Integer isPercentage;
        /**
         * Cap of a percentage discount; -1 means no cap.
         */
        @SerializedName("maximum_value")
        @Expose
        private Integer maximumValue;

        public Double getAmount() {
            return amount;
        }

        public Integer getIsPercentage() {
            return isPercentage;
        }

        public Integer getMaximumValue() {
            return maximumValue;
        }
    }
}
