// Stand-in for Google Play services' Status: the outcome of a Play services call, which nothing here reads.
package com.google.android.gms.common.api;

public final class Status {
}
