package com.lorvotor.monster.doll.event;

/**
 * Posted on EventBus to load an outfit by its key ("random" asks for a random one).
 */
public class ItemSelectEvent {
    private String key;

    public ItemSelectEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
