/*
 * Error handler with no custom mappings, so only BaseErrorHandler's built-in network, exception
 * and status rules apply.
 */
package com.cyriro.net;

import java.util.Map;

public class DefaultErrorHandler extends BaseErrorHandler {

    @Override
    public Map<Integer, ErrorInfo> getCodeErrors() {
        return null;
    }

    @Override
    public Map<Class, ErrorInfo> getExceptionErrors() {
        return null;
    }

}
