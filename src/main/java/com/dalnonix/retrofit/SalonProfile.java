package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SalonProfile {
    @Expose
    private String message;
    @Expose
    private Integer status;


    /**
     * Starts as an empty list, so code that builds a SalonProfile by hand can iterate without a
     * null check. A response with "data": null still sets this field to null through Gson.
     */
    @Expose
    private List<Datum> data = new ArrayList<Datum>();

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
    public List<Datum> getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * One business entry from the "data" array. It is a non-static inner class, so every instance
     * is tied to an enclosing SalonProfile.
     */
    public class Datum {

        @Expose
        private Integer business_id;
        @Expose
        private String business_name;
        @Expose
        private String business_address;
        @Expose
        private String business_city;
        @Expose
        private String business_state;
        @Expose
        private String business_country;
        @Expose
        private String business_zipcode;
        @Expose
        private String business_phone_number_prefix;
        @Expose
        private String business_phone_number;
        @Expose
        private String business_website;
        @Expose
        private String facebook_page;
        @Expose
        private String twitter_username;
        @Expose
        private Double business_latitude;
        @Expose
        private Double business_longitude;
        @Expose
        private String business_descriptions;
        @Expose
        private String business_currency_type;
        /**
         * Parsed as a Double, so a fractional rating such as 4.5 keeps its fraction.
         */
        @Expose
        private Double business_final_rating;
        @Expose
        private Integer business_review_count;
        @SerializedName("business_reviews")
        @Expose
        private List<BusinessReview> businessReviews = new ArrayList<>();
        /**
         * JSON key is "business_availability_bit", a list with one element per entry of
         * Business_availability_bit.
         */
        @Expose
        private List<Business_availability_bit> business_availability_bit = new ArrayList<Business_availability_bit>();
        /**
         * JSON key is "business_images". Each element groups three image lists by kind.
         */
        @Expose
        private List<Business_image> business_images = new ArrayList<>();
        /**
         * JSON key is "business_category_services". Categories hold their own nested service
         * lists.
         */
        @Expose
        private List<Business_category_service> business_category_services = new ArrayList<Business_category_service>();

        /**
         * @return The business_id
         */
        public Integer getBusiness_id() {
            return business_id;
        }

        /**
         * @param business_id The business_id
         */
        public void setBusiness_id(Integer business_id) {
            this.business_id = business_id;
        }

        /**
         * @return The business_name
         */
        public String getBusiness_name() {
            return business_name;
        }

        /**
         * @param business_name The business_name
         */
        public void setBusiness_name(String business_name) {
            this.business_name = business_name;
        }

        /**
         * @return The business_address
         */
        public String getBusiness_address() {
            return business_address;
        }

        /**
         * @param business_address The business_address
         */
        public void setBusiness_address(String business_address) {
            this.business_address = business_address;
        }

        /**
         * @return The business_city
         */
        public String getBusiness_city() {
            return business_city;
        }

        /**
         * @param business_city The business_city
         */
        public void setBusiness_city(String business_city) {
            this.business_city = business_city;
        }

        /**
         * @return The business_state
         */
        public String getBusiness_state() {
            return business_state;
        }

        /**
         * @param business_state The business_state
         */
        public void setBusiness_state(String business_state) {
            this.business_state = business_state;
        }

        /**
         * @return The business_country
         */
        public String getBusiness_country() {
            return business_country;
        }

        /**
         * @param business_country The business_country
         */
        public void setBusiness_country(String business_country) {
            this.business_country = business_country;
        }

        /**
         * @return The business_zipcode
         */
        public String getBusiness_zipcode() {
            return business_zipcode;
        }

        /**
         * @param business_zipcode The business_zipcode
         */
        public void setBusiness_zipcode(String business_zipcode) {
            this.business_zipcode = business_zipcode;
        }

        /**
         * @return The business_phone_number_prefix
         */
        public String getBusiness_phone_number_prefix() {
            return business_phone_number_prefix;
        }

        /**
         * @param business_phone_number_prefix The business_phone_number_prefix
         */
        public void setBusiness_phone_number_prefix(String business_phone_number_prefix) {
            this.business_phone_number_prefix = business_phone_number_prefix;
        }

        /**
         * @return The business_phone_number
         */
        public String getBusiness_phone_number() {
            return business_phone_number;
        }

        /**
         * @param business_phone_number The business_phone_number
         */
        public void setBusiness_phone_number(String business_phone_number) {
            this.business_phone_number = business_phone_number;
        }

        /**
         * @return The business_website
         */
        public String getBusiness_website() {
            return business_website;
        }

        /**
         * @param business_website The business_website
         */
        public void setBusiness_website(String business_website) {
            this.business_website = business_website;
        }

        /**
         * @return The facebook_page
         */
        public String getFacebook_page() {
            return facebook_page;
        }

        /**
         * @param facebook_page The facebook_page
         */
        public void setFacebook_page(String facebook_page) {
            this.facebook_page = facebook_page;
        }

        /**
         * @return The twitter_username
         */
        public String getTwitter_username() {
            return twitter_username;
        }

        /**
         * @param twitter_username The twitter_username
         */
        public void setTwitter_username(String twitter_username) {
            this.twitter_username = twitter_username;
        }

        /**
         * @return The business_latitude
         */
        public Double getBusiness_latitude() {
            return business_latitude;
        }

        /**
         * @param business_latitude The business_latitude
         */
        public void setBusiness_latitude(Double business_latitude) {
            this.business_latitude = business_latitude;
        }

        /**
         * @return The businessReviews
         */
        public List<BusinessReview> getBusinessReviews() {
            return businessReviews;
        }

        /**
         * @param businessReviews The businessReviews
         */
        public void setBusinessReviews(List<BusinessReview> businessReviews) {
            this.businessReviews = businessReviews;
        }

        /**
         * @return The business_longitude
         */
        public Double getBusiness_longitude() {
            return business_longitude;
        }

        /**
         * @param business_longitude The business_longitude
         */
        public void setBusiness_longitude(Double business_longitude) {
            this.business_longitude = business_longitude;
        }

        /**
         * @return The business_descriptions
         */
        public String getBusiness_descriptions() {
            return business_descriptions;
        }

        /**
         * @param business_descriptions The business_descriptions
         */
        public void setBusiness_descriptions(String business_descriptions) {
            this.business_descriptions = business_descriptions;
        }

        /**
         * @return The business_currency_type
         */
        public String getBusiness_currency_type() {
            return business_currency_type;
        }

        /**
         * @param business_currency_type The business_currency_type
         */
        public void setBusiness_currency_type(String business_currency_type) {
            this.business_currency_type = business_currency_type;
        }

        /**
         * @return The business_final_rating
         */
        public Double getBusiness_final_rating() {
            return business_final_rating;
        }

        /**
         * @param business_final_rating The business_final_rating
         */
        public void setBusiness_final_rating(Double business_final_rating) {
            this.business_final_rating = business_final_rating;
        }

        /**
         * @return The business_review_count
         */
        public Integer getBusiness_review_count() {
            return business_review_count;
        }

        /**
         * @param business_review_count The business_review_count
         */
        public void setBusiness_review_count(Integer business_review_count) {
            this.business_review_count = business_review_count;
        }

        /**
         * @return The business_availability_bit
         */
        public List<Business_availability_bit> getBusiness_availability_bit() {
            return business_availability_bit;
        }

        /**
         * @param business_availability_bit The business_availability_bit
         */
        public void setBusiness_availability_bit(List<Business_availability_bit> business_availability_bit) {
            this.business_availability_bit = business_availability_bit;
        }

        /**
         * @return The business_images
         */
        public List<Business_image> getBusiness_images() {
            return business_images;
        }

        /**
         * @param business_images The business_images
         */
        public void setBusiness_images(List<Business_image> business_images) {
            this.business_images = business_images;
        }

        /**
         * @return The business_category_services
         */
        public List<Business_category_service> getBusiness_category_services() {
            return business_category_services;
        }

        /**
         * @param business_category_services The business_category_services
         */
        public void setBusiness_category_services(List<Business_category_service> business_category_services) {
            this.business_category_services = business_category_services;
        }

        /**
         * One availability entry: a day id, a week day name and that day's slots.
         */
        public class Business_availability_bit {

            @Expose
            private Integer day_id;
            @Expose
            private String week_day;
            /**
             * Slots are kept as raw strings exactly as received. No parsing or ordering is applied
             * here.
             */
            @Expose
            private List<String> slots = new ArrayList<String>();

            /**
             * @return The day_id
             */
            public Integer getDay_id() {
                return day_id;
            }

            /**
             * @param day_id The day_id
             */
            public void setDay_id(Integer day_id) {
                this.day_id = day_id;
            }

            /**
             * @return The week_day
             */
            public String getWeek_day() {
                return week_day;
            }

            /**
             * @param week_day The week_day
             */
            public void setWeek_day(String week_day) {
                this.week_day = week_day;
            }

            /**
             * @return The slots
             */
            public List<String> getSlots() {
                return slots;
            }

            /**
             * @param slots The slots
             */
            public void setSlots(List<String> slots) {
                this.slots = slots;
            }

        }



        /**
         * A service category with the services listed under it.
         */
        public class Business_category_service {

            @Expose
            private Integer category_id;
            @Expose
            private String category_name;
            /**
             * Elements are Service_list objects, one per service. The class name is singular in
             * meaning despite its spelling.
             */
            @Expose
            private List<Service_list> service_list = new ArrayList<Service_list>();

            /**
             * @return The category_id
             */
            public Integer getCategory_id() {
                return category_id;
            }

            /**
             * @param category_id The category_id
             */
            public void setCategory_id(Integer category_id) {
                this.category_id = category_id;
            }

            /**
             * @return The category_name
             */
            public String getCategory_name() {
                return category_name;
            }

            /**
             * @param category_name The category_name
             */
            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            /**
             * @return The service_list
             */
            public List<Service_list> getService_list() {
                return service_list;
            }

            /**
             * @param service_list The service_list
             */
            public void setService_list(List<Service_list> service_list) {
                this.service_list = service_list;
            }

            /**
             * One service inside a category. All cost fields here are Double, so fractional
             * amounts parse. The Stylist counterpart of this class uses Integer for the same keys.
             */
            public class Service_list {

                @Expose
                private Integer business_service_id;
                @Expose
                private String service_name;
                @Expose
                private Integer service_duration;
                /**
                 * Double, so both whole and fractional cost values from the server parse without
                 * error.
                 */
                @Expose
                private Double service_cost;
                @Expose
                private String service_description;
                @Expose
                private Double discount;
                @Expose
                private Double service_product_cost;

                /**
                 * @return The business_service_id
                 */
                public Integer getBusiness_service_id() {
                    return business_service_id;
                }

                /**
                 * @param business_service_id The business_service_id
                 */
                public void setBusiness_service_id(Integer business_service_id) {
                    this.business_service_id = business_service_id;
                }

                /**
                 * @return The service_name
                 */
                public String getService_name() {
                    return service_name;
                }

                /**
                 * @param service_name The service_name
                 */
                public void setService_name(String service_name) {
                    this.service_name = service_name;
                }

                /**
                 * @return The service_duration
                 */
                public Integer getService_duration() {
                    return service_duration;
                }

                /**
                 * @param service_duration The service_duration
                 */
                public void setService_duration(Integer service_duration) {
                    this.service_duration = service_duration;
                }

                /**
                 * @return The service_cost
                 */
                public Double getService_cost() {
                    return service_cost;
                }

                /**
                 * @param service_cost The service_cost
                 */
                public void setService_cost(Double service_cost) {
                    this.service_cost = service_cost;
                }

                /**
                 * @return The service_description
                 */
                public String getService_description() {
                    return service_description;
                }

                /**
                 * @param service_description The service_description
                 */
                public void setService_description(String service_description) {
                    this.service_description = service_description;
                }

                /**
                 * @return The discount
                 */
                public Double getDiscount() {
                    return discount;
                }

                /**
                 * @param discount The discount
                 */
                public void setDiscount(Double discount) {
                    this.discount = discount;
                }

                /**
                 * @return The service_product_cost
                 */
                public Double getService_product_cost() {
                    return service_product_cost;
                }

                /**
                 * @param service_product_cost The service_product_cost
                 */
                public void setService_product_cost(Double service_product_cost) {
                    this.service_product_cost = service_product_cost;
                }

            }

        }



        /**
         * Images of a business grouped by kind. Each kind has its own list and element class,
         * although the element classes share the same four fields.
         */
        public class Business_image {

            /**
             * JSON key is "frontImage" in camelCase, unlike the snake_case keys elsewhere. The
             * field name must keep this exact spelling.
             */
            @Expose
            private List<FrontImage> frontImage = new ArrayList<>();
            /**
             * JSON key is "sideImage". The field name must keep this exact spelling.
             */
            @Expose
            private List<SideImage> sideImage = new ArrayList<>();
            /**
             * JSON key is "insideImage". The field name must keep this exact spelling.
             */
            @Expose
            private List<InsideImage> insideImage = new ArrayList<>();

            /**
             * @return The frontImage
             */
            public List<FrontImage> getFrontImage() {
                return frontImage;
            }

            /**
             * @param frontImage The FrontImage
             */
            public void setFrontImage(List<FrontImage> frontImage) {
                this.frontImage = frontImage;
            }

            /**
             * @return The sideImage
             */
            public List<SideImage> getSideImage() {
                return sideImage;
            }

            /**
             * @param sideImage The SideImage
             */
            public void setSideImage(List<SideImage> sideImage) {
                this.sideImage = sideImage;
            }

            /**
             * @return The insideImage
             */
            public List<InsideImage> getInsideImage() {
                return insideImage;
            }

            /**
             * @param insideImage The InsideImage
             */
            public void setInsideImage(List<InsideImage> insideImage) {
                this.insideImage = insideImage;
            }
            /**
             * Element of the frontImage list. Its fields match SideImage and InsideImage, but Gson
             * binds each class separately.
             */
            public class FrontImage {

                @Expose
                private Integer profile_image_id;
                @Expose
                private Integer business_id;
                /**
                 * Kept as a raw Integer. This class attaches no meaning to its values.
                 */
                @Expose
                private Integer profile_image_type;
                /**
                 * Path string as sent by the server. No URL is built from it here.
                 */
                @Expose
                private String profile_image_path;

                /**
                 * @return The profile_image_id
                 */
                public Integer getProfile_image_id() {
                    return profile_image_id;
                }

                /**
                 * @param profile_image_id The profile_image_id
                 */
                public void setProfile_image_id(Integer profile_image_id) {
                    this.profile_image_id = profile_image_id;
                }

                /**
                 * @return The business_id
                 */
                public Integer getBusiness_id() {
                    return business_id;
                }

                /**
                 * @param business_id The business_id
                 */
                public void setBusiness_id(Integer business_id) {
                    this.business_id = business_id;
                }

                /**
                 * @return The profile_image_type
                 */
                public Integer getProfile_image_type() {
                    return profile_image_type;
                }

                /**
                 * @param profile_image_type The profile_image_type
                 */
                public void setProfile_image_type(Integer profile_image_type) {
                    this.profile_image_type = profile_image_type;
                }

                /**
                 * @return The profile_image_path
                 */
                public String getProfile_image_path() {
                    return profile_image_path;
                }

                /**
                 * @param profile_image_path The profile_image_path
                 */
                public void setProfile_image_path(String profile_image_path) {
                    this.profile_image_path = profile_image_path;
                }

            }
            /**
             * Element of the sideImage list. It has the same field layout as FrontImage.
             */
            public class SideImage {

                @Expose
                private Integer profile_image_id;
                @Expose
                private Integer business_id;
                @Expose
                private Integer profile_image_type;
                @Expose
                private String profile_image_path;

                /**
                 * @return The profile_image_id
                 */
                public Integer getProfile_image_id() {
                    return profile_image_id;
                }

                /**
                 * @param profile_image_id The profile_image_id
                 */
                public void setProfile_image_id(Integer profile_image_id) {
                    this.profile_image_id = profile_image_id;
                }

                /**
                 * @return The business_id
                 */
                public Integer getBusiness_id() {
                    return business_id;
                }

                /**
                 * @param business_id The business_id
                 */
                public void setBusiness_id(Integer business_id) {
                    this.business_id = business_id;
                }

                /**
                 * @return The profile_image_type
                 */
                public Integer getProfile_image_type() {
                    return profile_image_type;
                }

                /**
                 * @param profile_image_type The profile_image_type
                 */
                public void setProfile_image_type(Integer profile_image_type) {
                    this.profile_image_type = profile_image_type;
                }

                /**
                 * @return The profile_image_path
                 */
                public String getProfile_image_path() {
                    return profile_image_path;
                }

                /**
                 * @param profile_image_path The profile_image_path
                 */
                public void setProfile_image_path(String profile_image_path) {
                    this.profile_image_path = profile_image_path;
                }

            }

            /**
             * Element of the insideImage list. It has the same field layout as FrontImage.
             */
            public class InsideImage {

                @Expose
                private Integer profile_image_id;
                @Expose
                private Integer business_id;
                @Expose
                private Integer profile_image_type;
                @Expose
                private String profile_image_path;

                /**
                 * @return The profile_image_id
                 */
                public Integer getProfile_image_id() {
                    return profile_image_id;
                }

                /**
                 * @param profile_image_id The profile_image_id
                 */
                public void setProfile_image_id(Integer profile_image_id) {
                    this.profile_image_id = profile_image_id;
                }

                /**
                 * @return The business_id
                 */
                public Integer getBusiness_id() {
                    return business_id;
                }

                /**
                 * @param business_id The business_id
                 */
                public void setBusiness_id(Integer business_id) {
                    this.business_id = business_id;
                }

                /**
                 * @return The profile_image_type
                 */
                public Integer getProfile_image_type() {
                    return profile_image_type;
                }

                /**
                 * @param profile_image_type The profile_image_type
                 */
                public void setProfile_image_type(Integer profile_image_type) {
                    this.profile_image_type = profile_image_type;
                }

                /**
                 * @return The profile_image_path
                 */
                public String getProfile_image_path() {
                    return profile_image_path;
                }

                /**
                 * @param profile_image_path The profile_image_path
                 */
                public void setProfile_image_path(String profile_image_path) {
                    this.profile_image_path = profile_image_path;
                }

            }

        }



        public class BusinessReview {

            @SerializedName("review_id")
            @Expose
            private Integer reviewId;
            @SerializedName("review_given_by_id")
            @Expose
            private Integer reviewGivenById;
            @SerializedName("review_given_to_id")
            @Expose
            private Integer reviewGivenToId;
            @SerializedName("review_given_by_full_name")
            @Expose
            private String reviewGivenByFullName;
            @SerializedName("review_given_to_full_name")
            @Expose
            private String reviewGivenToFullName;
            @Expose
            private String review;
            @Expose
            private Double review_rating;


            /**
             * Returns null when the review has no rating key.
             */
            public Double getReview_rating() {
                return review_rating;
            }

            public void setReview_rating(Double review_rating) {
                this.review_rating = review_rating;
            }
            /**
             * @return The reviewId
             */
            public Integer getReviewId() {
                return reviewId;
            }

            /**
             * @param reviewId The review_id
             */
            public void setReviewId(Integer reviewId) {
                this.reviewId = reviewId;
            }

            /**
             * @return The reviewGivenById
             */
            public Integer getReviewGivenById() {
                return reviewGivenById;
            }

            /**
             * @param reviewGivenById The review_given_by_id
             */
            public void setReviewGivenById(Integer reviewGivenById) {
                this.reviewGivenById = reviewGivenById;
            }

            /**
             * @return The reviewGivenToId
             */
            public Integer getReviewGivenToId()
            {
                return reviewGivenToId;
            }

            /**
             * @param reviewGivenToId The review_given_to_id
             */
            public void setReviewGivenToId(Integer reviewGivenToId) {
                this.reviewGivenToId = reviewGivenToId;
            }

            /**
             * @return The reviewGivenByFullName
             */
            public String getReviewGivenByFullName() {
                return reviewGivenByFullName;
            }

            /**
             * @param reviewGivenByFullName The review_given_by_full_name
             */
            public void setReviewGivenByFullName(String reviewGivenByFullName) {
                this.reviewGivenByFullName = reviewGivenByFullName;
            }

            /**
             * @return The reviewGivenToFullName
             */
            public String getReviewGivenToFullName() {
                return reviewGivenToFullName;
            }

            /**
             * @param reviewGivenToFullName The review_given_to_full_name
             */
            public void setReviewGivenToFullName(String reviewGivenToFullName) {
                this.reviewGivenToFullName = reviewGivenToFullName;
            }

            /**
             * @return The review
             */
            public String getReview() {
                return review;
            }

            /**
             * @param review The review
             */
            public void setReview(String review) {
                this.review = review;
            }

        }

    }
}
