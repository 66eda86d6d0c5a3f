package com.dalnonix.retrofit;

/**
 * Reply of /get_default_category_services. No code calls that endpoint, so nothing of the reply is read.
 */
public class DefaultCategoriesServices {
}
