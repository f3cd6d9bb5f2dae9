/*
 * One shared instance, created when the class loads, that holds a single mutable public enabled
 * flag.
 */
package com.valrevan.immediateposition.model.state;

/**
 * 单例状态保存Model
 */
public class ConfigHolder {

    //内部持有的唯一实例
    private static final ConfigHolder INSTANCE = new ConfigHolder();
    public boolean enabled;

    public static final ConfigHolder getInstance() {
        //返回上面声明的INSTANCE
        return INSTANCE;
    }

}
