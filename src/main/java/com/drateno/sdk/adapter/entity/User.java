package com.drateno.sdk.adapter.entity;

/**
 * The logged-in user handed to a pay call.
 */
public class User {
}
