package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /get_current_promotions (no code calls it): the promotions on offer. The booking
 * wizard builds one by hand from a GetNaturalsPromotionsOutput, hence the list constructor.
 */
public class CurrentPromotionCodeOutput {
    @Expose
    private List<Message> message = new ArrayList<>();

    public CurrentPromotionCodeOutput() {
    }

    public CurrentPromotionCodeOutput(List<Message> message) {
        this.message = message;
    }

    public List<Message> getMessage() {
        return message;
    }

    /**
     * One promotion: its code and what it gives.
     */
    public class Message {
        @Expose
        private String name;
        @Expose
        private String description;

        public Message(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
