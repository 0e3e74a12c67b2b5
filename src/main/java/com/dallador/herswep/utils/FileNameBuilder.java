package com.dallador.herswep.utils;

/**
 * Builds the names of downloaded files.
 */
public class FileNameBuilder {

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }
}
