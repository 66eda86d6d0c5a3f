package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /android/get_low_rating_standard_reason: the reasons offered with a low rating.
 */
public class LowRatingStandardReasonOutput {
    @Expose
    private Integer status;
    /**
     * The text comes under "error_message", as in the cancellation reasons.
     */
    @SerializedName("error_message")
    @Expose
    private String errorMessage;
    @Expose
    private List<Datum> data = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * Unlike the cancellation reasons this has no id, so a reason is told apart only by its text.
     * isSelected is transient, so Gson skips it and each parsed list starts with none ticked.
     */
    public static class Datum {
        @SerializedName("reason_text")
        @Expose
        private String reasonText;
        /**
         * 1 when the customer must add a comment.
         */
        @SerializedName("needs_comment")
        @Expose
        private Integer needsComment;
        /**
         * 1 when ticked on the rating screen; kept on the phone only.
         */
        private transient int isSelected;

        public String getReasonText() {
            return reasonText;
        }

        public Integer getNeedsComment() {
            return needsComment;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }
    }
}
