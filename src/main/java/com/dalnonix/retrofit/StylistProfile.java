package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for the stylist profile response. It has the same message, status and data envelope
 * as SalonProfile, but a different Datum.
 */
public class StylistProfile {
    @Expose
    private String message;
    @Expose
    private Integer status;
    /**
     * Starts empty for objects built by hand. A JSON "data": null still replaces it with null.
     */
    @Expose
    private List<Datum> data = new ArrayList<>();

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
     * One service provider entry from the "data" array. It is a non-static inner class bound to
     * its StylistProfile.
     */
    public class Datum {

        @Expose
        private Integer service_provider_id;
        @Expose
        private String full_name;
        @Expose
        private Integer business_id;
        @Expose
        private String business_name;
        @Expose
        private String email;
        @Expose
        private String phone_number_prefix;
        @Expose
        private String phone_number;
        @Expose
        private String image;
        /**
         * Double, so fractional ratings parse.
         */
        @Expose
        private Double final_rating;
        /**
         * The getter for this field is getBusinessCurrencyType while the setter keeps the
         * snake_case form. Gson binds the field directly, so the accessor names do not affect
         * parsing.
         */
        @Expose
        private String business_currency_type;

        /**
         * JSON key is "service_provider_services". Each element is a category with its services.
         */
        @Expose
        private List<Service_provider_service> service_provider_services = new ArrayList<>();
        /**
         * JSON key is "service_provider_reviews".
         */
        @Expose
        private List<Service_provider_review> service_provider_reviews = new ArrayList<>();

        /**
         * @return The service_provider_id
         */
        public Integer getService_provider_id() {
            return service_provider_id;
        }

        /**
         * @param service_provider_id The service_provider_id
         */
        public void setService_provider_id(Integer service_provider_id) {
            this.service_provider_id = service_provider_id;
        }

        /**
         * @return The full_name
         */
        public String getFull_name() {
            return full_name;
        }

        /**
         * @param full_name The full_name
         */
        public void setFull_name(String full_name) {
            this.full_name = full_name;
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
         * @return The email
         */
        public String getEmail() {
            return email;
        }

        /**
         * @param email The email
         */
        public void setEmail(String email) {
            this.email = email;
        }

        /**
         * @return The phone_number_prefix
         */
        public String getPhone_number_prefix() {
            return phone_number_prefix;
        }

        /**
         * @param phone_number_prefix The phone_number_prefix
         */
        public void setPhone_number_prefix(String phone_number_prefix) {
            this.phone_number_prefix = phone_number_prefix;
        }

        /**
         * @return The phone_number
         */
        public String getPhone_number() {
            return phone_number;
        }

        /**
         * @param phone_number The phone_number
         */
        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        /**
         * @return The image
         */
        public String getImage() {
            return image;
        }

        /**
         * @param image The image
         */
        public void setImage(String image) {
            this.image = image;
        }

        /**
         * @return The final_rating
         */
        public Double getFinal_rating() {
            return final_rating;
        }

        /**
         * @param final_rating The final_rating
         */
        public void setFinal_rating(Double final_rating) {
            this.final_rating = final_rating;
        }

        /**
         * @return The service_provider_services
         */
        public List<Service_provider_service> getService_provider_services() {
            return service_provider_services;
        }

        /**
         * @param service_provider_services The service_provider_services
         */
        public void setService_provider_services(List<Service_provider_service> service_provider_services) {
            this.service_provider_services = service_provider_services;
        }

        /**
         * @return The service_provider_reviews
         */
        public List<Service_provider_review> getService_provider_reviews() {
            return service_provider_reviews;
        }

        /**
         * @param service_provider_reviews The service_provider_reviews
         */
        public void setService_provider_reviews(List<Service_provider_review> service_provider_reviews) {
            this.service_provider_reviews = service_provider_reviews;
        }

        /**
         * @return The business_currency_type
         */
        public String getBusinessCurrencyType() {
            return business_currency_type;
        }

        /**
         * @param business_currency_type The business_currency_type
         */
        public void setBusiness_currency_type(String business_currency_type) {
            this.business_currency_type = business_currency_type;
        }

        public class Service_provider_review {

            @Expose
            private Integer review_id;
            @Expose
            private Integer review_given_by_id;
            @Expose
            private String review_given_by_full_name;
            @Expose
            private String review;
            /**
             * Double, so fractional ratings parse.
             */
            @Expose
            private Double review_rating;
            /**
             * @return The review_id
             */
            public Integer getReview_id() {
                return review_id;
            }

            /**
             * @param review_id The review_id
             */
            public void setReview_id(Integer review_id) {
                this.review_id = review_id;
            }

            /**
             * @return The review_given_by_id
             */
            public Integer getReview_given_by_id() {
                return review_given_by_id;
            }

            /**
             * @param review_given_by_id The review_given_by_id
             */
            public void setReview_given_by_id(Integer review_given_by_id) {
                this.review_given_by_id = review_given_by_id;
            }

            /**
             * @return The review_given_by_full_name
             */
            public String getReview_given_by_full_name() {
                return review_given_by_full_name;
            }

            /**
             * @param review_given_by_full_name The review_given_by_full_name
             */
            public void setReview_given_by_full_name(String review_given_by_full_name) {
                this.review_given_by_full_name = review_given_by_full_name;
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

            /**
             * @return The review_rating
             */
            public Double getReview_rating() {
                return review_rating;
            }

            /**
             * @param review_rating The review_rating
             */
            public void setReview_rating(Double review_rating) {
                this.review_rating = review_rating;
            }

        }

        /**
         * A service category offered by the provider, with its services.
         */
        public class Service_provider_service {

            @Expose
            private Integer category_id;
            @Expose
            private String category_name;
            @Expose
            private List<Service_list> service_list = new ArrayList<>();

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
            public String getCategory_name()
            {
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
             * One provider service. Unlike the salon Service_list, the cost and discount fields
             * here are Integer. Gson fails to parse a fractional value such as 12.5 into them and
             * throws a JsonSyntaxException.
             */
            public class Service_list {

                @Expose
                private Integer business_service_id;
                @Expose
                private String service_name;
                @Expose
                private Integer service_duration;
                /**
                 * Integer, so the server must send whole numbers for this key, or parsing the
                 * whole response fails.
                 */
                @Expose
                private Integer service_cost;
                @Expose
                private String service_description;
                /**
                 * Integer, so the same whole number rule applies to this key.
                 */
                @Expose
                private Integer discount;
                /**
                 * Integer, so the same whole number rule applies to this key.
                 */
                @Expose
                private Integer service_product_cost;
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
                public Integer getService_cost() {
                    return service_cost;
                }

                /**
                 * @param service_cost The service_cost
                 */
                public void setService_cost(Integer service_cost) {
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
                public Integer getDiscount() {
                    return discount;
                }

                /**
                 * @param discount The discount
                 */
                public void setDiscount(Integer discount) {
                    this.discount = discount;
                }

                /**
                 * @return The service_product_cost
                 */
                public Integer getService_product_cost() {
                    return service_product_cost;
                }

                /**
                 * @param service_product_cost The service_product_cost
                 */
                public void setService_product_cost(Integer service_product_cost) {
                    this.service_product_cost = service_product_cost;
                }

            }
        }
    }

}
