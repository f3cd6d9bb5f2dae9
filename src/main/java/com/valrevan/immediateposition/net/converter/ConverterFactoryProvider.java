/*
 * Supplies named converter factories and the key of the default one for response conversion.
 */
package com.valrevan.immediateposition.net.converter;

import retrofit2.Converter;

import java.util.LinkedHashMap;

public abstract class ConverterFactoryProvider {

  public abstract String defaultFactoryKey();

  public abstract LinkedHashMap<String, Converter.Factory> factories();
}
