package com.dalnonix.retrofit;

/**
 * Reply of /remove_promotional_code_v1. No code calls that endpoint, so nothing of the reply is read.
 */
public class RemovePromoOutput {
}
