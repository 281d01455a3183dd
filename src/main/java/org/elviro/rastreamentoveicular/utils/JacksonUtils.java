package org.elviro.rastreamentoveicular.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The app's JSON mapper. Properties a model does not have are skipped.
 */
public class JacksonUtils {

    private final ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }
}
