// Stand-in for Google Play services' Api: names an API a GoogleApiClient is built with; O is its options type.
package com.google.android.gms.common.api;

public final class Api<O> {
}
