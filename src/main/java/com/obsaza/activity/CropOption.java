package com.obsaza.activity;

/**
 * Empty public class with no fields or methods.
 */
public class CropOption {
}
