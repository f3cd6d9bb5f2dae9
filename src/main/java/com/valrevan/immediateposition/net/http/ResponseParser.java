/*
 * Turns a raw server response into T, choosing a strategy from the target Type. String, JSONObject
 * and JSONArray are built from the whole body text; other types are streamed through JsonParser.
 * For UResponse envelopes, only resultCode 1 comes back as a value, and every other resultCode
 * becomes an ApiException. In that way callers see either a successful envelope or an exception.
 * Every path returns null when the type or body is missing.
 */
package com.valrevan.immediateposition.net.http;

import android.content.Intent;

import com.google.gson.stream.JsonReader;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.data.entity.SimpleUResponse;
import com.valrevan.immediateposition.data.entity.UResponse;

import com.lzy.okgo.convert.Converter;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>描述：解析服务器返回的原始数据</p>
 */
public class ResponseParser<T> implements Converter<T> {

    /**
     * Exactly one of type and rawClass is set, depending on which constructor was used.
     */
    private Type type;
    private Class<T> rawClass;

    public ResponseParser(Type type) {
        this.type = type;
    }

    public ResponseParser(Class<T> rawClass) {
        this.rawClass = rawClass;
    }

    /**
     * A rawClass goes straight to parseClass. Otherwise a ParameterizedType such as
     * UResponse<List<Foo>> goes to parseParameterized, a plain Class such as String goes to
     * parseClass, and anything else, such as a generic array type, goes to parseGeneric.
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (rawClass == null)//以下代码是通过泛型解析实际参数,泛型必须传
            {
                Type genType = ResponseParser.class.getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else return parseClass(response, rawClass);
        }
        if (type instanceof ParameterizedType) {
            return parseParameterized(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<T>) type);
        } else {
            return parseGeneric(response, type);
        }
    }

    /**
     * 解析普通的Class
     */
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        // Returns null, without reading the response, when no class is given or response.body()
        // yields no body.
        if (rawType == null) return null;
        T value = null;
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // The three text-based types read the whole body as one string before parsing it. Any
        // other class is decoded incrementally from body's character stream.
        if (rawType == String.class) {
            value = (T) body.string();
        } else if (rawType == JSONObject.class) {
            value = (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            value = (T) new JSONArray(body.string());
        } else {
            JsonReader jsonReader = new JsonReader(body.charStream());
            value = JsonParser.fromJson(jsonReader, rawType);
            // Closes only after Gson has finished with the reader, because JsonReader pulls
            // characters from the stream as it parses.
            response.close();
        }
        return value;
    }

    /**
     * 处理带泛型的 ParameterizedType
     */
    private T parseParameterized(Response response, ParameterizedType type) throws Exception {
        if (type == null) {
            return null;
        }
        T value = null;
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        // For UResponse<Foo>, rawType is UResponse and typeArgument is Foo; only the first type
        // argument is examined.
        Type rawType = type.getRawType();                 //泛型的实际类型
        Type typeArgument = type.getActualTypeArguments()[0];   //泛型的参数
        if (rawType == UResponse.class) {
            // UResponse<Void> is parsed as SimpleUResponse and converted with toLzyResponse, and
            // its resultCode is not checked here.
            if (typeArgument == Void.class) {
                SimpleUResponse simpleResponse = JsonParser.fromJson(jsonReader, SimpleUResponse.class);
                response.close();
                value = (T) simpleResponse.toLzyResponse();
            } else {
                // Parsing with the full parameterized type keeps the generic payload type, so the
                // data field is built as Foo rather than a generic map.
                UResponse lzyResponse = JsonParser.fromJson(jsonReader, type);
                response.close();
                // Only resultCode 1 counts as success. Any other value throws, carrying errCode
                // and the server message.
                if (lzyResponse.resultCode == 1) {
                    value = (T) lzyResponse;
                } else {
                    // errCode -102 also sends a "permission_change" broadcast through the
                    // application context, unless ClickGuard.isEnabled() returns true. The
                    // exception is thrown in both cases.
                    if (lzyResponse.errCode == -102) {
                        if (!ClickGuard.isEnabled()) {
                            Intent intent = new Intent("permission_change");
                            PosApp.getAppContext().sendBroadcast(intent);
                        }
                        throw new ApiException("错误代码：" + lzyResponse.errCode + "，错误信息：用户无权操作", lzyResponse.resultCode, lzyResponse.errCode, lzyResponse.message);
                    } else
                        throw new ApiException("错误代码：" + lzyResponse.errCode + "，错误信息：" + lzyResponse.message,
                                lzyResponse.resultCode, lzyResponse.errCode, lzyResponse.message);
                }
            }
        } else {
            // Other parameterized types, such as List<Foo>, are decoded directly with the full
            // generic type so their element types are kept.
            value = JsonParser.fromJson(jsonReader, type);
            response.close();
        }

        return value;
    }

    /**
     * 处理其他类型的 Type
     */
    private T parseGeneric(Response response, Type type) throws Exception {
        // Same streaming path as the Gson branch of parseClass, but it accepts any Type.
        if (type == null) {
            return null;
        }
        T value = null;
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        value = JsonParser.fromJson(jsonReader, type);
        response.close();
        return value;
    }
}
