package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /get_articles; status 701 means there are none.
 */
public class GetArticlesOutput {
    @Expose
    private Integer status;
    @Expose
    private String message;
    @Expose
    private List<Datum> data = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        @SerializedName("article_id")
        @Expose
        private Integer articleId;
        @Expose
        private String heading;
        @Expose
        private String summary;
        /**
         * URL of the article's picture.
         */
        @SerializedName("s3_path")
        @Expose
        private String s3Path;
        /**
         * Page of the whole article.
         */
        @Expose
        private String url;

        public Integer getArticleId() {
            return articleId;
        }

        public String getHeading() {
            return heading;
        }

        public String getSummary() {
            return summary;
        }

        public String getS3Path() {
            return s3Path;
        }

        public String getUrl() {
            return url;
        }
    }
}
