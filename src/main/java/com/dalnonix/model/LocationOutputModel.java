package com.dalnonix.model;

/**
 * Reply type of the Google geocoding call APIServices.getlocation. No code makes that call, so
 * nothing of the reply is read and the class holds no fields.
 */
public class LocationOutputModel {
}
