/*
 * One EventBus message whose three parts are set together by its only constructor.
 */
package com.jalnotra.feusiw.entity.event;

/** EventBus message: tag says what happened, object1 carries its payload. */
public class EventBusBean {
    private int tag;
    private Object object1;
    /**
     * type is a second int alongside tag. Receivers get object1 as Object and must cast it before
     * use.
     */
    private int type;

    public int getTag() { return tag; }
    public void setTag(int tag) { this.tag = tag; }
    public Object getObject1() { return object1; }
    public void setObject1(Object object1) { this.object1 = object1; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public EventBusBean(int tag, Object object1, int type) {
        this.tag = tag;
        this.object1 = object1;
        this.type = type;
    }
}
