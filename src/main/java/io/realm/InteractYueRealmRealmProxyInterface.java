/*
 * Declares paired get and set accessors for eight fields of a stored record: seven String values
 * and one boolean read flag.
 */
package io.realm;

public interface InteractYueRealmRealmProxyInterface {
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$pushType();
    public void realmSet$pushType(String value);
    public String realmGet$activityType();
    public void realmSet$activityType(String value);
    public String realmGet$creatorId();
    public void realmSet$creatorId(String value);
    public String realmGet$receiverId();
    public void realmSet$receiverId(String value);
    /**
     * The created value is typed as a String rather than a date type.
     */
    public String realmGet$created();
    public void realmSet$created(String value);
    /**
     * As a primitive boolean, the read flag cannot hold null, unlike the String fields.
     */
    public boolean realmGet$isRead();
    public void realmSet$isRead(boolean value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
