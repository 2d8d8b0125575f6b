// Stand-in for Google Play services base (com.google.android.gms.common.api): an API a client can use.
package com.google.android.gms.common.api;

/** An API added to a GoogleApiClient, with options of type O. */
public final class Api<O> {
    private final String name;

    /** API with the given name. */
    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
