package com.dalnonix.retrofit;

/**
 * Reply of /get_nearby_stylists_only. No code calls that endpoint, so nothing of the reply is read.
 */
public class GetNearestStylistOnlyOutput {
}
