package com.fentadex.nutrifi.vo;

/**
 * A Firebase topic as the backend lists it: {"id": 1, "topicName": "diet-tips"}.
 */
public class FirebaseTopics {

    private long id;
    private String topicName;

    public long getId() {
        return id;
    }

    public String getTopicName() {
        return topicName;
    }
}
