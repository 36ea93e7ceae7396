/*
 * Pair with a final, non-null name and a final value that may be null. equals and hashCode both
 * rely on null-aware private helpers, so two pairs with equal names and with values that are equal
 * or both null compare equal and produce the same hash.
 */
package com.dradenix.httpmodule.request;

import java.io.Serializable;

public class NameValuePair implements Serializable, Cloneable {


    private static final long serialVersionUID = -6437800749411518984L;

    private final String name;
    private final Object value;

    public NameValuePair(String name, Object value) {
        // A null name throws IllegalArgumentException with the message "Name may not be null".
        this.name = this.notNull(name, "Name");
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public Object getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // With a null value only the name is printed, such as "city"; otherwise the result looks
        // like "city=5".
        return this.value == null ? this.name : this.name + "=" + this.value;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o instanceof NameValuePair) {
                NameValuePair pair = (NameValuePair) o;
                result = this.name.equals(pair.name) && this.equals(this.value, pair.value);
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Example: name "a" with a null value gives (17 * 31 + 97) * 31 + 0 = 19344, since
        // "a".hashCode() is 97.
        int hash = this.hashCode(HASH_SEED, this.name);
        hash = this.hashCode(hash, this.value);
        return hash;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the same name and value objects.
        return super.clone();
    }

    private <T> T notNull(T object, String argumentName) {
        if (object == null) {
            throw new IllegalArgumentException(argumentName + " may not be null");
        } else {
            return object;
        }
    }

    // combines the running hash with the hash of the given object
    private int hashCode(int seed, Object object) {
        return seed * 31 + (object != null ? object.hashCode() : 0);
    }

    private boolean equals(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
    public static final int HASH_SEED = 17;
}
