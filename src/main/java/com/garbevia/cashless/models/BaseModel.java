package com.garbevia.cashless.models;

/**
 * Base of the models the server stores; an id above zero means the server knows the record.
 */
public class BaseModel {

    /**
     * This defaults to 0, and the sponsor funds dialog treats only an id above 0 as an existing
     * record.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
