/*
 * Contract for turning a response string into an instance of the requested class.
 */
package com.welrovan.hailuo.welrovan_mechanism.utils.gson;

public interface IGenericsSerializator {

    <T> T transform(String response, Class<T> classOfT);

}
