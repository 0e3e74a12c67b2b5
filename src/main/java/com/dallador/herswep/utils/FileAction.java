package com.dallador.herswep.utils;

/**
 * Names three actions on a file: install, download or share.
 */
public enum FileAction {
    INSTALL,
    DOWNLOAD,
    SHARE
}
