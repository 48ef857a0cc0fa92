package com.miravo.utils

/**
 * Versions such as app and firmware versions ("10.0.1", "1.2.3-beta") compare by Maven's version
 * ordering.
 */
typealias ComparableVersion = org.apache.maven.artifact.versioning.ComparableVersion
