/*
 * Declares an interface with no methods, so Retrofit can generate nothing callable from it.
 */
package com.gallelio.api.service;

public interface ReadingActivityApi {

}
