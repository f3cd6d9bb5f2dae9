/*
 * Offers two named converter factories, JSON through the given Gson under "gson" and Simple XML
 * under "xml", with "gson" as the default key.
 */
package com.valrevan.immediateposition.net.converter;

import com.google.gson.Gson;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.LinkedHashMap;

public class GsonFactoryProvider extends ConverterFactoryProvider {

  private Gson gson;

  public GsonFactoryProvider(Gson gson) {
    this.gson = gson;
  }

  @Override
  public LinkedHashMap<String, Converter.Factory> factories() {

    // A new map is built on every call, and its insertion order sets the fallback order, gson
    // before xml.
    return new LinkedHashMap<String, Converter.Factory>() {
      {
        put("gson", GsonConverterFactory.create(gson));
        put("xml", retrofit2.converter.simplexml.SimpleXmlConverterFactory.create());
      }
    };
  }

  @Override
  public String defaultFactoryKey() {
    return "gson";
  }
}
