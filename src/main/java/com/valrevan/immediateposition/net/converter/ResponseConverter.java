package com.valrevan.immediateposition.net.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 根据返回的数据格式选择不同的解析转换器。<br/>
 * 使用方式：<br/>
 * 在接口方法上添加注解 @ResponseConverter("xml") 即可，"default" 表示使用默认转换器。<br/>
 * <br/>
 * 转换器的 Key 对应 {@link ConverterFactoryProvider#factories()} 中 put 的
 * key，找不到时依次尝试所有转换器。<br/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResponseConverter {
  String value() default "default";
}
