/*
 * Picks a response converter for each Retrofit method from the provider's named factories. A
 * method's @ResponseConverter value selects the key, and "default" or no annotation means the
 * provider's default key. An unknown key falls back to asking every factory in map order and
 * taking the first non-null converter. Request bodies always use the default factory.
 */
package com.valrevan.immediateposition.net.converter;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class ResponseConverterFactory extends Converter.Factory {
  private final ConverterFactoryProvider provider;

  private ResponseConverterFactory(ConverterFactoryProvider provider) {
    Objects.requireNonNull(provider, "converterAdapter == null");
    this.provider = provider;
  }

  public static ResponseConverterFactory create(ConverterFactoryProvider provider) {
    return new ResponseConverterFactory(provider);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(
          Type type,
          Annotation[] annotations,
          Retrofit retrofit) {

    // The map and the default key are read fresh on each lookup, and a null from either throws
    // NullPointerException with the given message.
    LinkedHashMap<String, Converter.Factory> factories = provider.factories();
    Objects.requireNonNull(factories, "createFactoryMap() return null");
    String defKey = provider.defaultFactoryKey();
    Objects.requireNonNull(defKey, "getDefaultFactoryKey() return null");

    int size = factories.size();
    // Returning null tells Retrofit this factory cannot handle the type, so Retrofit moves on to
    // the next registered factory.
    if (size == 0) {
      return null;
    }

    ResponseConverter annotation = null;
    for (Annotation a : annotations) {
      if (a instanceof ResponseConverter) {
        annotation = (ResponseConverter) a;
        break;
      }
    }
    String key = (annotation == null || TextUtils.equals("default", annotation.value())) ?
            defKey :
            annotation.value();

    // e.g. @ResponseConverter("json") with only gson and xml registered goes to findConverter,
    // which returns gson's converter if gson accepts the type.
    if (!factories.containsKey(key)) {
      return findConverter(factories, type, annotations, retrofit);
    }

    return factories.get(key).responseBodyConverter(type, annotations, retrofit);
  }

  /** @Body parameters (JSON bodies) go through the default factory's request converter. */
  @Override
  public Converter<?, okhttp3.RequestBody> requestBodyConverter(
          Type type,
          Annotation[] parameterAnnotations,
          Annotation[] methodAnnotations,
          Retrofit retrofit) {
    // Unlike responses, no annotation or fallback applies here, and a missing default factory
    // yields null.
    Converter.Factory factory = provider.factories().get(provider.defaultFactoryKey());
    return factory == null ? null : factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
  }

  private final Converter<ResponseBody, ?> findConverter(
          HashMap<String, Converter.Factory> factories,
          Type type,
          Annotation[] annotations,
          Retrofit retrofit) {
    List<Converter.Factory> list = new ArrayList<>(factories.values());
    for (int i = 0, count = list.size(); i < count; i++) {
      Converter<ResponseBody, ?> converter = list.get(i).responseBodyConverter(type, annotations, retrofit);
      if (converter != null) {
        return converter;
      }
    }
    return null;
  }
}
